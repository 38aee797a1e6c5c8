/*
 * Grid adapter over a list of file paths owned by NewCreateTwAct. It shows each path as a
 * thumbnail with delete and play overlays, plus a trailing add tile while more items are allowed.
 * The list is held, not copied, so the activity's changes appear after notifyDataSetChanged, which
 * also rebuilds pics and picIdexMap through PicWallUtils. Clicks call back into the activity:
 * thumbnails set isPreview and call commitTw, delete calls delPic with the position, and the add
 * tile calls showAlertDialog.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewImgGridAdapter extends BaseAdapter {
	
	/**
	 * Same list object the activity passed in; getCount and getView read it on every call.
	 */
	private List<String> images;
	private Context mContext;
	/**
	 * Set from outside; switches counting to no add tile once anything is chosen and shows the
	 * play icon.
	 */
	public boolean isVideo;
	private DisplayImageOptions options;
	private NewCreateTwAct act;
	private LayoutInflater mInflater;
	/**
	 * pics and picIdexMap are filled from images by PicWallUtils here and after each
	 * notifyDataSetChanged.
	 */
	private List<PicWall> pics;
	private PicWallResp pwr;
	private Map<String, Integer> picIdexMap;
	public String fromTp;
	private ImageLoader mLoader = ImageLoader.getInstance(); 
	
	@SuppressLint("UseSparseArrays")
	public NewImgGridAdapter(NewCreateTwAct act, List<String> images, 
			DisplayImageOptions options) {
		this.act = act;
		this.mContext = act;
		this.options = options;
		this.images = images;
		pics=new ArrayList<>();
		picIdexMap=new HashMap<String, Integer>();
		mInflater = LayoutInflater.from(mContext);
		PicWallUtils.setPicWallFromPublishTripShare(images, pics, picIdexMap);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after the base notify, so pics and picIdexMap are rebuilt from the current images
		// each time.
		PicWallUtils.setPicWallFromPublishTripShare(images, pics, picIdexMap);
	}

	@Override
	public int getCount() {
		// Video mode: 0 items gives 1 (the add tile), otherwise the item count with no add tile.
		if(isVideo){
			if(images.size()>0){
				return images.size();
			}else{
				return 1;
			}
		}else if (images.size() >= NewCreateTwAct.MAX_IMG) {
			return images.size();
		}
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, 
			ViewGroup parent) {
		final ViewHolder viewHolder;
        final View view;      
        // A new cell is inflated and its views cached in a ViewHolder on the tag; a recycled cell
        // reuses them.
        if(convertView == null){  
            
            viewHolder = new ViewHolder();   
            view = mInflater.inflate(R.layout.publish_new_tw, null);
           
            viewHolder.ll_content=(FrameLayout) view.findViewById(R.id.ll_content);
        	viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
        	viewHolder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
        	viewHolder.iv_play = (ImageView) view.findViewById(R.id.iv_play);
        	
        	// Fixed cell size of 85×179 dp, converted to pixels for the device.
        	FrameLayout.LayoutParams fparam=new FrameLayout.LayoutParams
        			(StringUtils.dp2px(mContext,85), StringUtils.dp2px(mContext,179));
        	view.setLayoutParams(fparam);
            
            view.setTag(viewHolder);
        }else{
            view = convertView; 
            viewHolder = (ViewHolder) view.getTag();
        }
        // Equivalent to position < images.size(): real items come first, the add tile is the cell
        // after the last item.
        if (images.size() > 0 && position <= images.size() - 1) {//已选的图片或视频
        	viewHolder.iv_img.setVisibility(View.VISIBLE);
        	viewHolder.iv_del.setVisibility(View.VISIBLE); 
        	viewHolder.ll_content.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
        	
        	String imagePath =  images.get(position);
        	viewHolder.file = new File(imagePath);
        	if(viewHolder.file.exists()){
				BitmapFactory.Options options = new BitmapFactory.Options(); //生成新的options  
				// Decodes at a quarter of width and height, e.g. 4000×3000 becomes 1000×750, to
				// keep grid memory low.
				options.inSampleSize = 4;
				Bitmap bm = BitmapFactory.decodeFile(imagePath, options); 
				viewHolder.iv_img.setImageBitmap(bm);
        	}else{
        		// A missing file still gets a cell, shown with a placeholder image.
        		viewHolder.iv_img.setImageResource(R.drawable.icon_empty);
        	}
        	if(isVideo){
        		viewHolder.iv_play.setVisibility(View.VISIBLE);
        	}else{
        		viewHolder.iv_play.setVisibility(View.INVISIBLE);
        	}
        	viewHolder.iv_img.setTag(imagePath);
        	// Listeners are set again on every getView, so a recycled cell acts on its current
        	// position, not an old one.
        	viewHolder.iv_img.setOnClickListener(new OnClickListener() {
				
					@Override
					public void onClick(View v) {
						// isPreview is set before commitTw so the activity takes the preview path.
						act.isPreview = true;
						act.commitTw();
					}
				});
        	viewHolder.iv_del.setOnClickListener(new OnClickListener() {
				
        		@Override
					public void onClick(View v) {
        			viewHolder.iv_play.setVisibility(View.INVISIBLE);
        			act.delPic(position);
					}
				});
        } else {//展示增添图片按钮
        	viewHolder.iv_img.setVisibility(View.VISIBLE);
        	viewHolder.iv_del.setVisibility(View.INVISIBLE);
        	
        	// The add tile image differs depending on whether anything is chosen yet.
        	if(images.size()>0){
        		viewHolder.iv_img.setImageResource(R.drawable.icon_d_tw_add_bg_g);
        	}else{
        		viewHolder.iv_img.setImageResource(R.drawable.icon_d_tw_add_bg_g_2);
        	}
        	viewHolder.ll_content.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
        	viewHolder.iv_img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						act.showAlertDialog();//**底部弹出动态选择
					}
				});
        	
        }
		return view;
	}

	/**
	 * Cached on each cell's tag so getView skips findViewById on recycled cells.
	 */
	static class ViewHolder {
		ImageView iv_img;
		ImageView iv_del;
		ImageView iv_play;
		FrameLayout ll_content;
		File file;
	}
	
}

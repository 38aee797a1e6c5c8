/*
 * Adapts a list of EntityVideo entries into rows for VideoListAct, reusing each inflated row
 * through a ViewHolder kept as the row's tag. Each bind loads the thumbnail from disk through the
 * shared ImageLoader, or shows a placeholder with a spinning indicator. It then sets the delete,
 * send and inline-playback views from flags it reads from the activity on every getView call. The
 * adapter keeps the list reference it was given, so edits to that list appear after
 * notifyDataSetChanged.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.utils.ImageUtil;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private VideoListAct act;
    private List<EntityVideo> files;
    /**
     * Display options from ImageUtil, applied to every thumbnail this adapter loads.
     */
    DisplayImageOptions options;
    private ImageLoader mLoader;
    /**
     * One Animation instance, loaded once, is started on the indicator of every row.
     */
    private Animation operatingAnim;

    public VideoListAdapter(VideoListAct context, List<EntityVideo> files) {
        this.act = context;
        this.files = files;
        this.options = ImageUtil.getPicWallWithCacheOptionsInstance();
        mLoader = ImageLoader.getInstance();
        operatingAnim = AnimationUtils.loadAnimation(context,R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the animation run at a constant rate instead of easing in
        // and out.
        operatingAnim.setInterpolator(lin);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change whenever entries are inserted or
        // removed.
        return position;
    }

    /**
     * Caches the child views of one inflated row, so findViewById runs only when a row is first
     * created.
     */
    public class ViewHolder {
        public ImageView iv_img, iv_delete,iv_roll;
        public SurfaceView sfv_play_view;
        public TextView tv_send;
        public FrameLayout fl_video;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(act).inflate(R.layout.act_list_video_item, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.sfv_play_view = (SurfaceView) convertView.findViewById(R.id.sfv_play_view);
            holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
            holder.fl_video = (FrameLayout) convertView.findViewById(R.id.fl_video);
            holder.iv_roll = (ImageView) convertView.findViewById(R.id.iv_roll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The indicator is started and shown on every bind. It is hidden again below once a
        // thumbnail exists, or when the activity's loadPicing flag is set.
        holder.iv_roll.startAnimation(operatingAnim);
        holder.iv_roll.setVisibility(View.VISIBLE);
        // A null thumbPath is replaced with an empty path, so the File constructor never receives
        // null.
        final File picfile = new File(files.get(position).getThumbPath() != null ? files.get(position).getThumbPath() : "");

        if (picfile.exists()) {
            // 加载图片
            mLoader.displayImage("file://" + picfile, holder.iv_img, options);
            holder.iv_roll.clearAnimation();
            holder.iv_roll.setVisibility(View.GONE);
        } else {
            // With no thumbnail file the row shows the black placeholder, and the indicator keeps
            // spinning only while act.loadPicing is false.
            holder.iv_img.setImageResource(R.drawable.black_empty);
            if( act.loadPicing) {
                holder.iv_roll.clearAnimation();
                holder.iv_roll.setVisibility(View.GONE);
            }
        }

        if (act.isEdit) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
        }
        // Only the row at seletedPosition, and only while isSeletedVideo is set, swaps its
        // thumbnail for the SurfaceView and send button. Every other row resets them, because a
        // recycled row may still carry the selected row's state.
        if (act.isSeletedVideo && act.seletedPosition == position) {
            holder.tv_send.setVisibility(View.VISIBLE);
            holder.sfv_play_view.setVisibility(View.VISIBLE);
            holder.iv_img.setVisibility(View.GONE);
        } else {
            holder.tv_send.setVisibility(View.GONE);
            holder.sfv_play_view.setVisibility(View.GONE);
            holder.iv_img.setVisibility(View.VISIBLE);
        }

        // The position is stored on the view, so a click reads the row the view is bound to now
        // rather than the row it was created for.
        holder.iv_delete.setTag(position);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

            }
        });
        // The activity is registered as the SurfaceHolder.Callback, so it receives surface events
        // for this row's playback view.
        holder.sfv_play_view.getHolder().addCallback(act);

        return convertView;
    }
}

/*
 * RecyclerView row holder for one video entry. ButterKnife fills its view fields when it is
 * constructed, and fillData binds one entry: the source picture if that file exists, otherwise a
 * decoded gallery thumbnail, otherwise an empty icon. It then sets the delete, send and playback
 * views from VideoListAct's flags, using the same rules as VideoListAdapter.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.utils.ImageUtil;

import java.io.File;

public class VideoListItemView extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.sfv_play_view)
    SurfaceView sfv_play_view;
    @BindView(R.id.fl_video)
    FrameLayout fl_video;

    DisplayImageOptions options;
    private ImageLoader mLoader;

    public VideoListItemView(View itemView) {
        super(itemView);
        // 注解使用
        ButterKnife.bind(this, itemView);
        // Uses ImageUtil's general image options, not the options VideoListAdapter uses.
        this.options = ImageUtil.getImageOptionsInstance();
        mLoader = ImageLoader.getInstance();
    }

    /**
     * srcPicPath must not be null, because the File constructor throws on null. position is
     * compared with act.seletedPosition to decide whether this row is the one playing.
     */
    public void fillData(final String srcPicPath, final String lowPicPath, final VideoListAct act, int position) {
        // 原图存在时加载原图，否则尝试系统缩略图
        final File picfile = new File(srcPicPath);
        if (picfile.exists()) {
            // 加载图片
            mLoader.displayImage("file://" + srcPicPath, iv_img, options);
        } else {
            // Only paths containing DCIM/.thumbnails are decoded directly, synchronously on the
            // calling thread. Any other path, or a null one, gets the empty icon.
            if (lowPicPath != null && lowPicPath.contains("DCIM/.thumbnails")) {
                Bitmap bitmap = BitmapFactory.decodeFile(lowPicPath);
                iv_img.setImageBitmap(bitmap);
            } else {
                iv_img.setImageResource(R.drawable.icon_empty);
            }
        }
        if (act.isEdit) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        // Only the selected row shows the send button and the SurfaceView. All other rows restore
        // the thumbnail, which clears any state left on a reused holder.
        if (act.isSeletedVideo && act.seletedPosition == position) {
            tv_send.setVisibility(View.VISIBLE);
            sfv_play_view.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
        } else {
            tv_send.setVisibility(View.GONE);
            sfv_play_view.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
        }
    }
}

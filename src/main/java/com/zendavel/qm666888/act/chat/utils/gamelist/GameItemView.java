/*
 * Fills one game row's icon from its map. A remote "img" value is loaded as a thumbnail through
 * Universal Image Loader, and any other value picks a built-in drawable from the "func" value.
 */
package com.zendavel.qm666888.act.chat.utils.gamelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.GpDialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Map;

public class GameItemView extends RecyclerView.ViewHolder {


    private ImageView imageView;

    private String gno;

    public GameItemView(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageview);
    }

    public void fillData(Context mContext, Map<String, String> map, int position) {


        //比如显示http图片
        if (StringUtils.isHttp(map.get("img"))) {
            // The address loaded is the one StringUtils.getThumbBmpUrl derives from "img", not
            // "img" itself, shown with the high-quality display options.
            String thumbBmp = StringUtils.getThumbBmpUrl(map.get("img"));
            ImageLoader.getInstance().displayImage(thumbBmp, imageView,
                    ImageUtil.getHighImageOptionsInstance());
        } else { //比如显示本地图片

            // Holders are reused for other rows, so each branch sets the image itself and no icon
            // from an earlier row stays.
            try {
                // FB and RP both get the red icon, and any other func gets icon_hd_jl. A missing
                // "func" ends in the catch, and the image is cleared.
                if (map.get("func").equals(GpDialogUtils.GMAE_TYPE_FB)) {
                    imageView.setImageResource(R.drawable.icon_hd_red);
                }else if (map.get("func").equals(GpDialogUtils.GMAE_TYPE_RP)) {
                    imageView.setImageResource(R.drawable.icon_hd_red);
                } else {
                    imageView.setImageResource(R.drawable.icon_hd_jl);
                }

            } catch (Exception e) {
                imageView.setImageDrawable(null);
            }
        }

    }
}

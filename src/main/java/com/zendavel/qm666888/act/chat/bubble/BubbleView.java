/*
 * Builds a drop-down popup of DoorModel entries under a clicked view on the chat screen. Each
 * instance inflates one bubble layout in its constructor. createPopupWindow shows that layout in a
 * focusable PopupWindow and fills its content list with one row per DoorModel. Clicking a row
 * closes the popup and hands the entry to DOpenUtils. The path it takes depends on whether
 * getBpData returns data for gp.getGno().
 */
package com.zendavel.qm666888.act.chat.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.AuthFragment;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.AuthModel;
import com.zendavel.qm666888.act.chat.utils.DOpenUtils;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class BubbleView {
	private PopupWindow popupWindow;
	private final OnListCkickListence mListener;
	private Context mContext;
	public FrameLayout layout;
	private LinearLayout ll_content;
	private LinearLayout ll_bg;
	private static BubbleView instance;
	/**
	 * Builds a new BubbleView on every call.
	 */
	public static BubbleView getInstance(ChatAct mContext, OnListCkickListence mListener){
		return new BubbleView(mContext,mListener);
	}
	private BubbleView(ChatAct mContext, OnListCkickListence mListener) {
		this.mContext = mContext;
		this.mListener = mListener;
		layout = (FrameLayout) ((Activity) this.mContext).getLayoutInflater()
				.inflate(R.layout.layout_bubble, null, false);

		ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bg);
		ll_content = (LinearLayout) layout.findViewById(R.id.ll_content);
	}

	public void createPopupWindow(final ChatAct mContext, View clickView,final List<DoorModel> doorList,final SyLR gp) {
		if (doorList == null) {
			return;
		}
		// Returning while a popup is showing keeps a second one from stacking on top of it.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}

		popupWindow = new PopupWindow(layout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		// A non-null background lets the popup close on outside touches and on the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(clickView,0,0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);//点击弹窗空白处，弹窗消失
		popupWindow.update();
		// Every call on this instance reuses the same layout, so the old rows are removed before
		// the new ones are added.
		ll_content.removeAllViews();
		for (int i = 0; i < doorList.size(); i++) {

			final DoorModel doors = doorList.get(i);

			// A null entry ends the fill early: rows after it are not added, though the popup is
			// already on screen.
			if (doors == null) {
				return;
			}
			final View view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_bubble_func, null);
			TextView tv_nm = (TextView) view.findViewById(R.id.tv_nm);
			ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
			if (!StringUtils.isEmpty(doors.getIcon())) {
				ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(doors.getIcon()), iv_img, ImageUtil.getLockImageOptionsInstance());
			} else {
				iv_img.setImageResource(R.drawable.icon_d_lock_default);
			}
			if (doors.getNm() != null) {
				tv_nm.setText(doors.getNm());
				tv_nm.setTextSize(12);
			}

			// The tag carries the entry to the click handler, which reads it back from the view.
			view.setTag(doors);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					final DoorModel door = (DoorModel) view.getTag();

					// The result for gp.getGno() decides the path. With data, toOpenDoor uses it;
					// without data, openAllDoor runs with fixed extra arguments.
					final DoorBpAdModel Bpdoor = DOpenUtils.getBpData(gp.getGno());
					// The popup is closed before either DOpenUtils call starts.
					popupWindow.dismiss();

					if (Bpdoor != null) {
						DOpenUtils.toOpenDoor(BubbleView.this.mContext, gp, Bpdoor , door);
					} else {
						DOpenUtils.openAllDoor(BubbleView.this.mContext, gp, door, null, false, 2);
					}

				}
			});

			ll_content.addView(view);
		}
	}

	private class AuthFragmentActionListener implements AuthFragment.IOnClickActionListener {

		@Override
		public void onClick(String type, String val) {
			"GETRED".equals(type);
		}
	}

	/**
	 * Shows an AuthFragment for the given model through the activity's support fragment manager,
	 * under the tag "AuthFragment".
	 */
	private void showAuth(ChatAct mContext, AuthModel authModel) {
		AuthFragment f = new AuthFragment(authModel, new AuthFragmentActionListener());
		f.show(mContext.getSupportFragmentManager(), "AuthFragment");
	}

	public interface OnListCkickListence{
		void selectItem(int layer);
	}
}

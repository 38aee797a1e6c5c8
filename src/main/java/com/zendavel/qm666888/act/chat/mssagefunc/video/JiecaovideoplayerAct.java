/*
 * Shows a received video message: it reads the url, type and a serialized GMsg from the launching
 * Intent, parses the message body into a VideoMsg and a PicModel, and fills in the sender name,
 * avatar and caption text. The avatar is loaded as a thumbnail through the shared ImageLoader, or
 * falls back to a default drawable. The title bar's left button closes the activity.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.msg.VideoMsg;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

public class JiecaovideoplayerAct extends Activity implements View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_right;
	private ImageView iv_left;
	private String url;
	private String type;
	private GMsg msg;
	private PicModel ts;
	private VideoMsg vm;
	public TextView tv_name,tv_comment_all;
	public ImageView iv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jiecao_video);
		// Passing the same value as flag and mask turns hardware acceleration on for this window
		// without changing any other window flag.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_comment_all = (TextView) findViewById(R.id.tv_comment_all);
		tv_title.setText("视频");
		// Only the back button is null-checked, so the layout may leave it out; the other views
		// are used unchecked and must exist in the layout.
		if (iv_left != null) {
			iv_left.setImageResource(R.drawable.title_bar_return_selector);
			iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					JiecaovideoplayerAct.this.finish();
				}
			});
		}
		url = getIntent().getStringExtra("url");// url
		type = getIntent().getStringExtra("type");// 类型
		msg = (GMsg) getIntent().getSerializableExtra("msg");// GMsg
		// The same JSON body is parsed into both models; with no message or an empty body, ts
		// stays null and the caption is left as the layout sets it.
		if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {
			vm = VideoMsg.fromJson(msg.getMsg());
			ts = PicModel.fromJson(msg.getMsg());
		}
		if (msg != null) {
			tv_name.setText(msg.getNm());
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageUtil.getImageOptionsInstance();
		DisplayImageOptions headFOptionsInstance = ImageUtil
				.getHeadFOptionsInstance();
		// With no message or an empty image value, the default head drawable is shown instead of
		// loading a thumbnail.
		if (msg != null && !StringUtils.isEmpty(msg.getImg())) {
			imageLoader.displayImage(StringUtils.getThumbBmpUrl(msg.getImg()),
					iv_head, headFOptionsInstance);
		} else {
			iv_head.setImageResource(R.drawable.head_no);
		}

		if (ts != null) {
			tv_comment_all.setText(ts.getCon());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}

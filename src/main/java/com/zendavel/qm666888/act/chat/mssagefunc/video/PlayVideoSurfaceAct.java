/*
 * Plays a chat video on a SurfaceView with a MediaPlayer and a slide-in bottom bar holding
 * play/pause, a seek bar and a time label. onCreate reads the Intent extras, may start
 * LogActionService with a view record, and starts a 100 ms timer. onResume creates the player and
 * registers the surface callback, whose surfaceCreated calls play(). play() resolves the url to a
 * cached temp file or starts a background download, then prepares the player asynchronously and
 * starts it when ready. Timer ticks go through a main-thread Handler that moves the seek bar;
 * onPause releases the player, and a downward drag closes the screen.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.msg.VideoMsg;
import com.zendavel.qm666888.service.LogActionService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class PlayVideoSurfaceAct extends BaseAct implements View.OnClickListener {
	private static final String TAG = "PlayVideoSurfaceAct";
	/** 小视频 */
	public static final String SMALL_VIDEO = "SMALL_VIDEO";
	/** 分享的视频 */
	public static final String TYPE_SHARE_VIDEO = "TYPE_SHARE_VIDEO";
	private String url;
	private String type;
	private GMsg msg;
	private PicModel ts;
	private VideoMsg vm;
	private MediaPlayer mediaPlayer;

	private LinearLayout ll_bottom;
	private ImageView iv_video;
	private SeekBar seekBar;
	private TextView tv_time;

	private SurfaceView sfv_play_view;
	private final SurfaceViewListener mSurfaceListener = new SurfaceViewListener();

	int count;
	long firClick;
	long secClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");// url
		type = getIntent().getStringExtra("type");// 类型
		msg = (GMsg) getIntent().getSerializableExtra("msg");// GMsg
		if (msg != null && !StringUtils.isEmpty(msg.getMsg())) {
			vm = VideoMsg.fromJson(msg.getMsg());
			ts = PicModel.fromJson(msg.getMsg());
		}
		// rlHeight sets the swipe-to-close distance in dispatchTouchEvent: the screen finishes
		// once the tracked Y passes rlHeight / 3, so 150 gives 50 pixels; for example, a view at Y
		// 0 dragged 60 pixels down closes it.
		rlHeight = 150;
		setContentView(R.layout.act_play_video);
		sfv_play_view = (SurfaceView) findViewById(R.id.sfv_play_view);
		rl_top_id = (FrameLayout) findViewById(R.id.rl_top_id);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottm);
		iv_video.setOnClickListener(this);

		// 设置动画效果
		bShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		bHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		bShowAction.setDuration(aminDuration);
		bHiddenAction.setDuration(aminDuration);

		// If the bar starts visible, it auto-hides after 3 seconds.
		if (ll_bottom.getVisibility() == View.VISIBLE) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					hiddenBottom();
				}
			}, 3000);
		}
		// Each touch on the video toggles the bar; returning false leaves the event unconsumed.
		sfv_play_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (ll_bottom.getVisibility() == View.VISIBLE) {
					hiddenBottom();
				} else {
					showBottom();
				}
				return false;
			}
		});

		// A shared video logs action PHOTO_100002 with location from the PicModel, a small video
		// logs VIDEO_100001 with location from the VideoMsg, and any other type logs nothing;
		// string extras are added only when present and non-empty.
		if (!StringUtils.isEmpty(type) && type.equals(TYPE_SHARE_VIDEO)) {
			Intent serviceIntent = new Intent(mContext, LogActionService.class);
			serviceIntent.putExtra("act", "PHOTO_100002");
			if (msg != null && !StringUtils.isEmpty(msg.getGno())) {
				serviceIntent.putExtra("gno", msg.getGno());
			}
			if (msg != null && !StringUtils.isEmpty(msg.getGmid())) {
				serviceIntent.putExtra("gmid", msg.getGmid());
			}
			if (ts != null && !StringUtils.isEmpty(ts.getSta())) {
				serviceIntent.putExtra("sta", ts.getSta());
			}
			if (ts != null) {
				serviceIntent.putExtra("lng", ts.getLng());
				serviceIntent.putExtra("lat", ts.getLat());
			}
			mContext.startService(serviceIntent);
		} else if (!StringUtils.isEmpty(type) && type.equals(SMALL_VIDEO)) {
			Intent serviceIntent = new Intent(mContext, LogActionService.class);
			serviceIntent.putExtra("act", "VIDEO_100001");
			if (msg != null && !StringUtils.isEmpty(msg.getGno())) {
				serviceIntent.putExtra("gno", msg.getGno());
			}
			if (msg != null && !StringUtils.isEmpty(msg.getGmid())) {
				serviceIntent.putExtra("gmid", msg.getGmid());
			}
			if (vm != null && !StringUtils.isEmpty(vm.getState())) {
				serviceIntent.putExtra("state", vm.getState());
			}
			if (vm != null && !StringUtils.isEmpty(vm.getCity())) {
				serviceIntent.putExtra("city", vm.getCity());
			}
			if (vm != null) {
				serviceIntent.putExtra("lng", vm.getLng());
				serviceIntent.putExtra("lat", vm.getLat());
			}
			mContext.startService(serviceIntent);
		}

		// The timer thread ticks every 100 ms from the start; it cannot touch views, so each tick
		// only posts to handleProgress.
		mTimer.schedule(mTimerTask, 0, 100);
	}

	/**
	 * Hiding is skipped while the user is dragging the seek bar; GONE is set only after the
	 * animation's duration so the slide can play out first.
	 */
	private void hiddenBottom() {
		if (!touchSeebar) {
			ll_bottom.startAnimation(bHiddenAction);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ll_bottom.setVisibility(View.GONE);
				}
			}, aminDuration);
		}
	}

	private void showBottom() {
		ll_bottom.startAnimation(bShowAction);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ll_bottom.setVisibility(View.VISIBLE);
			}
		}, aminDuration);
	}

	private Timer mTimer = new Timer();
	private int aminDuration = 300;
	private Animation bShowAction;
	private Animation bHiddenAction;
	/**
	 * Set and cleared by the seek bar listener installed in play().
	 */
	private Boolean touchSeebar = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Resizing waits until the player has reported a non-zero video size, which also keeps
		// both divisions from dividing by zero.
		if (mVideoHeight != 0 && mVideoWidth != 0) {
			if (newConfig != null && Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) { // 竖屏
				// Portrait keeps the screen width and scales height to the video ratio: a
				// 1080-pixel width with a 1280x720 video gives 1080 * 720 / 1280 = 607.
				int height = mSurfaceViewWidth * mVideoHeight / mVideoWidth;
				LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				sfv_play_view.setLayoutParams(lLp);
			} else if (newConfig != null && Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {// 横屏
				int width = mSurfaceViewWidth * mVideoWidth / mVideoHeight;
				LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
				sfv_play_view.setLayoutParams(lLp);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause releases and nulls the player, so a fresh one is built on every resume.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		sfv_play_view.getHolder().setKeepScreenOn(true);
		// Removing the callback first keeps repeated resumes from registering it twice, which
		// would call play() twice per surface.
		sfv_play_view.getHolder().removeCallback(mSurfaceListener);
		sfv_play_view.getHolder().addCallback(mSurfaceListener);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here and nulling the field lets onResume and the timer tell that no player
		// exists.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued message 0 stops progress updates already posted from reaching the views
		// after destroy.
		handleProgress.removeCallbacks(mTimerTask);
		handleProgress.removeMessages(0);
		// Cancelling the task and the timer stops further ticks.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mTimer = null;
	}

	/**
	 * Playback starts from scratch each time a surface is created, which happens again after the
	 * activity comes back to the foreground.
	 */
	class SurfaceViewListener implements SurfaceHolder.Callback {

		/**
		 * 当SurfaceView中的Surface被创建的时候被调用 在这里我们指定MediaPlayer在当前的Surface中进行播放
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			// Any exception from play() is logged, the progress dialog is dismissed and the user is
			// told.
			try {
				play();
			} catch (Exception e) {
				Log.e(TAG, "play error", e);
				DialogUtils.disProgress(TAG);
				DialogUtils.showMessage(mContext, getString(R.string.lb_file_broke));
			}
		}

		/**
		 * 当Surface的状态（大小和格式）发生变化的时候会被调用 在surfaceCreated调用后该方法至少会被调用一次
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		/**
		 * 当Surface被摧毁前会被调用 播放完成、切换至后台...
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

	}

	/**
	 * 播放文件
	 */
	public void play() throws Exception {
		Log.i(TAG, "url=" + url);
		// A missing url only dismisses the progress dialog; the player is left untouched.
		if (url == null || url.length() == 0) {
			DialogUtils.disProgress(TAG);
			return;
		}
		if (url.startsWith("http")) {
			int slash = url.lastIndexOf("/");

			if (slash < 0) {
				Log.i(TAG, "key not found1");
				DialogUtils.disProgress(TAG);
				return;
			}
			String fileName = url.substring(slash + 1);
			// A url ending in "/" yields an empty name and is rejected.
			if (fileName == null || fileName.length() == 0) {
				Log.i(TAG, "key not found2");
				DialogUtils.disProgress(TAG);
				return;
			}
			File dir = new File(FileUitl.getTempFilePath());
			File file = new File(dir, fileName);
			// With no cached copy, a download starts in the background while url stays remote and
			// the player streams it; with a copy, playback switches to the local path.
			if (!file.exists()) {
				new Thread(new MyThread()).start();
			} else {
				url = file.getAbsolutePath();
			}
		} else {
			// A non-http value with no slash is taken as a bare file name inside the temp
			// directory; one with a slash is used as given.
			int slash = url.lastIndexOf("/");
			if (slash < 0) {
				File dir = new File(FileUitl.getTempFilePath());
				url = new File(dir, url).getAbsolutePath();
			}
		}
		// 重置
		mediaPlayer.reset();
		// reset returns the player to its idle state, so setDataSource is allowed even if this
		// player was used before.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setDataSource(url);
		mediaPlayer.setLooping(false);
		// 通过此方法把视频画面绑定到SurfaceView中
		mediaPlayer.setDisplay(sfv_play_view.getHolder());

		// prepareAsync returns at once; play() runs on the main thread and the prepared callback
		// is delivered later on that thread, so the listener set below is in place by then.
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// The seek bar's range is the duration in milliseconds, so its progress maps
				// directly to playback position.
				mp.start();
				if (mp != null && mp.isPlaying()) {
					seekBar.setMax(mp.getDuration());
					tv_time.setText(
							getString(R.string.lb_page_pages, StringUtils.getDuration(mp.getCurrentPosition()), StringUtils.getDuration(mp.getDuration())));
				}
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				touchSeebar = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				touchSeebar = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; the timer's setProgress calls do not loop back into
				// seekTo.
				if (fromUser && mediaPlayer != null) {
					mediaPlayer.seekTo(progress);
				}
			}
		});

		// This listener replaces the one set above; returning false makes the player call the
		// completion listener, which resets the controls.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				return false;
			}
		});

		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				// Zero sizes mean the size is still unknown and are ignored.
				if (width != 0 && height != 0) {
					mVideoHeight = height;
					mVideoWidth = width;
					// 获取屏幕的宽高
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					mSurfaceViewWidth = metrics.widthPixels;
					mSurfaceViewHeight = metrics.heightPixels;
					// 竖屏
					if (PlayVideoSurfaceAct.this.getResources().getConfiguration().orientation == Configuration
							.ORIENTATION_PORTRAIT) {
						int h = mSurfaceViewWidth * height / width;
						LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
						sfv_play_view.setLayoutParams(lLp);
					} else { // 横屏
						// Landscape keeps the screen height and scales width: a 1080-pixel height
						// with a 1280x720 video gives 1080 * 1280 / 720 = 1920.
						int w = mSurfaceViewHeight * mVideoWidth / mVideoHeight;
						LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
						sfv_play_view.setLayoutParams(lLp);
					}
				}
			}
		});

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				handleProgress.removeCallbacks(mTimerTask);
				// The duration comes from the seek bar max set in onPrepared: after an error the
				// player is in its error state, where getDuration() raises another error.
				if (mp != null) {
					tv_time.setText(getString(R.string.lb_page_pages, StringUtils.getDuration(0L), StringUtils.getDuration(seekBar.getMax())));
				}
				// The seek bar returns to the start and the icon to play, so a later tap restarts
				// from the beginning.
				seekBar.setProgress(0);
				iv_video.setImageResource(R.drawable.video_play);
			}
		});
	}

	private void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	private void pause() {
		// Pausing is done only while playing, which keeps pause() from being called in a state the
		// player rejects.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Runs on the timer thread and posts an update only while playing and while the seek bar is
	 * not pressed, so a drag in progress isn't overwritten; exceptions are caught because the
	 * player can be released on the main thread between checks.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			try {
				if (mediaPlayer != null && mediaPlayer.isPlaying() && !seekBar.isPressed()) {
					handleProgress.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Created with the activity on the main thread, so handleMessage may update views; duration is
	 * checked to be positive before it is shown.
	 */
	Handler handleProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					seekBar.setProgress(position);
					tv_time.setText(
							getString(R.string.lb_page_pages, StringUtils.getDuration(position), StringUtils.getDuration(duration)));
				}
			}
		}
	};
	/**
	 * Largest absolute vertical drag seen in dispatchTouchEvent.
	 */
	private float maxOffset;
	private int mVideoHeight;
	private int mVideoWidth;
	private int mSurfaceViewHeight;
	private int mSurfaceViewWidth;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_video:// 播放||暂停
			// The icon shows the action the next tap will take: play while paused, pause while
			// playing.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				iv_video.setImageResource(R.drawable.video_play);
				pause();
			} else {
				iv_video.setImageResource(R.drawable.video_pause);
				start();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Downloads the http URL into the temp file named after its last path segment, off the main
	 * thread, unless that file already exists. A later play() of the same URL then finds it and
	 * plays locally. Errors are logged.
	 */
	public class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				if (url == null) {
					return;
				}
				int slash = url.lastIndexOf("/");

				if (slash < 0) {
					Log.i(TAG, "key not found1");
					return;
				}
				String fileName = url.substring(slash + 1);
				if (fileName == null || fileName.length() == 0) {
					Log.i(TAG, "key not found2");
					return;
				}
				File dir = new File(FileUitl.getTempFilePath());
				File file = new File(dir, fileName);
				if (!file.exists()) {
					// Data is written to a ".part" file and renamed only when complete, so
					// play()'s existence check never finds a half-written video.
					File part = new File(dir, fileName + ".part");
					URL httpUrl = new URL(url);
					URLConnection conn = httpUrl.openConnection();
					InputStream is = null;
					FileOutputStream os = null;
					boolean done = false;
					try {
						is = conn.getInputStream();
						byte[] buff = new byte[2048];
						os = new FileOutputStream(part);
						int length;
						while ((length = is.read(buff)) != -1) {
							os.write(buff, 0, length);
						}
						os.close();
						os = null;
						// done becomes true only if the rename succeeds; otherwise the finally
						// block deletes the partial file.
						done = part.renameTo(file);
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (Exception ignored) {
							}
						}
						if (is != null) {
							try {
								is.close();
							} catch (Exception ignored) {
							}
						}
						if (!done) {
							part.delete();
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "video download error", e);
			}
		}
	}

	private float downY;
	private FrameLayout rl_top_id;
	private float rl_top_idY;
	private float rlHeight;
	private float viewYdown;

	// 下滑关闭页面
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The event is dispatched to child views first, so the seek bar, buttons and surface
		// toggle still work; the return value is this method's own consume flag.
		super.dispatchTouchEvent(event);
		boolean isConsume = true;
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			// Start of a gesture: remember the touch Y and the video view's Y so moves are
			// measured from here.
			viewYdown = sfv_play_view.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (rl_top_id != null) {
				rl_top_id.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float offset = event.getY() - downY;
			float viewYup = viewYdown + offset;
			maxOffset = maxOffset > Math.abs(offset) ? maxOffset : Math.abs(offset);
			if (offset > 0) {
				// The tracked Y is clamped at no less than -rlHeight (-150); when it reaches that
				// limit, downY is shifted by the overshoot so later moves count from the clamp.
				rl_top_idY = viewYup > -Math.abs(rlHeight) ? viewYup : -Math.abs(rlHeight);
				if (viewYup <= -rlHeight) {
					downY += viewYup + rlHeight;
				}

				// Past a third of rlHeight (50 pixels) the screen closes.
				if (rl_top_idY > rlHeight / 3) {
					this.finish();
				}
			} else {
				// Upward or zero moves are reported as not consumed.
				isConsume = false;
			}
			break;
		default:
			isConsume = false;
			break;
		}
		return isConsume;
	}
}

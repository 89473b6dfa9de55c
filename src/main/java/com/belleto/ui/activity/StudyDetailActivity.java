/*
 * Loads one course's details and plays its video in a Vitamio VideoView, with the info panel below
 * the player. onCreate reads the two playback preferences and the course id from the Intent, wires
 * the views and player listeners, then asks requestManager for the detail. The reply comes back
 * through handleMessage, which fills the text views and starts UrlTask when the course has a URL
 * base. Buffering, prepare and error callbacks then decide whether to pause or resume, using the
 * Wi-Fi state and those preferences. Rotation rebuilds the MediaController, and gesture helpers
 * change volume, brightness or position from start values cleared in endGesture.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.R;
import com.belleto.b.JsonParser;
import com.belleto.b.ResponseMessage;
import com.belleto.bean.PiLearn;
import com.belleto.bean.StudyDetail;
import com.belleto.bean.StutyUserInfo;
import com.belleto.c.ActivityHelper;
import com.belleto.c.DialogUtil;
import com.belleto.c.DisplayUtil;
import com.belleto.c.ImageLoader;
import com.belleto.c.NetworkUtil;
import com.belleto.c.PrefsReader;
import com.belleto.c.StringUtil;
import com.belleto.c.ToastUtil;
import com.belleto.model.http.response.ResponseBase;
import com.belleto.model.http.response.ResponseStudyDetail;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMShareBoardListener;
import com.umeng.socialize.sso.UMSsoHandler;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.MediaPlayer.OnSeekCompleteListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.MediaController.PlayControl;
import io.vov.vitamio.widget.MediaController.onPauseListener;
import io.vov.vitamio.widget.VideoView;

public class StudyDetailActivity extends BaseActivity implements View.OnClickListener, OnBufferingUpdateListener, OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener {
	/**
	 * Stays 0 unless the Intent carries a "courseId" extra; with that key present but not an int,
	 * getIntExtra yields -1.
	 */
	private int courseId;
	VideoView videoView;
	private TextView playButton;
	ActivityHelper helper;
	View indicatorView;
	private ImageView indicatorIcon;
	private ImageView indicatorBar;
	private AudioManager audioManager;
	/** 最大声音 **/
	private int maxVolume;
	GestureDetector gestureDetector;
	float seekOffset;
	View seekOverlay;
	private TextView seekTimeText;
	private ImageView seekIcon;
	boolean isSeeking;
	boolean isAdjusting;
	private boolean autoPlay;// 自动播放
	// 在非wifi下是否自动播放
	boolean wifiAutoPlay;
	RelativeLayout videoContainer;// 播放器容器

	// 是否因为缓冲停止了
	boolean bufferPaused;
	private TextView backButton;
	private TextView headerText;
	private ImageView coverImage;
	private TextView nameText;
	private TextView nameEnText;
	private TextView authorText;
	private TextView hospitalText;
	private TextView describeText;
	private TextView objectiveText;
	private ResponseStudyDetail response;
	private StudyDetail studyDetail;
	private StutyUserInfo userInfo;
	PiLearn course;
	View infoView;// 详细信息view
	String coverUrl;
	private ResponseBase collectResponse;
	MediaController mediaController;
	View loadingView;
	boolean loaded = false;
	String urlBase="";

	
	/**
	 * Video layout used in landscape; portrait always passes 1 to setVideoLayout instead.
	 */
	int videoLayoutMode = 2;
	/**
	 * -1 means no volume has been captured for the current gesture; adjustVolume reads the stream
	 * volume only while it is -1, and endGesture resets it.
	 */
	private int startVolume = -1;
	/**
	 * Same sentinel role as startVolume, for window brightness: any negative value makes
	 * adjustBrightness read the window's brightness again.
	 */
	private float startBrightness = -1;
	private Handler handler = new UiHandler(this);

	/**
	 * The same control and pause listener objects are attached to each MediaController built on
	 * rotation, so they outlive any one controller.
	 */
	PlayControl playControl = new PlayControlImpl(this);

	// 分享的回调
	UMShareBoardListener shareListener=new ShareListener(this);
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	onPauseListener pauseListener = new PauseListenerImpl(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LoadDetailTask(this).execute();
		setContentView(R.layout.activity_study_detail);
		// Autoplay defaults to on and non-Wi-Fi playback defaults to off when the keys were never
		// saved.
		autoPlay = PrefsReader.getBoolean(this, "isautoplay", true);
		wifiAutoPlay = PrefsReader.getBoolean(this, "iswifiauto", false);
		if (this.getIntent()!=null&&this.getIntent().hasExtra("courseId")) {
			this.courseId = this.getIntent().getIntExtra("courseId", -1);
		}
		initViews();
		initPlayer();
		helper = new ActivityHelper(this);
		
		requestDetail(); 
	}

	/**
	 * Sends the stored token (empty if none) with courseId; the reply arrives in handleMessage
	 * under task code 125, and the state becomes loading until then.
	 */
	private void requestDetail() {
		String token = PrefsReader.getString(this, "token", "");
		// 125: 课程详情任务
		requestManager.loadDetail(token, courseId, 125, responseHandler);
		this.loadState = LoadState.loading;
	}

	private void initViews() {
		// 详细信息view
		this.infoView = findViewById(R.id.lps_coursedetail);
		// 头部控件
		this.backButton = (TextView) findViewById(R.id.actvlh_back);
		this.headerText = (TextView) findViewById(R.id.lps_subject_share);
		// 详细信息
		this.coverImage = (ImageView) findViewById(R.id.lps_detailed_cover);
		this.nameText = (TextView) findViewById(R.id.lps_detailed_name);
		this.nameEnText = (TextView) findViewById(R.id.lps_detailed_nameEn);
		this.authorText = (TextView) findViewById(R.id.lps_detailed_author);
		this.hospitalText = (TextView) findViewById(R.id.lps_detailed_hospital);
		this.describeText = (TextView) findViewById(R.id.lps_detailed_describe);
		this.objectiveText = (TextView) findViewById(R.id.lps_detailed_objective);
		
		this.headerText.setText(R.string.lesson_detail);
		// 设置点击事件
		backButton.setOnClickListener(this);
	}

	@Override
	public void handleMessage(Message msg) {
		// Both cases set fields from the parsed reply; if parsing returns null nothing is shown,
		// and in case 125 the state is still marked as loaded.
		super.handleMessage(msg);
		ResponseMessage responseMsg = (ResponseMessage) msg.obj;
		int taskCode = responseMsg.code;
		switch (taskCode) {
		case 125:// 加载课程详情任务
			// UI标记为加载完成
			loadState = LoadState.loadingSuccess;
			// 解析response
			response = JsonParser.parseStudyDetail(String.valueOf(responseMsg.data));
			if (response != null) {
				int result = response.getResult();
				String msg2 = response.getMsg();
				// A result of 0 is success; any other result shows the server's message as a toast
				// and leaves the views empty.
				if (result == 0) {
					this.studyDetail = response.getData();
					userInfo = this.studyDetail.getUser();
					course = this.studyDetail.getCourse();
					coverUrl = course.getCover();
					ImageLoader.display(coverUrl, coverImage);
					this.nameText.setText(course.getName());
					this.nameEnText.setText(course.getNameEn());
					this.authorText.setText("作者:" + userInfo.getUserName());
					this.hospitalText.setText("医院:" + userInfo.getHospital());
					this.describeText.setText(course.getDescribes());
					objectiveText.setText(course.getObjective());

					// Playback setup waits on UrlTask, which runs only for a non-empty URL base,
					// so a course without one never gets a video address from this path.
					this.urlBase = course.getUrlBase();
					if (StringUtil.isNotEmpty(this.urlBase)) {
						new UrlTask(this).execute("");
					}
				} else {
					ToastUtil.show(this, msg2);
				}
			}
			break;
		case 132:// 收藏
			collectResponse = JsonParser.parseResponse(String.valueOf(responseMsg.data));
			if (collectResponse != null) {
				int result = collectResponse.getResult();
				String msg2 = collectResponse.getMsg();
				if (result == 0) {
					ToastUtil.show(this, "收藏成功");
				} else {
					ToastUtil.show(this, "收藏失败" + msg2);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleFailure(Message msg) {
		// Only the task-132 request gets a failure toast here; a failed detail request adds
		// nothing beyond the base class.
		super.handleFailure(msg);
		ResponseMessage responseMsg = (ResponseMessage) msg.obj;
		int taskCode = responseMsg.code;
		switch (taskCode) {
		case 132:
			ToastUtil.show(this, R.string.base_request_fail);
			break;
		default:
			break;
		}
	}

	private void exit(){
		finish();
		this.overridePendingTransition(R.anim.right_left, R.anim.my_push_left_out);
	}
	
	/**
	 * Back finishes with the custom slide animation and returns false; every other key goes to the
	 * base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exit();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actvlh_back: {// 返回
			exit();
			break;
		}
		}
	}

	private void initPlayer() {
		// 播放器设备
		videoView = (VideoView) findViewById(R.id.lps_playview);
		// 加载等待
		this.loadingView = (View) findViewById(R.id.lps_loading);
		// 中间的点击按钮
		playButton = (TextView) findViewById(R.id.lps_playbutton);
		// 播放器容器
		this.videoContainer = (RelativeLayout) findViewById(R.id.lps_video_container);
		// 声音/亮度弹框
		indicatorView = findViewById(R.id.lps_indicator);
		indicatorIcon = (ImageView) findViewById(R.id.lps_indicator_icon);
		indicatorBar = (ImageView) findViewById(R.id.lps_indicator_bar);
		// 快进或者快退
		seekTimeText = (TextView) findViewById(R.id.lps_seek_time);
		seekOverlay = (FrameLayout) findViewById(R.id.lps_seek_overlay);
		seekIcon = (ImageView) findViewById(R.id.lps_seek_icon);

		this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		videoView.setOnCompletionListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnBufferingUpdateListener(this);
		videoView.setOnSeekCompleteListener(this);
		// The play button uses its own listener class rather than this activity's onClick, which
		// handles only the back button.
		this.playButton.setOnClickListener(new PlayClickListener(this));
	}

	/**
	 * Reads the orientation from the current resources rather than from newConfig, then resizes
	 * the player container: portrait is full width by 600 px with the info panel visible,
	 * landscape fills the screen with the panel gone.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 检测屏幕的方向：纵向或横向
		int orientation = this.getResources().getConfiguration().orientation;
		// 当前为竖屏，在此处添加额外的处理代码
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			DisplayUtil.setFullScreen(false, this);
			this.videoContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, 600));
			if (videoView != null) {
				videoView.setVideoLayout(1, 0);
			}
			// A new controller is built on every rotation, and its listeners must be reattached
			// each time. The file name is set only once the detail response has arrived.
			mediaController = new MediaController(this, videoView);
			if (this.course != null)
				mediaController.setFileName(StringUtil.truncate(this.course.getName(), 27));
			// 设置监听器
			mediaController.setmPlayControl(playControl);
			mediaController.setOnPauseListener(pauseListener);
			videoView.setMediaController(mediaController);
			videoView.setMediaController(mediaController);
			this.infoView.setVisibility(View.VISIBLE);
		}
		// 当前为横屏， 在此处添加额外的处理代码
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DisplayUtil.setFullScreen(true, this);
			this.videoContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			if (videoView != null) {
				videoView.setVideoLayout(videoLayoutMode, 0);
			}
			mediaController = new MediaController(this, videoView);
			if (this.course != null)
				mediaController.setFileName(this.course.getName());
			// 设置监听器
			mediaController.setmPlayControl(playControl);
			mediaController.setOnPauseListener(pauseListener);
			videoView.setMediaController(mediaController);
			videoView.setMediaController(mediaController);
			this.infoView.setVisibility(View.GONE);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch the gesture detector consumes never reaches endGesture, so only an unconsumed
		// ACTION_UP finishes a gesture.
		if (gestureDetector != null && gestureDetector.onTouchEvent(event))
			return true;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture();
			break;
		}
		return super.onTouchEvent(event);
	}

	/** 滑动结束 **/
	private void endGesture() {
		// Clearing both start values makes the next volume or brightness gesture read fresh values
		// instead of building on this one.
		startVolume = -1;
		startBrightness = -1f;
		// The position changes only once, when the finger lifts; during the drag showSeekOverlay
		// merely previews the target.
		if (isSeeking)
			seekBy(seekOffset);
		// Removing pending what-0 messages first leaves a single one, firing 800 ms after the
		// latest gesture ends.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 800);
	}

	/** 快进或者快退 **/
	private void seekBy(float offset) {
		// The cast applies before the multiply, so the offset is cut to whole units of 500 ms: 3.7
		// becomes 3, moving forward 1500 ms.
		videoView.seekTo(videoView.getCurrentPosition() + (long) offset * 500);
	}

	/** 滑动改变播放进度 **/
	private void showSeekOverlay(float offset) {
		long durationValue = videoView.getDuration();
		// Same formula as seekBy, so the preview matches the later jump. Negative targets clamp to
		// 0: at 10000 ms an offset of -25 gives -2500, shown as 0.
		long seekValue = videoView.getCurrentPosition() + (long) offset * 500;
		seekValue = seekValue >= 0 ? videoView.getCurrentPosition() + (long) offset * 500 : 0;
		String seekTimeString = DisplayUtil.formatTime(seekValue) + "/" + DisplayUtil.formatTime(durationValue);
		seekTimeText.setText(seekTimeString);
		// An offset of exactly 0 shows the backward icon.
		if (offset > 0) {
			seekIcon.setImageResource(R.drawable.forward_icon);
		} else {
			seekIcon.setImageResource(R.drawable.backward_icon);
		}
		seekOverlay.setVisibility(View.VISIBLE);
	}

	/** 调节声音 **/
	final void adjustVolume(float volumeValue) {
		// The first call of a gesture captures the current volume and shows the indicator; later
		// calls add to that same base, so volumeValue is the total change since the gesture began,
		// not a step.
		isAdjusting = true;
		if (startVolume == -1) {
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0)
				startVolume = 0;
			indicatorIcon.setImageResource(R.drawable.bulb_icon);
			indicatorView.setVisibility(View.VISIBLE);
		}
		// The fraction scales to volume steps and is truncated: with maxVolume 15, startVolume 6
		// and 0.3, (int) 4.5 = 4, so index 10, clamped to 0..maxVolume.
		int index = (int) (maxVolume * volumeValue) + startVolume;
		if (index > maxVolume)
			index = maxVolume;
		else if (index < 0)
			index = 0;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		ViewGroup.LayoutParams lp = indicatorBar.getLayoutParams();
		// Bar width is the full bar width scaled by index over maxVolume: a 200 px bar at 10 of 15
		// becomes 133 px through integer division.
		lp.width = findViewById(R.id.lps_indicator_layout_bar).getLayoutParams().width * index / maxVolume;
		indicatorBar.setLayoutParams(lp);
	}

	/** 调节亮度 **/
	final void adjustBrightness(float brightnessValue) {
		isAdjusting = true;
		if (startBrightness < 0) {
			// A window that never set its own brightness reports a negative value, which becomes
			// 0.5 here; a small positive value is raised to the 0.01 floor.
			startBrightness = getWindow().getAttributes().screenBrightness;
			if (startBrightness <= 0.00f)
				startBrightness = 0.50f;
			if (startBrightness < 0.01f)
				startBrightness = 0.01f;
			indicatorIcon.setImageResource(R.drawable.brightness_icon);
			indicatorView.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// As with volume, the offset adds to the gesture's starting brightness and is clamped to
		// 0.01..1.0: from 0.5, +0.2 gives 0.7, and a 200 px bar becomes 140 px.
		lpa.screenBrightness = startBrightness + brightnessValue;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);
		ViewGroup.LayoutParams lp = indicatorBar.getLayoutParams();
		lp.width = (int) (findViewById(R.id.lps_indicator_layout_bar).getLayoutParams().width * lpa.screenBrightness);
		indicatorBar.setLayoutParams(lp);
	}

	private void pausePlayer() {
		if (videoView != null) {
			videoView.pause();
		}
	}
	
	private void startPlayer() {
		if (videoView != null) {
			videoView.start();
		}
	}
	
	private boolean isPlayerPlaying() {
		return videoView != null && videoView.isPlaying();
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Returns true for every info code, including ones this switch ignores.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓存，暂停播放
			// Only a player that was actually playing is paused and flagged, so buffering during a
			// user pause never triggers a resume at BUFFERING_END.
			if (isPlayerPlaying()) {
				pausePlayer();
				bufferPaused = true;
				this.loadingView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓存完成，继续播放
			mediaController.show();
			this.loadingView.setVisibility(View.GONE);
			// Resuming needs autoPlay on Wi-Fi; off Wi-Fi it also needs the non-Wi-Fi preference.
			// Otherwise playback stays paused until the user acts.
			if (bufferPaused) {
				if(NetworkUtil.isWifi(this)){
					if (autoPlay) {// wifi的自动播放
						startPlayer();
					} else {// wifi的手动播放
						pausePlayer();
					}
				}else{
					//勾选了非WIFI自动播放
					if(wifiAutoPlay&&autoPlay){
						startPlayer();
					}else{
						pausePlayer();
					}
				}
			}
			break;
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mediaController.show();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Without a network the play button is left for a manual start. On Wi-Fi, setting
		// bufferPaused hands the autoplay decision to the BUFFERING_END branch of onInfo.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			bufferPaused = false;
			loadingView.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			mediaController.show();
		}else{
			mediaController.show();
			if (NetworkUtil.isWifi(this)) {
				bufferPaused = true;
				this.loadingView.setVisibility(View.VISIBLE);
			} else {// 当前非wifi环境
				// Off Wi-Fi with non-Wi-Fi playback allowed, the user must confirm data use;
				// ContinueDialogListener handles the choice.
				if (wifiAutoPlay) {// 提示继续播放
					DialogUtil.showConfirm(this, "当前非WI-FI情况,自动播放会使用流量,是否继续?", "继续", "取消", new ContinueDialogListener(this));
				} else {
					bufferPaused = false;
					ToastUtil.show(this, "请到设置页面开启允许非Wi-Fi下播放");
					this.loadingView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.loadingView.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		mediaController.show();
		// Returning false reports the error as not handled by this listener, after showing the
		// play button so the user can retry.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Each buffering update hides the play button and shows the loading view; onInfo and
		// onPrepared hide the loading view again.
		playButton.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Passes the result to the share service's single sign-on handler for this request code,
	    // so an authorization started from the share board can finish; other request codes find no
	    // handler and are ignored.
	    UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}

}

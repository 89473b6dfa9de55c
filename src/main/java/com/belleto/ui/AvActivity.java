/*
 * Runs the host's side of a live room. It reads the room and group ids, attaches the local camera
 * view through the shared QavsdkControl, and tells the server the live has started. While the
 * screen is visible, a one-second timer shows the elapsed time. Ending goes one way only: the
 * isEnding flag stops the timer and blocks repeat requests. Only the reply or the error for the
 * end request closes the room and opens the finished-live page.
 */
package com.belleto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.cops.avcontrollers.QavsdkControl;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.ui.activity.StopVideoActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;

/**
 * 主播的直播间：由 ReleaseLiveActivity 在房间和聊天群创建好后启动（extras: roomnum, selfIdentifier, groupid）。
 * 进入时通知服务器直播开始（/m/boke/live），"结束直播"或返回键通知服务器结束（/m/boke/liveEnd），
 * 然后打开直播结束页 StopVideoActivity。
 */
public class AvActivity extends BaseActivity {
	private static final String TAG = "AvActivity";
	/**
	 * These request ids let handleResponse tell the start reply from the end reply, since both
	 * come back through the same mHandler.
	 */
	private static final int REQUEST_LIVE_START = 201;
	private static final int REQUEST_LIVE_END = 202;

	private int roomNum;// 房间号，即直播博客的 bokeId
	private String selfIdentifier;
	private String groupId;// 聊天群ID
	private String token;
	private String roomTitle;
	private QavsdkControl mQavsdkControl;
	private TextView tvTitle;
	private TextView tvState;
	private Button btnEnd;
	private long startTime;
	/**
	 * Set once by endLive and never cleared; it blocks a second end request and keeps onResume
	 * from restarting the timer.
	 */
	private boolean isEnding = false;

	private Handler timerHandler = new Handler();
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			// Elapsed time since onCreate, split into hours, minutes and seconds; 3725 seconds
			// shows as 01:02:05. Hours are not capped at 24.
			long seconds = (System.currentTimeMillis() - startTime) / 1000;
			tvState.setText(String.format("直播中 %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
			// The runnable posts itself again every second until removeCallbacks stops it.
			timerHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_av);
		BelletoApplication application = (BelletoApplication) getApplication();
		Intent intent = getIntent();
		// If the extra is missing, the room number is 0, and it is still sent to the server as
		// "0".
		roomNum = intent.getIntExtra("roomnum", 0);
		selfIdentifier = intent.getStringExtra("selfIdentifier");
		// Without the extra, the application's current user's phone number serves as the identity.
		if (selfIdentifier == null) {
			selfIdentifier = application.getMyselfUserInfo().getUserPhone();
		}
		groupId = intent.getStringExtra("groupid");
		token = PreferenceUtil.getString(this, "token", "");
		// 开播时 ReleaseLiveActivity 存下的标题
		roomTitle = PreferenceUtil.getString(this, "zhibotheme", "");

		tvTitle = (TextView) findViewById(R.id.av_room_title);
		tvState = (TextView) findViewById(R.id.av_live_state);
		btnEnd = (Button) findViewById(R.id.av_end_live);
		tvTitle.setText(roomTitle);
		btnEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endLive();
			}
		});

		// 本地（主播）视频放在大画面
		mQavsdkControl = application.getQavsdkControl();
		mQavsdkControl.initAvUILayer(this, findViewById(R.id.av_video_layer));
		mQavsdkControl.setSelfId(selfIdentifier);
		mQavsdkControl.setLocalHasVideo(true, selfIdentifier);

		// The timer counts from entering this screen, not from the server's confirmation of the
		// start.
		startTime = System.currentTimeMillis();
		Log.i(TAG, "enter live room " + roomNum + " group " + groupId);
		mHttpService.succeedVideo(token, String.valueOf(roomNum), groupId, REQUEST_LIVE_START, mHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mQavsdkControl.onResume();
		if (!isEnding) {
			// Removing the callback first means a resume after a pause cannot leave two timer
			// loops running at once.
			timerHandler.removeCallbacks(timerRunnable);
			timerHandler.post(timerRunnable);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mQavsdkControl.onPause();
		// The timer stops while the screen is hidden. Because the display is computed from
		// startTime, it catches up on the next resume.
		timerHandler.removeCallbacks(timerRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timerHandler.removeCallbacks(timerRunnable);
		mQavsdkControl.onDestroy();
	}

	/**
	 * 结束直播：先通知服务器，回复（成功或失败）后关闭房间
	 */
	private void endLive() {
		if (isEnding) {
			return;
		}
		isEnding = true;
		// The timer is stopped and the button disabled before the request goes out, so the status
		// text stays on the ending message until the reply arrives.
		timerHandler.removeCallbacks(timerRunnable);
		tvState.setText("正在结束直播...");
		btnEnd.setEnabled(false);
		mHttpService.stopVideo(token, String.valueOf(roomNum), groupId, REQUEST_LIVE_END, mHandler);
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		switch (qr.requestId) {
		case REQUEST_LIVE_START: {
			ResponseBase result = JsonUtil.getStopVideo(String.valueOf(qr.result));
			// A failed start report only shows a toast; the live keeps running.
			if (result != null && result.getResult() != 0) {
				GlobalUtil.shortToast(this, result.getMsg());
			}
			break;
		}
		case REQUEST_LIVE_END: {
			ResponseBase result = JsonUtil.getStopVideo(String.valueOf(qr.result));
			if (result != null && result.getResult() != 0) {
				GlobalUtil.shortToast(this, result.getMsg());
			}
			// The room closes whatever the server answered, so even a refused end leaves the host
			// on the finished page.
			closeRoom();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		// Only the end request reacts to a network error here; an error on the start request is
		// left to the base class.
		if (qr.requestId == REQUEST_LIVE_END) {
			GlobalUtil.shortToast(this, "网络请求失败");
			closeRoom();
		}
	}

	/**
	 * 关闭本地视频，打开直播结束页
	 */
	private void closeRoom() {
		// Local video is switched off before the SDK control is torn down and the finished page is
		// opened; finish then takes this room off the back stack.
		mQavsdkControl.setLocalHasVideo(false, selfIdentifier);
		mQavsdkControl.onDestroy();
		startActivity(new Intent(this, StopVideoActivity.class)
				.putExtra("bookId", String.valueOf(roomNum))
				.putExtra("liveTitle", roomTitle));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键同"结束直播"
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			endLive();
			// Returning true consumes the key, so the activity stays open until the end request's
			// reply or error calls closeRoom.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Runs the screen where a host enters a live-broadcast title, optionally picks a share platform,
 * and starts the stream. On creation it logs the user in, requests a signature under request id
 * 187, and starts the AV context once that signature arrives. Pressing start applies for a room
 * number on a worker thread. It then either shares the room link or goes straight on, and both
 * paths lead to an ACTION_CREATE_ROOM_NUM_COMPLETE broadcast. The broadcast receiver then chains
 * AV room entry, chat-group creation and createLive, each step started by the previous step's
 * broadcast. mmHandler finally opens AvActivity with roomNum and groupid and finishes this screen.
 */
package com.belleto.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.ShareUtils;
import com.belleto.zhibo.HttpUtil;
import com.belleto.zhibo.ImageUtil;
import com.belleto.zhibo.UserInfo;
import com.belleto.zhibo.Util;
import com.belleto.cops.avcontrollers.QavsdkControl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own click listener for the back arrow and the four share toggles. The start button
 * uses the separate debounced listener instead.
 */
public class ReleaseLiveActivity extends BaseActivity implements View.OnClickListener {
	private EditText etContent;
	private String myCoverPath;
	private String myShareUrl;
	/**
	 * Holds av_error_result from the last room-created broadcast. Only 0 lets the flow continue to
	 * createGroup.
	 */
	private int mCreateRoomErrorCode = 0;
	/**
	 * Message codes for mmHandler: the AV room-entry timeout, the final step that opens
	 * AvActivity, and the share-then-continue step.
	 */
	public static final int MSG_CREATEROOM_TIMEOUT    = 1;
	public static final int MSG_CREATEROOM_SERVER_OK  = 2;
	public static final int MSG_SHAREUM = 10;
	private static final String TAG = "ReleaseLiveActivity";
	private Context ctx = null;
	private Button btStartLive;
	private String coverPath;
	private BelletoApplication mQavsdkApplication;
	private QavsdkControl mQavsdkControl;
	private UserInfo mSelfUserInfo;
	private HttpService httpService;
	private String mLiveTitleString;
	/**
	 * Delay of 5 000 ms after enterRoom before MSG_CREATEROOM_TIMEOUT fires, unless the
	 * room-created broadcast removes the message first.
	 */
	public static final int MAX_TIMEOUT = 1000 * 5;
	private String userPhone = "123";
	/**
	 * Parsed from bokeId on the createRoomNum worker thread. It is read later on the main thread
	 * by the receiver and mmHandler.
	 */
	private int roomNum;
	private ImageButton live_xia;
	private Button wechat;
	private Button q_zone;
	private Button qq;
	private Button pengyouquan;
	private static final int SHARE_WECHAT = 0,SHARE_WEIBO = 1,SHARE_QZONE = 2,SHARE_QQ = 3,SHARE_PENGYOUQUAN = 4;
	private static final int DIALOG_LOGIN=0,DIALOG_LOGOUT=1,DIALOG_LOGIN_ERROR=2;
	private int mLoginErrorCode=0;
	/**
	 * Selected share platform, one of the SHARE_ constants, or -1 for none. With -1,
	 * shareAndIntent skips sharing and continues straight to room creation.
	 */
	private int states  = -1;
	private String token;
	/**
	 * Set by createGroup's success callback and passed to AvActivity.
	 */
	private String groupid;
	/**
	 * Kept up to date by shareListen while the share board is shown.
	 */
	private boolean shareIsShow = false;
	private ShareUtils shareUtils;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_live);
		mQavsdkApplication = (BelletoApplication) getApplication();
		// Paired with unregisterBroadcastReceiver in onDestroy.
		registerBroadcastReceiver();
		initView01();	
	}
	
	/**
	 * Logs the user in with the stored phone (default "-1") and asks for the signature that
	 * handleResponse receives under id 187. It also wires up the views and reads the token used by
	 * createRoomNum.
	 */
	private void initView01() {
		shareUtils = new ShareUtils(this);
		final BelletoApplication application = (BelletoApplication)getApplication();
		final String phoneString = PreferenceUtil.getString(this, "userphone", "-1");
		mSelfUserInfo = application.getMyselfUserInfo();
		httpService = HttpService.getInstance(this);
		mSelfUserInfo.login(this, phoneString);
		httpService.getSig(187, mHandler);
		
	    btStartLive = (Button) findViewById(R.id.btnStartLive);
	    // Debounced, so a second press within 3 seconds cannot start another room-number request.
	    btStartLive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mLiveTitleString = etContent.getText().toString();
                // An empty title stops here; a title made only of spaces still passes.
                if(mLiveTitleString.equals("")){
                    Toast.makeText(ReleaseLiveActivity.this, "标题不能为空!", 1).show();
                }else{
                if (Util.isNetworkAvailable(ctx)) {
                    PreferenceUtil.putString(ReleaseLiveActivity.this,"zhibotheme",mLiveTitleString);
                    // Marks this user as the creator. The broadcast receiver ignores every action
                    // unless this flag is set.
                    mSelfUserInfo.setIsCreater(true);
                    Log.e(TAG, "CreateRoomStep 0: onClick") ;
                    createRoomNum();
                } else{
                    Toast toast=Toast.makeText(ReleaseLiveActivity.this, "无网络连接", Toast.LENGTH_SHORT);
                    toast.show();
                }
                }
            }
        });

        etContent = (EditText) findViewById(R.id.et_content);
		
        live_xia = (ImageButton) findViewById(R.id.live_xia);
        live_xia.setOnClickListener(this);
        
        wechat = (Button) findViewById(R.id.wechat);
        wechat.setOnClickListener(this);

        q_zone = (Button) findViewById(R.id.q_zone);
        q_zone.setOnClickListener(this);

        qq = (Button) findViewById(R.id.qq);
        qq.setOnClickListener(this);

        pengyouquan = (Button) findViewById(R.id.pengyouquan);
        pengyouquan.setOnClickListener(this);
        
	    // ctx is assigned only here, and createRoom, createGroup and the start button all use it.
	    ctx = this;
	    BelletoApplication mQavsdkApplication = (BelletoApplication)getApplication();
	    mQavsdkControl = mQavsdkApplication.getQavsdkControl();
	    mSelfUserInfo = mQavsdkApplication.getMyselfUserInfo();
	    userPhone = mSelfUserInfo.getUserPhone();
	    token = PreferenceUtil.getString(this, "token", "失败啊");
	}
	
	/**
	 * Acts only on request id 187, the signature. It stores the signature on the user info and
	 * then starts the AV context, which needs it.
	 */
	public void handleResponse(Message msg) {
        super.handleResponse(msg);
		state = PageState.loadingSuccess;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
			//腾讯云Sig
			case 187:
				// String.valueOf turns a null result into the text "null" before JsonUtil extracts
				// the signature.
				String sigString = JsonUtil.getZhuboSig(String.valueOf(qr.result));
				mSelfUserInfo.setUsersig(sigString);
				Log.i("Sig", "sig received");
				// AVSDK直播sig获取后，初始话avsdk
				startContext();
				break;
		}
    }
	
	/**
	 * When the signature request fails, the page is marked failed and a toast is shown.
	 * startContext is never reached in that case.
	 */
	public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
        switch (id) {
        //腾讯云Sig
        case 187:
			state = PageState.loadingFailed;
			GlobalUtil.shortToast(this, R.string.response_error);
            break;
		default:
			break;
        }
    }
	
	/**
	 * Makes the four share buttons act as a radio group: every selection is cleared, then b is
	 * selected.
	 */
	private void setMySelect(Button b){
		wechat.setSelected(false);
		q_zone.setSelected(false);
		qq.setSelected(false);
		pengyouquan.setSelected(false);
		b.setSelected(true);
	}


	private void registerBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belleto.zhibo.ACTION_ROOM_CREATE_COMPLETE");
		intentFilter.addAction("com.belleto.zhibo.ACTION_CLOSE_ROOM_COMPLETE");
		intentFilter.addAction("com.belleto.zhibo.ACTION_CREATE_GROUP_ID_COMPLETE");
		intentFilter.addAction("com.belleto.zhibo.ACTION_CREATE_ROOM_NUM_COMPLETE");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}
	/**
	 * Drives the creation chain: room number ready leads to entering the AV room, AV room created
	 * leads to creating the chat group, and group id ready leads to createLive. Any action is
	 * dropped while the user is not marked as creator.
	 */
	private BroadcastReceiver mBroadcastReceiver =  new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mSelfUserInfo.isCreater()) {
				final String action = intent.getAction();
				if(action.equals("com.belleto.zhibo.ACTION_CREATE_ROOM_NUM_COMPLETE")){
					createRoom(roomNum);
				}else if (action.equals("com.belleto.zhibo.ACTION_ROOM_CREATE_COMPLETE")) {
					Log.d(TAG, "CreateRoomStep 3 : AVCreateRoom Complete");
					Log.d(TAG, "create room complete");
					// The room answered in time, so the pending 5-second timeout is cancelled.
					mmHandler.removeMessages(MSG_CREATEROOM_TIMEOUT);
					// A missing extra defaults to 0, which counts as success.
					mCreateRoomErrorCode = intent.getIntExtra("av_error_result", 0);
					if (mCreateRoomErrorCode == 0) {
						createGroup();
					} else {
						Log.e(TAG, "创建房间失败");
					}
				} else if(action.equals("com.belleto.zhibo.ACTION_CREATE_GROUP_ID_COMPLETE")){
					createLive();
				}
			}
		}
	};


	/**
	 * Created with the activity on the main thread. Worker threads post here to start activities
	 * or to share.
	 */
	private Handler mmHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CREATEROOM_TIMEOUT:
				if (mQavsdkControl != null) {
					// On timeout only the close-room status is reset. No message is shown and
					// nothing is retried.
					mQavsdkControl.setCloseRoomStatus(false);
				}
				break;
			case MSG_CREATEROOM_SERVER_OK:
				Log.w(TAG, "CreateRoomStep 6 : ju  mp into AvActivity groupid"+groupid);
				startActivityForResult(new Intent(ReleaseLiveActivity.this, AvActivity.class)
						.putExtra("roomnum", roomNum)
						.putExtra("selfIdentifier", userPhone)
						.putExtra("groupid", groupid), 0);
				// Finishing right after starting AvActivity removes this screen from the back
				// stack.
				ReleaseLiveActivity.this.finish();
				break;

                case MSG_SHAREUM:
                    shareAndIntent();
                    break;
            }
            return false;
        };
    });


	
	/**
	 * Enters the AV room with the applied number and arms the timeout. The receiver cancels that
	 * timeout when ACTION_ROOM_CREATE_COMPLETE arrives.
	 */
	private void createRoom(int roomnum) {
		//房间号申请成功，并返回房间号，才能开始创建房间
		Log.i(TAG, "CreateRoomStep 2: begin create a AVSDK Room ");
		if (Util.isNetworkAvailable(ctx)) {
			mQavsdkControl.enterRoom(roomnum);
			// 设置房间创建超时
			mmHandler.sendEmptyMessageDelayed(MSG_CREATEROOM_TIMEOUT, MAX_TIMEOUT);
			Toast.makeText(ctx, "正在创建视频房间中...", Toast.LENGTH_SHORT).show();
		} else {
				Toast.makeText(ctx, getString(R.string.notify_no_network), Toast.LENGTH_SHORT).show();
		    }
		}
	/**
	 * Builds a JSON description of the room, which is only logged and printed. It stores the title
	 * and cover path on the application, then posts MSG_CREATEROOM_SERVER_OK to move on to
	 * AvActivity.
	 */
	public void createLive(){
		Log.i(TAG, "CreateRoomStep 5: upload info to user server ");
		new Thread(){
			@Override
			public void run() {
				super.run();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("roomnum", roomNum);
					jsonObject.put("userphone", userPhone);
					jsonObject.put("livetitle", mLiveTitleString);
					jsonObject.put("groupid", groupid);
					jsonObject.put("imagetype", 2);
					Log.w(TAG, "userServer testhere "+roomNum+" phone "+userPhone+" roomtitle "+mLiveTitleString+"groupid"+groupid);
					System.out.println(jsonObject.toString());
					new ImageUtil();
					mQavsdkApplication.setRoomName(mLiveTitleString);
					mQavsdkApplication.setRoomCoverPath(coverPath);
					Log.i(TAG, "CreateRoomStep 5.1: upload info to user server begin");
				} catch (JSONException e) {
					// A failure here is only printed. The send below sits outside the try, so the
					// flow still proceeds.
					e.printStackTrace();
				}
				// Posted from the worker thread once the values above are stored.
				mmHandler.sendEmptyMessage(MSG_CREATEROOM_SERVER_OK);
			}
		}.start();
	}
	
	/**
	 * 创建聊天群
	 */
	private void createGroup() {
		// Creates a "ChatRoom" group whose only member is this user, named after the current title
		// text. Success stores the id under "liveChatId" and broadcasts to continue; failure shows
		// a toast and the chain stops there.
		Log.d(TAG, "CreateRoomStep 4 : Create IMChatRoom");
		ArrayList<String> memlist = new ArrayList<String>();
		memlist.add(mSelfUserInfo.getUserPhone());
		TIMGroupManager.getInstance().createGroup("ChatRoom", memlist, etContent.getText().toString(), new TIMValueCallBack<String>() {
		@Override
				public void onError(int i, String s) {
					Log.e(TAG, "create group failed: " + i + " :" + s);
					Toast.makeText(ctx, "创建房间失败", Toast.LENGTH_SHORT).show();
				}
	
				@Override
				public void onSuccess(String s) {
					Log.d(TAG, "create group succ: " + s);
					groupid = s;
					PreferenceUtil.putString(ReleaseLiveActivity.this, "liveChatId", s);
					ctx.sendBroadcast(new Intent("com.belleto.zhibo.ACTION_CREATE_GROUP_ID_COMPLETE"));
				}
			});
		}
	
	private void unregisterBroadcastReceiver() {
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}


    /**
     * Passes a click to onNoDoubleClick only when more than 3000 ms have passed since the last
     * accepted click. For example, after a click accepted at 10 000, a click at 13 000 (a
     * difference of 3 000) is dropped and one at 13 001 goes through. lastClickTime starts at 0,
     * so the first click always passes.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 3000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                // Only accepted clicks move the window, so rapid taps do not extend it.
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected void onNoDoubleClick(View v) {}
    }

    /**
     * Each share button toggles. Pressing the selected one sets states back to -1, and pressing
     * another selects it exclusively.
     */
    @SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.live_xia:
			back();
			break;
		case R.id.q_zone:
			if(states == SHARE_QZONE){
				states = -1;
				q_zone.setSelected(false);
			}else{
				states = SHARE_QZONE;
				setMySelect(q_zone);
			}
			break;
		case R.id.wechat:
			if(states == SHARE_WECHAT){
				states = -1;
				wechat.setSelected(false);
			}else{
				states = SHARE_WECHAT;
				setMySelect(wechat);
			}
			break;
		case R.id.qq:
			if(states == SHARE_QQ){
				states = -1;
				qq.setSelected(false);
			}else{
				states = SHARE_QQ;
				setMySelect(qq);
			}
			break;
		case R.id.pengyouquan:
			if(states == SHARE_PENGYOUQUAN){
				states = -1;
				pengyouquan.setSelected(false);
			}else{
				states = SHARE_PENGYOUQUAN;
				setMySelect(pengyouquan);
			}
			break;
	    default:
			break;
	    }
	}
	
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default,R.anim.push_left_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn;
		// Back finishes with the slide-out animation and returns false without passing the key to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			isReturn = false;
		}else{
			isReturn = super.onKeyDown(keyCode, event);
		}
	    return isReturn;
	}
	
	/**
	 * 首先请求房间号
	 */
	public void createRoomNum(){
		// Posts the token, the title and bkType "3" to the room-number endpoint on a worker
		// thread. A parsable reply yields roomNum, the cover URL and the share URL, and
		// MSG_SHAREUM then continues on the main thread.
		Log.i(TAG, "CreateRoomStep 1 : Apply AV room num");
		new Thread(){
			@Override
			public void run() {
				List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
				pairlist.add(new BasicNameValuePair("token", token));
				pairlist.add(new BasicNameValuePair("content", mLiveTitleString));
				pairlist.add(new BasicNameValuePair("bkType", "3"));
				Log.i(TAG, "mLiveTitleString" + mLiveTitleString);
				String response = HttpUtil
						.PostUrl(HttpUtil.GETROOMNUM_URL_01, pairlist);
				Log.d(TAG, "createRoomNum response" + response);
				// A reply not ending in "}" is treated as non-JSON. It is logged and the flow ends
				// there.
				if (!response.endsWith("}")) {
					Log.e(TAG, "onSmsRegisterInfo response is not json style"
							+ response);
				} else {
					JSONTokener jsonTokener = new JSONTokener(response);
					try {
						JSONObject myJsonObject = (JSONObject) jsonTokener.nextValue();
						JSONObject jsonObject1 = myJsonObject.getJSONObject("data");
						roomNum = jsonObject1.getInt("bokeId");

						myCoverPath = jsonObject1.getString("coverPath");
						myShareUrl  = jsonObject1.getString("shareUrl");
						// The room number is also saved as a string under "bokeId".
						PreferenceUtil.putString(ReleaseLiveActivity.this, "bokeId",
								roomNum+"");
						Log.d(TAG, "roomnum = " + roomNum);
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure returns before MSG_SHAREUM is sent, so nothing further
						// happens.
						return;
					}
					mmHandler.sendEmptyMessage(MSG_SHAREUM);
				}
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterBroadcastReceiver();
	}
	
	/**
	 * Starts a context only when none exists. An empty signature closes the screen, and a nonzero
	 * start code shows the login-error dialog.
	 */
	private void startContext() {
		Log.i(TAG, "initAVSDKStep -1 : ProgramListActivity " + mQavsdkControl.hasAVContext());
		if (!mQavsdkControl.hasAVContext()) {
			String phone = mSelfUserInfo.getUserPhone();
			if (mSelfUserInfo.getUsersig().equals("")) {
				finish();
			} else {
				Log.e(TAG, "import phone: " + phone);
				mLoginErrorCode = mQavsdkControl.startContext(phone, mSelfUserInfo.getUsersig());
				Log.e(TAG, "startContext mLoginErrorCode   " + mLoginErrorCode);
				if (mLoginErrorCode != 0) {
					Log.e(TAG, "startContext mLoginErrorCode   " + mLoginErrorCode);
					showDialog(DIALOG_LOGIN_ERROR);
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands the result to the share SDK's SSO handler registered for this request code, if
		// there is one.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// Sent for every activity result, whatever the request or result code. This resumes the
		// creation chain after a share screen returns.
		new Thread() {
			@Override
			public void run() {
				super.run();
				sendBroadcast(new Intent(
						"com.belleto.zhibo.ACTION_CREATE_ROOM_NUM_COMPLETE"));
			}
		}.start();

	}
	/**
	 * With no platform chosen, it goes straight to room creation by broadcast. For a chosen
	 * platform it only starts the share, and the later broadcast comes from onActivityResult.
	 */
	private void shareAndIntent() {
		switch (states) {
			case -1:{
				new Thread() {
							@Override
							public void run() {
								super.run();
								sendBroadcast(new Intent(
										"com.belleto.zhibo.ACTION_CREATE_ROOM_NUM_COMPLETE"));
							}
						}.start();
				break;
			}
			case SHARE_WECHAT:{
				beginShareUM(SHARE_MEDIA.WEIXIN);
				break;
			}
			case SHARE_QZONE:{
				beginShareUM(SHARE_MEDIA.QZONE);
				break;
			}
			case SHARE_QQ:{
				beginShareUM(SHARE_MEDIA.QQ);
				break;
			}
			case SHARE_PENGYOUQUAN:{
				beginShareUM(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			}
		}

	}

	/**
	 * @param med
	 *            分享到的平台
	 */

	private void beginShareUM(final SHARE_MEDIA med) {
		// With a cover URL, loads the image and shares with the bitmap, falling back to the app
		// icon when loading fails or is cancelled. Without a URL it shares with the icon at once.
		// The description text is always two spaces.
		if (myCoverPath!=null && !myCoverPath.equals("")) {
			ImageLoader.getInstance().loadImage(myCoverPath, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					UMImage mUMImgBitmap = new UMImage(ReleaseLiveActivity.this, loadedImage);
					shareUtils.initShared(mLiveTitleString, "  ", myShareUrl, mUMImgBitmap, shareListen);
					Log.i(TAG,"myShareUrl:"+myShareUrl);
					shareUtils.performShare(med);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					shareUtils.initShared(mLiveTitleString, "  ", myShareUrl, R.drawable.icon,shareListen);
					shareUtils.performShare(med);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					shareUtils.initShared(mLiveTitleString, "  ", myShareUrl, R.drawable.icon,shareListen);
					shareUtils.performShare(med);
				}
			});

		}else {
			shareUtils.initShared(mLiveTitleString, "  ", myShareUrl, R.drawable.icon,shareListen);
			shareUtils.performShare(med);
		}
	}

	/**
	 * Tracks whether the share board is showing by setting shareIsShow.
	 */
	SocializeListeners.UMShareBoardListener shareListen = new SocializeListeners.UMShareBoardListener() {
		@Override
		public void onShow() {
			shareIsShow =true;
		}
		@Override
		public void onDismiss() {
			shareIsShow =false;
		}
	};

	/**
	 * Share-SDK service, used here only to look up the SSO handler in onActivityResult.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");


}

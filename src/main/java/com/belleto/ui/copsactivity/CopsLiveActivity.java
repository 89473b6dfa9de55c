/*
 * Runs one meeting-room screen on top of HTTP polling. onCreate reads the room and the user from
 * CurLiveInfo and MySelfInfo, sets up the views and QavsdkControl, and registers a local receiver.
 * It then sends the first heartbeat, the device state, the document list request and a room
 * refresh. Every reply comes back through handleResponse, which dispatches on the request id and
 * chains the next heartbeat and refresh. isLeaving, set by leaveRoom and onDestroy, together with
 * clearing mHandler, stops that loop and turns late replies and broadcasts into no-ops.
 */
package com.belleto.ui.copsactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belleto.adapter.CopsUserDetaiAdapter;
import com.belleto.bean.CopsDocumentBean;
import com.belleto.bean.CopsDocumentCurrentBean;
import com.belleto.bean.CopsUserDetailInfo;
import com.belleto.cops.avcontrollers.QavsdkControl;
import com.belleto.cops.model.CurLiveInfo;
import com.belleto.cops.model.MySelfInfo;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseCopsDocumentCurrentBean;
import com.belleto.model.response.ResponseCopsDocumentList;
import com.belleto.model.response.ResponseCopsReadMsg;
import com.belleto.model.response.ResponseCopsUserList;
import com.belleto.model.response.ResponseCopsUserListDetaile;
import com.belleto.ui.R;
import com.belleto.ui.activity.BaseActivity;
import com.belleto.ui.copsadapter.CopsDocumentListAdapter;
import com.belleto.util.GlobalUtil;
import com.belleto.util.PreferenceUtil;
import com.jalvotro.ShowpictureFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CopsLiveActivity
 * @Description: 多对多会议房间（IM 登录成功后由 MoreToMoreFragment 收到广播进入，extra id_status）。
 * 房间信息来自 CurLiveInfo（liveRoomId、courseName、emceeName、idy），用户标识来自 MySelfInfo。
 * 心跳（msg/lu/setLineUser，回复延迟 8 秒送达）驱动轮询：在线用户、用户详情、会议状态、当前课件。
 * 没有摄像头和渲染器：视频区是一块普通视图，摄像头/麦克风开关只通过 comm/setdev 上报状态。
 * 主持人（idy == 1）可以结束会议（msg/lp/setMeetStatus 写入 {"status":"end"}），其他人读到后退出房间；
 * 主持人点用户列表里的角色图标给出或收回主讲（写入 {"zjId":"主讲人 uuid"}），各人读到后把该用户标为当前主讲。
 */
public class CopsLiveActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CopsLiveActivity.class.getSimpleName();

    /**
     * These ids tag each call so that handleResponse and handleResponseError can tell replies
     * apart, so they must stay distinct.
     */
    private static final int REQ_HEARTBEAT_FIRST = 301;
    private static final int REQ_HEARTBEAT = 302;
    private static final int REQ_USER_LIST = 303;
    private static final int REQ_USER_DETAIL = 304;
    private static final int REQ_SET_DEV = 305;
    private static final int REQ_DOCUMENT_LIST = 306;
    private static final int REQ_DOCUMENT_CURRENT = 307;
    private static final int REQ_READ_MSG = 308;
    private static final int REQ_WRITE_MSG = 309;
    private static final int REQ_DELETE_DOCUMENT = 310;
    private static final int REQ_WRITE_SPEAKER = 311;

    /** 在线用户列表一次取的数量 */
    private static final int USER_LIST_LEN = 200;
    /** 结束会议时写入的会议状态 */
    private static final String MSG_END = "{\"status\":\"end\"}";

    /**
     * Local broadcasts consumed by mBroadcastReceiver; only the host acts on them.
     */
    private static final String ACTION_SWITCH_MIC = "com.tencent.qcloud.suixinboACTION_INTENT_COPSSWITCHMIC";
    private static final String ACTION_DELETE_DOCUMENT = "com.tencent.qcloud.suixinboACTION_INTENT_COPSDELETDOCUMENT";
    /** 用户列表里角色图标的点击（CopsUserDetaiAdapter），extra userId、userState（statustype） */
    private static final String ACTION_USER_STATE = "com.tencent.qcloud.suixinboACTION_INTENT_COPSUSERLISTSTATECHAGE";
    /** 退出会议的广播，由清单中注册的 QuitCopsReceiver 接收 */
    private static final String ACTION_QUIT_COPS = "com.tencent.qcloud.suixinbo.ACTION_INTENT_QUITCOPS";

    private TextView tvLeave, tvTitle, tvEnd, tvState, tvOnline;
    private Button btnCam, btnMic;
    private ListView lvUsers, lvDocuments;
    private View videoView;

    private CopsUserDetaiAdapter mUserAdapter;
    private CopsDocumentListAdapter mDocumentAdapter;
    /**
     * Each successful reply replaces these lists whole rather than editing them, except that
     * showUsers rewrites statustype on the current users.
     */
    private List<CopsUserDetailInfo> mUsers = new ArrayList<CopsUserDetailInfo>();
    private List<CopsDocumentBean> mDocuments = new ArrayList<CopsDocumentBean>();
    /**
     * Assigned in onCreate, which always runs before the onResume, onPause and onDestroy calls
     * that use it.
     */
    private QavsdkControl mQavsdkControl;

    private String roomId;
    private String uuid;
    private String token;
    /**
     * True when CurLiveInfo.getIdy() is 1; it gates the end button and every broadcast action.
     */
    private boolean isHost;
    private int idStatus;
    /**
     * cam and mic are 1 for on and 0 for off.
     */
    private int cam;
    private int mic;
    /**
     * -1 means no document has been shown yet; the first document-list reply then shows the first
     * entry.
     */
    private int currentDocId = -1;
    /** 当前主讲人的 uuid（会议状态的 zjId），没有时为空 */
    private String speakerId = "";
    /**
     * Once true, replies, errors and broadcasts are ignored; it is never reset.
     */
    private boolean isLeaving;

    /** 会议类型：1 多对多，2 一对多 */
    protected int getMeetingType() {
        // Passed to CopsUserDetaiAdapter, so a subclass that overrides it changes what the adapter
        // is built with.
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cops_live);

        idStatus = getIntent().getIntExtra("id_status", 0);
        roomId = String.valueOf(CurLiveInfo.getLiveRoomId());
        uuid = MySelfInfo.getInstance().getId();
        token = PreferenceUtil.getString(this, "token", "");
        isHost = CurLiveInfo.getIdy() == 1;
        // 主持人进入时打开摄像头和麦克风，其他人默认关闭
        cam = isHost ? 1 : 0;
        mic = isHost ? 1 : 0;

        // Order matters: initView needs isHost, cam and mic, and initAv needs the videoView that
        // initView finds.
        initView();
        initAv();
        registerReceiver();

        // The first heartbeat's reply starts the repeating heartbeat, and the device report sends
        // this user's starting camera and microphone state.
        mHttpService.copsHeartBeatFistTime(roomId, uuid, REQ_HEARTBEAT_FIRST, mHandler);
        mHttpService.copsHaveShexiangtou(roomId, uuid, cam, mic, REQ_SET_DEV, mHandler);
        mHttpService.copsDocumentList(roomId, REQ_DOCUMENT_LIST, mHandler);
        // One refresh now fills the room without waiting for the first regular heartbeat.
        refreshRoom();
    }

    private void initView() {
        tvLeave = (TextView) findViewById(R.id.cops_live_leave);
        tvTitle = (TextView) findViewById(R.id.cops_live_title);
        tvEnd = (TextView) findViewById(R.id.cops_live_end);
        tvState = (TextView) findViewById(R.id.cops_live_state);
        tvOnline = (TextView) findViewById(R.id.cops_live_online);
        btnCam = (Button) findViewById(R.id.cops_live_cam);
        btnMic = (Button) findViewById(R.id.cops_live_mic);
        lvUsers = (ListView) findViewById(R.id.cops_live_users);
        lvDocuments = (ListView) findViewById(R.id.cops_live_documents);
        videoView = findViewById(R.id.cops_live_video);

        tvTitle.setText(CurLiveInfo.getCourseName());
        showState("会议进行中");
        tvEnd.setVisibility(isHost ? View.VISIBLE : View.GONE);
        updateDevButtons();

        mUserAdapter = new CopsUserDetaiAdapter(this, getMeetingType());
        lvUsers.setAdapter(mUserAdapter);
        mDocumentAdapter = new CopsDocumentListAdapter(this);
        lvDocuments.setAdapter(mDocumentAdapter);
        lvDocuments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDocuments, which stays in step with the adapter because both
                // are set together in the document-list reply.
                CopsDocumentBean doc = mDocuments.get(position);
                // Picking a document only changes the local view and nothing is sent; a later
                // current-document reply with a different id switches it again.
                currentDocId = doc.getDocId();
                showPicture(doc.getCoverUrl());
            }
        });

        tvLeave.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        btnCam.setOnClickListener(this);
        btnMic.setOnClickListener(this);
    }

    private void initAv() {
        QavsdkControl.initQavsdk(getApplicationContext());
        mQavsdkControl = QavsdkControl.getInstance();
        mQavsdkControl.initAvUILayer(this, videoView);
        mQavsdkControl.setSelfId(uuid);
        // The local video flag follows cam, so the host starts with it on and everyone else with
        // it off.
        mQavsdkControl.setLocalHasVideo(cam == 1, uuid);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SWITCH_MIC);
        intentFilter.addAction(ACTION_DELETE_DOCUMENT);
        intentFilter.addAction(ACTION_USER_STATE);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * The text is the given state, then the emcee name and begin time when they are present, then
     * a host marker when this user is the host.
     */
    private void showState(String state) {
        StringBuilder sb = new StringBuilder();
        sb.append(state);
        if (!TextUtils.isEmpty(CurLiveInfo.getEmceeName())) {
            sb.append("  主持人：").append(CurLiveInfo.getEmceeName());
        }
        if (!TextUtils.isEmpty(CurLiveInfo.getBeginTime())) {
            sb.append("  开始：").append(CurLiveInfo.getBeginTime());
        }
        sb.append(isHost ? "  （我是主持人）" : "");
        tvState.setText(sb.toString());
    }

    private void updateDevButtons() {
        btnCam.setText(cam == 1 ? "关闭摄像头" : "打开摄像头");
        btnMic.setText(mic == 1 ? "关闭麦克风" : "打开麦克风");
    }

    /** 在线用户、会议状态和当前课件，随心跳刷新 */
    private void refreshRoom() {
        mHttpService.copsUserList(roomId, USER_LIST_LEN, REQ_USER_LIST, mHandler);
        // Reads the meeting status message, which carries both the end flag and the speaker id.
        mHttpService.copsReadMsg(roomId, 1, REQ_READ_MSG, mHandler);
        mHttpService.copsDocumentCurrentState(roomId, REQ_DOCUMENT_CURRENT, mHandler);
    }

    /** 在图片区显示一张课件图片 */
    private void showPicture(String url) {
        // Skipped while finishing, since replies can still arrive after leaveRoom.
        if (TextUtils.isEmpty(url) || isFinishing()) {
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(url);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ShowpictureFragment.EXTRA_URLIMG, list);
        ShowpictureFragment fragment = new ShowpictureFragment();
        fragment.setArguments(bundle);
        // replace keeps at most one picture fragment. commitAllowingStateLoss is used because this
        // runs from network replies that may arrive after the state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cops_live_picture, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cops_live_leave:
                leaveRoom();
                break;
            case R.id.cops_live_end:
                // Only the request is sent here; the host leaves once the write reply reports a
                // result of 0.
                mHttpService.copsWriteMsg(roomId, MSG_END, REQ_WRITE_MSG, mHandler);
                break;
            case R.id.cops_live_cam:
                // The toggle turns 1 into 0 and 0 into 1, and the full cam and mic pair is
                // reported each time.
                cam = cam == 1 ? 0 : 1;
                mQavsdkControl.setLocalHasVideo(cam == 1, uuid);
                mHttpService.copsHaveShexiangtou(roomId, uuid, cam, mic, REQ_SET_DEV, mHandler);
                updateDevButtons();
                break;
            case R.id.cops_live_mic:
                // Unlike the camera, the microphone is only reported; there is no local
                // QavsdkControl call.
                mic = mic == 1 ? 0 : 1;
                mHttpService.copsHaveShexiangtou(roomId, uuid, cam, mic, REQ_SET_DEV, mHandler);
                updateDevButtons();
                break;
            default:
                break;
        }
    }

    private void leaveRoom() {
        isLeaving = true;
        // Clearing queued messages discards replies that are already waiting, and isLeaving covers
        // those that arrive later.
        mHandler.removeCallbacksAndMessages(null);
        // 退出会议：QuitCopsReceiver（清单注册）记下 copsisquit
        Intent quit = new Intent(ACTION_QUIT_COPS);
        // setPackage limits delivery to receivers in this app.
        quit.setPackage(getPackageName());
        sendBroadcast(quit);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit path as the leave button instead of just finishing.
        leaveRoom();
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        if (isLeaving) {
            return;
        }
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        String result = String.valueOf(qr.result);
        switch (qr.requestId) {
            case REQ_HEARTBEAT_FIRST:
                // The first heartbeat only starts the chain; the room was already refreshed in
                // onCreate.
                mHttpService.copsHeartBeat(roomId, uuid, REQ_HEARTBEAT, mHandler);
                break;
            case REQ_HEARTBEAT:
                // 心跳的回复延迟 8 秒送达：再发下一次心跳并刷新房间
                mHttpService.copsHeartBeat(roomId, uuid, REQ_HEARTBEAT, mHandler);
                refreshRoom();
                break;
            case REQ_USER_LIST:
                ResponseCopsUserList userList = JsonUtil.getCopsUerList(result);
                // A failed or unparseable list leaves the previous users and count in place.
                if (userList != null && userList.getResult() == 0 && userList.getData() != null) {
                    tvOnline.setText("在线用户（" + userList.getData().size() + "）");
                    if (userList.getData().size() > 0) {
                        // The returned entries are joined with commas into one parameter, and the
                        // detail reply then replaces mUsers.
                        mHttpService.copsUserListDetaile(TextUtils.join(",", userList.getData()), token, roomId,
                                REQ_USER_DETAIL, mHandler);
                    } else {
                        // An empty room clears the list directly, since there are no ids to ask
                        // details for.
                        mUsers = new ArrayList<CopsUserDetailInfo>();
                        showUsers();
                    }
                }
                break;
            case REQ_USER_DETAIL:
                ResponseCopsUserListDetaile detaile = JsonUtil.getCopsUerListDetaile(result);
                if (detaile != null && detaile.getResult() == 0 && detaile.getData() != null) {
                    // showUsers then applies the current speakerId to the new entries.
                    mUsers = detaile.getData();
                    showUsers();
                }
                break;
            case REQ_SET_DEV:
                break;
            case REQ_DOCUMENT_LIST:
                ResponseCopsDocumentList documentList = JsonUtil.getCopsDocumentList(result);
                if (documentList != null && documentList.getResult() == 0 && documentList.getData() != null) {
                    mDocuments = documentList.getData();
                    // The adapter also receives isHost.
                    mDocumentAdapter.setMData(mDocuments, isHost);
                    // Only the first list reply picks a document; later ones, such as the reload
                    // after a deletion, keep whatever is shown.
                    if (currentDocId == -1 && mDocuments.size() > 0) {
                        currentDocId = mDocuments.get(0).getDocId();
                        showPicture(mDocuments.get(0).getCoverUrl());
                    }
                }
                break;
            case REQ_DOCUMENT_CURRENT:
                ResponseCopsDocumentCurrentBean current = JsonUtil.getCopsDocumentCurrentBean(result);
                if (current != null && current.getResult() == 0 && current.getData() != null) {
                    CopsDocumentCurrentBean bean = current.getData();
                    // A docId of 0 is treated as no current document. The switch happens only when
                    // the id is found in the loaded list; if the list has not arrived yet, the
                    // next refresh retries because currentDocId is unchanged.
                    if (bean.getDocId() != 0 && bean.getDocId() != currentDocId) {
                        for (CopsDocumentBean doc : mDocuments) {
                            if (doc.getDocId() == bean.getDocId()) {
                                currentDocId = doc.getDocId();
                                showPicture(doc.getCoverUrl());
                                break;
                            }
                        }
                    }
                }
                break;
            case REQ_READ_MSG:
                ResponseCopsReadMsg readMsg = JsonUtil.getCopsReadMsg(result);
                if (readMsg != null && readMsg.getResult() == 0) {
                    // Any successful read sets speakerId, so a message without zjId, such as the
                    // end message, clears the speaker. For example, {"zjId":"u7"} marks the user
                    // whose login id is u7.
                    speakerId = msgValue(readMsg.getMsg(), "zjId");
                    showUsers();
                }
                if (readMsg != null && readMsg.getResult() == 0 && isEndMsg(readMsg.getMsg())) {
                    showState("会议已结束");
                    // The host stays on reading the end status and leaves through the write reply
                    // instead; everyone else is sent out here.
                    if (!isHost) {
                        GlobalUtil.shortToast(mActivity, "会议已结束");
                        leaveRoom();
                    }
                }
                break;
            case REQ_WRITE_MSG:
                // The write reply counts as success only when its result field reads "0". A
                // numeric 0 also reads as "0" through optString, while a missing field or an
                // unparseable reply gives "" and shows the retry toast.
                if (!"0".equals(msgValue(result, "result"))) {
                    GlobalUtil.shortToast(mActivity, "结束会议失败，请重试");
                    break;
                }
                showState("会议已结束");
                GlobalUtil.shortToast(mActivity, "会议已结束");
                leaveRoom();
                break;
            case REQ_DELETE_DOCUMENT:
                // After a deletion the list is fetched again, and because currentDocId is already
                // set, the shown picture does not change.
                mHttpService.copsDocumentList(roomId, REQ_DOCUMENT_LIST, mHandler);
                break;
            case REQ_WRITE_SPEAKER:
                // Reading the status back right away shows the new speaker without waiting for the
                // next heartbeat.
                mHttpService.copsReadMsg(roomId, 1, REQ_READ_MSG, mHandler);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        if (isLeaving) {
            return;
        }
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        switch (qr.requestId) {
            case REQ_HEARTBEAT_FIRST:
            case REQ_HEARTBEAT:
                // 网络出错也保持心跳
                mHttpService.copsHeartBeat(roomId, uuid, REQ_HEARTBEAT, mHandler);
                break;
            case REQ_WRITE_MSG:
                GlobalUtil.shortToast(mActivity, "结束会议失败，请重试");
                break;
            default:
                break;
        }
    }

    /** getMeetStatus 的 msg 是一个对象，结束会议时为 {"status":"end"} */
    private boolean isEndMsg(String msgJson) {
        return "end".equals(msgValue(msgJson, "status"));
    }

    /** 会议状态对象中一个字段的值，没有时为空 */
    private String msgValue(String msgJson, String name) {
        // Empty input or invalid JSON gives "", and optString also returns "" for a missing field.
        if (TextUtils.isEmpty(msgJson)) {
            return "";
        }
        try {
            return new JSONObject(msgJson).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    /** 按会议状态的 zjId 标出当前主讲（statustype 1），主持人（2）不变 */
    private void showUsers() {
        for (CopsUserDetailInfo user : mUsers) {
            // With speakerId "u7", user u7 at 0 becomes 1, a previous speaker u3 at 1 becomes 0,
            // and the host at 2 keeps 2.
            if (user.getStatustype() != 2) {
                user.setStatustype(TextUtils.equals(user.getUserLoginId(), speakerId) ? 1 : 0);
            }
        }
        mUserAdapter.updateData(mUsers, isHost);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the host acts on these broadcasts, and nothing is sent once the screen is
            // leaving.
            if (!isHost || isLeaving) {
                return;
            }
            if (ACTION_DELETE_DOCUMENT.equals(intent.getAction())) {
                // A missing docId is sent as "-1".
                int docId = intent.getIntExtra("docId", -1);
                mHttpService.copsDeleteDocument(String.valueOf(docId), REQ_DELETE_DOCUMENT, mHandler);
            } else if (ACTION_SWITCH_MIC.equals(intent.getAction())) {
                // 主持人切换某个参会者的麦克风
                String userId = intent.getStringExtra("userId");
                String userMic = intent.getStringExtra("userMic");
                for (CopsUserDetailInfo user : mUsers) {
                    if (TextUtils.equals(user.getUserLoginId(), userId)) {
                        // userMic is the user's current state, so "1" sends 0 and anything else
                        // sends 1; the user's current cam is sent unchanged. Nothing is sent if
                        // the user is not in mUsers.
                        int newMic = "1".equals(userMic) ? 0 : 1;
                        mHttpService.copsHaveShexiangtou(roomId, userId, user.getCam(), newMic, REQ_SET_DEV, mHandler);
                        // The user list is reloaded so that the new microphone state shows.
                        mHttpService.copsUserList(roomId, USER_LIST_LEN, REQ_USER_LIST, mHandler);
                        break;
                    }
                }
            } else if (ACTION_USER_STATE.equals(intent.getAction())) {
                // 主持人给听讲人主讲（0）或收回当前主讲（1），写入会议状态；主持人自己（2）不变
                int userState = intent.getIntExtra("userState", 2);
                if (userState == 0 || userState == 1) {
                    // Revoking writes an empty zjId, so after the REQ_WRITE_SPEAKER read-back no
                    // one is marked as speaker. quote escapes the id, so abc gives {"zjId":"abc"}.
                    String zjId = userState == 0 ? intent.getStringExtra("userId") : "";
                    mHttpService.copsWriteMsg(roomId, "{\"zjId\":" + JSONObject.quote(zjId) + "}",
                            REQ_WRITE_SPEAKER, mHandler);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mQavsdkControl.onResume();
    }

    @Override
    protected void onPause() {
        // QavsdkControl is paused before the activity's own onPause.
        mQavsdkControl.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set here as well, so replies or broadcasts arriving during teardown are ignored.
        isLeaving = true;
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        mQavsdkControl.onDestroy();
        super.onDestroy();
    }
}

/*
 * Shows one blog post, named by the bokeId intent extra, with its author, text and media at the
 * top of a pull-to-refresh list whose rows switch between the post's comments and its praises
 * through a radio-button tab bar. Each server call goes through mHttpService with a numeric
 * request id and mHandler, and the reply comes back to handleResponse or handleResponseError,
 * which switch on that id to fill the header, append or replace rows, or chain follow-up requests.
 * The inherited state field and isReFresh gate the pull gestures: a list request sets state to
 * loading, and a list reply or any error releases it. pageNum, isComment and the two cached row
 * lists together decide which page of which tab the next request fetches.
 */
package com.belleto.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belleto.adapter.BlogsDetaisAdapter;
import com.belleto.adapter.PhotoListWallGridViewAdapter;
import com.belleto.bean.BlogPicItem;
import com.belleto.bean.BlogsPraiseData;
import com.belleto.bean.CommentData;
import com.belleto.bean.LiveMsg;
import com.belleto.bean.MyBlogsData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseMyBlogsComment;
import com.belleto.model.response.ResponseMyBlogsDetaisTitle;
import com.belleto.model.response.ResponseMyBlogsPraise;
import com.belleto.ui.R;
import com.belleto.util.DialogUtil;
import com.belleto.util.GlobalUtil;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;
import com.belleto.widget.NoScrollGridView;
import com.belleto.widget.SendCommentView;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself so the back button, the three bottom-bar items and the author
 * avatar all go through the single onClick switch.
 */
public class MyBlogsDetaisActivity extends BaseActivity implements OnClickListener {

    private TextView btnBack;
    private TextView text;

    private View headerView;
    private View controlView;

    private PullToRefreshListView listView;
    private BlogsDetaisAdapter adapter;
    private CircleImageView imgHeadPortrait;
    private LinearLayout llName;
    private TextView tvName;
    private TextView tvJobTitle;
    private TextView tvTime;
    private Button btnAttention;
    private TextView tvContent;
    private ImageView imgBofang;
    private ImageView imgContent;
    private NoScrollGridView gridImgContent;
    private RadioGroup controllRg;
    private RadioButton controllRbComment;
    private RadioButton controllRbZan;

    private String myPhone;
    /**
     * Page size sent with both list requests; also used to turn a cached row count back into a
     * page number when the tabs switch.
     */
    private int numPerPage = 20;
    /**
     * 1-based page of the active tab: reset to 1 for a refresh, incremented on pull-up and
     * recomputed from the cached row count on a tab switch.
     */
    private int pageNum;
    /**
     * Passed unchanged as the type argument of the list, like and comment requests.
     */
    private String type = "1";
    private String userPhone;

    /**
     * Initial adapter mode: true shows comment rows, matching the comment list that onCreate
     * requests first.
     */
    private Boolean typeAdapterDate = true;

    //网络请求
    private MyBlogsData blogTitleData;
    private ResponseMyBlogsComment responseCommentList;
    private ResponseMyBlogsPraise responsePraise;
    private ResponseMyBlogsDetaisTitle responseTitle;
    private String token;
    /**
     * The only lists handed to the adapter; the handlers clear and append to these same objects
     * and call notifyDataSetChanged, and never pass the adapter new lists.
     */
    private ArrayList<CommentData> blogsCommList = new ArrayList<>();
    private ArrayList<BlogsPraiseData> blogsPraiseList = new ArrayList<>();

    private String bokeId;
    private String liveHLS;
    private int roomNum;

    private LiveMsg mChoseLiveVideoInfo;

    /**
     * True while a refresh reply is awaited; the next successful list reply clears the cached rows
     * before appending, so page 1 replaces the old rows instead of adding to them.
     */
    private boolean isReFresh;
    private ArrayList<String> listUrl;

    private LinearLayout llComment;
    private LinearLayout llPraise;
    /**
     * Which tab is active: pull gestures and several reply handlers use it to choose between the
     * comment request (161) and the praise request (162).
     */
    private  boolean isComment=true;

    private LinearLayout llSend;
    private ImageView btnZan;

    private SendCommentView mSendCommentView;
    /**
     * Parent comment id sent with a new comment: the bottom-bar comment button resets it to "0",
     * and a reply tapped in the adapter sets it to that comment's id.
     */
    private String mComId="0";

    /**
     * Holds the comment picked for deletion between the long-press and the dialog confirmation,
     * where delComment reads it.
     */
    private String comIddel;
    private int positionDel;
    private String liveChatId;


    // remembered pull-to-refresh modes of the comment and praise tabs
    private PullToRefreshBase.Mode commentMode = PullToRefreshBase.Mode.BOTH;
    private PullToRefreshBase.Mode praiseMode = PullToRefreshBase.Mode.BOTH;

    /**
     * Row index of the comment whose praise was toggled; the 181 and 182 replies read it back to
     * update that row.
     */
    private int mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs_detais);
        // Token and phone are read once here; the token field is reused by every request this
        // screen sends.
        token = PreferenceUtil.getString(this, "token", "");
        myPhone = PreferenceUtil.getString(this, "userphone", "");
        bokeId = getIntent().getStringExtra("bokeId");
        // Without a post id nothing can be requested, so the activity closes before any view is
        // looked up or any listener is attached.
        if (TextUtils.isEmpty(bokeId)) {
            finish();
            return;
        }
        // Order matters: the header and tab views must be inflated before initListView adds them
        // as list headers, and addListener needs the adapter that initListView creates.
        findViews();
        initHeader();
        initControl();
        initListView();
        addListener();
        inData();
        // The first comment page is requested together with the post header, so the comments tab
        // has rows without any tab change.
        pageNum = 1;
        inLeftData();
        // State is set after both requests are queued, so the pull handlers ignore gestures until
        // the list response comes back.
        state = PageState.loading;
    }

    private void findViews() {
        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        text = (TextView) findViewById(R.id.topbar_center_title);
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

        llSend= (LinearLayout) findViewById(R.id.llSend);
        llComment= (LinearLayout) findViewById(R.id.llComment);
        llPraise= (LinearLayout) findViewById(R.id.llPraise);

        btnZan= (ImageView) findViewById(R.id.btn_zan);

        text.setText("详情");

        // Popup used for both new comments and replies; its send callback posts with whatever
        // mComId was set when it was opened.
        mSendCommentView=new SendCommentView(this);
        mSendCommentView.setSendCommentListener(new SendCommentView.SendCommentListener() {
            @Override
            public void sendValue(String content) {
                inComment(content);
            }
        });

    }

    /**
     * Inflates the post header that becomes the list's first header row; only the avatar gets a
     * click listener here, because the media container's listener depends on the post type and is
     * set in inViewData.
     */
    private void initHeader() {

        headerView = View.inflate(this, R.layout.view_head_blogs_details, null);
        imgHeadPortrait = (CircleImageView) headerView.findViewById(R.id.imgHeadPortrait);
        llName = (LinearLayout) headerView.findViewById(R.id.llName);
        tvName = (TextView) headerView.findViewById(R.id.tvName);
        tvJobTitle = (TextView) headerView.findViewById(R.id.tvJobTitle);
        tvTime = (TextView) headerView.findViewById(R.id.tvTime);
        btnAttention = (Button) headerView.findViewById(R.id.btnAttention);
        tvContent = (TextView) headerView.findViewById(R.id.tvContent);
        imgBofang = (ImageView) headerView.findViewById(R.id.boke_detail_bofang);
        relaImg = (RelativeLayout) headerView.findViewById(R.id.img_rela);
        imgContent = (ImageView) headerView.findViewById(R.id.imgContent);
        gridImgContent = (NoScrollGridView) headerView.findViewById(R.id.gridImgContent);
        imgHeadPortrait.setOnClickListener(this);


    }

    private RelativeLayout relaImg;

    /**
     * Inflates the comments/likes tab bar that becomes the second list header, so it scrolls
     * together with the post.
     */
    private void initControl() {
        controlView = View.inflate(this, R.layout.view_head_blogs_details_tab, null);
        controllRg = (RadioGroup) controlView.findViewById(R.id.rg_status_detail);
        controllRbComment = (RadioButton) controlView.findViewById(R.id.rb_comments);
        controllRbZan = (RadioButton) controlView.findViewById(R.id.rb_likes);

    }

    /**
     * The one adapter serves both tabs; setType switches it between the comment list and the
     * praise list.
     */
    private void initListView() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new BlogsDetaisAdapter(this, typeAdapterDate, blogsCommList, blogsPraiseList);
        ListView lv = listView.getRefreshableView();
        // Headers are added before setAdapter, which older ListView versions require.
        lv.addHeaderView(headerView);
        lv.addHeaderView(controlView);
        listView.setAdapter(adapter);
    }

    private void addListener() {
        btnBack.setOnClickListener(this);
        llSend.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llPraise.setOnClickListener(this);

        // Pull-down reloads the header plus page 1 of the active tab; pull-up fetches the next
        // page of the active tab.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down is also ignored while an earlier refresh is still pending, so two
                // refreshes cannot both clear the rows.
                if (state == PageState.loading || isReFresh) {
                    return;
                }
                // The header is reloaded on every accepted pull-down, so the counts in the tab
                // labels stay current.
                inData();
                if(isComment==true) {
                    pageNum = 1;
                    inLeftData();
                    state = PageState.loading;
                    // isReFresh makes the coming reply replace the cached rows rather than append
                    // page 1 after them.
                    isReFresh = true;
                }else{
                    pageNum = 1;
                    inDataRight();
                    state = PageState.loading;
                    isReFresh = true;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page counter advances only when the guard below lets the pull-up through.
                if (state == PageState.loading) {
                    return;
                }
                // For example, with page 2 loaded the next pull-up requests page 3, and its rows
                // are appended to the cached list.
                pageNum++;
                if (isComment == true) {
                    inLeftData();

                }else{
                    inDataRight();

                }
                state = PageState.loading;
            }
        });
        controllRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab restores its own remembered mode and the page its cached rows reach.
                // Data is fetched only while that tab's list is empty; otherwise cached rows are
                // shown.
                if (checkedId == R.id.rb_comments) {
                    // Rounds the cached row count up to whole pages: 45 comments give (45 + 19) /
                    // 20 = 3, so the next pull-up asks for page 4; an empty list gives 0, raised
                    // to 1.
                    pageNum = Math.max(1, (blogsCommList.size() + numPerPage - 1) / numPerPage);
                    listView.setMode(commentMode);
                    isComment=true;
                    adapter.setType(true);
                    adapter.notifyDataSetChanged();

                    // An empty list on this tab means it was never loaded or was cleared by a like
                    // or comment action, so page 1 is fetched now.
                    if (blogsCommList.size() == 0) {
                        inLeftData();
                    }

                } else if (checkedId == R.id.rb_likes) {
                    pageNum = Math.max(1, (blogsPraiseList.size() + numPerPage - 1) / numPerPage);
                    listView.setMode(praiseMode);
                    isComment=false;
                    adapter.setType(false);
                    adapter.notifyDataSetChanged();
                    if (blogsPraiseList.size() == 0) {
                        inDataRight();
                    }

                }
            }
        });

        // Opens the comment popup as a reply: the tapped comment's id becomes the parent and the
        // popup is prefilled with the user name.
        adapter.setSendParentCommentListener(new BlogsDetaisAdapter.SendParentCommentListener() {
            @Override
            public void sendValue(String userName, String comId) {

                mComId=comId;
                mSendCommentView.setValue(userName);
                mSendCommentView.showAtLocation((View) findViewById(R.id.pullToRefreshListView),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mSendCommentView.setOutsideTouchable(false);
            }
        });

        // A long-press only remembers the comment and asks for confirmation; the delete request is
        // sent from the dialog.
        adapter.setDelOnLongClickListener(new BlogsDetaisAdapter.DelOnLongClickListener() {
            @Override
            public void sendValue(String comId, int position) {
                inDelComment(comId, position);
            }
        });

        // Toggles the current user's praise on one comment; logged-out users are sent to login
        // instead.
        adapter.setZanClickListener(new BlogsDetaisAdapter.ZanClickListener() {
            @Override
            public void zanclick(String comId, int position) {
                boolean isLogin = PreferenceUtil.getBoolean(MyBlogsDetaisActivity.this, "isLogin", false);
                if (isLogin) {
                    // The position is stored because the reply handler for 181 or 182 has to find
                    // the same row again.
                    mp = position;

                    // The row's isSupport flag picks the request: 0 sends a like (181), anything
                    // else an unlike (182).
                    int isZan= blogsCommList.get(mp).getComment().getIsSupport();
                    if(isZan==0) {
                        mHttpService.toLike(token, comId + "", "3", "0", 181, mHandler);
                    }else{
                        mHttpService.outtoLike(token, comId + "", "3", "0", 182, mHandler);

                    }
                } else {
                    Intent intent = new Intent(MyBlogsDetaisActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.no_change_default);
                }
            }
        });

    }

    /**
     * Requests the post header (id 160); it is called again after each successful like, unlike,
     * comment or delete so the tab labels and the praise icon refresh.
     */
    private void inData() {
        mHttpService.getBlogsTitleDetais(token, bokeId, 160, mHandler);
    }

    /**
     * Requests the comment page pageNum (id 161); the caller sets pageNum and isReFresh before
     * calling.
     */
    private void inLeftData() {
        mHttpService.getBlogsCommentList(token, bokeId,type, pageNum, numPerPage, 161, mHandler);
    }

    /**
     * Requests the praise page pageNum (id 162), with the same contract as inLeftData.
     */
    private void inDataRight() {
        mHttpService.getBlogsPraiseList(token, bokeId, type,pageNum, numPerPage, 162, mHandler);
    }


    @Override
    public void onClick(View v) {

        // Login is read on every click; the collect, comment and praise buttons open the login
        // screen when it is false.
        boolean isLogin= PreferenceUtil.getBoolean(this,"isLogin",false);
        switch (v.getId()) {
            case R.id.llSend:
                if(isLogin){
                    String token = PreferenceUtil.getString(this, "token", "");
                    // Collect request (id 164); the token is read again from preferences here, and
                    // bokeId is parsed to an int.
                    mHttpService.toCollection(token,Integer.parseInt(bokeId),1, 164, mHandler);
                }else{
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.no_change_default);
                }

                break;
            case R.id.llComment:
                if(isLogin){
                    // The bottom-bar comment button always starts a top-level comment, clearing
                    // any parent id left from an earlier reply.
                    mComId = "0";
                    mSendCommentView.setValue("");
                    mSendCommentView.showAtLocation((View) findViewById(R.id.pullToRefreshListView),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mSendCommentView.setOutsideTouchable(false);

                }else{
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.no_change_default);
                }

                break;
            case R.id.llPraise:
                if(isLogin){
                    // Nothing happens until the header reply has arrived, because the current
                    // praise state comes from it.
                    if (blogTitleData == null) {
                        break;
                    }
                    int isZan = blogTitleData.getBoke().getIsSupport();
                    // Clearing the praise rows first makes the tab listener refetch page 1 when
                    // the 165 or 166 handler selects the likes tab.
                    blogsPraiseList.clear();

                    if (isZan == 0) {
                        inLike();
                    }else{
                        outLike();
                    }
                }else{
                    Intent intent = new Intent(this, NewLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.no_change_default);
                }
                break;
            case R.id.topbar_btn_left:
                back();
                break;
            case R.id.imgHeadPortrait:
                if (blogTitleData == null) {
                    break;
                }
                // Opens the author's profile with the user id taken from the loaded header.
                int userid = blogTitleData.getUser().getUserId();
                Intent intent=new Intent(this,PersonalCenterActivity.class);
                intent.putExtra("userId", userid);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,R.anim.no_change_default);
                break;
            default:
                break;
        }
    }

    /**
     * Remembers the comment and asks for confirmation; the left button ("确定") sends the delete,
     * and both buttons close the dialog.
     */
    private void inDelComment(String comId,int position) {
        comIddel=comId;
        positionDel=position;
        DialogUtil.showAlertDialog(this, "确定删除这条评论？", "确定","取消", new DialogUtil.MyAlertDialog() {

            @Override
            public void setLeftBt(AlertDialog dialog) {
                delComment();
                dialog.dismiss();
            }

            @Override
            public void setRightBt(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void delComment() {
        mHttpService.getBlgosCommentDel(token,comIddel,176,mHandler);
    }

    /**
     * Likes the post itself (id 165), passing the screen's type value.
     */
    private void inLike() {

        mHttpService.toLike(token,bokeId,type, "0", 165, mHandler);
    }
    /**
     * Unlikes the post (id 166); here the type is passed as the literal "1" rather than the type
     * field.
     */
    private void outLike() {
        mHttpService.outtoLike(token,bokeId+"","1","0",166,mHandler);
    }
    /**
     * Posts the text from the popup as a comment on this post, under mComId as parent (id 167).
     */
    private void inComment(String conent){
        mHttpService.inComment(token,conent,mComId, bokeId,type, 167, mHandler);
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Only a list response (161, 162) sets loadingSuccess and releases the pull-to-refresh
        // guard.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int result;
        String message;
        // The request id given when the call was queued decides which parser and branch handle
        // this reply.
        int id = qr.requestId;
        switch (id) {
            case 160:
                // A result of 0 counts as success in every branch; on success the header data is
                // kept for the click handlers and drawn by inViewData.
                responseTitle = JsonUtil.getBlogsDetailsTitle(String.valueOf(qr.result));
                result = responseTitle.getResult();
                message = responseTitle.getMsg();
                if (result == 0) {
                    blogTitleData = responseTitle.getData();
                    inViewData();
                } else {
                    GlobalUtil.shortToast(this, message);
                }
                break;
            case 161:
                // The comment reply releases the pull guard whatever its result code; rows and the
                // refresh indicator are only updated when the result is 0.
                responseCommentList = JsonUtil.getBlogsCommentList(String.valueOf(qr.result));
                state = PageState.loadingSuccess;
                result = responseCommentList.getResult();
                message = responseCommentList.getMsg();
                if (result == 0) {
                    ArrayList<CommentData> list = responseCommentList.getData();
                    if (list != null) {
                        // During a refresh the old rows are dropped first, so page 1 replaces the
                        // list; on a pull-up the new page is appended.
                        if (isReFresh) {
                            blogsCommList.clear();
                            isReFresh = false;
                        }
                        blogsCommList.addAll(list);
                        adapter.setType(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (isReFresh) {
                            isReFresh = false;
                        }
                    }
                    listView.onRefreshComplete();
                    // The mode in effect after this load is remembered, so switching back to the
                    // comments tab restores it.
                    commentMode = listView.getMode();
                }
                break;
            case 162:
                // Praise reply, handled like the comment reply but filling the praise list and
                // remembering praiseMode.
                responsePraise = JsonUtil.getBlogsPraiseList(String.valueOf(qr.result));
                state = PageState.loadingSuccess;
                result = responsePraise.getResult();
                message = responsePraise.getMsg();


                if (result == 0) {
                    ArrayList<BlogsPraiseData> list = responsePraise.getData();

                    if (list != null) {
                        if (isReFresh) {
                            blogsPraiseList.clear();
                            isReFresh = false;
                        }
                        blogsPraiseList.addAll(list);
                        adapter.setType(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With a null list, isReFresh is only cleared here when the likes tab is
                        // active.
                        if (isReFresh&&!isComment ) {
                            isReFresh = false;
                        }
                    }
                    listView.onRefreshComplete();
                    praiseMode = listView.getMode();
                }
                break;
            case 164:
                // Collect reply: only shows a toast, with the server message on failure.
                ResponseBase responseBase = JsonUtil.getCasesCollection(String.valueOf(qr.result));

                if (responseBase != null) {
                    result = responseBase.getResult();
                    message = responseBase.getMsg();

                    if (result == 0) {
                        GlobalUtil.shortToast(this,"收藏成功");

                    } else {
                        GlobalUtil.shortToast(this,"收藏失败" + message);
                    }
                }
                break;
            case 165:
                ResponseBase responseBaseLike = JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if (responseBaseLike != null) {
                    result = responseBaseLike.getResult();
                    message = responseBaseLike.getMsg();
                    if (result == 0) {
                        // After a successful like, the header is reloaded so the like count and
                        // icon update.
                        inData();
                    if(isComment==true){
                        // On the comments tab, checking the likes tab lets the tab listener find
                        // the praise list empty (cleared on click) and load page 1.
                        controllRbZan.setChecked(true);
                    }else {
                        // Already on the likes tab the listener will not fire, so page 1 is
                        // requested directly as a refresh.
                        isReFresh = true;
                        pageNum = 1;
                        inDataRight();
                        state = PageState.loading;
                        adapter.notifyDataSetChanged();
                        btnZan.setBackgroundResource(R.drawable.ic_zan_success);
                    }
                    }

                }
                break;

            case 166:
                ResponseBase responseBaseOutLike = JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if (responseBaseOutLike != null) {
                    result = responseBaseOutLike.getResult();
                    message = responseBaseOutLike.getMsg();
                    if (result == 0) {
                        // Unlike success resets the icon right away, then refreshes the header and
                        // the praise list the same way as the like reply.
                        btnZan.setBackgroundResource(R.drawable.ic_zan);
                        inData();
                        if(isComment==true){
                            controllRbZan.setChecked(true);
                        }else {
                            isReFresh = true;
                            pageNum = 1;
                            inDataRight();
                            state = PageState.loading;
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
                break;

            case 167:
                ResponseBase responseBaseComment = JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if (responseBaseComment != null) {
                    result = responseBaseComment.getResult();
                    message = responseBaseComment.getMsg();
                    if (result == 0) {
                        GlobalUtil.shortToast(this, "评论成功");
                        inData();
                        // The comment rows are cleared and isReFresh set, so page 1 with the new
                        // comment replaces them.
                        blogsCommList.clear();
                        isReFresh = true;
                        pageNum = 1;
                        if (isComment){
                            inLeftData();
                            state = PageState.loading;
                            adapter.notifyDataSetChanged();
                        }else{
                            // From the likes tab, checking the comments tab makes the listener see
                            // an empty list and request page 1.
                            controllRbComment.setChecked(true);
                        }
                    }else {
                        GlobalUtil.shortToast(this,"评论失败"+message);
                    }
                }
                break;

            case 176:
                ResponseBase responseDel=JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if(responseDel!=null){
                    result=responseDel.getResult();
                    message=responseDel.getMsg();
                    if(result==0){
                        GlobalUtil.shortToast(this, "删除成功");
                        // After a delete the header is reloaded for the new count, and page 1 of
                        // the comments is requested as a refresh; the 161 reply then clears the
                        // old rows and shows the comment view.
                        inData();

                            pageNum = 1;
                            inLeftData();
                            state = PageState.loading;
                            isReFresh = true;
                            adapter.notifyDataSetChanged();
                    }else {
                        GlobalUtil.shortToast(this,"删除失败"+message);
                    }
                }
                break;
            case 181:
                ResponseBase responseZanPinglun = JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if (responseZanPinglun != null) {
                    result = responseZanPinglun.getResult();
                    message = responseZanPinglun.getMsg();
                    if (result == 0) {
                        // Like on one comment succeeded: that row is marked as supported and its
                        // count goes up by one, e.g. 4 becomes 5, without reloading the list.
                        int num=blogsCommList.get(mp).getComment().getSupportNum();
                        blogsCommList.get(mp).getComment().setIsSupport(1);
                        blogsCommList.get(mp).getComment().setSupportNum(num+1);
                        adapter.notifyDataSetChanged();
                    }else {
                        GlobalUtil.shortToast(this,"失败"+message);
                    }
                }
                break;
            case 182:
                ResponseBase responseZanOutPinglun = JsonUtil.getLikeCollection(String.valueOf(qr.result));
                if (responseZanOutPinglun != null) {
                    result = responseZanOutPinglun.getResult();
                    message = responseZanOutPinglun.getMsg();
                    if (result == 0) {
                        // Unlike on one comment succeeded: the row is marked unsupported and its
                        // count goes down by one.
                        int num=blogsCommList.get(mp).getComment().getSupportNum();
                        blogsCommList.get(mp).getComment().setIsSupport(0);
                        blogsCommList.get(mp).getComment().setSupportNum(num-1);
                        adapter.notifyDataSetChanged();
                    }else {
                        GlobalUtil.shortToast(this,"失败"+message);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fills the header from blogTitleData and picks the media layout from bkType: 0 is text only,
     * 1 shows pictures, any other value shows a cover with a play icon that opens a web page.
     */
    private void inViewData() {
        ImgUtil.loadImages(blogTitleData.getUser().getUserPhotoPath(), imgHeadPortrait);
        tvName.setText(blogTitleData.getUser().getNickName());
        tvJobTitle.setText(blogTitleData.getUser().getUserPostion());
        tvTime.setText(blogTitleData.getBoke().getCreateTime());
        tvContent.setText(blogTitleData.getBoke().getContent());
        controllRbComment.setText("评论(" + blogTitleData.getBoke().getCommentNum() + ")");
        // The tab labels carry the post's comment and praise counts, so each header reload updates
        // them.
        controllRbZan.setText("赞(" + blogTitleData.getBoke().getSupportNum() + ")");

        // The bottom praise icon follows the post's isSupport flag: 0 shows the plain icon,
        // anything else the filled one.
        if (blogTitleData.getBoke().getIsSupport() == 0) {
            btnZan.setBackgroundResource(R.drawable.ic_zan);
        } else {
            btnZan.setBackgroundResource(R.drawable.ic_zan_success);
        }
        int MsgType = blogTitleData.getBoke().getBkType();
        if (MsgType == 0) {
            relaImg.setVisibility(View.GONE);
            gridImgContent.setVisibility(View.GONE);
        } else if (MsgType == 1) {
            ArrayList<BlogPicItem> pvList = blogTitleData.getBoke().getPvList();
            relaImg.setVisibility(View.GONE);
            imgBofang.setVisibility(View.GONE);
            gridImgContent.setVisibility(View.GONE);
            // Two or more pictures go into the grid, exactly one goes into the single image view,
            // and none hides both.
            if (pvList.size() > 1) {
                gridImgContent.setVisibility(View.VISIBLE);
                relaImg.setVisibility(View.GONE);
                gridImgContent.setAdapter(new PhotoListWallGridViewAdapter(this, pvList));
            } else if (pvList.size() > 0) {
                gridImgContent.setVisibility(View.GONE);
                relaImg.setVisibility(View.VISIBLE);
                ImgUtil.loadImages(pvList.get(0).getDimPath(),imgContent);
            } else {

                relaImg.setVisibility(View.GONE);
                gridImgContent.setVisibility(View.GONE);
            }
            // Full-size URLs are collected in order for the pager; a tap on the single image opens
            // it at the first one.
            listUrl = new ArrayList<String>();
            for (int i = 0; i < pvList.size(); i++) {
                listUrl.add(pvList.get(i).getOriPath());
            }
            relaImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyBlogsDetaisActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", listUrl);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
            });
        } else {
            // Video or live post: the cover and play icon are shown, and the tap handler below
            // opens the live page.
            imgBofang.setVisibility(View.VISIBLE);
            relaImg.setVisibility(View.VISIBLE);
            gridImgContent.setVisibility(View.GONE);
            ImgUtil.loadImages(blogTitleData.getBoke().getCoverPath(),imgContent);
            ArrayList<BlogPicItem> pvList = blogTitleData.getBoke().getPvList();
            String s = blogTitleData.getBoke().getBkType() + "";
            int blogStatus = blogTitleData.getBoke().getStatus();

            relaImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status and ids are read at tap time from the current header data, so a
                    // header reload after this point is reflected.
                    int status = blogTitleData.getBoke().getStatus();
                    int id = blogTitleData.getBoke().getBokeId();
                    String shareUrl = blogTitleData.getBoke().getShareUrl();

                    String url = HttpService.LiveAPI;
                    // Status 1 opens the alive page, any other status the aback page, both with
                    // the post id and token in the query string.
                    if (status == 1) {
                        url = url + "/m/bklive/alive?bokeId=" + id + "&token=" + token;
                    } else {
                        url = url + "/m/bklive/aback?bokeId=" + id + "&token=" + token;
                    }

                    String cover = blogTitleData.getBoke().getCoverPath();
                    String con = blogTitleData.getBoke().getContent() + "";

                    Intent intent = new Intent(MyBlogsDetaisActivity.this, WebForLiveActivity.class);
                    intent.putExtra("url", url);
                    // The post text is used as both the share title and the share content.
                    intent.putExtra("shareTitle", con);
                    intent.putExtra("shareContent", con);
                    intent.putExtra("shareImg", cover);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("status", status);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Any failed request releases the pull guard; only list failures also end the refresh
     * indicator, and only a collect failure shows a toast.
     */
    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        state = PageState.loadingFailed;
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        int id = qr.requestId;
        switch (id) {
            case 161:
                // Clearing isReFresh lets the next pull-down through; the cached rows are kept as
                // they are.
                if (isReFresh) {
                    isReFresh = false;
                }
                listView.onRefreshComplete();
                break;
            case 162:
                if (isReFresh) {
                    isReFresh = false;
                }
                listView.onRefreshComplete();
                break;
            case 164:
                GlobalUtil.shortToast(this, R.string.response_error);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back(), so it closes the screen with the same
        // slide-out animation as the top-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes the activity and plays the slide-out animation.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }
}

/*
 * Shows a course's comments in a paged pull-to-refresh list and lets a logged-in user post a new
 * one, typing emoji from a panel that toggles in place of the keyboard. The course comes from the
 * "studydetail" argument. getData posts pageNum, token and the course id, and its callback either
 * replaces or extends the adapter's own list, depending on the mode captured when the request was
 * sent. The refresh listener, setRefresh and getData share the isPullToRefresh flag and the page
 * counter, so each caller sets the flag before calling getData. A successful post and every
 * onResume trigger a delayed reload from page 1.
 */
package com.belleto.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.ResultBean;
import com.zenvabex.bean.newbean.CourseComment;
import com.zenvabex.bean.newbean.CourseCommentRoot;
import com.zenvabex.utils.InitRefresh;
import com.zenvabex.utils.JsonCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.belleto.adapter.CourseCommentAdapter;
import com.belleto.bean.StudyDetail;
import com.belleto.ui.R;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.util.PreferenceUtil;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CourseCommentFragment extends com.zenvabex.base.BaseFragment implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {


    @BindView(R.id.fragment_courseComment_listview)
    PullToRefreshListView mListview;
    @BindView(R.id.fragment_courseComment_emoji)
    ImageView mEmoji;
    @BindView(R.id.fragment_courseComment_editText)
    EmojiconEditText mEditText;
    @BindView(R.id.fragment_courseComment_send)
    TextView mSend;
    @BindView(R.id.fragment_courseComment_emojicons)
    FrameLayout mEmojicons;
    private ListView refreshableView;
    private List<CourseComment> datas;
    /**
     * Page number sent as pageNum. It equals page once getData has run, but unlike page it is not
     * stepped back on failure.
     */
    private int num = 1;
    /**
     * Last page asked for. It advances before the request is sent and steps back when that page
     * fails. For example, after a refresh two pull-ups send pages 2 and then 3.
     */
    private int page = 1;
    private String token;
    /**
     * True for a reload from page 1, false for loading the next page. getData reads it only when a
     * request starts.
     */
    private boolean isPullToRefresh = true;
    private List<CourseComment> courseCommentAdapterData;
    private CourseCommentAdapter adapter;
    private List<String> lists = new ArrayList<>();
    /**
     * Tracks whether the emoji panel is showing, so showEmoji knows which way to toggle.
     */
    private boolean emojiIsShow = false;
    private StudyDetail studyDetial;

    @Override
    protected int getLayout() {

        return R.layout.fragment_coursecomment;
    }

    @Override
    protected void initView() {
        InitRefresh.initPullToRefresh(mListview);
        refreshableView = mListview.getRefreshableView();
        // Uses a color resource as the divider drawable, one pixel high between rows.
        refreshableView.setDivider(getResources().getDrawable(R.color.text666666));
        refreshableView.setDividerHeight(1);
    }

    @Override
    protected void initListener() {
        // The adapter owns the list that getData's callback clears and fills, so it must exist
        // before the first response arrives.
        adapter = new CourseCommentAdapter(context);
        mListview.setAdapter(adapter);
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag must be set before getData, which reads it to choose page 1 or the next
                // page.
                isPullToRefresh = true;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullToRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the emoji grid into the panel container before the first page of comments is
        // requested.
        setEmojiconFragment(false);
        // Without a StudyDetail, studyDetial stays null and getData sends no request.
        studyDetial = (StudyDetail) getArguments().getSerializable("studydetail");
        getData();
    }

    /**
     * Requests one page of comments. With isPullToRefresh set it resets to page 1; otherwise it
     * advances page, for example from 2 to 3, and sends that.
     */
    private void getData() {
        // The token is read fresh on each call, so a login after the fragment was created is
        // picked up.
        token = PreferenceUtil.getString(context, "token", "");
        if (isPullToRefresh) {
            num = 1;
            // a refresh starts paging over from the first page
            page = 1;
        } else {
            num = ++page;
        }
        if (studyDetial!=null){
            int courseId = studyDetial.getCourse().getCourseId();
            // Copied into a final local because another refresh can change the field before this
            // response returns, and the callback must use the mode of its own request.
            final boolean pullToRefresh = isPullToRefresh;
            OkGo.post("https://api.courses.example/ccmedp/m/comment/listv").params("pageNum", num).params("token", token)
                    .params("srcId", courseId).execute(new JsonCallback<CourseCommentRoot>() {
                @Override
                public void onSuccess(CourseCommentRoot courseCommentRoot, Call call, Response response) {
                    if (courseCommentRoot != null) {
                        // Only a zero result with non-null data changes the list. Any other
                        // response leaves the list as it was but still ends the refresh animation
                        // below.
                        if (courseCommentRoot.getResult() == 0) {
                            datas = courseCommentRoot.getData();
                            if (datas != null) {
                                courseCommentAdapterData = adapter.getCourseCommentAdapterData();
                                if (pullToRefresh) {
                                    // A reload clears the old rows first and jumps to the top,
                                    // while a page load appends below them.
                                    courseCommentAdapterData.clear();
                                    courseCommentAdapterData.addAll(datas);
                                    refreshableView.setSelection(0);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    courseCommentAdapterData.addAll(datas);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // Reached on every success path, including empty or non-zero results, so the
                    // loading header or footer does not stay shown.
                    mListview.onRefreshComplete();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Only a failed next-page load steps the counter back, so the next pull-up
                    // asks for the same page again. A failed reload leaves page at 1.
                    if (!pullToRefresh) {
                        page--;
                    }
                    mListview.onRefreshComplete();
                }
            });
        }

    }

    /**
     * Puts a new EmojiconsFragment into the panel container through the child fragment manager.
     * Its clicks come back through the two listener methods below.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_courseComment_emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        EmojiconsFragment.backspace(mEditText);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the comment field.
        EmojiconsFragment.input(mEditText, emojicon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields and the @OnClick handler stay unset until this bind call on the
        // inflated root.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.fragment_courseComment_emoji, R.id.fragment_courseComment_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_courseComment_emoji:
                showEmoji();
                break;
            case R.id.fragment_courseComment_send:
                sendComment();
                break;
        }
    }

    /**
     * Posts the trimmed text as a new comment. If the isLogin preference is false it opens the
     * login screen instead, and empty text only shows a toast.
     */
    private void sendComment() {
        String mcomment = mEditText.getText().toString().trim();
        boolean isLogin = PreferenceUtil.getBoolean(context, "isLogin", false);
        if (isLogin) {
            token = PreferenceUtil.getString(context, "token", "");
            if (studyDetial!=null){
                int courseId = studyDetial.getCourse().getCourseId();
                if (TextUtils.isEmpty(mcomment)) {
                    // Input made only of whitespace counts as empty because of the trim.
                    Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Every comment posted here is sent with type 7.
                    OkGo.post("https://api.courses.example/ccmedp/m/comment/publish2").params("token", token).params("srcId", courseId)
                            .params("content", mcomment).params("type",7)
                            .execute(new JsonCallback<ResultBean>() {
                                @Override
                                public void onSuccess(ResultBean resultBean, Call call, Response response) {
                                    // A null body does nothing: no toast appears, and the text
                                    // stays for another try.
                                    if (resultBean != null ) {
                                        if (resultBean.getResult()==0){
                                            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                                            // On success the input is cleared, the emoji panel and
                                            // keyboard are hidden, and the list reloads from page
                                            // 1 so the new comment can appear.
                                            mEditText.setText("");
                                            emojiIsShow = false;
                                            mEmojicons.setVisibility(View.GONE);
                                            hiddenSoft(mSend);
                                            setRefresh();
                                        }else {
                                            // Any non-zero result shows the server's message and
                                            // keeps the typed text.
                                            Toast.makeText(context, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            });
                }
            }

        } else {
            Intent intent = new Intent(context, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Toggles the emoji panel. Opening it first hides the keyboard so the two do not both cover
     * the list; closing it does not bring the keyboard back.
     */
    private void showEmoji() {
        if (emojiIsShow) {
            emojiIsShow = false;
            mEmojicons.setVisibility(View.GONE);
        } else {
            hiddenSoft(mEmoji);
            emojiIsShow = true;
            mEmojicons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any view in the same window works here, since only its window token is used.
     */
    private void hiddenSoft(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Reloads page 1 on every resume, so returning to the screen always shows a fresh first page.
     */
    public void onResume() {
        super.onResume();
        setRefresh();
    }
    /**
     * Starts the list's refresh one second later: shows the refreshing header and loads page 1 as a
     * pull-down does (PullToRefresh 2.1.1's setRefreshing does not call the refresh listener). The
     * Handler is created on the calling thread, where the Runnable then runs.
     */
    void setRefresh(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListview.setRefreshing();
                isPullToRefresh = true;
                getData();
            }
        },1000);
    }
}

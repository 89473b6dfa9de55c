/*
 * Loads one course's detail over HTTP, then plays its video and records how far it was watched.
 * onCreate reads the extras and sends the request. handleResponse fills the title, builds the
 * tabs, starts the cover download and hands the video path to the VideoView, whose prepared
 * callback seeks and may autoplay. course and coverBase64 are filled asynchronously and read by
 * saveHistory, which onPause runs each time the screen is left.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belleto.bean.PiLearn;
import com.belleto.bean.StudyDetail;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseStudyDetail;
import com.belleto.ui.R;
import com.belleto.ui.fragment.CourseCommentFragment;
import com.belleto.ui.fragment.CourseDetailFragment;
import com.belleto.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenvabex.bean.newbean.SeeHistory;
import com.zenvabex.dao.gen.MySeeHistoryDao;
import com.zenvabex.global.GloableContast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 课程详情：上方播放课程视频，下方“详情 / 评论”两个页签（CourseDetailFragment、CourseCommentFragment，
 * 参数 "studydetail"）。离开页面时把观看记录写入 greenDAO（SeeHistory），观看历史页据此续播。
 * Extras: "courseId" (int)，可选 "histotytime" (long，上次播放到的毫秒数)。
 */
public class NewCourseDetailActivity extends BaseActivity implements View.OnClickListener {

    // 课程详情请求 /m/study/intro
    private static final int REQUEST_STUDY_DETAIL = 125;

    private TextView tvBack, tvTitle;
    private TextView tabDetail, tabComment;
    private VideoView videoView;
    private MediaController mediaController;

    private int courseId;
    private long historyTime;
    private StudyDetail studyDetail;
    /**
     * Stays null until a successful detail reply; saveHistory does nothing while it is null.
     */
    private PiLearn course;
    // 封面图的 Base64（观看历史列表显示用），封面未取到时为 ""
    private String coverBase64 = "";

    /**
     * Null until initFragments runs; selectTab uses detailFragment to tell whether the tabs exist
     * yet.
     */
    private Fragment detailFragment;
    private Fragment commentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_detail);
        // Defaults to 0 when the extra is missing, and the request is still sent with it.
        courseId = getIntent().getIntExtra(GloableContast.COURSEID, 0);
        // 0 means play from the start; a positive value is the millisecond position to seek to
        // once the video is prepared.
        historyTime = getIntent().getLongExtra(GloableContast.HISTORYTIME, 0);
        initView();
        getData();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.topbar_btn_left);
        tvTitle = (TextView) findViewById(R.id.topbar_center_title);
        tabDetail = (TextView) findViewById(R.id.new_course_detail_tab_detail);
        tabComment = (TextView) findViewById(R.id.new_course_detail_tab_comment);
        videoView = (VideoView) findViewById(R.id.new_course_detail_video);
        tvBack.setOnClickListener(this);
        tabDetail.setOnClickListener(this);
        tabComment.setOnClickListener(this);

        // The controller is created before the listeners below, which call show() on it.
        mediaController = new MediaController(this, videoView);
        videoView.setMediaController(mediaController);
        // Runs after setVideoPath in handleResponse has prepared the video. Seeking comes before
        // start so playback begins at the saved position, and the controller is shown even when
        // autoplay is refused so the user can press play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 从观看历史进入时跳到上次的位置
                if (historyTime > 0) {
                    videoView.seekTo(historyTime);
                }
                if (canAutoPlay()) {
                    videoView.start();
                }
                mediaController.show();
            }
        });
        // Tapping the video only brings the controller back; it does not toggle playback.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.show();
            }
        });
    }

    private void getData() {
        String token = PreferenceUtil.getString(this, "token", "");
        // An empty token is sent when none is stored. The reply reaches handleResponse or
        // handleResponseError through mHandler, tagged with REQUEST_STUDY_DETAIL.
        mHttpService.getStudyDetail(token, courseId, REQUEST_STUDY_DETAIL, mHandler);
        state = PageState.loading;
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // The page is marked as loaded for any reply, before the request id and payload are
        // checked.
        state = PageState.loadingSuccess;
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        if (qr.requestId != REQUEST_STUDY_DETAIL) {
            return;
        }
        ResponseStudyDetail response = JsonUtil.getStudyDetail(String.valueOf(qr.result));
        // Unparseable JSON leaves the page empty and shows no message.
        if (response == null) {
            return;
        }
        // All three conditions must hold to build the page; a result of 0 with no data or no
        // course falls to the else branch and toasts the server's msg.
        if (response.getResult() == 0 && response.getData() != null && response.getData().getCourse() != null) {
            studyDetail = response.getData();
            course = studyDetail.getCourse();
            tvTitle.setText(course.getName());
            mediaController.setFileName(course.getName());
            // studyDetail is assigned just above because both fragments read it from their
            // arguments.
            initFragments();
            // The cover download is asynchronous and coverBase64 stays empty until it completes,
            // so leaving the page quickly saves a history record without an image.
            loadCover(course.getCover());
            // 视频地址
            if (!TextUtils.isEmpty(course.getUrlBase())) {
                // Setting the path starts preparation, which ends in the onPrepared callback; with
                // no URL the player is never prepared.
                videoView.setVideoPath(course.getUrlBase());
            } else {
                Toast.makeText(this, "暂无视频", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        state = PageState.loadingFailed;
        Toast.makeText(this, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * 两个页签的 Fragment 都从参数 "studydetail" 读取课程，所以在详情返回后才创建
     */
    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GloableContast.STUDYDETAIL, studyDetail);
        detailFragment = new CourseDetailFragment();
        detailFragment.setArguments(bundle);
        commentFragment = new CourseCommentFragment();
        commentFragment.setArguments(bundle);
        // Both tabs share one container and are shown or hidden rather than replaced, so each
        // keeps its state across switches. commitAllowingStateLoss lets this run even if the reply
        // arrives after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.new_course_detail_content, detailFragment)
                .add(R.id.new_course_detail_content, commentFragment)
                .hide(commentFragment)
                .commitAllowingStateLoss();
        selectTab(true);
    }

    private void selectTab(boolean detail) {
        // Tab colours change on every click, even before the detail has loaded.
        tabDetail.setTextColor(detail ? Color.parseColor("#1E90FF") : Color.parseColor("#666666"));
        tabComment.setTextColor(detail ? Color.parseColor("#666666") : Color.parseColor("#1E90FF"));
        // Before initFragments has run there is nothing to show or hide.
        if (detailFragment == null) {
            return;
        }
        if (detail) {
            getSupportFragmentManager().beginTransaction().show(detailFragment).hide(commentFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(commentFragment).hide(detailFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 取封面图，压缩成 JPEG 后转 Base64，存入观看记录
     */
    private void loadCover(String cover) {
        // With no cover URL, coverBase64 stays empty.
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        ImageLoader.getInstance().loadImage(cover, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The image is compressed to JPEG at quality 80 and encoded with NO_WRAP, so
                    // the Base64 string has no line breaks.
                    loadedImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    coverBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                }
            }
        });
    }

    /**
     * 是否自动播放：设置页的“自动播放”(isautoplay)；非 Wi-Fi 下还需“允许非Wi-Fi播放”(iswifiauto)
     */
    private boolean canAutoPlay() {
        // Defaults are autoplay on and non-Wi-Fi playback off. With both defaults on mobile data,
        // the toast is shown and false is returned; on Wi-Fi the result is true.
        boolean autoPlay = PreferenceUtil.getBoolean(this, "isautoplay", true);
        boolean wifiAutoPlay = PreferenceUtil.getBoolean(this, "iswifiauto", false);
        if (!autoPlay) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as not Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean isWifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        if (!isWifi && !wifiAutoPlay) {
            Toast.makeText(this, "请到设置页面开启允许非Wi-Fi下播放", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 写入观看记录：同一课程只保留一条，先删旧记录再插入新记录（id 自增，观看历史按倒序显示，最新的在最前）
     */
    private void saveHistory() {
        if (course == null) {
            return;
        }
        // A duration above zero is taken to mean the player is prepared and its position is valid.
        long duration = videoView.getDuration();
        long position = videoView.getCurrentPosition();
        boolean prepared = duration > 0;
        List<SeeHistory> histories = MySeeHistoryDao.queryAll();
        if (histories != null) {
            // Every stored record for this course is deleted. When the player is not prepared, the
            // progress of the matched record is carried over, taken from the last match if there
            // are several, so leaving before playback starts does not reset it. With no old
            // record, the player's own values are saved.
            for (SeeHistory history : histories) {
                if (history.getCourseId() == course.getCourseId()) {
                    // 视频尚未准备好时沿用旧记录的进度
                    if (!prepared) {
                        duration = history.getDuration();
                        position = history.getCurrentTime();
                    }
                    MySeeHistoryDao.delete(history.getId());
                }
            }
        }
        SeeHistory seeHistory = new SeeHistory();
        seeHistory.setCourseId(course.getCourseId());
        seeHistory.setTitle(course.getName());
        seeHistory.setImage(coverBase64);
        // Minute precision, in the device's default time zone.
        seeHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        seeHistory.setDuration(duration);
        seeHistory.setCurrentTime(position);
        MySeeHistoryDao.insert(seeHistory);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.new_course_detail_tab_detail:
                selectTab(true);
                break;
            case R.id.new_course_detail_tab_comment:
                selectTab(false);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing first stops the position from moving while saveHistory reads it.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // 离开页面（返回、跳转或切到后台）时记录观看进度
        saveHistory();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied here, so every path that finishes this screen uses it.
        overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
    }
}

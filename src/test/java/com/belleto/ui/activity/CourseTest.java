/*
 * Robolectric tests that drive the main screen's course pager, its subject popup, a course's
 * detail and video, the watch history and the comment thread, all through real clicks and
 * synthetic touches. Each test starts with startMain, which builds MainActivity, settles and
 * stores the login screen that a logged-out launch opens in loginScreenOpenedAtStart, so startMain
 * must run before that field is read. Screens reached later are taken from the next started intent
 * with follow or followWithController. The helpers lay out lists that no window has measured, pull
 * rows out by adapter position and send down/up or pull gestures, and settle after each step so
 * queued work and replies can land.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belleto.adapter.CourseFragment;
import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.zenvabex.dao.gen.MySeeHistoryDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.vov.vitamio.widget.VideoView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Subjects, course lists, a course's detail with its video, and its comment thread. */
public class CourseTest extends AppTest {

    @Test
    public void subjectGridPopupJumpsToASubjectAndListsItsCourses() throws Exception {
        // startMain has already taken the launch's login screen, so the follow calls made later in
        // the test see only intents this test starts.
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainfragment_viewpager);
        // The add-classify button opens the subject picker as a PopupWindow, which Robolectric
        // exposes through the application shadow's getLatestPopupWindow.
        main.findViewById(R.id.mainfragment_add_classify).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = (RecyclerView) popup.getContentView().findViewById(R.id.classfiy_dialog_recyclerView);
        // No window ever measures popup contents, so layOut forces a 720x1200 pass; without it the
        // grid has no children and tap could not find a view holder for the cell.
        layOut(grid);
        assertEquals(5, grid.getAdapter().getItemCount());
        // the cells read on white, not over the course rows beneath
        assertEquals(android.graphics.Color.WHITE,
                ((android.graphics.drawable.ColorDrawable) popup.getContentView().getBackground()).getColor());

        // The tapped cell's index, 2, is also the pager page asserted below, and settle lets the
        // dismiss and the page jump run first.
        tap(grid, 2);
        settle();
        assertFalse(popup.isShowing());
        assertEquals(2, pager.getCurrentItem());
        // rowTitle reads the plain row's title view, so on this page row 0 is an ordinary course
        // row.
        assertEquals("慢性阻塞性肺疾病的稳定期管理", rowTitle(courseList(pager, 2), 0));
    }

    @Test
    public void courseListShowsTheTopItemFirstEndsAtTheLastPageAndRefreshes() throws Exception {
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainfragment_viewpager);
        RecyclerView list = courseList(pager, 0);
        // Row 0 is the top item, whose title lives in item_image_view_text rather than the view
        // that rowTitle reads.
        assertEquals("高血压的规范化诊治", ((TextView) rowView(list, 0).findViewById(R.id.item_image_view_text)).getText());
        assertEquals("急性冠脉综合征的早期识别", rowTitle(list, 2));
        // top item (span 2), the subject's three courses, then the load-more row
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling to position 4 binds the load-more row, which asks for page 2, and settle waits
        // for that reply.
        list.scrollToPosition(4);
        settle();
        // the second page was empty: the load-more row is gone
        assertEquals(4, list.getAdapter().getItemCount());

        // back at the top, a refresh starts over at page 1, so the load-more row is back
        list.scrollToPosition(0);
        ((CourseFragment) fragmentOf(pager, 0)).onRefresh();
        settle();
        // Five rows again: the top item, three courses and the load-more row, so page 1 was loaded
        // fresh rather than added onto the old rows.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("高血压的规范化诊治", ((TextView) rowView(list, 0).findViewById(R.id.item_image_view_text)).getText());
    }

    @Test
    public void subjectPickedWhileItsFirstPageIsOnItsWayListsItsCourseOnce() throws Exception {
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainfragment_viewpager);
        // A ViewPager keeps one page on each side of the current one by default, so making page 2
        // current creates page 3 and starts that page's loading.
        pager.setCurrentItem(2); // 内分泌科 becomes the next page: its first request (page 1) goes out
        RecyclerView list = (RecyclerView) fragmentOf(pager, 3).getView().findViewById(R.id.mainfragment_recyclerView);
        // The loop is bounded at 1000 rounds of one task and 5 ms each, so a reply that never
        // arrives ends the loop and the test fails below instead of hanging.
        for (int i = 0; i < 1000 && list.getChildCount() == 0; i++) { // one task at a time, until the reply is
            shadowOf(Looper.getMainLooper()).runOneTask(); // laid out: the load-more row has posted its request
            Thread.sleep(5);
        }
        pager.setCurrentItem(3); // picked before that request goes: page 1 is asked again
        settle();
        // A single item means the second page-1 reply did not add its course twice and that no
        // load-more row is left over.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2型糖尿病的起始胰岛素治疗", rowTitle(list, 0));
    }

    @Test
    public void courseThatNeedsLoginAsksForItThenPlaysResumesFromTheWatchHistoryAndIsDeletedThere() throws Exception {
        // The account has to exist before logInOn can use it on the login screen.
        createAccount("13800000101", "abc123");
        // With a Wi-Fi network active, the detail screen plays on open; the free-course test below
        // runs without it and gets a toast instead.
        useWifi();
        MainActivity main = startMain();
        RecyclerView list = courseList((ViewPager) main.findViewById(R.id.mainfragment_viewpager), 0);
        tap(list, 2); // 急性冠脉综合征的早期识别, isLogin 1
        // While logged out, tapping this course starts the login screen, not the detail.
        Activity login = follow(main);
        assertTrue(login instanceof NewLoginActivity);
        logInOn(login, "13800000101", "abc123");
        assertTrue(login.isFinishing());

        tap(list, 2);
        // followWithController keeps the ActivityController so the test can later drive pause and
        // stop on the detail screen.
        ActivityController<NewCourseDetailActivity> detail = followWithController(main);
        NewCourseDetailActivity course = detail.get();
        assertEquals("急性冠脉综合征的早期识别", viewText(course, R.id.topbar_center_title));
        assertEquals("王建华", viewText(course, R.id.fragment_detail_courseAuthor));
        assertEquals("北京协和医院", viewText(course, R.id.fragment_detail_courseHospital));
        VideoView video = (VideoView) course.findViewById(R.id.new_course_detail_video);
        assertTrue(video.isPlaying());
        video.seekTo(90000);
        // The history row and the resume position checked below must come from the state left
        // after pause and stop, in that order.
        detail.pause().stop();

        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_userSeeHistory).performClick();
        Activity history = follow(main);
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.activity_newWatchHistory_recyclerView);
        layOut(rows);
        assertEquals("急性冠脉综合征的早期识别",
                ((TextView) rowView(rows, 0).findViewById(R.id.item_watch_history_title)).getText());
        // Tapping the history row opens a new detail screen instead of reusing the stopped one.
        tap(rows, 0);
        NewCourseDetailActivity again = (NewCourseDetailActivity) follow(history);
        assertEquals(90000, ((VideoView) again.findViewById(R.id.new_course_detail_video)).getCurrentPosition());

        // In edit mode the checked row is deleted from the list and from the history database.
        history.findViewById(R.id.topbar_btn_Right).performClick();
        settle();
        // layOut measures only while the width is still 0, so here it acts only if rows was never
        // given a size.
        layOut(rows);
        ((CheckBox) rowView(rows, 0).findViewById(R.id.item_watch_history_checkbox)).setChecked(true);
        history.findViewById(R.id.activity_newWatchHistory_delete).performClick();
        settle();
        assertEquals(0, rows.getAdapter().getItemCount());
        // The DAO is queried directly, so the delete must reach the database as well as the
        // adapter.
        assertEquals(0, MySeeHistoryDao.queryAll().size());
    }

    @Test
    public void freeCourseOpensLoggedOutWithoutAutoPlayOffWifiAndOneThatNeedsLoginAsksForIt() throws Exception {
        // No useWifi call here, so the detail screen sees a network that is not Wi-Fi.
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainfragment_viewpager);
        // Position 1 is the first ordinary course row after the top item at 0.
        tap(courseList(pager, 0), 1); // 高血压的规范化诊治, isLogin 0
        NewCourseDetailActivity course = (NewCourseDetailActivity) follow(main);
        assertEquals("高血压的规范化诊治", viewText(course, R.id.topbar_center_title));
        assertFalse(((VideoView) course.findViewById(R.id.new_course_detail_video)).isPlaying());
        assertEquals("请到设置页面开启允许非Wi-Fi下播放", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(1);
        settle();
        // On this page the top item at position 0 opens the detail without login, just as an
        // ordinary free row does.
        tap(courseList(pager, 1), 0); // 缺血性卒中的急诊处理 (top), isLogin 0
        assertTrue(follow(main) instanceof NewCourseDetailActivity);
        // Each follow(main) takes one started intent, so the two taps are checked one at a time.
        tap(courseList(pager, 1), 2); // 癫痫的药物治疗 needs login
        assertTrue(follow(main) instanceof NewLoginActivity);
    }

    @Test
    public void postsACommentWithAnEmojiThenLikesAndUnlikesIt() throws Exception {
        createAccount("13800000102", "abc123");
        MainActivity main = startMain();
        // The login screen that startMain stored is used here, so no extra one has to be opened.
        logInOn(loginScreenOpenedAtStart, "13800000102", "abc123");
        assertTrue(loginScreenOpenedAtStart.isFinishing());
        tap(courseList((ViewPager) main.findViewById(R.id.mainfragment_viewpager), 0), 1);
        NewCourseDetailActivity course = (NewCourseDetailActivity) follow(main);
        course.findViewById(R.id.new_course_detail_tab_comment).performClick();
        settle();

        // The emoji panel becomes visible before any settle; settle then lets its grid fill before
        // a cell is read.
        course.findViewById(R.id.fragment_courseComment_emoji).performClick();
        assertEquals(View.VISIBLE, course.findViewById(R.id.fragment_courseComment_emojicons).getVisibility());
        settle();
        GridView emojis = firstViewOf(course.findViewById(R.id.fragment_courseComment_emojicons), GridView.class);
        // The clicked cell's view is made fresh from the adapter, and the emoji it inserts is read
        // back from the input rather than written in the test.
        emojis.performItemClick(emojis.getAdapter().getView(0, null, emojis), 0, 0);
        EditText input = (EditText) course.findViewById(R.id.fragment_courseComment_editText);
        String emoji = input.getText().toString();
        assertFalse(emoji.isEmpty());
        input.append("讲得很清楚");
        course.findViewById(R.id.fragment_courseComment_send).performClick();
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, course.findViewById(R.id.fragment_courseComment_emojicons).getVisibility());

        ListView comments = commentList(course);
        // Header and footer views of the pull-to-refresh list are taken out of the count, so it
        // counts only comments.
        assertEquals(1, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
        View row = commentRow(comments);
        assertEquals(emoji + "讲得很清楚", ((TextView) row.findViewById(R.id.item_course_comment_userContent)).getText().toString());
        // The name shown is the account's login name, since the account has no other display name.
        assertEquals("13800000102", ((TextView) row.findViewById(R.id.item_course_comment_userName)).getText().toString());

        TextView zan = (TextView) row.findViewById(R.id.item_course_comment_userZanNum);
        zan.performClick();
        settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The like count is checked only after a pull-to-refresh, and the row is fetched again
        // because the refresh rebinds the list's child views.
        refreshComments(course);
        zan = (TextView) commentRow(comments).findViewById(R.id.item_course_comment_userZanNum);
        assertEquals("1", zan.getText().toString());
        assertTrue(zan.isSelected());

        // Clicking the same like view a second time toggles the like off and brings the count back
        // to 0.
        zan.performClick();
        settle();
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        refreshComments(course);
        assertEquals("0", ((TextView) commentRow(comments).findViewById(R.id.item_course_comment_userZanNum)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefusedAndLoggedOutUserIsSentToLogin() throws Exception {
        createAccount("13800000103", "abc123");
        MainActivity main = startMain();
        // Row 1 is a free course, so the detail opens without logging in.
        tap(courseList((ViewPager) main.findViewById(R.id.mainfragment_viewpager), 0), 1);
        NewCourseDetailActivity course = (NewCourseDetailActivity) follow(main);
        course.findViewById(R.id.new_course_detail_tab_comment).performClick();
        EditText input = (EditText) course.findViewById(R.id.fragment_courseComment_editText);
        input.setText("未登录的评论");
        course.findViewById(R.id.fragment_courseComment_send).performClick();
        // Sending while logged out starts the login screen from the detail screen itself, so
        // follow reads the course's intents.
        Activity login = follow(course);
        assertTrue(login instanceof NewLoginActivity);

        logInOn(login, "13800000103", "abc123");
        assertTrue(login.isFinishing());
        // Whitespace only is refused with a toast, and the refresh below confirms that nothing was
        // stored.
        input.setText("   ");
        course.findViewById(R.id.fragment_courseComment_send).performClick();
        settle();
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        refreshComments(course);
        ListView comments = commentList(course);
        assertEquals(0, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
    }

    // ---- helpers ----

    private Activity loginScreenOpenedAtStart;

    /** The main screen as the start shows it (first tab), with the login screen it opens for a logged-out user. */
    private MainActivity startMain() throws Exception {
        // setup() runs the activity through create, start and resume, so the main screen is
        // showing before settle runs its queued work.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        loginScreenOpenedAtStart = follow(main);
        assertTrue(loginScreenOpenedAtStart instanceof NewLoginActivity);
        return main;
    }

    private static void useWifi() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network is swapped for a connected Wi-Fi one, which the detail
        // screen reads when it decides whether to play.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<NewCourseDetailActivity> followWithController(Activity from) throws Exception {
        // The intent is checked to target the detail screen and then passed to buildActivity, so
        // the course it names reaches the new activity.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewCourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NewCourseDetailActivity> c = Robolectric.buildActivity(NewCourseDetailActivity.class, intent).setup();
        settle();
        return c;
    }

    private static Fragment fragmentOf(ViewPager pager, int position) {
        // getView() is called on the result, so this relies on getItem returning the fragment the
        // pager already created; a page that was never created would give a null view.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static RecyclerView courseList(ViewPager pager, int position) {
        RecyclerView list = (RecyclerView) fragmentOf(pager, position).getView().findViewById(R.id.mainfragment_recyclerView);
        layOut(list);
        return list;
    }

    private static CharSequence rowTitle(RecyclerView list, int position) {
        return ((TextView) rowView(list, position).findViewById(R.id.item_main_recyclerview_textview)).getText();
    }

    private static View rowView(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers lay the list out first and ask only for rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays a list out at a phone's size when its window has not measured it (popups, hidden pages). */
    private static void layOut(View v) {
        // A width of 0 marks a view that was never measured; after one pass the width is 720, so
        // later calls do nothing.
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 720, 1200);
        }
    }

    /** A finger's tap on a row of a list, as the item touch listeners see it. */
    private static void tap(RecyclerView list, int position) {
        layOut(list);
        View row = rowView(list, position);
        // getLeft and getTop are relative to the list, so the touch lands at the row's centre in
        // the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart stay well under the long-press timeout, so the
        // item touch listeners see a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static ListView commentList(Activity course) {
        return ((PullToRefreshListView) course.findViewById(R.id.fragment_courseComment_listview)).getRefreshableView();
    }

    /** The first comment's row on screen. */
    private static View commentRow(ListView comments) {
        layOut(comments);
        // The first comment's adapter position equals the header count; subtracting the first
        // visible position gives its child index, for example 1 header with first visible 0 gives
        // child 1.
        return comments.getChildAt(comments.getHeaderViewsCount() - comments.getFirstVisiblePosition());
    }

    /** A finger pulls the comment list down and lets go (a pull-to-refresh). */
    private static void refreshComments(NewCourseDetailActivity course) throws Exception {
        // Touches go to the pull-to-refresh wrapper, not the inner ListView, because the wrapper
        // is what detects the pull.
        View list = course.findViewById(R.id.fragment_courseComment_listview);
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves in 30 px steps from y 30 to 600, each timed t plus y ms, then the release
        // at y 600 at t plus 700 ms, make a pull long enough to refresh.
        for (int y = 30; y <= 600; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // settle lets the refresh request and its reply finish before callers read the rows.
        settle();
    }
}

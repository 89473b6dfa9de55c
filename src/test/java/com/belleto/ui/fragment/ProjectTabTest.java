/*
 * Robolectric tests that start MainActivity as a user would, open its projects tab and check
 * several behaviours: the project and questionnaire lists, the banner, where each row and banner
 * item leads when logged in or out, the questionnaire page's login cookie, favouriting and
 * sharing, the partner password dialogs, and the refusal of an old app version. Every test first
 * calls openProjectsTab, which sets the shared main field that the other helpers read. The list
 * and titles helpers find a page's list and its project titles; tap maps a title to its row.
 * click, enterPassword and clickBanner then return the next intent main started, or null if it
 * started none.
 */
package com.belleto.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.belleto.bean.Project;
import com.belleto.ui.AppTest;
import com.belleto.ui.QuestionnaireActivity;
import com.belleto.ui.R;
import com.belleto.ui.activity.AbboatRecorderActivity;
import com.belleto.ui.activity.AbboatRecorderActivity1;
import com.belleto.ui.activity.MainActivity;
import com.belleto.ui.activity.NewLoginActivity;
import com.belleto.ui.activity.ProjectDetailActivity;
import com.belleto.ui.activity.SaiNuoFeiMeetingInfoActivity;
import com.belleto.ui.copsactivity.CopsActivity;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.BannerView;
import com.belleto.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Projects tab, its questionnaires, a project's page and the partner passwords. */
public class ProjectTabTest extends AppTest {
    /**
     * Base of the questionnaire page address checked with its cookie; the project page addresses
     * are on another host and are written out in full.
     */
    private static final String API = "http://api.medcourse.example/ccmedp";
    /**
     * Static, because JUnit builds a new test instance per method; each logged-in run takes the
     * next number (first 13900001301), so createAccount never meets an account made earlier in the
     * same run.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900001300L);

    /**
     * Set by openProjectsTab; list, click, enterPassword and clickBanner read it, so each test
     * must call openProjectsTab first.
     */
    private MainActivity main;

    @Test
    public void projectsTabListsPagesAndRefreshesProjectsAndQuestionnaires() throws Exception {
        openProjectsTab(false);
        XListView projects = list(ProjectBelowProjecFragment.class);
        // The first page shows 20 projects.
        assertEquals(20, titles(projects).size());
        assertEquals("基层医生继续教育项目", titles(projects).get(0));

        // Loading more appends the rest: 20 becomes 22, and the last one (index 21) is the nursing
        // project.
        loadMore(projects);
        assertEquals(22, titles(projects).size());
        assertEquals("护理质量改进项目", titles(projects).get(21));
        // A refresh replaces the list with the first page again, so it drops back to 20 rather
        // than adding to 22.
        pullToRefresh(projects);
        assertEquals(20, titles(projects).size());

        BannerView banner = (BannerView) main.findViewById(R.id.myproject_banner);
        // The banner's pager reports Integer.MAX_VALUE pages, so it can be swiped on without end;
        // its three items repeat along it.
        assertEquals(Integer.MAX_VALUE, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // The indicator's first child holds one view per tab; child 1 is the questionnaire tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.myproject_tabPageIndicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        settle();
        XListView questionnaires = list(ProjectBelowWenjuanFragment.class);
        List<String> expected = Arrays.asList("用药习惯调查", "基层医生培训需求调查", "继续教育满意度调查");
        assertEquals(expected, titles(questionnaires));
        // Refresh and load more both leave the same three questionnaires, in the same order.
        pullToRefresh(questionnaires);
        loadMore(questionnaires);
        assertEquals(expected, titles(questionnaires));
    }

    @Test
    public void bannerShowsADotPerItemWithTheShownOneMarked() throws Exception {
        openProjectsTab(false);
        BannerView banner = (BannerView) main.findViewById(R.id.myproject_banner);
        // Tags 0 to 2 name the three dots; tag 2, the last, must exist and be reachable.
        assertNotNull(banner.findViewWithTag(2));
        assertTrue(reachable(banner.findViewWithTag(2)));
        // The dot of the item shown is the one marked (disabled).
        int shown = ((ViewPager) banner.getChildAt(0)).getCurrentItem() % 3;
        // Example: on page 7, shown is 7 % 3 = 1, so dot 1 is disabled and dots 0 and 2 are
        // enabled.
        for (int i = 0; i < 3; i++) {
            assertEquals(i != shown, banner.findViewWithTag(i).isEnabled());
        }
    }

    @Test
    public void itemsAndBannerOpenByJumpFieldWhenLoggedOut() throws Exception {
        openProjectsTab(false);
        XListView projects = list(ProjectBelowProjecFragment.class);

        // The web row opens the project page, with the page address and the project id 1 as
        // extras.
        Intent web = click(projects, "基层医生继续教育项目");
        assertEquals(ProjectDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.medcourse.example/ccmedp/project/1.html", web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("id", -1));
        assertEquals(CopsActivity.class.getName(), click(projects, "COPS 云课堂").getComponent().getClassName());
        // A questionnaire asks for the login first; the partner projects refuse without a token.
        assertEquals(NewLoginActivity.class.getName(), click(projects, "临床调研问卷").getComponent().getClassName());
        // The questionnaire tap started only the login screen; nothing else is queued after it.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Logged out, each partner row starts nothing and shows the login toast instead.
        for (String partner : new String[]{"赛诺菲学术会议报名", "雅培医学拜访录音", "健康随访录音"}) {
            assertNull(click(projects, partner));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }

        // The banner: web opens the page, answer asks for the login, cops does nothing.
        assertEquals(ProjectDetailActivity.class.getName(), clickBanner(0).getComponent().getClassName());
        // Item 1 is the cops entry, which starts nothing.
        assertNull(clickBanner(1));
        assertEquals(NewLoginActivity.class.getName(), clickBanner(2).getComponent().getClassName());
    }

    @Test
    public void loggedInUserFillsInAQuestionnaireWithTheLoginCookie() throws Exception {
        openProjectsTab(true);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.myproject_tabPageIndicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        settle();
        tap(list(ProjectBelowWenjuanFragment.class), "基层医生培训需求调查");
        // follow turns the intent main just started into the activity it names.
        Activity page = follow(main);
        assertTrue(page instanceof QuestionnaireActivity);
        String url = API + "/project/32.html";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The token the login stored; the page must have set it as the session cookie for the page
        // address.
        String token = PreferenceUtil.getString(page, "token", "");
        assertEquals("JSESSIONID=" + token, CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void projectPageIsFavouritedOnceAndShared() throws Exception {
        openProjectsTab(true);
        tap(list(ProjectBelowProjecFragment.class), "卒中中心建设项目");
        Activity page = follow(main);
        assertTrue(page instanceof ProjectDetailActivity);
        assertEquals("http://www.medcourse.example/ccmedp/project/8.html",
                shadowOf((WebView) page.findViewById(R.id.project_detail_webview)).getLastLoadedUrl());

        // The first tap favourites the project.
        page.findViewById(R.id.project_detail_xihuan).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The test expects a second tap on the same project to report a failure, so the project is
        // favourited only once.
        page.findViewById(R.id.project_detail_xihuan).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("收藏失败"));

        page.findViewById(R.id.project_detail_share).performClick();
        // Sharing opens a dialog and starts no activity.
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
    }

    @Test
    public void projectPageAsksLoggedOutUserToLogInBeforeFavouriting() throws Exception {
        openProjectsTab(false);
        tap(list(ProjectBelowProjecFragment.class), "卒中中心建设项目");
        Activity page = follow(main);
        // Logged out, the favourite button opens the login screen instead of favouriting.
        page.findViewById(R.id.project_detail_xihuan).performClick();
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partnerProjectsOpenAfterTheirPasswordWhichIsRemembered() throws Exception {
        openProjectsTab(true);
        XListView projects = list(ProjectBelowProjecFragment.class);

        assertNull(click(projects, "赛诺菲学术会议报名"));
        // A wrong password closes the dialog, starts nothing, shows the error toast and saves
        // nothing under "sanofi".
        assertNull(enterPassword("snf"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtil.getString(main, "sanofi", ""));
        // With nothing saved, the next tap asks again; the right password opens the meeting page
        // and is saved.
        assertNull(click(projects, "赛诺菲学术会议报名"));
        assertEquals(SaiNuoFeiMeetingInfoActivity.class.getName(), enterPassword("snf2016").getComponent().getClassName());
        assertEquals("snf2016", PreferenceUtil.getString(main, "sanofi", ""));
        // Remembered: the next tap opens it without asking.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(SaiNuoFeiMeetingInfoActivity.class.getName(),
                click(projects, "赛诺菲学术会议报名").getComponent().getClassName());
        // The same dialog object as before the tap, so no new password dialog was shown.
        assertTrue(asked == ShadowDialog.getLatestDialog());

        // The two recorder projects each take their own password and save it under their own key.
        assertNull(click(projects, "雅培医学拜访录音"));
        assertEquals(AbboatRecorderActivity.class.getName(), enterPassword("abt2016").getComponent().getClassName());
        assertEquals("abt2016", PreferenceUtil.getString(main, "abboatpwd", ""));
        assertNull(click(projects, "健康随访录音"));
        assertEquals(AbboatRecorderActivity1.class.getName(), enterPassword("sh2016").getComponent().getClassName());
        assertEquals("sh2016", PreferenceUtil.getString(main, PreferenceUtil.SHJK, ""));
    }

    @Test
    public void copsProjectIsRefusedToAVersionTheServerNoLongerServes() throws Exception {
        // Set before MainActivity is built, so its start reads this version name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9.0";
        openProjectsTab(false);
        // For this setup the start is expected to store 6 under versionCode.
        assertEquals(6, PreferenceUtil.getInt(main, "versionCode", -1));
        // The COPS row then starts nothing and only shows the stop-service toast.
        assertNull(click(list(ProjectBelowProjecFragment.class), "COPS 云课堂"));
        assertEquals("此版本已停止服务，请到应用市场下载新版本", ShadowToast.getTextOfLatestToast());
    }

    // ---- the app's start, the login screen, the list gestures ----

    /** Builds MainActivity as the start does (logging in through the login screen it opens), then the third tab. */
    private void openProjectsTab(boolean loggedIn) throws Exception {
        // setup takes the activity through its creation up to resumed and visible; settle then
        // lets the work the start queued run.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Logged in or not, the start opens the login screen first.
        Activity login = follow(main);
        assertTrue(login instanceof NewLoginActivity);
        if (loggedIn) {
            String phone = String.valueOf(PHONES.incrementAndGet());
            createAccount(phone, "abc123");
            logInOn(login, phone, "abc123");
            // The login is expected to set isLogin in main's preferences.
            assertTrue(PreferenceUtil.getBoolean(main, "isLogin", false));
            // (a new account's login also opens the identity choice; this test goes on on the main screen)
            shadowOf(main).clearNextStartedActivities();
        }
        main.findViewById(R.id.tab_my_project).performClick();
        settle();
    }

    private XListView list(Class<? extends Fragment> page) {
        // The tab fragment sits in R.id.center; its child fragments are the tab's pages. Throws
        // AssertionError when none of them is of the class asked for.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.center);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (XListView) f.getView().findViewById(R.id.xListView_projectbelow_show);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    private static List<String> titles(XListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Project items are kept, so the titles' indexes count projects alone, without
            // the list's other rows.
            if (adapter.getItem(i) instanceof Project) {
                titles.add(((Project) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** Taps the row of the titled item; returns what the tap started (null when nothing). */
    private Intent click(XListView list, String title) {
        tap(list, title);
        // Pops the next started intent, so each intent is returned only once; null when nothing
        // was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void tap(XListView list, String title) {
        // A title's index plus the header rows gives its adapter position. Example: index 3 with
        // one header is position 4.
        int position = titles(list).indexOf(title) + list.getHeaderViewsCount();
        // getChildAt counts only laid-out rows, hence the offset by the first visible position, so
        // the row must be on screen.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Types into the password dialog that is showing and confirms it; returns what that started. */
    private Intent enterPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both a right and a wrong password must close the dialog.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_cops_dialog)).setText(password);
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(!dialog.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    /** Shows the banner's item (as a swipe would) and taps it; returns what the tap started. */
    private Intent clickBanner(int item) {
        BannerView banner = (BannerView) main.findViewById(R.id.myproject_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Moves one cycle past the current one, keeping position % 3 equal to item. Example: from
        // page 7 it gives 7 / 3 * 3 + 3 = 9, so item 2 gives page 11.
        int position = pager.getCurrentItem() / 3 * 3 + 3 + item;
        // Without smooth scrolling, so the page is in place at once.
        pager.setCurrentItem(position, false);
        // Measuring and laying out again at the pager's own size places the pages for the new
        // position; the one whose left edge equals the scroll offset is the one on screen.
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("banner item " + item + " is not shown");
    }

    /** Taps "查看更多" at the end of the list. */
    private static void loadMore(XListView list) throws Exception {
        ListAdapter adapter = list.getAdapter();
        // The adapter's last position is the footer row; its first child is the load-more button.
        ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        settle();
    }

    /** Drags the list down past the header's trigger height and lets go. */
    private static void pullToRefresh(XListView list) throws Exception {
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t and are 50 ms apart: a press at y 10, a drag to
        // 200 and then 400 (390 pixels in all), and a release there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 400, 0));
        settle();
    }
}

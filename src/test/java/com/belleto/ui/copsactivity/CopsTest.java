/*
 * Drives the COPS part of the app end to end under Robolectric: a fresh logged-in user reaches the
 * COPS project from the Projects tab, opens a course with its password, creates meetings, joins
 * them as host or guest, and enters through a deep link. Each test builds its own path with the
 * private helpers below. openCops logs in with a new phone number from PHONES, openCourse adds the
 * course password, createMeeting fills the "+" form, and refresh replays the result that makes the
 * course screen rebuild its tabs before a list is read. Dialogs are reached through ShadowDialog's
 * latest dialog, so each helper expects the dialog it acts on to be the one most recently shown.
 * Time-sensitive meetings use in(), which offsets from the real clock.
 */
package com.belleto.ui.copsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.belleto.bean.CopsListBean;
import com.belleto.bean.CopsUserDetailInfo;
import com.belleto.bean.Project;
import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.ui.activity.MainActivity;
import com.belleto.ui.copsfragment.BeautyVideoFragment;
import com.belleto.ui.copsfragment.MoreToMoreFragment;
import com.belleto.ui.copsfragment.OneToMoreFragment;
import com.belleto.ui.fragment.BeautyCommentFragment;
import com.belleto.ui.fragment.ProjectBelowProjecFragment;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** COPS courses, meetings, the meeting room, the cloud classroom, and the interapp link. */
public class CopsTest extends AppTest {
    /**
     * Shared counter for login phone numbers; incrementAndGet hands out a new account per openCops
     * call, so the first call gets 13900001401, the next 13900001402, and so on.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900001400L);
    /**
     * Same pattern the meeting form's date-time picker writes, so times typed by fillMeeting parse
     * as the picker's would.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** The Projects tab's COPS project lists the courses; a course opens with its password only. */
    @Test
    public void copsCourseOpensWithItsPassword() throws Exception {
        CopsActivity cops = openCops();
        XListView list = (XListView) cops.findViewById(R.id.xListView_cops_show);
        // The course count excludes the XListView's header and footer rows, so only the data rows,
        // three courses, are compared.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Row 1 is the first course, because adapter position 0 is the list's header.
        tapRow(list, 1);
        enterInDialog(cops, R.id.edit_cops_dialog, "wrong");
        assertEquals("项目密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password must not start any screen; the toast alone reports it.
        assertNull(shadowOf(cops).getNextStartedActivity());

        tapRow(list, 1);
        enterInDialog(cops, R.id.edit_cops_dialog, "cops1031");
        Intent next = shadowOf(cops).getNextStartedActivity();
        assertEquals(CopsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1031", next.getStringExtra("courseId"));
        assertEquals("http://www.medcourse.example/copsWeb/course/1031/comment.html", next.getStringExtra("commentUrl"));
        // The default -1 only comes back if the key is missing, so reading 0 proves that opening a
        // course writes copsisquit as 0.
        assertEquals(0, PreferenceUtil.getInt(cops, "copsisquit", -1));
    }

    /** The password is confirmed while nothing on the course list holds focus, as after a tap in touch mode. */
    @Test
    public void copsCourseOpensWithNothingFocused() throws Exception {
        CopsActivity cops = openCops();
        tapRow((XListView) cops.findViewById(R.id.xListView_cops_show), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_cops_dialog)).setText("cops1031");
        // Unlike enterInDialog, this path does not set a focus on the activity, so the confirm
        // button must work with getCurrentFocus returning null.
        assertNull(cops.getCurrentFocus());
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        settle();
        assertEquals(CopsListActivity.class.getName(), shadowOf(cops).getNextStartedActivity().getComponent().getClassName());
    }

    /** The course's tabs; "+" creates a meeting, listed in its type's tab with its passwords for the creator. */
    @Test
    public void meetingIsCreatedAndListedInItsTab() throws Exception {
        CopsListActivity course = openCourse(1, "cops1031");
        // Tab 3 is the comment tab; its WebView must have loaded the commentUrl that the course
        // intent carried.
        assertEquals("http://www.medcourse.example/copsWeb/course/1031/comment.html",
                shadowOf((WebView) fragmentOf(course, 3).getView().findViewById(R.id.beauty_comment_webview))
                        .getLastLoadedUrl());

        course.findViewById(R.id.btn_copslist_share).performClick();
        CopsInitActivity init = (CopsInitActivity) follow(course);
        // The end time lies before the start time (now+60 against now-60), which must be refused
        // before the empty-title check is reached.
        fillMeeting(init, "周三病例讨论", in(60), in(-60));
        init.findViewById(R.id.copsstartbegain_btn).performClick();
        assertEquals("结束时间应该晚于开始时间", ShadowToast.getTextOfLatestToast());
        fillMeeting(init, "", in(-60), in(60));
        init.findViewById(R.id.copsstartbegain_btn).performClick();
        assertEquals("请补全信息...", ShadowToast.getTextOfLatestToast());

        fillMeeting(init, "周三病例讨论", in(-60), in(60));
        // Switches the form to one-to-many; the assertions below check that the meeting lands only
        // in tab 1.
        init.findViewById(R.id.yiduiduocopsswitchoff_btn).performClick();
        init.findViewById(R.id.copsstartbegain_btn).performClick();
        settle();
        assertEquals("创建房间成功", ShadowToast.getTextOfLatestToast());
        assertTrue(init.isFinishing());
        // Replays CopsInitActivity returning RESULT_CANCELED, which the course screen takes as its
        // cue to reload its tabs, as refresh does.
        shadowOf(course).receiveResult(new Intent(course, CopsInitActivity.class), Activity.RESULT_CANCELED, null);
        settle();

        XListView manyToMany = meetings(course, 0);
        // Positions 1 to count-2 skip the first and last adapter positions, which this loop treats
        // as header and footer; no many-to-many row may carry the new title.
        for (int i = 1; i < manyToMany.getAdapter().getCount() - 1; i++) {
            assertFalse("周三病例讨论".equals(((CopsListBean) manyToMany.getAdapter().getItem(i)).getTitle()));
        }
        XListView oneToMany = meetings(course, 1);
        CopsListBean meeting = (CopsListBean) oneToMany.getAdapter().getItem(1);
        assertEquals("周三病例讨论", meeting.getTitle());
        // A meeting whose window contains now (start an hour ago, end in an hour) has status "2";
        // an ended one reads "3" in hostJoinsLiveMeetingAndEndsIt.
        assertEquals("2", meeting.getStatus());
        // A fresh row view is built from the adapter so its share button can be clicked without
        // the list being laid out.
        View row = oneToMany.getAdapter().getView(1, null, oneToMany);
        View share = row.findViewById(R.id.btn_copslist_look);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The share dialog shows the type and both passwords set by fillMeeting, room1 and host1,
        // for the creator.
        assertEquals("一对多", viewText(dialog.getWindow().getDecorView(), R.id.copsroomtype_tv));
        assertEquals("room1", viewText(dialog.getWindow().getDecorView(), R.id.copsroompsw_tv));
        assertEquals("host1", viewText(dialog.getWindow().getDecorView(), R.id.copsroomzhuchirenpsw_tv));
    }

    /**
     * A host joins a live many-to-many meeting (room password and host code), sees the room, its users and
     * documents, switches the camera, and ends the meeting; leaving marks copsisquit.
     */
    @Test
    public void hostJoinsLiveMeetingAndEndsIt() throws Exception {
        CopsListActivity course = openCourse(1, "cops1031");
        // Type "1" selects the many-to-many switch in createMeeting, so the meeting is read from
        // tab 0.
        createMeeting(course, "1", "多学科会诊", in(-30), in(90));
        XListView list = refresh(course, 0);

        tapRow(list, 1);
        // An empty host code with a wrong room password fails on the room password first.
        enterMeetingPasswords(course, "bad", "");
        assertEquals("会议密码错误", ShadowToast.getTextOfLatestToast());
        tapRow(list, 1);
        // With the room password right, a wrong non-empty host code gets its own toast and still
        // starts nothing.
        enterMeetingPasswords(course, "room1", "bad");
        assertEquals("主持人密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).getNextStartedActivity());

        tapRow(list, 1);
        enterMeetingPasswords(course, "room1", "host1");
        // Entering a correct host code sets isFirstCompare to true; the guest test checks it stays
        // false when no host code is given.
        assertTrue(PreferenceUtil.getBoolean(course, "isFirstCompare", false));
        CopsLiveActivity room = (CopsLiveActivity) follow(course);
        assertEquals("心血管病例讨论", viewText(room, R.id.cops_live_title));
        assertEquals(View.VISIBLE, room.findViewById(R.id.cops_live_end).getVisibility());
        ListView documents = (ListView) room.findViewById(R.id.cops_live_documents);
        assertEquals(2, documents.getAdapter().getCount());
        // another app's delete broadcast is not taken; the host's own delete is
        int docId = ((com.belleto.bean.CopsDocumentBean) documents.getAdapter().getItem(1)).getDocId();
        // An app-wide broadcast that carries the document id must leave the list unchanged, since
        // only the row's own delete button is checked to remove it.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.qcloud.suixinboACTION_INTENT_COPSDELETDOCUMENT").putExtra("docId", docId));
        settle();
        assertEquals(2, documents.getAdapter().getCount());
        // The row's delete button removes the document, so the count drops from 2 to 1.
        documents.getAdapter().getView(1, null, documents).findViewById(R.id.copsdocumentexit).performClick();
        settle();
        assertEquals(1, documents.getAdapter().getCount());
        // Nine seconds covers the heartbeat's 8-second reply, after which the online count and
        // user list are filled.
        settleFor(9);
        assertEquals("在线用户（1）", viewText(room, R.id.cops_live_online));
        assertEquals(1, ((ListView) room.findViewById(R.id.cops_live_users)).getAdapter().getCount());

        room.findViewById(R.id.cops_live_cam).performClick();
        // After the camera toggle, the button's text changes to the open-camera label, showing the
        // camera is now off.
        assertEquals("打开摄像头", viewText(room, R.id.cops_live_cam));
        room.findViewById(R.id.cops_live_end).performClick();
        settle();
        assertEquals("会议已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());

        list = refresh(course, 0);
        // The ended meeting now reads status "3", and tapping it only shows a toast, with no
        // password dialog.
        assertEquals("3", ((CopsListBean) list.getAdapter().getItem(1)).getStatus());
        tapRow(list, 1);
        assertEquals("已结束", ShadowToast.getTextOfLatestToast());
    }

    /** The room form's time picker gives the minute wheel its share; the course screen rebuilds its tabs after a
     * room is created; one join still opens one meeting screen. */
    @Test
    public void joinAfterCreatingRoomOpensOneMeetingScreen() throws Exception {
        CopsListActivity course = openCourse(1, "cops1031");
        course.findViewById(R.id.btn_copslist_share).performClick();
        // Opens the begin-time picker dialog on the create form, then idles the looper so its
        // wheels are measured.
        follow(course).findViewById(R.id.copsmeetingtime_beginet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NumberPicker year = firstViewOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        // The ninth child of the year wheel's parent is taken as the minute wheel.
        View minute = ((ViewGroup) year.getParent()).getChildAt(8);
        // A one-pixel tolerance allows for rounding when the row's width is split among the
        // wheels.
        assertTrue(Math.abs(minute.getWidth() - year.getWidth()) <= 1); // (the wheels share the width)
        createMeeting(course, "1", "术前讨论", in(-5), in(55));
        tapRow(refresh(course, 0), 1);
        enterMeetingPasswords(course, "room1", "");
        // An empty host code joins as guest, yet a many-to-many meeting still opens
        // CopsLiveActivity.
        assertTrue(follow(course) instanceof CopsLiveActivity);
        // follow has consumed the one started activity; a second queued intent would mean the
        // rebuilt tabs also reacted to the tap.
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    /** The host's tap on a listener's role icon (on screen beside the name) shows them as current speaker to a
     * guest; a second undoes it. */
    @Test
    public void hostGivesAndTakesBackTheSpeakerRole() throws Exception {
        CopsListActivity hostCourse = openCourse(1, "cops1031");
        createMeeting(hostCourse, "1", "病例汇报", in(-5), in(55));
        tapRow(refresh(hostCourse, 0), 1);
        enterMeetingPasswords(hostCourse, "room1", "host1");
        Activity host = follow(hostCourse);
        // After logout, openCourse below logs in with the next PHONES number, so the guest is a
        // different account in the same meeting.
        logOut(); // (the guest, another user, logs in next)
        CopsListActivity guestCourse = openCourse(1, "cops1031");
        // meetings, not refresh, is enough here because this course screen is new and loads the
        // already-created meeting.
        tapRow(meetings(guestCourse, 0), 1);
        enterMeetingPasswords(guestCourse, "room1", "");
        Activity guest = follow(guestCourse);
        String guestId = PreferenceUtil.getString(guest, "userphone", "");
        settleFor(9);

        // The icon's parent is the user row; both the name and the role icon in it must pass
        // reachable, so the icon sits beside the name on screen.
        View row = (View) roleIcon(host, guestId).getParent();
        assertTrue(reachable(row.findViewById(R.id.joinerName)) && reachable(row.findViewById(R.id.joinspeakerstate)));
        roleIcon(host, guestId).performClick();
        settleFor(9);
        // The host's first tap makes the guest current speaker, shown on the guest's own screen
        // once the heartbeat has carried it; the second tap restores the listener icon.
        assertEquals(R.drawable.dangqianzhujiang, roleIconRes(guest, guestId));
        roleIcon(host, guestId).performClick();
        settleFor(9);
        assertEquals(R.drawable.shoujiangren, roleIconRes(guest, guestId));
    }

    /** A guest (no host code) enters the one-to-many room without the host's end button; a preview refuses. */
    @Test
    public void guestJoinsOneToManyMeetingAndPreviewIsRefused() throws Exception {
        CopsListActivity course = openCourse(1, "cops1031");
        // Created first, but starting in two hours, the preview sorts after the live meeting, at
        // position 2.
        createMeeting(course, "2", "讲座预告", in(120), in(180));
        createMeeting(course, "2", "专题讲座", in(-10), in(50));
        XListView list = refresh(course, 1);

        assertEquals("讲座预告", ((CopsListBean) list.getAdapter().getItem(2)).getTitle());
        tapRow(list, 2);
        // A preview refuses with a toast instead of asking for passwords.
        assertEquals("预告中", ShadowToast.getTextOfLatestToast());

        tapRow(list, 1);
        enterMeetingPasswords(course, "room1", "");
        assertFalse(PreferenceUtil.getBoolean(course, "isFirstCompare", true));
        Activity room = follow(course);
        assertTrue(room instanceof CopsOneMoreActivity);
        assertEquals("心血管病例讨论", viewText(room, R.id.cops_live_title));
        // A guest in the one-to-many room gets no end button, and the camera starts off.
        assertEquals(View.GONE, room.findViewById(R.id.cops_live_end).getVisibility());
        assertEquals("打开摄像头", viewText(room, R.id.cops_live_cam));
    }

    /** The cloud classroom (course 1032) asks for the room password, region, hospital and rep name. */
    @Test
    public void cloudClassroomJoinsWithRegionAndHospital() throws Exception {
        // Row 2 is the second course, whose password is cops1031's counterpart for 1032.
        CopsListActivity course = openCourse(2, "cops1032");
        createMeeting(course, "1", "云课堂第一讲", in(-5), in(55));
        XListView list = refresh(course, 0);

        tapRow(list, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_yunclassroom_roomNum)).setText("room1");
        dialog.findViewById(R.id.dialog_yunclassroom_interRoom).performClick();
        // The room password alone is refused while region, hospital and rep name are empty.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // Region fields are chained: the city field's first row fills the list that the area field
        // then offers.
        pick(dialog, R.id.dialog_yunclassroom_city, 0);
        pick(dialog, R.id.dialog_yunclassroom_area, 0);
        assertEquals("北京市", viewText(dialog.getWindow().getDecorView(), R.id.dialog_yunclassroom_area));
        ((EditText) dialog.findViewById(R.id.dialog_yunclassroom_hospital)).setText("北京协和医院");
        ((EditText) dialog.findViewById(R.id.dialog_yunclassroom_pr)).setText("李代表");
        ((EditText) dialog.findViewById(R.id.dialog_yunclassroom_roomNum)).setText("wrong");
        dialog.findViewById(R.id.dialog_yunclassroom_interRoom).performClick();
        settle();
        assertEquals("会议密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong room password keeps the dialog open so the user can retype it.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.dialog_yunclassroom_roomNum)).setText("room1");
        dialog.findViewById(R.id.dialog_yunclassroom_interRoom).performClick();
        settle();
        assertFalse(dialog.isShowing());
        Activity room = follow(course);
        assertTrue(room instanceof CopsLiveActivity);
        assertEquals("云课堂", viewText(room, R.id.cops_live_title));
    }

    /** The interapp link opens the course's meetings directly; back goes to the main screen. */
    @Test
    public void interappLinkOpensTheCourseMeetings() throws Exception {
        CopsListActivity course = openCourse(1, "cops1031");
        createMeeting(course, "1", "链接进入的会议", in(-5), in(55));

        // The deep link's query names the target (jump=cops), the course id and the comment URL,
        // the same values CopsActivity passes in its intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("belleto://interapp?jump=cops&courseId=1031"
                + "&commentUrl=http://www.medcourse.example/copsWeb/course/1031/comment.html"));
        // The link starts CopsListActivity directly, with no CopsActivity or course password in
        // between.
        CopsListActivity opened = Robolectric.buildActivity(CopsListActivity.class, link).setup().get();
        settle();
        XListView list = meetings(opened, 0);
        assertEquals("链接进入的会议", ((CopsListBean) list.getAdapter().getItem(1)).getTitle());

        opened.findViewById(R.id.btn_copslibs_back).performClick();
        // Back from a link-opened course starts MainActivity and finishes itself, since nothing
        // lies beneath it in the task.
        assertEquals(MainActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opened.isFinishing());
    }

    // ---- the way there ----

    /** The app's start, logged in, the Projects tab, the COPS project. */
    private CopsActivity openCops() throws Exception {
        // Each call logs in a new account, so no test sees another's settings or state.
        MainActivity main = logIn(String.valueOf(PHONES.incrementAndGet()));
        // (a new account's login also opens the identity choice; the test goes on on the main screen)
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tab_my_project).performClick();
        settle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.center);
        // The Projects tab's child fragments are scanned for the project list; rows 1 to count-2
        // skip its header and footer.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ProjectBelowProjecFragment) {
                XListView projects = (XListView) f.getView().findViewById(R.id.xListView_projectbelow_show);
                for (int i = 1; i < projects.getAdapter().getCount() - 1; i++) {
                    if ("COPS 云课堂".equals(((Project) projects.getAdapter().getItem(i)).getTitle())) {
                        tapRow(projects, i);
                        return (CopsActivity) follow(main);
                    }
                }
            }
        }
        // Reached only when no list row carries the COPS project title.
        throw new AssertionError("no COPS project");
    }

    /** The user logs out in the me tab's settings. */
    private static void logOut() throws Exception {
        // A new MainActivity is built because the earlier one belongs to the user being logged
        // out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_person_info);
        // Cleared so follow(main) returns the settings screen opened by the next click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_fragment_setting).performClick();
        click(follow(main), R.id.setting_btn_loginout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the course at the given row with its password (the course list's CopsListActivity). */
    private CopsListActivity openCourse(int row, String password) throws Exception {
        CopsActivity cops = openCops();
        XListView list = (XListView) cops.findViewById(R.id.xListView_cops_show);
        tapRow(list, row);
        enterInDialog(cops, R.id.edit_cops_dialog, password);
        // The password dialog's success path starts CopsListActivity, which follow returns.
        return (CopsListActivity) follow(cops);
    }

    /** Creates a meeting through the course's "+" screen (its times typed in). */
    private void createMeeting(CopsListActivity course, String type, String title, String begin, String end)
            throws Exception {
        course.findViewById(R.id.btn_copslist_share).performClick();
        CopsInitActivity init = (CopsInitActivity) follow(course);
        fillMeeting(init, title, begin, end);
        // Type "2" picks the one-to-many switch; any other value picks many-to-many.
        init.findViewById("2".equals(type) ? R.id.yiduiduocopsswitchoff_btn : R.id.duoduiduocopsswitchoff_btn)
                .performClick();
        init.findViewById(R.id.copsstartbegain_btn).performClick();
        settle();
        // Only a successful creation finishes the form, so this asserts the server accepted the
        // meeting; the caller still has to refresh the course screen.
        assertTrue(init.isFinishing());
    }

    /** The form; the times as the date-time picker writes them into their fields. */
    private static void fillMeeting(CopsInitActivity init, String title, String begin, String end) {
        // The fixed values here are the ones the tests type again later: host1 is the host code,
        // room1 the room password.
        typeInto(init, R.id.copszhuti_et, title);
        typeInto(init, R.id.zhujiangHostpital_et, "北京协和医院");
        typeInto(init, R.id.copszhuchiren_et, "张明");
        ((EditText) init.findViewById(R.id.copsmeetingtime_beginet)).setText(begin);
        ((EditText) init.findViewById(R.id.copsmeetingtime_endet)).setText(end);
        typeInto(init, R.id.copszhuchirenpwd_et, "host1");
        typeInto(init, R.id.copsfangjianpwd_et, "room1");
        typeInto(init, R.id.copsduanxinphone_et, "13800000000");
    }

    /** Now plus the given minutes, as the date-time picker writes it. */
    private static String in(int minutes) {
        // The product is taken as long so large offsets cannot overflow int; in(-60) formats one
        // hour ago, with seconds dropped.
        return TIME.format(new Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    /** The tab's fragment (0 many-to-many, 1 one-to-many, 2 video, 3 comment). */
    private static Fragment fragmentOf(CopsListActivity course, int tab) {
        // Indexed by tab number, so types[tab] is the fragment class expected on that page.
        Class<?>[] types = {MoreToMoreFragment.class, OneToMoreFragment.class,
                BeautyVideoFragment.class, BeautyCommentFragment.class};
        ViewPager pager = (ViewPager) course.findViewById(R.id.viewpager_copslist_show);
        // Selecting the page without animation makes the pager attach that fragment so its view
        // exists.
        pager.setCurrentItem(tab, false);
        Fragment found = null;
        // Keeps the last matching fragment that has a view; earlier matches are overwritten, and
        // none at all fails the assertion below.
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (types[tab].isInstance(f) && f.getView() != null) {
                found = f;
            }
        }
        assertNotNull(found);
        return found;
    }

    private static XListView meetings(CopsListActivity course, int tab) {
        // All meeting tabs use the same list id, so the tab argument alone picks the list.
        return (XListView) fragmentOf(course, tab).getView().findViewById(R.id.xListView_copslist_show);
    }

    /** The tab's list after the course screen reloads its tabs (as after creating a meeting). */
    private static XListView refresh(CopsListActivity course, int tab) throws Exception {
        // Same result replay as after the create form finishes, so the tabs reload from the server
        // before the list is read.
        shadowOf(course).receiveResult(new Intent(course, CopsInitActivity.class), Activity.RESULT_CANCELED, null);
        settle();
        return meetings(course, tab);
    }

    private static void tapRow(XListView list, int position) {
        // The row view is built from the adapter, and position doubles as id, so the list's item
        // listener runs without layout.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Types into the dialog showing (focus in the activity, as the user's tap leaves it) and confirms it. */
    private static void enterInDialog(Activity activity, int field, String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(field)).setText(text);
        // Gives the activity a focused view before confirming, as after a real tap;
        // copsCourseOpensWithNothingFocused covers the case without one.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        settle();
    }

    private static void enterMeetingPasswords(Activity activity, String room, String host) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_cops_emcee)).setText(host);
        enterInDialog(activity, R.id.edit_cops_dialog, room);
    }

    /** The role icon of the user's row in the meeting room's user list, scrolled to as the user does. */
    private static View roleIcon(Activity room, String loginId) {
        ListView users = (ListView) room.findViewById(R.id.cops_live_users);
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            if (loginId.equals(((CopsUserDetailInfo) users.getAdapter().getItem(i)).getUserLoginId())) {
                // Scrolls the row into view and idles so it is laid out; i minus the first visible
                // position then turns the adapter index into the child index.
                users.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return users.getChildAt(i - users.getFirstVisiblePosition()).findViewById(R.id.joinspeakerstate);
            }
        }
        // Fails when the login id is not among the room's users, such as before the heartbeat has
        // filled the list.
        throw new AssertionError("no user " + loginId);
    }

    private static int roleIconRes(Activity room, String loginId) {
        // Compares by the resource id the background drawable was created from, which the tests
        // match against drawable ids.
        return shadowOf(roleIcon(room, loginId).getBackground()).getCreatedFromResId();
    }

    /** Opens a region field's popup and picks its row. */
    private static void pick(Dialog dialog, int field, int row) throws Exception {
        // The popup shown before the click is kept so a newly opened one can be told apart from
        // it.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.findViewById(field).performClick();
        PopupWindow popup = before;
        // (the popup opens when the region list arrives, over HTTPS, which can take more than one settle)
        for (int i = 0; i < 3 && popup == before; i++) {
            settle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        // Fails if three settles bring no new popup, or if the new one is not showing.
        assertTrue(popup != before && popup.isShowing());
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.snf_listview);
        // The popup's list row is clicked like tapRow does, with position doubling as id.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    /** Runs the main looper for the given seconds (the heartbeat's replies arrive after 8 s). */
    private static void settleFor(int seconds) throws Exception {
        // The loop steps by three, so 9 gives three settle calls (i = 0, 3, 6) and 10 would give
        // four.
        for (int i = 0; i < seconds; i += 3) {
            settle();
        }
    }
}

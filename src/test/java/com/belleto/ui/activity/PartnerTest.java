/*
 * Drives the app end to end under Robolectric for three partner projects that are opened by
 * logging in and giving a project password. The first is a meeting sign-up form that leads to a
 * course list and then a course web page. The other two are visit recorders whose takes are saved
 * to a local database, listed, played, renamed, uploaded and deleted. Every test starts through
 * openPartner, which logs in with a phone number no earlier call in the run used. The recorder
 * tests write the audio bytes themselves through record and let real time pass through speakFor,
 * so the app's clocks have ticked before the screen is read.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleto.bean.Project;
import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.widget.XListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvabex.bean.RecorderBean;
import com.zenvabex.dao.MyDb;
import com.zenvabex.dao.MyDb1;
import com.zenvabex.utils.AudioManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The partner projects' meeting sign-up and the two visit recorders. */
public class PartnerTest extends AppTest {
    /**
     * Phone numbers for the logins: incrementAndGet hands out 13900001501 first and one more on
     * each openPartner call. Because the counter is static and atomic, it keeps counting across
     * the test methods of the class.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900001500L);
    /**
     * The six ASCII bytes that record writes before each segment's frames. The first recorder test
     * expects the saved voice to hold this header once, followed by the frames of every segment.
     */
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);

    private MainActivity main;

    /**
     * Runs before each test, so every MediaPlayer the app creates reports a 60000 ms duration.
     * playing then only has to check that a clock shows a few seconds, well inside that minute.
     */
    @Before
    public void speaker() {
        // The speaker: every recording the app plays lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void meetingSignUpFindsTheCityThenOpensACourse() throws Exception {
        Activity form = openPartner("赛诺菲学术会议报名", "snf2016");
        // Typing one character makes the form show a popup of matching cities, which is read below
        // from the application's latest popup window.
        typeInto(form, R.id.activity_sainuofei_meetingInfo_city, "南");
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cities = (ListView) popup.getContentView().findViewById(R.id.snf_listview);
        assertEquals(Arrays.asList("南京", "南昌", "南宁"), texts(cities.getAdapter()));
        // Position 1 picks the second suggestion, so the field must then read 南昌 and the popup
        // must be closed.
        cities.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("南昌", viewText(form, R.id.activity_sainuofei_meetingInfo_city));
        fillSignUp(form, "李雷", "13912345678", "南京鼓楼医院", "li@example.com", "12");
        form.findViewById(R.id.activity_sainuofei_meetingInfo_submit).performClick();
        settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        Activity courses = follow(form);
        // The course list gets the meeting id under the extra key mitId, and -1 marks it absent;
        // the detail URL checked below must carry the same id.
        int metId = courses.getIntent().getIntExtra("mitId", -1);
        assertTrue(metId > 0);
        RecyclerView rows = (RecyclerView) courses.findViewById(R.id.activity_sainuofei_recyclerView);
        List<String> names = new ArrayList<>();
        // The loop starts at child 1 and skips the RecyclerView's first child, so names holds only
        // the four course rows.
        for (int i = 1; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_snf_recyclerview_textview)).getText().toString());
        }
        assertEquals(Arrays.asList("基础胰岛素的起始与调整", "心血管疾病的抗栓治疗", "血脂异常的规范管理", "糖尿病肾病的早期筛查"), names);
        // Child 2 is the second course row, and the detail page expected for it carries
        // courseId=502.
        tapRow(rows, 2);
        Activity detail = follow(courses);
        assertEquals("http://wj.learnhub.example/portal/mobileSnfCourse/detail?courseId=502&mitId=" + metId,
                shadowOf((WebView) detail.findViewById(R.id.snf_detail_webview)).getLastLoadedUrl());
    }

    @Test
    public void meetingSignUpNeedsEveryFieldAndAMobileNumber() throws Exception {
        Activity form = openPartner("赛诺菲学术会议报名", "snf2016");
        // Only the hospital is left empty here, so the submit must be refused with the
        // empty-content toast.
        fillSignUp(form, "李雷", "13912345678", "", "li@example.com", "12");
        form.findViewById(R.id.activity_sainuofei_meetingInfo_submit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The city is typed straight into its field here, so the next submit is refused only for
        // the 5-digit phone number.
        typeInto(form, R.id.activity_sainuofei_meetingInfo_city, "北京");
        settle();
        fillSignUp(form, "李雷", "12345", "协和医院", "li@example.com", "12");
        form.findViewById(R.id.activity_sainuofei_meetingInfo_submit).performClick();
        settle();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        // Neither of the refused submits may start another screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void abbottRecorderRecordsWithPausePlaysBackAndSavesTheDetails() throws Exception {
        Activity rec = openPartner("雅培医学拜访录音", "abt2016");
        TextView state = (TextView) rec.findViewById(R.id.fragment_recording_recording);
        // A new recorder names its first take 新录音0. As the later assertions show, the number goes
        // up by one for each take that is saved or dropped.
        assertEquals("新录音0", viewText(rec, R.id.fragment_recording_recorderName));
        // Two record calls make two segments. After the first pause, the state label must read 暂停
        // and the clock must have left 00:00:00.
        record(rec, new byte[]{1, 2, 3});
        assertEquals("暂停", state.getText().toString());
        assertFalse("00:00:00".equals(viewText(rec, R.id.fragment_recording_recorderTime)));
        record(rec, new byte[]{4, 5});

        rec.findViewById(R.id.fragment_recording_play).performClick();
        // After a wait of over a second, the clock must read between 1 and 9 seconds of playback.
        speakFor();
        assertTrue(playing(viewText(rec, R.id.fragment_recording_recorderTime)));
        rec.findViewById(R.id.fragment_recording_play).performClick();
        rec.findViewById(R.id.activity_commonTitle_save).performClick();
        // save fills the dialog's fields in this order: title, area, salesman, hospital, doctor,
        // number.
        save(ShadowDialog.getLatestDialog(), "拜访一", "华东", "王五", "鼓楼医院", "赵医生", "A001");
        // A saved take moves the recorder on to the next name and resets its clock.
        assertEquals("新录音1", viewText(rec, R.id.fragment_recording_recorderName));
        assertEquals("00:00:00", viewText(rec, R.id.fragment_recording_recorderTime));

        List<RecorderBean> rows = new MyDb(rec).query();
        assertEquals(1, rows.size());
        assertEquals("鼓楼医院", rows.get(0).getHospital());
        // one AMR header, then both segments' frames
        assertArrayEquals(concat(AMR_HEADER, new byte[]{1, 2, 3, 4, 5}), rows.get(0).getVoice());
        assertTrue(rows.get(0).getDuration() > 0);
        ListView saved = savedList(rec);
        View row = saved.getAdapter().getView(0, null, saved);
        assertEquals("拜访一", viewText(row, R.id.item_saved_recorder_title));
        // The saved row's description joins area, salesman, hospital, doctor and number with
        // hyphens and leaves the title out.
        assertEquals("华东-王五-鼓楼医院-赵医生-A001", viewText(row, R.id.item_saved_recorder_desc));
    }

    @Test
    public void recorderAsksForARecordingFirstAndForEveryDetail() throws Exception {
        Activity rec = openPartner("雅培医学拜访录音", "abt2016");
        // Play and save pressed before any recording are both refused with 请先录音.
        rec.findViewById(R.id.fragment_recording_play).performClick();
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
        rec.findViewById(R.id.activity_commonTitle_save).performClick();
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());

        record(rec, new byte[]{1});
        rec.findViewById(R.id.fragment_recording_play).performClick();
        // Pressing record while the take plays is refused with a toast.
        rec.findViewById(R.id.fragment_recording_recorderBtn).performClick();
        assertEquals("正在播放，请不要录音", ShadowToast.getTextOfLatestToast());
        rec.findViewById(R.id.fragment_recording_play).performClick();

        rec.findViewById(R.id.activity_commonTitle_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The salesman field is left empty, so the dialog must stay open, with a toast naming that
        // field.
        save(dialog, "拜访二", "华东", "", "鼓楼医院", "赵医生", "A002");
        assertEquals("销售姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // 删除: confirmed, the take is dropped and the next one gets the next name
        dialog.findViewById(R.id.save_dialog_delete).performClick();
        // The delete button opens a second dialog, so getLatestDialog now returns that
        // confirmation and not the save dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_delete_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("新录音1", viewText(rec, R.id.fragment_recording_recorderName));
        assertEquals(0, new MyDb(rec).query().size());
    }

    @Test
    public void recorderRecordsAgainAfterSavingATakeWhileItPlays() throws Exception {
        Activity rec = openPartner("雅培医学拜访录音", "abt2016");
        record(rec, new byte[]{2, 2});
        // The take is still playing when it is saved.
        rec.findViewById(R.id.fragment_recording_play).performClick();
        rec.findViewById(R.id.activity_commonTitle_save).performClick();
        save(ShadowDialog.getLatestDialog(), "拜访五", "华东", "王五", "鼓楼医院", "赵医生", "A005");
        assertEquals(1, new MyDb(rec).query().size());
        // the saved take no longer plays, so the next one may be recorded at once
        record(rec, new byte[]{3});
        assertEquals("暂停", viewText(rec, R.id.fragment_recording_recording));
    }

    @Test
    public void savedRecordingPlaysIsEditedUploadedAndDeleted() throws Exception {
        Activity rec = openPartner("雅培医学拜访录音", "abt2016");
        record(rec, new byte[]{8, 8});
        rec.findViewById(R.id.activity_commonTitle_save).performClick();
        save(ShadowDialog.getLatestDialog(), "拜访七", "华南", "孙六", "中山医院", "钱医生", "B007");
        record(rec, new byte[]{7, 7, 7});
        rec.findViewById(R.id.activity_commonTitle_save).performClick();
        save(ShadowDialog.getLatestDialog(), "拜访三", "华南", "孙六", "中山医院", "钱医生", "B003");

        ListView saved = savedList(rec);
        // Row 0 is 拜访三, the newer of the two takes.
        View row = saved.getAdapter().getView(0, null, saved);
        // Tapping the row must show its panel of controls: play, rename, delete and the progress
        // bar.
        row.findViewById(R.id.item_saved_recorder_all).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_saved_modify_ll).getVisibility());
        row.findViewById(R.id.item_saved_modify_play).performClick();
        speakFor();
        assertTrue(playing(viewText(row, R.id.item_saved_modify_currentTime)));
        // A position above 0 shows that playback moves the row's own bar.
        assertTrue(((SeekBar) row.findViewById(R.id.item_saved_modify_progressBar)).getProgress() > 0);
        // the other recording's bar, dragged meanwhile, does not move the one that plays
        SeekBar other = (SeekBar) saved.getAdapter().getView(1, null, saved).findViewById(R.id.item_saved_modify_progressBar);
        other.setProgress(1);
        // setProgress alone fires no stop-tracking callback, so the listener is called directly,
        // as a finished drag would call it.
        shadowOf(other).getOnSeekBarChangeListener().onStopTrackingTouch(other);
        assertEquals("请先播放", ShadowToast.getTextOfLatestToast());
        // Because the other recording is not playing, its bar is put back to 0.
        assertEquals(0, other.getProgress());
        row.findViewById(R.id.item_saved_modify_play).performClick();

        row.findViewById(R.id.item_saved_modify_rename).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Rename opens the save dialog already filled with the take's current title.
        assertEquals("拜访三", ((EditText) edit.findViewById(R.id.save_dialog_title)).getText().toString());
        save(edit, "拜访三（复诊）", "华南", "孙六", "中山医院", "钱医生", "B003");
        // The row is built again because the earlier view was made before the rename.
        row = saved.getAdapter().getView(0, null, saved);
        assertEquals("拜访三（复诊）", viewText(row, R.id.item_saved_recorder_title));

        row.findViewById(R.id.item_saved_recorder_upload).performClick();
        settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After a successful upload, the row's upload button reads 已上传.
        assertEquals("已上传", viewText(row, R.id.item_saved_recorder_upload));
        assertEquals(1, new MyDb(rec).query().get(1).getIsupload()); // (the list shows the newest first)

        row.findViewById(R.id.item_saved_modify_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_delete_dialog_confirm).performClick();
        // One confirmed delete must shrink both the list and the database from two takes to one.
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals(1, new MyDb(rec).query().size());
    }

    @Test
    public void uploadedRecordingIsListedPlayedAndDeleted() throws Exception {
        Activity rec = openPartner("雅培医学拜访录音", "abt2016");
        record(rec, new byte[]{9, 9});
        rec.findViewById(R.id.activity_commonTitle_save).performClick();
        save(ShadowDialog.getLatestDialog(), "拜访四", "华北", "周七", "协和医院", "吴医生", "C004");
        ListView saved = savedList(rec);
        View savedRow = saved.getAdapter().getView(0, null, saved);
        // The take is uploaded from the saved tab before the uploaded tab is opened.
        savedRow.findViewById(R.id.item_saved_recorder_upload).performClick();
        settle();

        // Tab index 2 is the uploaded list.
        tab(rec, 2);
        // getRefreshableView gives the inner ListView; its adapter also counts header and footer,
        // which firstRow and items skip.
        ListView uploaded = ((PullToRefreshListView) rec.findViewById(R.id.fragment_upload_listview)).getRefreshableView();
        View row = firstRow(uploaded);
        assertEquals("拜访四", viewText(row, R.id.item_upload_recorder_title));
        assertEquals("华北-周七-协和医院-吴医生-C004", viewText(row, R.id.item_upload_recorder_desc));
        // The uploaded row must show the same recording time as the saved row it came from.
        assertEquals(viewText(savedRow, R.id.item_saved_recorderTime), viewText(row, R.id.item_upload_recorderTime));
        row.findViewById(R.id.item_upload_recorder_all).performClick();
        row.findViewById(R.id.item_upload_modify_play).performClick();
        speakFor();
        assertTrue(playing(viewText(row, R.id.item_upload_modify_currentTime)));
        row.findViewById(R.id.item_upload_modify_play).performClick();

        row.findViewById(R.id.item_upload_recorder_delete).performClick();
        // The confirmation dialog opened by the delete button is the latest one, so its confirm
        // button is pressed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_delete_dialog_confirm).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, items(uploaded));
        // the server no longer lists it, and the saved copy may be uploaded again
        savedRow = savedList(rec).getAdapter().getView(0, null, saved);
        assertEquals("上传", viewText(savedRow, R.id.item_saved_recorder_upload));
        // The tab is opened again, so the uploaded list is read afresh after the delete.
        tab(rec, 2);
        uploaded = ((PullToRefreshListView) rec.findViewById(R.id.fragment_upload_listview)).getRefreshableView();
        assertEquals(0, items(uploaded));
    }

    @Test
    public void shjkRecorderSavesWithoutRegionAndUploadsToItsOwnList() throws Exception {
        Activity rec = openPartner("健康随访录音", "sh2016");
        record(rec, new byte[]{3, 1});
        rec.findViewById(R.id.activity_commonTitle_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This recorder's dialog uses the ids ending in 1 and has no area or salesman fields, so
        // the six-field save helper can't be used.
        int[] ids = {R.id.save_dialog_title1, R.id.save_dialog_hospital1, R.id.save_dialog_doctor1, R.id.save_dialog_number1};
        String[] values = {"随访一", "华山医院", "郑医生", "D005"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.save_dialog_save1).performClick();
        settle();
        // This recorder's takes go into MyDb1, and MyDb stays empty.
        assertEquals(1, new MyDb1(rec).query().size());
        assertEquals(0, new MyDb(rec).query().size());

        ListView saved = savedList(rec);
        View row = saved.getAdapter().getView(0, null, saved);
        // With no area or salesman, the description holds only hospital, doctor and number.
        assertEquals("华山医院-郑医生-D005", viewText(row, R.id.item_saved_recorder_desc));
        row.findViewById(R.id.item_saved_recorder_upload).performClick();
        settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        tab(rec, 2);
        ListView uploaded = ((PullToRefreshListView) rec.findViewById(R.id.fragment_upload_listview)).getRefreshableView();
        assertEquals(1, items(uploaded));
        assertEquals("随访一", viewText(firstRow(uploaded), R.id.item_upload_recorder_title));
    }

    // ---- the recorder's screens ----

    /** Presses record, lets the microphone give the frames, then presses again to pause. */
    private static void record(Activity rec, byte[] frames) throws Exception {
        // The first press starts recording; idling the main looper lets the state label change to
        // 正在录音... before it is checked.
        rec.findViewById(R.id.fragment_recording_recorderBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在录音...", viewText(rec, R.id.fragment_recording_recording));
        // the microphone (MediaRecorder's shadow writes nothing): an AMR header and the frames
        List<File> segments = AudioManager.getInstance().getFileList();
        // The last file in AudioManager's list is the segment this press opened. Writing to it
        // after recording has started stands in for what the microphone would have written.
        try (FileOutputStream out = new FileOutputStream(segments.get(segments.size() - 1))) {
            out.write(AMR_HEADER);
            out.write(frames);
        }
        // speakFor lets the clock tick, so the time label leaves 00:00:00 before the second press
        // pauses.
        speakFor();
        rec.findViewById(R.id.fragment_recording_recorderBtn).performClick();
    }

    /**
     * The user speaks or listens for a while: the app's clocks count in real time on their own threads, and the
     * screen shows their ticks (no request is on its way, so the looper only runs what is due).
     */
    private static void speakFor() throws InterruptedException {
        // The first idle runs what was posted before the wait. The 1.3 s sleep lets the app's
        // timer threads pass a whole second, and the second idle shows the ticks they posted.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Dialog dialog, String... values) throws Exception {
        // The values must come in the order of these six ids. Fewer than six values make values[i]
        // throw an ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.save_dialog_title, R.id.save_dialog_area, R.id.save_dialog_salesman,
                R.id.save_dialog_hospital, R.id.save_dialog_doctor, R.id.save_dialog_number};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        // settle follows the click, so the save's effects on the screen and the database can be
        // checked at once.
        dialog.findViewById(R.id.save_dialog_save).performClick();
        settle();
    }

    /**
     * Shows a tab of the recorder. (Under Robolectric the TabHost's shadow puts the tab icons outside the
     * TabWidget, without their click listeners, so the tab is chosen as a tap on its icon would.)
     */
    private static void tab(Activity rec, int index) throws Exception {
        ((FragmentTabHost) rec.findViewById(R.id.tabHost)).setCurrentTab(index);
        settle();
    }

    private static ListView savedList(Activity rec) throws Exception {
        // Tab index 1 is the saved list; its view is looked up only after the tab has been shown.
        tab(rec, 1);
        return (ListView) rec.findViewById(R.id.fragment_saved_listview);
    }

    /** The first item's row of a pull-to-refresh list (after its header). */
    private static View firstRow(ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Header and footer positions hold null items, so the first non-null item is the first
            // real row.
            if (adapter.getItem(i) != null) {
                return adapter.getView(i, null, list);
            }
        }
        // Reached when every item is null, meaning only the header and footer are there.
        throw new AssertionError("the list is empty");
    }

    /** How many items a pull-to-refresh list shows (without its header and footer). */
    private static int items(ListView list) {
        // Counts only the non-null items; with header and footer alone the result is 0.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                n++;
            }
        }
        return n;
    }

    /** Whether a clock shows the first seconds of playing (the speaker's minute has not run out). */
    private static boolean playing(String clock) {
        // Matches 00:00:01 to 00:00:09. 00:00:00 fails, so the clock must have moved, and ten
        // seconds or more fails too.
        return clock.matches("00:00:0[1-9]");
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // Joins a and then b; it builds the expected voice bytes: the header, then every segment's
        // frames.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    // ---- the sign-up form ----

    private static void fillSignUp(Activity form, String name, String phone, String hospital, String email, String num) {
        // Types the five text fields; the city is not among them and is set separately by each
        // test.
        typeInto(form, R.id.activity_sainuofei_meetingInfo_salemanName, name);
        typeInto(form, R.id.activity_sainuofei_meetingInfo_phoneNum, phone);
        typeInto(form, R.id.activity_sainuofei_meetingInfo_hospital, hospital);
        typeInto(form, R.id.activity_sainuofei_meetingInfo_email, email);
        typeInto(form, R.id.activity_sainuofei_meetingInfo_humanNum, num);
    }

    private static List<String> texts(ListAdapter adapter) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with a null parent and read from android.R.id.text1, so the
            // adapter's rows must use that standard id.
            texts.add(((TextView) adapter.getView(i, null, null).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    /** A finger tap on the middle of a RecyclerView's child. */
    private static void tapRow(RecyclerView rows, int child) throws InterruptedException {
        View row = rows.getChildAt(child);
        // The tap goes to the centre of the child, in the RecyclerView's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, so the RecyclerView gets a tap and not a
        // drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    // ---- the app's start ----

    /** Logs in from the start, opens the Projects tab, taps the partner project and gives its password. */
    private Activity openPartner(String title, String password) throws Exception {
        // Each call logs in with a fresh number from PHONES.
        main = logIn(String.valueOf(PHONES.incrementAndGet()));
        // (a new account's login also opens the identity choice; the test goes on on the main screen)
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tab_my_project).performClick();
        settle();
        XListView list = (XListView) main.findViewById(R.id.xListView_projectbelow_show);
        // Every row whose Project title matches gets a click; the loop does not stop at the first
        // match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Project && title.equals(((Project) item).getTitle())) {
                list.performItemClick(null, i, i);
            }
        }
        // Clicking the project opens a password dialog, which is the latest dialog at this point.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_cops_dialog)).setText(password);
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        // Confirming the password starts the partner's screen, which is returned here.
        return follow(main);
    }
}

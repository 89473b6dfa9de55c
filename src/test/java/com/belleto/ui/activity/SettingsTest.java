/*
 * Drives the settings, push, feedback and scan screens reached from the me tab, checking what each
 * screen shows and what it stores. Each test logs in with its own phone number. Every click that
 * starts a network call or opens a screen is followed by settle() or follow() from AppTest before
 * any assertion. settings() chains the tab switch and the settings entry so tests begin on the
 * settings screen, and logged() searches captured log output to prove that push calls were made.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Scan, settings, push settings, feedback and the update check, from the me tab. */
public class SettingsTest extends AppTest {

    /**
     * Opens the settings screen from a logged-in main screen. The settings entry is clicked only
     * after the switch to the me tab has settled. Returns the activity that follow() reports for
     * that click.
     */
    private static Activity settings(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_setting).performClick();
        return follow(main);
    }

    /**
     * True when any message logged under this tag contains the text. The match is on a substring,
     * so a method name followed by an open parenthesis matches any argument list.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UmengStandIn")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsTogglesRateAboutAndUpdateCheck() throws Exception {
        MainActivity main = logIn("13900000201");
        Activity settings = settings(main);
        // Each toggle is compared with the value it had before the click, not with a fixed value,
        // so the test holds whatever was stored. The same default is passed to both reads, so an
        // absent key reads the same way before and after.
        boolean wifi = PreferenceUtil.getBoolean(settings, "iswifiauto", false);
        settings.findViewById(R.id.setting_rela_wifi).performClick();
        assertEquals(!wifi, PreferenceUtil.getBoolean(settings, "iswifiauto", false));
        boolean autoPlay = PreferenceUtil.getBoolean(settings, "isautoplay", true);
        settings.findViewById(R.id.setting_rela_autoPlay).performClick();
        assertEquals(!autoPlay, PreferenceUtil.getBoolean(settings, "isautoplay", true));

        // Rating opens a market intent for the app's own package. Only the queued intent is
        // inspected.
        settings.findViewById(R.id.setting_rela_pingfen).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=com.belleto.ui", market.getDataString());

        // The update check needs a settled looper before the latest toast can be read.
        settings.findViewById(R.id.setting_rela_update).performClick();
        settle();
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.setting_rela_about).performClick();
        assertTrue(follow(settings) instanceof AboutActivity);
    }

    @Test
    public void pushOnOffAndNoDisturbHours() throws Exception {
        MainActivity main = logIn("13900000202");
        Activity settings = settings(main);
        settings.findViewById(R.id.setting_rela_push).performClick();
        Activity push = follow(settings);
        // The expected log line depends on the starting value: disable() if push was open,
        // enable() if it was closed. The second click restores the original value.
        boolean open = PreferenceUtil.getBoolean(push, "isopen", true);
        push.findViewById(R.id.setting_rela).performClick();
        assertEquals(!open, PreferenceUtil.getBoolean(push, "isopen", true));
        assertTrue(logged(open ? "PushAgent.disable()" : "PushAgent.enable()"));
        push.findViewById(R.id.setting_rela).performClick();
        assertEquals(open, PreferenceUtil.getBoolean(push, "isopen", true));

        // The no-disturb picker is a popup window reached through the application's shadow.
        // Pressing its positive button must log setNoDisturbMode and write a range with a dash
        // into set_push_time.
        push.findViewById(R.id.set_push_time_rela).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.positiveBtn).performClick();
        assertTrue(logged("PushAgent.setNoDisturbMode("));
        assertTrue(viewText(push, R.id.set_push_time).contains("-"));
    }

    @Test
    public void feedbackIsSentAndListed() throws Exception {
        MainActivity main = logIn("13900000203");
        Activity settings = settings(main);
        settings.findViewById(R.id.setting_rela_feedback).performClick();
        Activity feedback = follow(settings);
        ((EditText) feedback.findViewById(R.id.fb_send_lianxi)).setText("doc@example.com");
        ((EditText) feedback.findViewById(R.id.fb_send_content)).setText("视频能否下载？");
        feedback.findViewById(R.id.fb_send_btn).performClick();
        settle();
        // The last reply in the SDK's default conversation is the one just sent. Its "sent" status
        // and the contact stored under "email" show that the message and the contact field both
        // went through.
        com.umeng.fb.model.Reply last = new FeedbackAgent(feedback).getDefaultConversation().getReplyList()
                .get(new FeedbackAgent(feedback).getDefaultConversation().getReplyList().size() - 1);
        assertEquals("视频能否下载？", last.content);
        assertEquals("sent", last.status);
        assertEquals("doc@example.com", new FeedbackAgent(feedback).getUserInfo().getContact().get("email"));
    }

    @Test
    public void scanShowsThatNoCameraIsPresentAndGoesBack() throws Exception {
        MainActivity main = logIn("13900000204");
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_scaner).performClick();
        Activity scan = follow(main);
        assertTrue(scan instanceof ScanActivity);
        // With no camera present, the first child of scan_content_frame is a text view carrying
        // this message instead of a preview.
        assertEquals("相机不可用，无法扫描二维码",
                ((android.widget.TextView) ((android.view.ViewGroup) scan.findViewById(R.id.scan_content_frame)).getChildAt(0))
                        .getText().toString());
        scan.findViewById(R.id.topbar_btn_left).performClick();
        assertTrue(scan.isFinishing());
    }
}

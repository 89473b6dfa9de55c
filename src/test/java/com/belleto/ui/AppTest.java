package com.belleto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.standin.StandInServer;
import com.belleto.ui.activity.MainActivity;
import com.belleto.widget.XListView;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the stand-in server, which is started before the app (the app's
 * HTTP clients are made in the Application) and reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The server's address for the app's API (any host reaches the stand-in through the proxy). */
    private static final String API = "http://api.medcourse.example/ccmedp";
    /** Real time given to a request that the app (or a task of the main looper) has just started to reach the server. */
    private static final long REACH_MS = 250;
    /** Real time after the server's last answer in which the app reads it and posts its callback to the main looper. */
    private static final long QUIET_MS = 100;

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each test is a new start of the app, so its process-wide HTTP singletons begin empty (else they keep the
     * Context of an earlier test's application, and the login cookie goes to that application's prefs), and
     * ButterKnife's click guard is open (it opens again through a post that the end of an earlier test may drop,
     * and while it stays shut every bound click is ignored).
     */
    @Before
    public void newStartOfTheApp() throws Exception {
        HttpService.httpService = null;
        Field manager = HttpManager.class.getDeclaredField("httpManager");
        manager.setAccessible(true);
        manager.set(null, null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Lets the main looper run its delayed tasks (3 s of its clock, in steps of 100 ms) and the replies that arrive
     * from the server. Real time passes only while a request may be on its way: before each step it waits until the
     * server has nothing in flight and has answered nothing for QUIET_MS, and until REACH_MS have passed since the
     * start or since a step that delivered replies or ran a kind of task not yet run in this call (either may have
     * started a request; a task that posts itself again, as a ticker does, counts once).
     */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle(); // what the test's action posted
        Set<String> ran = new HashSet<>();
        long waitFrom = System.nanoTime();
        long lastStep = waitFrom;
        for (int i = 0; i < 30; i++) {
            while (millisSince(waitFrom) < REACH_MS || !server.quietFor(QUIET_MS)) {
                Thread.sleep(5);
            }
            boolean replies = !server.quietFor(millisSince(lastStep));
            boolean newTasks = ran.addAll(tasksDueWithin(100));
            looper.idleFor(Duration.ofMillis(100));
            lastStep = System.nanoTime();
            if (replies || newTasks) {
                waitFrom = lastStep;
            }
        }
    }

    private static long millisSince(long nanoTime) {
        return (System.nanoTime() - nanoTime) / 1_000_000L;
    }

    /** The kinds (handler class, and callback class or message code) of the main looper's tasks due within millis. */
    private static Set<String> tasksDueWithin(long millis) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        long until = SystemClock.uptimeMillis() + millis;
        Set<String> kinds = new HashSet<>();
        synchronized (queue) { // as MessageQueue guards its list
            Message m = ReflectionHelpers.getField(queue, "mMessages");
            for (; m != null && m.getWhen() <= until; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getTarget() != null) { // (else a sync barrier)
                    kinds.add(m.getTarget().getClass().getName() + "/"
                            + (m.getCallback() != null ? m.getCallback().getClass().getName() : m.what));
                }
            }
        }
        return kinds;
    }

    /** Starts the activity that the given one started, as the system would; null when it started none. */
    protected static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return next;
    }

    // ---- the user's hands ----

    /** Clicks a view of the screen and lets what it started run. */
    public static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Types into an EditText, focused first as the user's tap does (Robolectric's activity reports the focus it is told). */
    public static void typeInto(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
    }

    /** The text a TextView shows. */
    public static String viewText(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text a TextView in a view (a row, a popup) shows. */
    public static String viewText(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of a type in a view's tree (the view itself included), or null. */
    public static <T extends View> T firstViewOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstViewOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a laid-out view's centre shows within the views around it and its window (a finger can reach it). */
    public static boolean reachable(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        return view.getGlobalVisibleRect(seen) && seen.contains(at[0], at[1]);
    }

    /** The data rows of a pull list (its header and footer left out). */
    public static int rows(XListView list) {
        return list.getAdapter().getCount() - 2;
    }

    /** The view the list's adapter makes for a data row (after the list's header), with the listeners the code wires. */
    public static View row(XListView list, int index) {
        return list.getAdapter().getView(index + 1, null, list);
    }

    /** A row of a list, scrolled into view as the user does (a short list shows few rows). */
    public static View row(RecyclerView rows, int position) throws InterruptedException {
        rows.scrollToPosition(position);
        settle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on a view of a row (the row's child clicks are read from the list's touches). */
    public static void tap(RecyclerView rows, int row, int childId) throws InterruptedException {
        View child = row(rows, row).findViewById(childId);
        int[] at = new int[2];
        int[] origin = new int[2];
        child.getLocationInWindow(at);
        rows.getLocationInWindow(origin);
        float x = at[0] - origin[0] + child.getWidth() / 2f;
        float y = at[1] - origin[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Picks the row showing text in the list of the popup shown last. */
    public static void pickInPopup(String text) throws InterruptedException {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.snf_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in the popup");
    }

    /** Logs in on NewLoginActivity: the phone, the password, the login button. */
    public static void logInOn(Activity login, String phone, String password) throws InterruptedException {
        typeInto(login, R.id.activity_new_login_userName, phone);
        typeInto(login, R.id.activity_new_login_userPwd, password);
        login.findViewById(R.id.activity_new_login_go).performClick();
        settle();
    }

    /** A new account, logged in on the login screen that the main screen opens; returns the main screen. */
    public static MainActivity logIn(String mobile) throws Exception {
        createAccount(mobile, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        logInOn(follow(main), mobile, "abc123");
        return main;
    }

    // ---- the server, as another client sees it ----

    /** Creates an account as the registration screens do: an SMS code, then /m/reg/add with it. */
    public static void createAccount(String phone, String password) throws Exception {
        postForm("/m/reg/send2", "mobile=" + phone);
        String reply = postForm("/m/reg/add", "mobile=" + phone + "&pwd=" + md5Hex(password) + "&code="
                + URLEncoder.encode(server.lastSmsCode(phone), "UTF-8"));
        assertEquals(reply, 0, new JsonParser().parse(reply).getAsJsonObject().get("result").getAsInt());
    }

    /** POSTs a form to a path of the API (after /ccmedp); returns the reply's body. */
    public static String postForm(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The MD5 of a text as 32 lower-case hex digits (as the app sends passwords). */
    public static String md5Hex(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

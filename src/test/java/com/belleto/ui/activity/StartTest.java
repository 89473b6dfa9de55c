/*
 * Starts the app's entry screens with Robolectric and checks where each one leads. On a first
 * start the splash screen opens the welcome screen, and on a later start it goes straight to the
 * main screen, so the two launches in the first test share whatever the first one stored. Back
 * during the splash finishes it with nothing started. The main screen tests cover the bottom tabs,
 * the login prompt for a logged-out user, and the subject pages loaded from the server.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.ui.fragment.MainFragment;
import com.belleto.ui.fragment.MyBlogsFragment;
import com.belleto.ui.fragment.MyProjectFragment;
import com.belleto.ui.fragment.newfragments.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start from the launcher and the main screen's tabs. */
public class StartTest extends AppTest {

    @Test
    public void firstStartWelcomesThenSecondStartGoesStraightToMain() throws Exception {
        // The first launch settles into the welcome screen, whose enter button leads to the main
        // screen. The second launch in the same test must skip the welcome screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        Activity welcome = follow(splash);
        assertTrue(welcome instanceof WelcomeActivity);
        welcome.findViewById(R.id.welcome_enter).performClick();
        assertTrue(follow(welcome) instanceof MainActivity);

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        assertTrue(follow(again) instanceof MainActivity);
    }

    @Test
    public void backDuringTheSplashOpensNoOtherScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // onKeyDown is called directly. Even after the looper settles, the splash must be
        // finishing and must have queued no intent.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void mainScreenSwitchesTabsAndAsksLoggedOutUserToLogIn() throws Exception {
        // A logged-out main screen opens the login screen as soon as it settles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(follow(main) instanceof NewLoginActivity);

        // Tabs and fragment classes are paired by index. The loop ends on the first tab, so
        // switching back to the main fragment after the others is covered too. Each click must put
        // that fragment in R.id.center and mark its tab selected.
        int[] tabs = {R.id.tab_my_hotblog, R.id.tab_my_project, R.id.tab_person_info, R.id.tab_my_first};
        Class<?>[] fragments = {MyBlogsFragment.class, MyProjectFragment.class, MyFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.center);
            assertEquals(fragments[i], shown.getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        // The live tab also needs a login, so it opens the login screen again.
        main.findViewById(R.id.tab_live_telecast).performClick();
        assertTrue(follow(main) instanceof NewLoginActivity);
    }

    @Test
    public void firstTabListsTheSubjectsFromTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ViewPager pages = (ViewPager) main.findViewById(R.id.mainfragment_viewpager);
        // The five pages and their titles come from the server's subject list, checked here at the
        // first and last index.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("心血管内科", pages.getAdapter().getPageTitle(0));
        assertEquals("消化内科", pages.getAdapter().getPageTitle(4));
    }
}

/*
 * Exercises the social parts of the me tab against the test server: fans, follows, public
 * profiles, messages, favourites, credits and the user's own posts. Most tests first build server
 * state with postForm calls, using the token of the logged-in app user or of a second account made
 * by otherUser. They then open the screen through clicks and compare list rows and counters with
 * that state. After UI actions that change data, several tests query the server again over HTTP to
 * confirm the change was stored and not only shown.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.widget.XListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Public profiles, fans, follows, messages, favourites and credits, from the me tab. */
public class SocialTest extends AppTest {
    /** The phone of the doctor whose course credits the server records (seed.json "credits"). */
    private static final String CREDITED_DOCTOR = "13800002001";

    /** An account made and logged in over HTTP only (another user of the server); returns its token. */
    private static String otherUser(String mobile) throws Exception {
        // Logs in over /m/login/up with the hex MD5 of the fixed password and returns data.token.
        // A reply without a data object makes org.json throw, which fails the test.
        createAccount(mobile, "abc123");
        return new JSONObject(postForm("/m/login/up", "loginName=" + mobile + "&pwd=" + md5Hex("abc123")))
                .getJSONObject("data").getString("token");
    }

    /** Presses the left ("确定") button of the dialog shown last. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The token the app saved in preferences after login, or an empty string if none was saved.
     */
    private static String token(Activity a) {
        return com.belleto.util.PreferenceUtil.getString(a, "token", "");
    }

    /**
     * Reads data.userId from /m/user/show for this token. Other accounts need this id to follow or
     * list this user.
     */
    private static int myId(String token) throws Exception {
        return new JSONObject(postForm("/m/user/show", "token=" + token)).getJSONObject("data").getInt("userId");
    }

    private static MainActivity meTab(String mobile) throws Exception {
        MainActivity main = logIn(mobile);
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        return main;
    }

    @Test
    public void fansFollowBackAndFollowsUnfollow() throws Exception {
        // The other account follows this user and this user follows user 2001, so both the fans
        // and the follows counters read 1 once the tab has loaded.
        String other = otherUser("13900000101");
        MainActivity main = logIn("13900000102");
        int me = myId(token(main));
        postForm("/m/focus/add", "token=" + other + "&userId=" + me);
        postForm("/m/focus/add", "token=" + token(main) + "&userId=2001");
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        settle(); // the first HTTPS request of a run (the TLS set-up) can outlast one settle()
        assertEquals("1", viewText(main, R.id.my_fragment_userFansNum));
        assertEquals("1", viewText(main, R.id.my_fragment_userFollowerNum));

        main.findViewById(R.id.my_fragment_userFans).performClick();
        Activity fans = follow(main);
        XListView list = (XListView) fans.findViewById(R.id.fans_xlistview);
        assertEquals(1, rows(list));
        assertEquals("13900000101", viewText(row(list, 0), R.id.item_fans_name));
        // The row's button follows the fan back. After that the follows list holds two rows, with
        // the follow just made ahead of the earlier follow of user 2001.
        row(list, 0).findViewById(R.id.item_fans_btn).performClick();
        settle();
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.my_fragment_userFollower).performClick();
        Activity follows = follow(main);
        list = (XListView) follows.findViewById(R.id.attention_xlistview);
        assertEquals(2, rows(list));
        assertEquals("13900000101", viewText(row(list, 0), R.id.item_fans_name));
        assertEquals("张明", viewText(row(list, 1), R.id.item_fans_name));
        // A long press asks to unfollow, and confirm() accepts. The row must then vanish from the
        // screen, and the server's follow list for this user must also be down to one entry.
        row(list, 1).findViewById(R.id.item_fans_view).performLongClick();
        confirm();
        settle();
        assertEquals(1, rows(list));
        assertEquals(1, new JSONObject(postForm("/m/focus/userlist", "token=" + token(main) + "&userId=" + me))
                .getJSONArray("data").length());
    }

    @Test
    public void followsListRefreshedAfterTheLastUnfollowShowsNoRows() throws Exception {
        MainActivity main = logIn("13900000110");
        postForm("/m/focus/add", "token=" + token(main) + "&userId=2003");
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_userFollower).performClick();
        Activity follows = follow(main);
        XListView list = (XListView) follows.findViewById(R.id.attention_xlistview);
        assertEquals(1, rows(list));
        // unfollowed elsewhere, then the list is pulled down
        postForm("/m/focus/cancel", "token=" + token(main) + "&userId=2003");
        // The pull-down refresh from BlogTest reloads the list. An empty result must clear the
        // stale row and show view_no_respones.
        BlogTest.pullDown(list);
        settle();
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, follows.findViewById(R.id.view_no_respones).getVisibility());
    }

    @Test
    public void profileHeaderTabsFollowAndUnfollow() throws Exception {
        MainActivity main = logIn("13900000103");
        postForm("/m/focus/add", "token=" + token(main) + "&userId=2003");
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_userFollower).performClick();
        Activity follows = follow(main);
        XListView list = (XListView) follows.findViewById(R.id.attention_xlistview);
        // Tapping the avatar opens user 2003's profile. The header counts this account as that
        // user's one fan, and the bottom button offers to unfollow because the follow was added
        // beforehand.
        row(list, 0).findViewById(R.id.item_fans_img).performClick();
        PersonalCenterActivity profile = (PersonalCenterActivity) follow(follows);
        assertEquals("陈静", viewText(profile, R.id.newUserName));
        assertEquals("粉丝  1", viewText(profile, R.id.userbuttomFans));
        assertEquals("关注  0", viewText(profile, R.id.userbuttomAtten));
        assertEquals("取消关注", viewText(profile, R.id.personal_btn_buttom));
        assertEquals("陈静", viewText(profile, R.id.user_nickname));

        // Unfollowing asks for confirmation and following does not: the second click below has no
        // confirm() and still flips the button. The server's fansNum is checked in between.
        profile.findViewById(R.id.personal_btn_buttom).performClick();
        confirm();
        settle();
        assertEquals("关注", viewText(profile, R.id.personal_btn_buttom));
        assertEquals(0, new JSONObject(postForm("/m/user/headmsg", "token=" + token(main) + "&userId=2003"))
                .getJSONObject("data").getInt("fansNum"));
        profile.findViewById(R.id.personal_btn_buttom).performClick();
        settle();
        assertEquals("取消关注", viewText(profile, R.id.personal_btn_buttom));

        // The blogs tab lists that user's posts.
        profile.findViewById(R.id.account_boke).performClick();
        settle();
        XListView posts = (XListView) profile.findViewById(R.id.blog_user_xListView);
        // The post count and the first post's text are those the server holds for user 2003.
        assertEquals(6, rows(posts));
        assertEquals("夜班小结：急诊胸痛患者，先做心电图，十分钟内完成。", viewText(row(posts, 0), R.id.tvContent));
    }
    @Test
    public void messagesListCommentsAndLikesToMeAndOpenTheirItem() throws Exception {
        String other = otherUser("13900000104");
        MainActivity main = logIn("13900000105");
        // This user comments on post 21. The other account finds that comment, replies to it and
        // likes it (type 3 pairs with a comment id here). That gives two messages, which the
        // screen splits into one comment and one like.
        postForm("/m/comment/publish", "token=" + token(main) + "&content=" + java.net.URLEncoder.encode("先做心电图", "UTF-8")
                + "&comId=0&srcId=21&type=1");
        // Takes entry 0 of post 21's comments as this user's comment, so the reply and the like
        // below depend on it being listed first.
        int comId = new JSONObject(postForm("/m/comment/list", "token=" + other + "&srcId=21&type=1"))
                .getJSONArray("data").getJSONObject(0).getJSONObject("comment").getInt("comId");
        postForm("/m/comment/publish", "token=" + other + "&content=ok&comId=" + comId + "&srcId=21&type=1");
        postForm("/m/support/add", "token=" + other + "&srcId=" + comId + "&type=3&supType=0");
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        assertEquals("2", viewText(main, R.id.my_fragment_userMessageNum));

        main.findViewById(R.id.my_fragment_userMessage).performClick();
        Activity messages = follow(main);
        assertEquals("评论(1)", viewText(messages, R.id.mymessage_pinglun));
        assertEquals("赞(1)", viewText(messages, R.id.mymessage_zan));
        XListView comments = (XListView) messages.findViewById(R.id.comment_xlistview);
        View reply = row(comments, 0);
        assertEquals("13900000104", viewText(reply, R.id.item_comment_name));
        assertEquals("ok", viewText(reply, R.id.item_comment_desp));
        assertEquals("@13900000105:先做心电图", viewText(reply, R.id.item_comment_huifu));
        assertEquals("夜班小结：急诊胸痛患者，先做心电图，十分钟内完成。", viewText(reply, R.id.item_comment_huifu_content));
        // Tapping the quoted area starts the post detail with bokeId as the string "21". Only the
        // intent is checked.
        reply.findViewById(R.id.item_comment_rela2).performClick();
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyBlogsDetaisActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("21", opened.getStringExtra("bokeId"));

        // The likes tab loads when clicked, so the looper is settled before its list is read.
        messages.findViewById(R.id.mymessage_zan).performClick();
        settle();
        XListView likes = (XListView) messages.findViewById(R.id.support_xlistview);
        assertEquals("赞了这条评论", viewText(row(likes, 0), R.id.item_comment_desp));
        assertEquals("先做心电图", viewText(row(likes, 0), R.id.item_comment_huifu_content));
    }

    @Test
    public void favouritesListOpenByTypeAndRemove() throws Exception {
        MainActivity main = logIn("13900000106");
        // Four favourites of different types are added. The list shows them newest first: row 0 is
        // the type 5 project, row 1 the type 4 course 101, row 2 the type 6 post 21, and row 3 the
        // type 3 journal added first.
        postForm("/m/collect/add", "token=" + token(main) + "&srcId=1&type=3");
        postForm("/m/collect/add", "token=" + token(main) + "&srcId=21&type=6");
        postForm("/m/collect/add", "token=" + token(main) + "&srcId=101&type=4");
        postForm("/m/collect/add", "token=" + token(main) + "&srcId=1&type=5");
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_userStars).performClick();
        Activity collect = follow(main);
        XListView list = (XListView) collect.findViewById(R.id.collect_xlistview);
        assertEquals(4, rows(list));
        assertEquals("基层医生继续教育项目", viewText(row(list, 0), R.id.item_collection_content_name));
        assertEquals("课程", viewText(row(list, 1), R.id.item_collection_content_content));
        assertEquals("王建华", viewText(row(list, 1), R.id.item_collection_name));
        assertEquals("陈静", viewText(row(list, 2), R.id.item_collection_name));
        assertEquals("中华心血管病杂志", viewText(row(list, 3), R.id.item_collection_content_name));

        // Each row opens by its type: the course as CourseDetailActivity with int courseId 101,
        // the post as an intent with string bokeId "21", and the project as a web view loading its
        // page.
        row(list, 1).findViewById(R.id.item_collection_view).performClick();
        Activity course = follow(collect);
        assertTrue(course instanceof CourseDetailActivity);
        assertEquals(101, course.getIntent().getIntExtra("courseId", 0));
        row(list, 2).findViewById(R.id.item_collection_view).performClick();
        assertEquals("21", shadowOf(collect).getNextStartedActivity().getStringExtra("bokeId"));
        row(list, 0).findViewById(R.id.item_collection_view).performClick();
        Activity project = follow(collect);
        assertEquals("http://www.medcourse.example/ccmedp/project/1.html",
                shadowOf(firstViewOf(project.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // a long press (held, then let go) asks to remove the row and opens nothing
        View held = list.getChildAt(1).findViewById(R.id.item_collection_view);
        // Clears the queued intents so that the null check below sees only what the long press
        // started.
        shadowOf(collect).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        // The press is built from raw touch events, with the looper advanced one second between
        // down and up, so the long-press timeout fires while the press is held. The release must
        // then not count as a click.
        held.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        held.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(collect).getNextStartedActivity());
        // Confirming removal leaves three rows both on screen and on the server.
        confirm();
        settle();
        assertEquals(3, rows(list));
        assertEquals(3, new JSONObject(postForm("/m/collect/mine", "token=" + token(main))).getJSONArray("data").length());
    }

    @Test
    public void creditsOfADoctorAndNoneForANewDoctorNorAStudent() throws Exception {
        // A doctor account with no course history has no credits. The seeded doctor has three,
        // which the screen lists.
        String newDoctor = otherUser("13900000107");
        postForm("/m/user/update", "token=" + newDoctor + "&identityType=1");
        assertEquals(0, new JSONObject(postForm("/m/credit/list", "token=" + newDoctor)).getJSONArray("data").length());
        MainActivity main = logIn(CREDITED_DOCTOR);
        postForm("/m/user/update", "token=" + token(main) + "&identityType=1");
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_credit).performClick();
        Activity credits = follow(main);
        XListView list = (XListView) credits.findViewById(R.id.credits_xlistview);
        assertEquals(3, rows(list));
        assertEquals("高血压的规范化诊治", viewText(row(list, 0), R.id.item_credit_course));
        assertEquals("学  分:2", viewText(row(list, 0), R.id.item_credit_num));
        assertEquals("学分情况:已获得", viewText(row(list, 0), R.id.item_credit_content));

        // Switching the account to identityType 2 empties the credit list. An unknown token gets
        // result 1 instead of data.
        postForm("/m/user/update", "token=" + token(main) + "&identityType=2");
        assertEquals(0, new JSONObject(postForm("/m/credit/list", "token=" + token(main))).getJSONArray("data").length());
        assertEquals(1, new JSONObject(postForm("/m/credit/list", "token=nobody")).getInt("result"));
    }

    @Test
    public void dynamicsListMyPostsLikeAndUnlike() throws Exception {
        String other = otherUser("13900000108");
        MainActivity main = logIn("13900000109");
        // This user publishes a post, and the other account finds it as entry 0 of this user's
        // posts and likes it. That makes both the dynamics counter and the row's like count 1.
        postForm("/m/boke/publish", "token=" + token(main) + "&bkType=0&content=" + java.net.URLEncoder.encode("我的第一条动态", "UTF-8"));
        postForm("/m/support/add", "token=" + other + "&srcId="
                + new JSONObject(postForm("/m/boke/ulist", "token=" + other + "&userId=" + myId(token(main))))
                        .getJSONArray("data").getJSONObject(0).getJSONObject("boke").getInt("bokeId") + "&type=1&supType=0");
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        assertEquals("1", viewText(main, R.id.my_fragment_userDynamicNum));
        main.findViewById(R.id.my_fragment_userDynamic).performClick();
        Activity dynamics = follow(main);
        XListView list = (XListView) dynamics.findViewById(R.id.blog_user_xListView);
        assertEquals(1, rows(list));
        assertEquals("我的第一条动态", viewText(row(list, 0), R.id.tvContent));
        assertEquals("1", viewText(row(list, 0), R.id.tv_zan_num));
        // This user's own like raises the count to 2, and a second press takes it back to 1.
        row(list, 0).findViewById(R.id.rlPraise).performClick();
        settle();
        assertEquals("2", viewText(row(list, 0), R.id.tv_zan_num));
        row(list, 0).findViewById(R.id.rlPraise).performClick();
        settle();
        assertEquals("1", viewText(row(list, 0), R.id.tv_zan_num));
    }
}

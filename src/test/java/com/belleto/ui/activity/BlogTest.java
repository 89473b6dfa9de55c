/*
 * Exercises the blog feed on `MainActivity`'s blog tab, the post detail screen with its comments
 * and likes tabs, the live and replay web pages, and the standalone comment list, all against the
 * fake server's seeded posts. Tests reach the feed either logged out through `openFeed` or after
 * `logIn`, act on row views taken from the list, and check counts, texts and toasts after
 * `settle`. The helpers at the end find the list footer, fake the pull-to-refresh drag, unwrap the
 * detail list's adapter, and drive the comment popup and confirm dialogs that several screens
 * share. Expected counts and texts, such as 20 posts on a page and 23 in all, come from the seed
 * data.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.widget.XListView;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The blog feed, a post's detail with comments and likes, the live pages, an item's comment list. */
public class BlogTest extends AppTest {

    /**
     * The first page holds 20 posts. Loading more reaches 23, a second load adds nothing and shows
     * the no-more toast, and a pull-down reloads only the first page, so the count drops back to
     * 20.
     */
    @Test
    public void feedShowsPostsRefreshesAndLoadsMore() throws Exception {
        MainActivity main = openFeed();
        XListView list = (XListView) main.findViewById(R.id.xListView);
        assertEquals(20, rows(list));
        View live = row(list, 0);
        assertEquals("今晚八点：心衰患者的容量管理，直播答疑", viewText(live, R.id.tvContent));
        assertEquals(View.VISIBLE, live.findViewById(R.id.rlIsLive).getVisibility());
        assertEquals("2", viewText(live, R.id.tv_zan_num));
        View pictures = row(list, 1);
        assertEquals(3, ((android.widget.GridView) pictures.findViewById(R.id.gridImgContent)).getAdapter().getCount());
        assertEquals("2", viewText(pictures, R.id.tv_pinglun_num));
        // Logged out, a like opens the login screen instead.
        shadowOf(main).getNextStartedActivity();
        live.findViewById(R.id.rlPraise).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The footer is the last item the adapter reports.
        footer(list).performClick();
        settle();
        assertEquals(23, rows(list));
        assertEquals("周末学习：心电图电轴的快速判断法。", viewText(row(list, 22), R.id.tvContent));
        footer(list).performClick();
        settle();
        assertEquals(23, rows(list));
        assertEquals(main.getString(R.string.response_no), ShadowToast.getTextOfLatestToast());

        pullDown(list);
        settle();
        assertEquals(20, rows(list));
    }

    /**
     * Likes toggle per user: post 0 goes 2 → 3 → 2 and post 3 goes from 0 to 1. A second favourite
     * of the same post is refused, while a live post can be favourited.
     */
    @Test
    public void fromTheFeedLikeUnlikeFavouriteAndFollow() throws Exception {
        MainActivity main = logIn("13900000010");
        main.findViewById(R.id.tab_my_hotblog).performClick();
        settle();
        XListView list = (XListView) main.findViewById(R.id.xListView);

        row(list, 0).findViewById(R.id.rlPraise).performClick();
        settle();
        assertEquals("3", viewText(row(list, 0), R.id.tv_zan_num));
        row(list, 0).findViewById(R.id.rlPraise).performClick();
        settle();
        assertEquals("2", viewText(row(list, 0), R.id.tv_zan_num));
        row(list, 3).findViewById(R.id.rlPraise).performClick();
        settle();
        assertEquals("1", viewText(row(list, 3), R.id.tv_zan_num));

        row(list, 3).findViewById(R.id.rlCollect).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        row(list, 3).findViewById(R.id.rlCollect).performClick();
        settle();
        assertEquals("收藏失败已经收藏过了", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.rlCollect).performClick(); // a live post
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Following the author of the live post also marks their other posts once the feed is read again.
        row(list, 0).findViewById(R.id.btnAttention).performClick();
        settle();
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        pullDown(list);
        settle();
        // The offset of 1 skips the item the list puts before the posts, so post 3 is item 4. Post
        // 3 shares post 0's author and is marked followed after the reload; post 1 is not.
        assertEquals(1, ((com.belleto.bean.MyBlogsData) list.getAdapter().getItem(1 + 3)).getUser().getIsFocus());
        assertEquals(0, ((com.belleto.bean.MyBlogsData) list.getAdapter().getItem(1 + 1)).getUser().getIsFocus());
    }

    /**
     * New comments and replies appear at the top of the list. The same adapter is reused when the
     * detail switches to listing likers.
     */
    @Test
    public void postDetailCommentsRepliesLikesAndDeletes() throws Exception {
        MainActivity main = logIn("13900000011");
        main.findViewById(R.id.tab_my_hotblog).performClick();
        settle();
        XListView list = (XListView) main.findViewById(R.id.xListView);
        row(list, 2).findViewById(R.id.ll_text).performClick();
        MyBlogsDetaisActivity detail = (MyBlogsDetaisActivity) follow(main);
        assertEquals("夜班小结：急诊胸痛患者，先做心电图，十分钟内完成。", viewText(detail, R.id.tvContent));
        assertEquals("评论(1)", viewText(detail, R.id.rb_comments));
        assertEquals("赞(2)", viewText(detail, R.id.rb_likes));
        // The list wraps its adapter in a `HeaderViewListAdapter`; the wrapped one is kept, and
        // its row views are rebuilt on each `getView` call.
        BaseAdapter rows = detailRows(detail);
        assertEquals("辛苦了，流程很清楚。", viewText(rows.getView(0, null, null), R.id.tvContent));

        // A comment, then a reply to the other user's comment.
        detail.findViewById(R.id.llComment).performClick();
        send("先做心电图，赞同。");
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论(2)", viewText(detail, R.id.rb_comments));
        assertEquals("先做心电图，赞同。", viewText(rows.getView(0, null, null), R.id.tvContent));
        // Clicking another user's comment addresses the popup to that user through its hint. The
        // reply then shows at the top with the quoted comment below it.
        rows.getView(1, null, null).findViewById(R.id.rlComment).performClick();
        assertEquals("@王丽", popupInput().getHint().toString());
        send("同意");
        settle();
        assertEquals("回复  @王丽: 同意", viewText(rows.getView(0, null, null), R.id.tvContent));
        assertEquals("辛苦了，流程很清楚。", viewText(rows.getView(0, null, null), R.id.tvReplyContent));

        // Like and unlike a comment.
        rows.getView(2, null, null).findViewById(R.id.item_blogs_comn_llPraise).performClick();
        settle();
        assertEquals("1", viewText(rows.getView(2, null, null), R.id.tv_zan_num));
        rows.getView(2, null, null).findViewById(R.id.item_blogs_comn_llPraise).performClick();
        settle();
        assertEquals("赞", viewText(rows.getView(2, null, null), R.id.tv_zan_num));

        // Deleting: another user's comment is refused, one's own goes.
        rows.getView(2, null, null).findViewById(R.id.rlComment).performLongClick();
        confirm();
        settle();
        assertEquals("删除失败只能删除自己的评论", ShadowToast.getTextOfLatestToast());
        rows.getView(1, null, null).findViewById(R.id.rlComment).performLongClick();
        confirm();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论(2)", viewText(detail, R.id.rb_comments));
        assertEquals(2, rows.getCount());

        // Like the post (the likes tab then lists the liker), unlike it, favourite it.
        detail.findViewById(R.id.llPraise).performClick();
        settle();
        assertEquals("赞(3)", viewText(detail, R.id.rb_likes));
        // After the like, the shared adapter lists likers: three, with the new liker first.
        assertEquals(3, rows.getCount());
        assertEquals("13900000011", viewText(rows.getView(0, null, null), R.id.tvLikeName));
        // Back from the comments tab, the list is told of the cached likes; the comment box keeps them shown.
        ListView shown = detailList(detail);
        int likesShown = shown.getCount();
        detail.findViewById(R.id.rb_comments).performClick();
        detail.findViewById(R.id.rb_likes).performClick();
        // Switching to comments and back to likes must leave the list showing as many rows as
        // before.
        assertEquals(likesShown, shown.getCount());
        detail.findViewById(R.id.llComment).performClick();
        assertEquals("13900000011", viewText(rows.getView(0, null, null), R.id.tvLikeName));
        detail.findViewById(R.id.llPraise).performClick();
        settle();
        assertEquals("赞(2)", viewText(detail, R.id.rb_likes));
        assertEquals(2, rows.getCount());
        detail.findViewById(R.id.llSend).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.imgHeadPortrait).performClick();
        android.content.Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        // The avatar opens the author's personal center, with the author's id passed as the
        // `userId` extra.
        assertEquals(2003, profile.getIntExtra("userId", 0));
    }

    @Test
    public void avatarTappedBeforeThePostArrives() throws Exception {
        MainActivity main = openFeed();
        row((XListView) main.findViewById(R.id.xListView), 2).findViewById(R.id.ll_text).performClick();
        // The detail is only created, not started or resumed, so the avatar is clicked before the
        // post has loaded. The post's text must still arrive once pending work settles.
        Activity detail = Robolectric.buildActivity(MyBlogsDetaisActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
        detail.findViewById(R.id.imgHeadPortrait).performClick();
        settle();
        assertEquals("夜班小结：急诊胸痛患者，先做心电图，十分钟内完成。", viewText(detail, R.id.tvContent));
    }

    /**
     * Post 3 has a single picture, so the full-screen pager shows "1/1".
     */
    @Test
    public void postPicturesOpenFullScreen() throws Exception {
        MainActivity main = openFeed();
        XListView list = (XListView) main.findViewById(R.id.xListView);
        row(list, 3).findViewById(R.id.ll_img).performClick();
        Activity detail = follow(main);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_rela).getVisibility());
        detail.findViewById(R.id.img_rela).performClick();
        Activity pager = follow(detail);
        assertTrue(pager instanceof ImagePagerActivity);
        assertEquals("1/1", viewText(pager, R.id.image_pager_indicator));
    }

    /**
     * The live and replay pages load a server URL with the post's `bokeId` and the stored token
     * appended. The page is fetched again directly to check its text. Only the live page offers
     * sharing, and the share board lists its targets in a dialog.
     */
    @Test
    public void livePageAndReplayPageAndSharing() throws Exception {
        createAccount("13900000012", "abc123");
        MainActivity main = openFeed();
        logInOn(follow(main), "13900000012", "abc123"); // the feed is open before the login
        XListView list = (XListView) main.findViewById(R.id.xListView);
        row(list, 0).findViewById(R.id.imgContent).performClick();
        Activity live = follow(main);
        String token = com.belleto.util.PreferenceUtil.getString(main, "token", "");
        String url = shadowOf((android.webkit.WebView) live.findViewById(R.id.weblive_webview)).getLastLoadedUrl();
        assertEquals("http://api.medcourse.example/ccmedp/m/bklive/alive?bokeId=23&token=" + token, url);
        assertTrue(get(url).contains("直播中"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.weblive_share_word).getVisibility());
        live.findViewById(R.id.weblive_share).performClick();
        android.app.AlertDialog board = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals("微信", board.getListView().getAdapter().getItem(0));

        row(list, 5).findViewById(R.id.imgContent).performClick();
        Activity replay = follow(main);
        url = shadowOf((android.webkit.WebView) replay.findViewById(R.id.weblive_webview)).getLastLoadedUrl();
        assertEquals("http://api.medcourse.example/ccmedp/m/bklive/aback?bokeId=18&token=" + token, url);
        assertTrue(get(url).contains("回放"));
        assertEquals(View.GONE, replay.findViewById(R.id.weblive_share).getVisibility());
        assertEquals(View.GONE, replay.findViewById(R.id.weblive_share_word).getVisibility());
    }

    /** QikanDetailActivity (journals) opens the list with srcId and type "3". */
    @Test
    public void commentListOfAnItemAndWritingOne() throws Exception {
        // With no comments the empty view shows. An empty send is refused locally. The first
        // comment gives one row, and a reply to it gives two, with the newest on top.
        MainActivity main = logIn("13900000013");
        android.content.Intent intent = new android.content.Intent(main, PinglunListActivity.class);
        intent.putExtra("srcId", 7);
        intent.putExtra("type", "3");
        Activity comments = Robolectric.buildActivity(PinglunListActivity.class, intent).setup().get();
        settle();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.view_no_respones).getVisibility());
        assertEquals("没有评论", viewText(comments, R.id.no_respone_text));
        // `isShown` is false when any ancestor is hidden, so the check holds even though the retry
        // button itself may be visible.
        assertFalse(comments.findViewById(R.id.retry_button).isShown()); // the hidden no-network group holds it

        comments.findViewById(R.id.topbar_btn_Right).performClick();
        send("");
        assertEquals("请输入有效的内容", ShadowToast.getTextOfLatestToast());
        send("这本期刊的综述写得很好。");
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        XListView list = (XListView) comments.findViewById(R.id.pinglist_xlistview);
        assertEquals(1, rows(list));
        row(list, 0).findViewById(R.id.item_comment_view).performClick();
        send("补充一句。");
        settle();
        assertEquals(2, rows(list));
        assertEquals("回复  @13900000013: 补充一句。", viewText(row(list, 0), R.id.tvContent));
    }

    static String get(String url) throws Exception {
        // `InputStream.readAllBytes` needs Java 9 or later, and the body is read as UTF-8 so the
        // Chinese page text compares correctly.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static View footer(XListView list) {
        // `HeaderViewListAdapter` returns the footer view itself for the last position, so the
        // returned child belongs to the footer actually attached to the list.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    /** Drags the list down from its top and lets go. */
    static void pullDown(XListView list) {
        // A synthetic drag: down at y=10, eight moves in 50 px steps from 60 to 410, then up at
        // 410, a 400 px pull in all. Event times use y as an offset in milliseconds, so they rise
        // in step with the movement.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    static BaseAdapter detailRows(Activity detail) {
        // The detail list wraps its adapter in a `HeaderViewListAdapter`; the inner one holds the
        // rows.
        return (BaseAdapter) ((HeaderViewListAdapter) detailList(detail).getAdapter()).getWrappedAdapter();
    }

    static ListView detailList(Activity detail) {
        // The pull-to-refresh widget holds the real `ListView`, which `getRefreshableView`
        // returns.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) detail.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
    }

    /** The input of the comment popup (SendCommentView) shown last. */
    static EditText popupInput() {
        // The detail screen and the comment list open the same popup, so the latest popup window's
        // content holds its input.
        return (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.comment_send_content);
    }

    /** Types into the comment popup and presses send. */
    static void send(String text) {
        // Sending "" this way is how the empty-input refusal is reached.
        popupInput().setText(text);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.comment_send).performClick();
    }

    /** Presses the left ("确定") button of the dialog shown last. */
    static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The main screen, with nobody logged in, showing the blog tab. */
    private static MainActivity openFeed() throws Exception {
        // Unlike `loginScreen`, this does not follow the login screen that a logged-out main
        // screen opens; it only switches to the blog tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.tab_my_hotblog).performClick();
        settle();
        return main;
    }
}

/*
 * Robolectric tests that walk the case library from the me tab of MainActivity: search with hot
 * words and suggestions, the results list, the case web page, classic cases, the full case list,
 * case detail and uploading a case. Each test taps a view and then opens the screen that tap
 * started, so one screen's actions lead into the next. The private helpers fill the upload form,
 * answer dialogs and popups, pass activity results back and run UploadCaseService by hand. Gallery
 * serves file paths from the static list paths, which must be filled before a picker or video
 * choice reads it.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belleto.bean.BingliPicItem;
import com.belleto.bean.SearchHotword;
import com.belleto.bean.UserBingliData;
import com.belleto.service.UploadCaseService;
import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.widget.XListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Case search and case pages, classic cases and the case list, case detail, uploading a case. */
public class CaseTest extends AppTest {

    /**
     * Covers hot words and suggestions, the results list, the web page and its script and link
     * handling, then favourite and share on that page.
     */
    @Test
    public void searchWithHotWordsAndSuggestionsThenOpenACasePage() throws Exception {
        Activity search = openCases(logIn("13900000200"));
        ViewGroup hotWords = (ViewGroup) search.findViewById(R.id.case_girdview);
        // The hot-word grid has one child per hot word, so nine words are expected.
        assertEquals(9, hotWords.getChildCount());
        typeInto(search, R.id.case_autoTxt, "心");
        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.case_autoTxt);
        // Suggestions fill the adapter only after settling, so the count is read after settle and
        // not right after typing.
        settle();
        assertEquals(7, input.getAdapter().getCount());
        assertEquals("心悸", ((SearchHotword) input.getAdapter().getItem(0)).getTitle());

        View chestPain = hotWord(hotWords, "胸痛");
        chestPain.performClick();
        Activity results = follow(search);
        XListView list = (XListView) results.findViewById(R.id.case_xlistView);
        // The XListView adapter holds two entries besides the case rows, so two found cases make a
        // count of 4.
        assertEquals(2, list.getAdapter().getCount() - 2);
        assertEquals("误诊为心绞痛的肺栓塞", viewText(row(list, 0), R.id.cases_title));

        // Adapter position 2 is case row 1, because one entry sits before the rows; the page
        // opened is the one with bingliId=1.
        list.performItemClick(row(list, 1), 2, 2);
        Activity page = follow(results);
        assertEquals("病例库", viewText(page, R.id.topbar_center_title));
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView shadowWeb = shadowOf(web);
        String url = shadowWeb.getLastLoadedUrl();
        assertEquals("http://api.medcourse.example/ccmedp/m/bingli/page?bingliId=1", url);
        // The page is fetched again straight from its URL as UTF-8, so its heading, picture tag
        // and keyword links can be checked apart from the WebView.
        String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(html.contains("<h3>急性前壁心肌梗死一例</h3>"));
        assertTrue(html.contains("<img src=\"http://api.medcourse.example/ccmedp/upload/bingli/1_1.jpg\""));

        // A picture tapped in the page calls the script interface the app registers.
        ((WebActivity.JavascriptInterface) shadowWeb.getJavascriptInterface("imagelistner"))
                .openImage("http://api.medcourse.example/ccmedp/upload/bingli/1_1.jpg");
        // The picture screen opens from the page activity, not from the WebView.
        Activity picture = follow(page);
        assertEquals("病例图", viewText(picture, R.id.topbar_center_title));

        // The app takes the first URL it is asked about as the page's own; a keyword link then searches again.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // earlier starts left in the record
        }
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, url);
        assertNull(shadowOf(page).getNextStartedActivity());
        // The keyword link is cut from the fetched HTML, from its start up to the closing quote of
        // the attribute.
        int at = html.indexOf("http://api.medcourse.example/ccmedp/m/kwsearch/case?k=%E8%83%B8");
        String link = html.substring(at, html.indexOf('"', at));
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, link);
        Activity again = follow(page);
        assertEquals(2, ((XListView) again.findViewById(R.id.case_xlistView)).getAdapter().getCount() - 2);

        page.findViewById(R.id.webview_btn_load).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.webview_btn_share).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("微信", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
    }

    /**
     * Checks the classic-case slots and the wrap of another batch, then like and favourite toggles
     * in the full list and opening a detail screen.
     */
    @Test
    public void classicCasesAndTheCaseListWithLikesAndFavourites() throws Exception {
        Activity search = openCases(logIn("13900000201"));
        assertEquals("以腹痛呕吐起病的糖尿病酮症酸中毒", viewText(search, R.id.case_jingdian_tv1));
        assertEquals("青年女性反复晕厥：长QT综合征", viewText(search, R.id.case_jingdian_tv4));
        // "Another batch" past the last page starts again from the first.
        search.findViewById(R.id.caselibrary_text4).performClick();
        settle();
        assertEquals("以腹痛呕吐起病的糖尿病酮症酸中毒", viewText(search, R.id.case_jingdian_tv1));

        search.findViewById(R.id.caselibrary_textmore).performClick();
        Activity all = follow(search);
        XListView list = (XListView) all.findViewById(R.id.more_bingli_xlistview);
        // The row is found by its title, because the list order is not fixed by this test.
        int at = rowOf(list, "青年女性反复晕厥：长QT综合征");
        View syncope = row(list, at);
        assertEquals("青年女性反复晕厥：长QT综合征", viewText(syncope, R.id.item_bingli_tvTitle));
        assertEquals("1", viewText(syncope, R.id.tv_zan_num));
        syncope.findViewById(R.id.item_bingli_llPraise).performClick();
        settle();
        // A first like raises the count from 1 to 2 and a second tap takes it back to 1, so the
        // like toggles.
        assertEquals("2", viewText(row(list, at), R.id.tv_zan_num));
        row(list, at).findViewById(R.id.item_bingli_llPraise).performClick();
        settle();
        assertEquals("1", viewText(row(list, at), R.id.tv_zan_num));

        row(list, at).findViewById(R.id.item_bingli_llShare).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second favourite of the same case is refused by the server with its own message.
        row(list, at).findViewById(R.id.item_bingli_llShare).performClick();
        settle();
        assertEquals("收藏失败已经收藏过了", ShadowToast.getTextOfLatestToast());

        row(list, at).findViewById(R.id.ll_bingli).performClick();
        // The tap starts BingliDetailActivity with the case id as a String extra, here "2".
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(BingliDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("bingliId"));
    }

    /**
     * The search screen is only created here and the batch button is tapped before the classic
     * cases load; the first batch must still show afterwards.
     */
    @Test
    public void anotherBatchTappedBeforeTheClassicCasesArrive() throws Exception {
        MainActivity main = logIn("13900000205");
        settle();
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_case).performClick();
        // Building the activity from the started intent with create() alone, and not through
        // openCases, leaves the classic-case data unfetched at the moment of the tap.
        Activity search = Robolectric.buildActivity(CaseSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();
        search.findViewById(R.id.caselibrary_text4).performClick();
        settle();
        assertEquals("以腹痛呕吐起病的糖尿病酮症酸中毒", viewText(search, R.id.case_jingdian_tv1));
    }

    /**
     * Checks comments, comment likes, deletion of another user's comment and of one's own, the
     * case like and the case favourite on the detail screen.
     */
    @Test
    public void caseDetailCommentsLikesFavouriteAndDelete() throws Exception {
        Activity search = openCases(logIn("13900000202"));
        search.findViewById(R.id.case_jingdian_tv3).performClick();
        Activity detail = follow(search);
        assertEquals("发病两小时的急性缺血性脑卒中溶栓", viewText(detail, R.id.item_bingli_tvTitle));
        assertEquals("男,67,右侧肢体无力2小时", viewText(detail, R.id.item_bingli_tvTitle2));
        assertEquals("评论(1)", viewText(detail, R.id.rb_comments));
        BaseAdapter rows = rows(detail);

        detail.findViewById(R.id.llComment).performClick();
        send("溶栓很及时。");
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论(2)", viewText(detail, R.id.rb_comments));
        // A new comment goes to row 0, so the comment that was there before moves to row 1.
        assertEquals("溶栓很及时。", viewText(rows.getView(0, null, null), R.id.tvContent));

        rows.getView(1, null, null).findViewById(R.id.item_blogs_comn_llPraise).performClick();
        settle();
        assertEquals("1", viewText(rows.getView(1, null, null), R.id.tv_zan_num));

        // Deleting asks the server to delete the comment: another user's is refused, one's own goes.
        rows.getView(1, null, null).findViewById(R.id.rlComment).performLongClick();
        confirm();
        settle();
        assertEquals("删除失败只能删除自己的评论", ShadowToast.getTextOfLatestToast());
        rows.getView(0, null, null).findViewById(R.id.rlComment).performLongClick();
        confirm();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论(1)", viewText(detail, R.id.rb_comments));
        assertEquals(1, rows.getCount());
        // Deleting a case's only comment leaves none listed.
        search.findViewById(R.id.case_jingdian_tv2).performClick();
        Activity other = follow(search);
        other.findViewById(R.id.llComment).performClick();
        send("同意。");
        settle();
        rows(other).getView(0, null, null).findViewById(R.id.rlComment).performLongClick();
        confirm();
        settle();
        assertEquals("评论(0)", viewText(other, R.id.rb_comments));
        assertEquals(0, rows(other).getCount());

        detail.findViewById(R.id.llPraise).performClick();
        settle();
        assertEquals("赞(1)", viewText(detail, R.id.rb_likes));
        // After the case like, row 0 of the same adapter carries the liker's name, which is the
        // user's phone number.
        assertEquals("13900000202", viewText(rows.getView(0, null, null), R.id.tvLikeName));
        detail.findViewById(R.id.llSend).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The detail screen is only created, and the like is tapped before its data arrives; the title
     * must still load afterwards.
     */
    @Test
    public void likeTappedBeforeTheCaseDetailArrives() throws Exception {
        Activity search = openCases(logIn("13900000206"));
        search.findViewById(R.id.case_jingdian_tv3).performClick();
        Activity detail = Robolectric.buildActivity(BingliDetailActivity.class,
                shadowOf(search).getNextStartedActivity()).create().get();
        detail.findViewById(R.id.llPraise).performClick();
        settle();
        assertEquals("发病两小时的急性缺血性脑卒中溶栓", viewText(detail, R.id.item_bingli_tvTitle));
    }

    /**
     * Uploads one case with two gallery pictures and another with a video, then checks that the
     * list shows each and that the server keeps the same bytes.
     */
    @Test
    public void uploadACaseWithPicturesThenAVideo() throws Exception {
        // The pictures go into the gallery before the picker opens, because the picker queries the
        // Gallery provider that pictures() registers.
        List<File> pictures = pictures(2);
        Activity search = openCases(logIn("13900000203"));
        // A visit left with 取消 first: the upload's result still comes.
        search.findViewById(R.id.topbar_btn_Right).performClick();
        // Leaving the first upload screen with its left button must not stop the later upload from
        // reporting 发布成功.
        follow(search).findViewById(R.id.topbar_btn_left).performClick();
        search.findViewById(R.id.topbar_btn_Right).performClick();
        Activity upload = follow(search);
        // 科室 tapped a first time here, again in fillIn: the subjects are listed once.
        upload.findViewById(R.id.rlDivision).performClick();
        settle();
        fillIn(upload, "头痛伴发热的青年男性");
        assertEquals(5, ((ListView) ((ViewGroup) latestPopup().getContentView()).getChildAt(1)).getCount());

        upload.findViewById(R.id.upload_img).performClick();
        latestPopup().getContentView().findViewById(R.id.dialog_btn_photos).performClick();
        Activity picker = follow(upload);
        GridView grid = (GridView) picker.findViewById(R.id.mis_grid);
        // Grid positions 0 and 1 pick the two pictures, in the order pictures() added them.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.mis_commit).performClick();
        returnResult(upload, picker);
        assertEquals(2, ((GridView) upload.findViewById(R.id.gridImgContent)).getAdapter().getCount());

        upload.findViewById(R.id.topbar_btn_Right).performClick();
        // Publishing closes the form at once; the upload itself runs in UploadCaseService, which
        // startService drives until its toast appears.
        assertTrue(upload.isFinishing());
        startService();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        search.findViewById(R.id.caselibrary_textmore).performClick();
        Activity all = follow(search);
        XListView list = (XListView) all.findViewById(R.id.more_bingli_xlistview);
        View first = row(list, 0);
        assertEquals("头痛伴发热的青年男性", viewText(first, R.id.item_bingli_tvTitle));
        assertEquals("男,28,头痛发热3天", viewText(first, R.id.item_bingli_tvTitle2));
        assertEquals("13900000203", viewText(first, R.id.item_bingli_tvName));
        // getItem(1) is case row 0 because one entry sits before the rows; its picture list must
        // hold both uploads in picking order.
        List<BingliPicItem> pv = ((UserBingliData) list.getAdapter().getItem(1)).getBingli().getPvList();
        assertEquals(2, pv.size());
        for (int i = 0; i < 2; i++) {
            // Each original path on the server is fetched and compared byte for byte with the file
            // that was picked.
            assertArrayEquals(Files.readAllBytes(pictures.get(i).toPath()),
                    new URL(pv.get(i).getOriPath()).openStream().readAllBytes());
        }

        // A video of the gallery, as the system's picker hands it back (its content:// Uri).
        File video = File.createTempFile("case", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Gallery now lists only the video file, so querying the content Uri below resolves to its
        // path.
        Gallery.paths.clear();
        Gallery.paths.add(video.getPath());
        search.findViewById(R.id.topbar_btn_Right).performClick();
        upload = follow(search);
        fillIn(upload, "手术录像：腹腔镜胆囊切除");
        upload.findViewById(R.id.upload_video).performClick();
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The picker result is handed back by hand with a content Uri under the authority Gallery
        // was registered with.
        shadowOf(upload).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        upload.findViewById(R.id.topbar_btn_Right).performClick();
        assertTrue(upload.isFinishing());
        startService();
        search.findViewById(R.id.caselibrary_textmore).performClick();
        list = (XListView) follow(search).findViewById(R.id.more_bingli_xlistview);
        assertEquals("手术录像：腹腔镜胆囊切除", viewText(row(list, 0), R.id.item_bingli_tvTitle));
        pv = ((UserBingliData) list.getAdapter().getItem(1)).getBingli().getPvList();
        // A pvType of "2" marks the uploaded item as a video, and its original path serves the
        // video file's bytes.
        assertEquals("2", pv.get(0).getPvType());
        assertArrayEquals(Files.readAllBytes(video.toPath()), new URL(pv.get(0).getOriPath()).openStream().readAllBytes());
    }

    /**
     * Checks that logged-out taps lead to login, that a search with no hits shows the empty view,
     * and that the upload form checks its fields in order.
     */
    @Test
    public void refusalsAndLoggedOutBranches() throws Exception {
        // Logged out: uploading, liking in the list and liking in the detail open the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity search = openCases(main);
        search.findViewById(R.id.topbar_btn_Right).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        search.findViewById(R.id.caselibrary_textmore).performClick();
        Activity all = follow(search);
        XListView list = (XListView) all.findViewById(R.id.more_bingli_xlistview);
        row(list, 0).findViewById(R.id.item_bingli_llPraise).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        search.findViewById(R.id.case_jingdian_tv1).performClick();
        Activity detail = follow(search);
        detail.findViewById(R.id.llPraise).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // A search that finds nothing.
        typeInto(search, R.id.case_autoTxt, "无此病例");
        search.findViewById(R.id.case_btnSearch).performClick();
        Activity results = follow(search);
        assertEquals(View.VISIBLE, results.findViewById(R.id.collection_no_respones).getVisibility());
        assertEquals("没有找到您搜索的病例", viewText(results, R.id.no_respone_text));

        // The upload form stops at the first empty field.
        search = openCases(logIn("13900000204"));
        search.findViewById(R.id.topbar_btn_Right).performClick();
        Activity upload = follow(search);
        upload.findViewById(R.id.topbar_btn_Right).performClick();
        assertEquals("病例标题不能为空", ShadowToast.getTextOfLatestToast());
        typeInto(upload, R.id.upload_title, "标题");
        upload.findViewById(R.id.topbar_btn_Right).performClick();
        // With only the title filled, the check stops at the division, so that message is the one
        // shown.
        assertEquals("请选择科室分类", ShadowToast.getTextOfLatestToast());
        assertTrue(!upload.isFinishing());
    }

    /** Fills the upload form: the title, 科室 神经内科, a man of 28, his complaint and the overview. */
    private static void fillIn(Activity upload, String title) throws Exception {
        // Fields are filled in form order; the title comes first because the form checks it first.
        typeInto(upload, R.id.upload_title, title);
        upload.findViewById(R.id.rlDivision).performClick();
        settle();
        ListView subjects = (ListView) ((ViewGroup) latestPopup().getContentView()).getChildAt(1);
        // Position 1 of the subject list is 神经内科, as the next assertion checks.
        subjects.performItemClick(null, 1, 1);
        assertEquals("神经内科", viewText(upload, R.id.upload_kl));
        upload.findViewById(R.id.rlSex).performClick();
        Activity gender = follow(upload);
        gender.findViewById(R.id.set_gender_man).performClick();
        gender.findViewById(R.id.topbar_btn_Right).performClick();
        // Gender comes back through an activity result, so the chosen value reaches the form only
        // after returnResult.
        returnResult(upload, gender);
        assertEquals("男", viewText(upload, R.id.upload_gender));
        typeInto(upload, R.id.upload_age, "28");
        typeInto(upload, R.id.upload_zhusu, "头痛发热3天");
        typeInto(upload, R.id.upload_gaishu, "颈抵抗阳性，腰穿脑脊液压力升高。");
    }

    /** Types into the comment popup and presses send. */
    private static void send(String text) {
        // Uses the latest popup window, so the comment popup must be the last one opened.
        View popup = latestPopup().getContentView();
        ((EditText) popup.findViewById(R.id.comment_send_content)).setText(text);
        popup.findViewById(R.id.comment_send).performClick();
    }

    /** Presses the left ("确定") button of the dialog shown last. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** From the me tab to the case screen, its hot words and classic cases loaded. */
    private static Activity openCases(MainActivity main) throws Exception {
        // Settling before tapping lets the main screen finish loading first, and the second settle
        // lets the me tab build before its case entry is tapped.
        settle();
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        main.findViewById(R.id.my_fragment_case).performClick();
        return follow(main);
    }

    /**
     * Every child of the grid is cast to TextView, and an AssertionError with the word is thrown
     * when no child's text matches.
     */
    private static View hotWord(ViewGroup hotWords, String word) {
        for (int i = 0; i < hotWords.getChildCount(); i++) {
            if (word.equals(((TextView) hotWords.getChildAt(i)).getText().toString())) {
                return hotWords.getChildAt(i);
            }
        }
        throw new AssertionError("no hot word " + word);
    }

    /**
     * Scans only the case rows (the count minus the two extra entries) and throws an
     * AssertionError when no title matches.
     */
    private static int rowOf(XListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
            if (title.equals(viewText(row(list, i), R.id.item_bingli_tvTitle))) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static BaseAdapter rows(Activity detail) {
        // The list sits inside PullToRefreshListView, whose inner ListView adapter is a
        // HeaderViewListAdapter.
        ListView lv = ((PullToRefreshListView) detail.findViewById(R.id.detail_bingli_listView)).getRefreshableView();
        // The unwrapped adapter counts from the first comment or like, with no header offset,
        // which is why the tests read getView(0) as the newest comment.
        return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Hands the result the finished activity set back to the one that started it for a result. */
    private static void returnResult(Activity caller, Activity finished) {
        // Takes the caller's next start-for-result request and delivers the finished activity's
        // result code and intent to it, as a returning activity would.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Runs the service the app started last, as the system would. */
    private static void startService() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is created and then given one start command with flags 0 and start id 1;
        // settling afterwards lets its upload and toast finish.
        Robolectric.buildService(UploadCaseService.class, intent).create().startCommand(0, 1);
        settle();
    }

    /** Puts n small pictures in the device's gallery (the media provider the picker asks). */
    private static List<File> pictures(int n) throws Exception {
        // A new temporary directory per call keeps picture files from earlier runs out of the
        // gallery.
        File dir = Files.createTempDirectory("gallery").toFile();
        // paths is static and shared by every test, so it is cleared before the new pictures are
        // added.
        Gallery.paths.clear();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "case" + i + ".png");
            // Widths 40 and 41 by height 30 make each picture's PNG bytes differ, so the byte
            // check in the upload test can tell them apart.
            Bitmap bitmap = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.paths.add(f.getPath());
            files.add(f);
        }
        // Registers Gallery under the authority media, the one the picker queries and the one the
        // video's content Uri names.
        Robolectric.setupContentProvider(Gallery.class, "media");
        return files;
    }

    /** The device's gallery: the pictures' paths in the one column the picker asks for. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that tests can fill it before the provider instance exists; query reads it at
         * call time.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection and each row carries one value, so a
            // projection of anything but one column makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The uri, selection, arguments and order are ignored: every query returns every path,
            // in the order the paths were added.
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any Uri.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts store nothing and return no Uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes remove nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }
}

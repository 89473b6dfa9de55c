/*
 * Robolectric tests for the journals screen, reached from the me tab, with its journal list and
 * filter popups, a journal's detail and comments, and its questions page with search, asking,
 * answers, likes, dislikes and answer comments. openJournals opens JourListActivity, fragment
 * finds a page's fragment by type in the support fragment manager, and list rows are read by
 * position, with click positions one ahead of the row index. Server state is also read straight
 * from the server through postForm, so tests check both what the screen shows and what was stored.
 * Tests share server data, so questions asked in one test can show up in another's list; that list
 * is counted, not hard-coded, and questions are found by their text.
 */
package com.belleto.ui.activity;

import static com.belleto.ui.activity.BlogTest.pullDown;
import static com.belleto.ui.activity.BlogTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belleto.ui.AppTest;
import com.belleto.ui.R;
import com.belleto.ui.fragment.QikanFragment;
import com.belleto.ui.fragment.WendaFragment;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Journals with their filters, detail and comments; questions, asking, answers, likes and dislikes. */
public class JourTest extends AppTest {
    /** Question 1 of the seed, with two answers. */
    private static final String AF = "房颤患者CHA2DS2-VASc评分1分的男性，是否需要抗凝？";

    /**
     * A logged-out launch is enough for reading and filtering journals.
     */
    @Test
    public void journalsListAndFilterByLevelAndSubject() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // This takes the login screen's intent off the queue, leaving later follow calls to see
        // the journals screen.
        shadowOf(main).getNextStartedActivity(); // the login screen of a logged-out start
        JourListActivity jour = openJournals(main);
        View qikan = fragment(jour, QikanFragment.class).getView();
        XListView list = (XListView) qikan.findViewById(R.id.jour_xlistview);
        assertEquals(8, rows(list));
        assertEquals("中华心血管病杂志", viewText(row(list, 0), R.id.item_qikan_name));
        assertEquals("评论：1条", viewText(row(list, 0), R.id.item_qikan_commentnum));

        qikan.findViewById(R.id.jour_jibie_tv).performClick();
        settle();
        // pick clicks a row in whichever popup was shown last, so the level filter's popup must be
        // open, as the click above makes it.
        pick(0); // SCI收录
        settle();
        assertEquals("SCI收录", viewText(qikan, R.id.jour_jibie_tv));
        assertEquals(2, rows(list));
        assertEquals("European Heart Journal", viewText(row(list, 0), R.id.item_qikan_name));

        qikan.findViewById(R.id.jour_xueke_tv).performClick();
        settle();
        // The subject filter is applied on top of the level filter, which leaves one journal.
        pick(1); // 消化内科
        settle();
        assertEquals(1, rows(list));
        assertEquals("Gastroenterology", viewText(row(list, 0), R.id.item_qikan_name));

        qikan.findViewById(R.id.jour_xueke_tv).performClick();
        pick(3); // 呼吸内科: no SCI journal
        settle();
        // When the filters match nothing, the empty view with its message is shown instead of
        // rows.
        assertEquals(View.VISIBLE, qikan.findViewById(R.id.jour_no_respones).getVisibility());
        assertEquals("暂时还没有期刊", viewText(qikan, R.id.no_respone_text));
    }

    @Test
    public void journalDetailThenItsComments() throws Exception {
        MainActivity main = logIn("13900000120");
        JourListActivity jour = openJournals(main);
        XListView list = (XListView) fragment(jour, QikanFragment.class).getView().findViewById(R.id.jour_xlistview);
        // Clicks pass the row index plus one, the same offset openQuestion uses, so row 1 is sent
        // as position 2.
        list.performItemClick(row(list, 1), 2, 2);
        Activity detail = follow(jour);
        assertEquals("中国循环杂志", viewText(detail, R.id.qikandetail_name));
        assertEquals("评论:0条", viewText(detail, R.id.qikandetail_commentnum));
        assertEquals("1000-3614", viewText(detail, R.id.qikandetail_tv4));

        detail.findViewById(R.id.qikandetail_pinglun_tv).performClick();
        Activity comments = follow(detail);
        assertEquals("没有评论", viewText(comments, R.id.no_respone_text));
        // The top bar's right button opens the comment input that send then fills and submits.
        comments.findViewById(R.id.topbar_btn_Right).performClick();
        send("这本杂志的指南解读很实用。");
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        XListView rows = (XListView) comments.findViewById(R.id.pinglist_xlistview);
        assertEquals(1, rows(rows));
        assertEquals("这本杂志的指南解读很实用。", viewText(row(rows, 0), R.id.tvContent));
        // Reading the journal's detail from the server confirms that its comment count was stored
        // as 1, not just shown.
        assertTrue(postForm("/m/jour/detail", "jourId=2").contains("\"commentNum\":1"));
    }

    @Test
    public void questionsListAndSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(main).getNextStartedActivity();
        JourListActivity jour = openJournals(main);
        jour.findViewById(R.id.jourlist_btn_wenda).performClick();
        View wenda = fragment(jour, WendaFragment.class).getView();
        XListView list = (XListView) wenda.findViewById(R.id.wenda_xlistview);
        // Other tests in this class may have added questions, so later checks compare against this
        // count.
        int all = rows(list); // the seed's three, and those asked by other tests of this class
        assertTrue(all >= 3);
        // The seeded question sits in the last row, so newer questions come first.
        assertEquals(AF, viewText(row(list, all - 1), R.id.item_wenda_desp));
        assertEquals("张明", viewText(row(list, all - 1), R.id.item_wenda_name));

        search(wenda, "幽门螺杆菌");
        assertEquals(1, rows(list));
        assertEquals("幽门螺杆菌根除失败后，二次治疗方案如何选择？", viewText(row(list, 0), R.id.item_wenda_desp));
        // The search result's answer count is read from its row.
        assertEquals("1", viewText(row(list, 0), R.id.item_wenda_huidanum));
        assertEquals(View.VISIBLE, wenda.findViewById(R.id.wenda_search_delete).getVisibility());

        // Nothing matches: the empty view; an empty search lists every question; clearing goes back to the list.
        search(wenda, "糖尿病");
        assertEquals(View.VISIBLE, wenda.findViewById(R.id.wenda_no_respones).getVisibility());
        assertEquals("暂时还没有问答", viewText(wenda, R.id.no_respone_text));
        // A search of spaces lists every question again and brings back the list in place of the
        // empty view.
        search(wenda, "  ");
        assertEquals(all, rows(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        search(wenda, "卒中");
        // The clear button empties the field and lists every question again.
        wenda.findViewById(R.id.wenda_search_delete).performClick();
        settle();
        assertEquals("", viewText(wenda, R.id.wenda_searchview));
        assertEquals(all, rows(list));
    }

    /** Back from a found question's page, the list still shows the search's results. */
    @Test
    public void searchResultsStayAfterAQuestionsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(main).getNextStartedActivity();
        JourListActivity jour = openJournals(main);
        jour.findViewById(R.id.jourlist_btn_wenda).performClick();
        View wenda = fragment(jour, WendaFragment.class).getView();
        XListView list = (XListView) wenda.findViewById(R.id.wenda_xlistview);
        search(wenda, "幽门螺杆菌");
        list.performItemClick(row(list, 0), 1, 1);
        assertTrue(follow(jour) instanceof WendaDetailActivity);
        // Pausing and resuming through instrumentation acts out a return from the question's page,
        // and the filtered list must survive it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(jour);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(jour);
        settle();
        assertEquals(1, rows(list));
        assertEquals("幽门螺杆菌根除失败后，二次治疗方案如何选择？", viewText(row(list, 0), R.id.item_wenda_desp));
    }

    @Test
    public void askAQuestion() throws Exception {
        MainActivity main = logIn("13900000121");
        JourListActivity jour = openJournals(main);
        jour.findViewById(R.id.jourlist_btn_wenda).performClick();
        // Once the questions page is selected, the ask button is shown in the top bar.
        assertEquals(View.VISIBLE, jour.findViewById(R.id.jour_topbar_btn_Right).getVisibility());
        jour.findViewById(R.id.jour_topbar_btn_Right).performClick();
        Activity ask = follow(jour);
        assertTrue(ask instanceof TiWenActivity);

        // An empty question is refused by the server and the screen stays.
        ask.findViewById(R.id.topbar_btn_Right).performClick();
        settle();
        assertEquals("提问失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());

        ((EditText) ask.findViewById(R.id.tiwen_edit)).setText("心衰患者使用沙库巴曲缬沙坦，起始剂量怎么定？");
        ask.findViewById(R.id.topbar_btn_Right).performClick();
        settle();
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        XListView list = (XListView) fragment(jour, WendaFragment.class).getView().findViewById(R.id.wenda_xlistview);
        // The new question shows only after a pull-down refresh, at row 0 with the asker's login
        // name.
        pullDown(list);
        settle();
        assertEquals("心衰患者使用沙库巴曲缬沙坦，起始剂量怎么定？", viewText(row(list, 0), R.id.item_wenda_desp));
        assertEquals("13900000121", viewText(row(list, 0), R.id.item_wenda_name));
    }

    @Test
    public void questionDetailAnswerLikeDislikeAndComment() throws Exception {
        MainActivity main = logIn("13900000122");
        Activity detail = openQuestion(main, AF);
        assertEquals(AF, viewText(detail, R.id.wenda_desp));
        assertEquals("有2人参与回答", viewText(detail, R.id.detail_wenda_huidanum));
        Adapter answers = answers(detail);
        assertEquals(2, answers.getCount());
        // getView with a null convertView builds a fresh row from the current adapter data, so
        // rows are fetched again after every click.
        View seeded = answers.getView(1, null, null);
        assertEquals("先评估HAS-BLED出血风险，再与患者共同决定。", viewText(seeded, R.id.item_ans_tvTitle));
        assertEquals("1", viewText(seeded, R.id.item_ans_zan_tv));
        assertEquals("1", viewText(seeded, R.id.item_ans_cai_tv));

        // Like and dislike are kept apart; each toggles.
        answers.getView(1, null, null).findViewById(R.id.item_ans_rlZan).performClick();
        settle();
        answers.getView(1, null, null).findViewById(R.id.item_ans_rlCcai).performClick();
        settle();
        assertEquals("2", viewText(answers.getView(1, null, null), R.id.item_ans_zan_tv));
        assertEquals("2", viewText(answers.getView(1, null, null), R.id.item_ans_cai_tv));
        // The server's JSON is passed as the assertion message, so a failed match shows what was
        // actually stored.
        String held = answersHeld(detail);
        assertTrue(held, held.contains("\"ansId\":1,\"answer\":\"先评估HAS-BLED出血风险，再与患者共同决定。\",\"createTime\":\"2024-05-18 11:45\","
                + "\"commentNum\":0,\"supportNum\":2,\"unsupportNum\":2,\"isSupport\":1,\"isUnsupport\":1"));
        // A second like takes it away, so support goes from 2 back to 1 while the dislike count
        // stays at 2.
        answers.getView(1, null, null).findViewById(R.id.item_ans_rlZan).performClick();
        settle();
        assertEquals("1", viewText(answers.getView(1, null, null), R.id.item_ans_zan_tv));
        assertEquals("2", viewText(answers.getView(1, null, null), R.id.item_ans_cai_tv));
        assertTrue(answersHeld(detail).contains("\"supportNum\":1,\"unsupportNum\":2,\"isSupport\":0,\"isUnsupport\":1"));

        // Answer the question: an empty answer stays in the popup, a real one heads the list.
        detail.findViewById(R.id.detail_wenda_topview_tab).performClick();
        send("");
        assertEquals("请输入有效的内容", ShadowToast.getTextOfLatestToast());
        send("年龄小于65岁且无其他危险因素的，可暂不抗凝。");
        settle();
        assertEquals("有3人参与回答", viewText(detail, R.id.detail_wenda_huidanum));
        // A new answer adds one to the count and goes to the top of the list, at position 0.
        assertEquals(3, answers.getCount());
        assertEquals("年龄小于65岁且无其他危险因素的，可暂不抗凝。", viewText(answers.getView(0, null, null), R.id.item_ans_tvTitle));
        assertEquals("13900000122", viewText(answers.getView(0, null, null), R.id.item_ans_tvName));

        // Comment on that answer.
        answers.getView(0, null, null).findViewById(R.id.item_ans_rlping).performClick();
        Activity comments = follow(detail);
        assertEquals("没有评论", viewText(comments, R.id.no_respone_text));
        comments.findViewById(R.id.topbar_btn_Right).performClick();
        send("同意，还要看患者意愿。");
        settle();
        XListView rows = (XListView) comments.findViewById(R.id.pinglist_xlistview);
        assertEquals(1, rows(rows));
        assertEquals("同意，还要看患者意愿。", viewText(row(rows, 0), R.id.tvContent));
        // The server holds the new answer as ansId 4, with its comment count raised to 1.
        assertTrue(answersHeld(detail).contains("\"ansId\":4,\"answer\":\"年龄小于65岁且无其他危险因素的，可暂不抗凝。\""));
        assertTrue(answersHeld(detail).contains("\"commentNum\":1"));
    }

    /** Logged out, asking, answering and liking an answer open the login screen; nothing is sent. */
    @Test
    public void loggedOutAskAnswerAndLikeOpenTheLoginScreen() throws Exception {
        // Logged out, each of these actions starts the login screen instead of sending a request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        shadowOf(main).getNextStartedActivity();
        JourListActivity jour = openJournals(main);
        jour.findViewById(R.id.jourlist_btn_wenda).performClick();
        jour.findViewById(R.id.jour_topbar_btn_Right).performClick();
        assertTrue(follow(jour) instanceof NewLoginActivity);

        // openQuestion is given the journals screen that is already open, so it does not go
        // through the me tab again.
        Activity detail = openQuestion(jour, AF);
        detail.findViewById(R.id.detail_wenda_topview_tab).performClick();
        assertTrue(follow(detail) instanceof NewLoginActivity);
        answers(detail).getView(1, null, null).findViewById(R.id.item_ans_rlZan).performClick();
        assertTrue(follow(detail) instanceof NewLoginActivity);
        answers(detail).getView(1, null, null).findViewById(R.id.item_ans_rlCcai).performClick();
        assertTrue(follow(detail) instanceof NewLoginActivity);
        settle();
        // The like count stays at 1, which shows that no like reached the server.
        assertEquals("1", viewText(answers(detail).getView(1, null, null), R.id.item_ans_zan_tv));
    }

    /** The me tab's 期刊 entry opens the journals screen. */
    private static JourListActivity openJournals(MainActivity main) throws Exception {
        // settle lets the me tab's views appear, and clearing the started intents leaves follow to
        // read only the journals screen.
        main.findViewById(R.id.tab_person_info).performClick();
        settle();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_fragment_journal).performClick();
        return (JourListActivity) follow(main);
    }

    /** From the main screen (or the journals screen already open), taps the question on the 问答 page. */
    private static Activity openQuestion(Activity from, String question) throws Exception {
        // Only MainActivity or JourListActivity may be passed in; any other activity fails the
        // cast.
        JourListActivity jour = from instanceof MainActivity ? openJournals((MainActivity) from) : (JourListActivity) from;
        jour.findViewById(R.id.jourlist_btn_wenda).performClick();
        XListView list = (XListView) fragment(jour, WendaFragment.class).getView().findViewById(R.id.wenda_xlistview);
        // The rows are scanned for an exact text match, the match is clicked at index plus one,
        // and an AssertionError is thrown if no row matches.
        for (int i = 0; i < rows(list); i++) {
            if (viewText(row(list, i), R.id.item_wenda_desp).equals(question)) {
                list.performItemClick(row(list, i), i + 1, i + 1);
                return follow(jour);
            }
        }
        throw new AssertionError("no question " + question);
    }

    private static Fragment fragment(JourListActivity jour, Class<? extends Fragment> type) {
        // The first fragment of the given type is returned, and an AssertionError is thrown if
        // none is attached.
        for (Fragment f : jour.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks a row of the category popup shown last. */
    private static void pick(int position) {
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.picategory_list);
        // The clicked row is a fresh view from the popup list's adapter, made for the click and
        // not taken from the screen.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** Types into the question search field and presses the keyboard's search key. */
    private static void search(View wenda, String keyword) throws Exception {
        EditText edit = (EditText) wenda.findViewById(R.id.wenda_searchview);
        edit.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, then
        // settle lets the search reply arrive.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static Adapter answers(Activity detail) {
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) detail.findViewById(R.id.detail_wenda_listView))
                .getRefreshableView();
        // ListView wraps its adapter in HeaderViewListAdapter when it has header or footer views;
        // unwrapping it makes answer positions start at 0.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** The answers of question 1 as the server holds them for the logged-in user. */
    private static String answersHeld(Activity detail) throws Exception {
        // The stored token, or an empty string if none is saved, asks for page 1 of question 1's
        // answers, up to 20 of them, as that user sees them.
        return postForm("/m/askans/list", "queId=1&pageNum=1&numPerPage=20&token=" + PreferenceUtil.getString(detail, "token", ""));
    }
}

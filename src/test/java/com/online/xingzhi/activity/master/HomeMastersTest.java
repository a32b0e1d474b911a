/*
 * Exercises the home tab of the main screen, the master list of a project and a master's detail
 * page in Robolectric, against backend data that tests add to through api calls or by editing
 * world tables. The home list is paged, with a header at position 0. Tests scroll to its end,
 * refresh it through IndexFragment.onRefresh and recreate the activity, then count rows. Click
 * tests check which screen each home target starts for a visitor, a client and a master by reading
 * the next started activity. The helpers at the end read row names, the grid on the first pager
 * page, avatars by tag, and the fan count from the backend.
 */
package com.online.xingzhi.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.collection.BBSDetailActivity;
import com.online.xingzhi.activity.collection.SendBBSActivity;
import com.online.xingzhi.activity.fragment.IndexFragment;
import com.online.xingzhi.activity.fragment.NewsIndexListFragment;
import com.online.xingzhi.activity.user.JoinMember;
import com.online.xingzhi.activity.user.LoginActivity;
import com.online.xingzhi.activity.user.MasterSay;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.activity.user.WebViewActivity;

/**
 * Jobs 7 (the home page), 8 (masters by project, sorted) and 9 (a master's detail, follow, all reviews).
 */
public class HomeMastersTest extends AppTestBase {

    @Test
    public void homeShowsGridMastersAndSharesLoadsMoreAndRefreshes() throws Exception {
        String[] client = device("13800000002");
        // Ten new shares fill the first page, so the single seeded share only arrives with the
        // second page.
        for (int i = 1; i <= 10; i++) {
            api(client, "orders_share_add", "doid", "ZX1606010001", "content", "晒单" + i);
        }
        MainTabActivity main = open(MainTabActivity.class);
        ListView list = (ListView) main.findViewById(R.id.index_no_scroll_listview);
        // 11 = the header row plus the ten shares of page 1.
        waitFor(() -> list.getCount() == 11);
        // Shares are newest first, so the tenth one added sits right under the header.
        assertEquals("晒单10", rowText(list, 1, R.id.index_listview_item_description));

        GridView grid = grid(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(rowText(grid, i, R.id.tvTitle));
        }
        assertEquals(List.of("预约咨询", "社区发帖", "免费求助", "会员中心"), names);
        ViewGroup masters = (ViewGroup) main.findViewById(R.id.master_layout);
        assertEquals(3, masters.getChildCount());
        // Each master view tags its name TextView with the integer index (0 here), and its avatar
        // with "image" plus the index.
        assertEquals("林清远", ((TextView) masters.getChildAt(0).findViewWithTag(0)).getText().toString());

        // the user flings the list to its end: the second page is appended
        list.smoothScrollBy(100000, 2000);
        idleFor(3000);
        // Page 2 adds the one seeded share: 11 + 1 = 12.
        waitFor(() -> list.getCount() == 12);
        assertEquals("和林老师聊了一个小时，思路清晰多了，推荐！", rowText(list, 11, R.id.index_listview_item_description));

        // a pull on the list (SwipeRefreshLayout's listener) reloads page 1 with what the backend has now: the
        // grid has grown to two pages, each with its dot
        api(client, "orders_share_add", "doid", "ZX1606010001", "content", "新的晒单");
        List<Map<String, Object>> cells = world("grid");
        // Four cells plus these five make nine, which no longer fit on one pager page.
        for (int i = 5; i <= 9; i++) {
            cells.add(new HashMap<>(Map.of("DPID", "" + i, "DPName", "项目" + i, "ImageURL", "/images/grid4.png", "Target", 4, "URL", "")));
        }
        // Calls the refresh listener directly, as a pull would, which reloads page 1 and the grid.
        fragment(main, IndexFragment.class).onRefresh();
        // After the reload the count is back to 11 (header plus ten), with the newest share in row
        // 1.
        waitFor(() -> list.getCount() == 11 && "新的晒单".equals(rowText(list, 1, R.id.index_listview_item_description)));
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.index_viewpager_pointer);
        assertEquals(2, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
    }

    @Test
    public void theListScrolledToItsEndBeforeTheHomePageHasComeLoadsTheHomePage() throws Exception {
        // Holds the home page's requests so the list is scrolled to its end before any data has
        // come.
        CountDownLatch held = holdRequests();
        MainTabActivity main = open(MainTabActivity.class);
        ListView list = (ListView) main.findViewById(R.id.index_no_scroll_listview);
        idleFor(100);
        list.smoothScrollBy(100000, 2000);
        idleFor(3000);
        held.countDown();
        // Two rows (header plus the single seeded share) show that the held home page loaded once
        // and no extra page was added.
        waitFor(() -> list.getCount() == 2);
        assertEquals("和林老师聊了一个小时，思路清晰多了，推荐！", rowText(list, 1, R.id.index_listview_item_description));
    }

    @Test
    public void aRecreatedHomeShowsItsGridProjectsAndMastersAgain() throws Exception {
        String[] client = device("13800000002");
        for (int i = 1; i <= 10; i++) {
            api(client, "orders_share_add", "doid", "ZX1606010001", "content", "晒单" + i);
        }
        ActivityController<MainTabActivity> main = mainScreen();
        // Waits for the three masters before recreating, so the recreated screen starts from
        // loaded data.
        waitFor(() -> ((ViewGroup) main.get().findViewById(R.id.master_layout)).getChildCount() == 3);
        main.recreate();
        ViewGroup masters = (ViewGroup) main.get().findViewById(R.id.master_layout);
        waitFor(() -> masters.getChildCount() == 3);
        assertEquals("林清远", ((TextView) masters.getChildAt(0).findViewWithTag(0)).getText().toString());
        // The eight project entries come back after recreation too.
        assertEquals(8, ((ViewGroup) main.get().findViewById(R.id.linearlayout)).getChildCount());
        assertEquals("会员中心", rowText(grid(main.get()), 3, R.id.tvTitle));
        // its posts come with the next pull; the list at its end asks for no later page before that
        ListView list = (ListView) main.get().findViewById(R.id.index_no_scroll_listview);
        idleFor(100);
        list.smoothScrollBy(100000, 2000);
        idleFor(3000);
        answerQueuedRequests();
        // Only the header is left: after recreation the list does not ask for a later page before
        // a pull has reloaded page 1.
        assertEquals(1, list.getCount());
    }

    @Test
    public void aHomeRowReusedForAPostWithoutPicturesShowsNoneOfTheFormerPictures() {
        api(device("13800000002"), "orders_share_add", "doid", "ZX1606010001", "content", "没有图片的晒单");
        MainTabActivity main = open(MainTabActivity.class);
        ListView list = (ListView) main.findViewById(R.id.index_no_scroll_listview);
        // Three rows are the header, the new share without pictures and the seeded share with one
        // picture.
        waitFor(() -> list.getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        GridView pictures = (GridView) row.findViewById(R.id.index_listview_item_gridview);
        assertEquals(1, pictures.getAdapter().getCount());

        // the list hands the row of the post with a picture to the post without
        list.getAdapter().getView(1, row, list);
        assertEquals("没有图片的晒单", text(row, R.id.index_listview_item_description));
        // A null adapter and an empty one both count as showing no picture.
        assertTrue(pictures.getAdapter() == null || pictures.getAdapter().isEmpty());
    }

    @Test
    public void theBannerTurnsWhileItsScreenIsShownAndStopsWhenTheScreenIsGone() {
        ActivityController<MainTabActivity> main = mainScreen();
        ViewPager banner = (ViewPager) main.get().findViewById(R.id.viewPager);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        idleFor(100); // its first turn, 50 ms after it is shown; then one every 3 s
        int shown = banner.getCurrentItem();
        idleFor(3000);
        // The banner page must have moved within one 3 s period.
        assertNotEquals(shown, banner.getCurrentItem());

        main.pause().stop().destroy();
        int last = banner.getCurrentItem();
        // The page stays where it was after the destroy, so no turn happens once the screen is
        // gone.
        idleFor(3000);
        assertEquals(last, banner.getCurrentItem());
    }

    @Test
    public void theMainScreenLeftBeforeItsTabsHaveLoadedClosesQuietly() throws Exception {
        login("13800000002", "123456");
        CountDownLatch held = holdRequests();
        ActivityController<MainTabActivity> main = mainScreen();
        // Tabs 1 to 4 are each shown once so that all of them send requests while the answers are
        // held.
        for (int i = 1; i < 5; i++) tab(main.get(), i);
        main.pause().stop().destroy();
        held.countDown();
        // The answers reach destroyed tabs; the test passes as long as no exception is thrown.
        answerQueuedRequests();
    }

    @Test
    public void homeTargetsAskAVisitorToLogInFirst() {
        MainTabActivity main = open(MainTabActivity.class);
        ListView list = (ListView) main.findViewById(R.id.index_no_scroll_listview);
        waitFor(() -> list.getCount() == 2);
        GridView grid = grid(main);
        ShadowActivity shadow = shadowOf(main);
        // Position 0 is the list header; clicking it as a row starts nothing.
        list.performItemClick(null, 0, 0); // the header, around its buttons
        assertNull(shadow.getNextStartedActivity());

        grid.performItemClick(null, 0, 0);
        // A visitor's first grid cell starts a screen for result with request code 10000 instead
        // of opening the order form.
        assertEquals(10000, shadow.getNextStartedActivityForResult().requestCode);
        // The membership cell opens without a login.
        grid.performItemClick(null, 3, 3);
        assertStarted(main, JoinMember.class);
        avatar(main, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        main.findViewById(R.id.left_click).performClick();
        // The left header button tells a visitor to log in and then opens the login screen.
        assertEquals("未登录，请先登录", toast());
        assertStarted(main, LoginActivity.class);
        list.performItemClick(null, 1, 0);
        // Row 1 is the seeded share, and it opens the post with bid 3001 even for a visitor.
        assertEquals("3001", assertStarted(main, BBSDetailActivity.class).getStringExtra("bid"));
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.viewPager);
        waitFor(() -> banner.getChildCount() == 2);
        banner.getChildAt(0).performClick();
        String url = assertStarted(main, WebViewActivity.class).getStringExtra("url");
        assertTrue(url, url.endsWith("/index.php?m=ZTM&c=Appwx&a=aboutus"));
    }

    @Test
    public void homeTargetsOpenTheirScreensForAClientAndForAMaster() {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        waitFor(() -> ((ListView) main.findViewById(R.id.index_no_scroll_listview)).getCount() == 2);
        GridView grid = grid(main);
        // The header buttons' labels depend on whether the logged-in account is a client or a
        // master.
        assertEquals("预约咨询", text(main, R.id.left_txt));
        assertEquals("在线提问", text(main, R.id.right_txt));

        grid.performItemClick(null, 0, 0);
        Intent web = assertStarted(main, WebViewActivity.class);
        assertEquals("预约咨询", web.getStringExtra("title"));
        // The order form URL carries the logged-in client's uid.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("a=createOrder&uid=10001"));
        grid.performItemClick(null, 1, 1);
        assertStarted(main, SendBBSActivity.class);
        grid.performItemClick(null, 2, 2);
        assertEquals("help", assertStarted(main, MatchMasterListActivity.class).getStringExtra("type"));
        avatar(main, 0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        // The mask keeps the low 16 bits, where the request code sits when the upper bits carry a
        // fragment index.
        assertEquals(1999, detail.requestCode & 0xffff);
        assertEquals("20001", detail.intent.getStringExtra("uid"));
        // isMainGoin tells the detail screen it was opened from the main screen.
        assertTrue(detail.intent.getBooleanExtra("isMainGoin", false));
        main.findViewById(R.id.left_click).performClick();
        assertEquals("预约咨询", assertStarted(main, WebViewActivity.class).getStringExtra("title"));
        main.findViewById(R.id.right_click).performClick();
        assertStarted(main, MasterSay.class);

        login("13800000001", "123456");
        MainTabActivity master = open(MainTabActivity.class);
        assertEquals("我的预约", text(master, R.id.left_txt));
        assertEquals("畅聊专区", text(master, R.id.right_txt));
        master.findViewById(R.id.left_click).performClick();
        assertStarted(master, MyOrderActivity.class);
        master.findViewById(R.id.right_click).performClick();
        // For a master the right header button switches to tab 2 instead of starting a screen.
        assertTrue(tabView(master, 2).isSelected());
    }

    @Test
    public void aProjectOfTheHomePageListsItsMastersSortedByPriceAndRatingAndARowOpensTheMasterAfterLogin() {
        MainTabActivity main = open(MainTabActivity.class);
        ViewGroup projects = (ViewGroup) main.findViewById(R.id.linearlayout);
        waitFor(() -> projects.getChildCount() == 8);
        assertEquals(List.of("语音咨询", "文字咨询", "视频咨询", "站内信", "婚恋情感", "事业财运", "学业考试", "健康养生"), texts(projects));
        projects.getChildAt(0).performClick();
        MasterListActivity list = next(main, MasterListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.rlistview);
        waitFor(() -> rows.getCount() == 2);
        assertEquals("语音咨询", text(list, R.id.tvName));
        assertEquals("与咨询师语音通话，按小时计费", text(list, R.id.tvDes));
        // Before any sort is chosen the rows keep the backend's order.
        assertEquals(List.of("林清远", "苏雨桐"), names(rows));

        // The first click sorts by price with the cheapest (90) first; a second click reverses it.
        click(list, R.id.llOrderPrice);
        waitFor(() -> List.of("苏雨桐", "林清远").equals(names(rows)));
        assertEquals("90", rowText(rows, 0, R.id.tvPrice));
        click(list, R.id.llOrderPrice);
        waitFor(() -> List.of("林清远", "苏雨桐").equals(names(rows)));
        click(list, R.id.llOrderAppraise);
        waitFor(() -> List.of("苏雨桐", "林清远").equals(names(rows)));

        // After the rating sort the rows are 苏雨桐 then 林清远, so position 1 is master 20001.
        rows.performItemClick(null, 1, 1);
        LoginActivity login = next(list, LoginActivity.class);
        login(login, "13800000002", "123456");
        // Returning the login screen's result lets the list go on to the detail of the chosen row.
        giveResult(list, login);
        Intent detail = assertStarted(list, MasterDetailActivity.class);
        assertEquals("20001", detail.getStringExtra("uid"));
        // The dpid of the project the list was opened for is passed on to the detail screen.
        assertEquals("1", detail.getStringExtra("dpid"));
    }

    @Test
    public void theMasterListWithoutAProjectListsEveryMaster() {
        MasterListActivity list = open(MasterListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.rlistview);
        waitFor(() -> rows.getCount() == 3);
        assertEquals(List.of("林清远", "苏雨桐", "顾北辰"), names(rows));
        // Without a dpid the project header is hidden and every master is listed.
        assertEquals(View.GONE, list.findViewById(R.id.llType).getVisibility());
    }

    @Test
    public void theMasterListHeaderCollapsesAndExpandsAgain() {
        MasterListActivity list = open(MasterListActivity.class, new Intent().putExtra("dpid", "1"));
        View header = list.findViewById(R.id.llType);
        waitFor(() -> "语音咨询".equals(text(list, R.id.tvName)));
        int height = header.getHeight();
        assertTrue(height > 0);
        list.animationHeightTo0();
        // 600 ms of idling lets the height animation finish.
        idleFor(600);
        assertEquals(0, header.getHeight());
        list.animation0ToHeight();
        idleFor(600);
        // Expanding restores the exact height measured before the collapse.
        assertEquals(height, header.getHeight());
    }

    @Test
    public void aMasterDetailThatDidNotLoadSharesNothingAndStillGoesOnToTheOrderForm() {
        login("13800000002", "123456");
        // uid 29999 has no master record, so the backend answers with an error toast.
        MasterDetailActivity detail = open(MasterDetailActivity.class, new Intent().putExtra("uid", "29999").putExtra("dpid", "1"));
        waitForToast("咨询师不存在");
        click(detail, R.id.btnRight);
        // With no master loaded the share button opens no dialog holding the QQ share button.
        assertEquals(null, dialogWithOrNull(R.id.ibQQ));
        click(detail, R.id.btnNext);
        String url = assertStarted(detail, WebViewActivity.class).getStringExtra("url");
        // The order URL is still built from the logged-in client's uid, the dpid and the requested
        // muid.
        assertTrue(url, url.endsWith("a=createOrder&uid=10001&dpid=1&muid=29999"));
    }

    @Test
    public void masterDetailShowsProductsArticlesReviewsAndFollowChangesTheFans() throws Exception {
        login("13800000002", "123456");
        ActivityController<MainTabActivity> main = mainScreen();
        MasterDetailActivity detail = open(MasterDetailActivity.class, new Intent().putExtra("uid", "20001").putExtra("dpid", "1"));
        ViewGroup products = (ViewGroup) detail.findViewById(R.id.llOrderItemContainer);
        // Four product rows mean the detail has loaded.
        waitFor(() -> products.getChildCount() == 4);
        assertEquals("林清远", text(detail, R.id.tvName));
        assertEquals("语音咨询", ((TextView) products.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("￥100/时(会员￥80/时)", ((TextView) products.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());
        ListView news = (ListView) detail.findViewById(R.id.news);
        assertEquals("职场转型的时机", rowText(news, 0, R.id.tvTitle));
        assertEquals(2, news.getAdapter().getCount());
        ViewGroup reviews = (ViewGroup) detail.findViewById(R.id.llCommentItemContainer);
        assertEquals(1, reviews.getChildCount());
        assertEquals("老师很耐心，建议很实用。", ((TextView) reviews.getChildAt(0).findViewById(R.id.tvComment)).getText().toString());

        assertEquals("0", text(detail, R.id.tvAttention));
        CheckBox follow = (CheckBox) detail.findViewById(R.id.cbAttention);
        follow.performClick();
        // Each click on follow toggles it through the backend and the fan count shown updates,
        // checked against the backend by fans.
        waitFor(() -> "1".equals(text(detail, R.id.tvAttention)));
        assertEquals(1, fans("20001"));
        follow.performClick();
        waitFor(() -> "0".equals(text(detail, R.id.tvAttention)));
        assertEquals(0, fans("20001"));

        click(detail, R.id.llSeeMore);
        CommentActivity comments = next(detail, CommentActivity.class);
        waitFor(() -> "共(1)条".equals(text(comments, R.id.tvCommentCount)));
        assertEquals("老师很耐心，建议很实用。", rowText((ListView) comments.findViewById(R.id.rlistview), 0, R.id.tvComment));

        // "更多文章" shows the news tab of the main screen
        click(detail, R.id.moreFile);
        // Returns to the main screen, where the news tab (index 3) is selected and its fragment
        // shown.
        toMainScreen(detail, main);
        assertTrue(tabView(main.get(), 3).isSelected());
        assertFalse(fragment(main.get(), NewsIndexListFragment.class).isHidden());
    }

    private int fans(String muid) {
        // Reads FansNum from the backend's master info, so the value reflects what the follow
        // clicks stored there.
        return api("get_master_info", "muid", muid).getAsJsonObject("info").get("FansNum").getAsInt();
    }

    private static List<String> names(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Builds each row from the adapter, so names include rows not laid out on screen.
            out.add(rowText(rows, i, R.id.tvName));
        }
        return out;
    }

    private static Intent assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the entry it returns, so consecutive calls check
        // consecutive starts; a missing start gives a null intent and the test fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View avatar(MainTabActivity main, int i) {
        // The avatar view of master i is found by the tag "image" plus i.
        return ((ViewGroup) main.findViewById(R.id.master_layout)).getChildAt(i).findViewWithTag("image" + i);
    }

    private static GridView grid(MainTabActivity main) {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.index_viewpager);
        // The pager creates its pages only after the grid data has come, so the first child is the
        // first page's grid.
        waitFor(() -> pager.getChildCount() > 0);
        return (GridView) pager.getChildAt(0);
    }
}

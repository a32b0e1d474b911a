/*
 * Drives the news tab and the article screens against the test backend. Tests shape the backend's
 * answers before opening a screen: world("news") gives the stored news items, and pageSize sets
 * the settings' page size. They then tap through the lists, the featured pager, likes, comments
 * and shares. The static helpers read the list rows past the header views and find the pager's
 * visible page by its scroll offset. They only see what is currently laid out.
 */
package com.online.xingzhi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.fragment.NewsIndexListFragment;
import com.online.xingzhi.activity.master.NewsCommentActivity;

/**
 * Job 23, news: the news tab (featured pages, type tabs, lists and paging), an article (read, like, comment,
 * share) and an article's comment list.
 */
public class NewsTest extends AppTestBase {

    @Test
    public void newsTabShowsFeaturedPagesAndEachTypeListPageByPage() throws Exception {
        // One item per page, so each type's list needs a scroll before its second article appears.
        pageSize(1);
        MainTabActivity main = open(MainTabActivity.class);
        tab(main, 3);
        View news = fragment(main, NewsIndexListFragment.class).getView();
        LinearLayout tabs = news.findViewById(R.id.add_news_scroll_linearlayout);
        // The first page has loaded. It brings three type tabs, two featured pages, and the first
        // featured title in the pager.
        waitFor(() -> rows(news).contains("职场转型的时机"));
        assertEquals(List.of("运势解读", "心理成长", "平台动态"), texts(tabs));
        ViewPager pager = news.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("如何与焦虑相处", ((TextView) news.findViewById(R.id.tvTitle)).getText().toString());
        // With one item per page, the second article of this type is not loaded yet.
        assertFalse(rows(news).contains("六月运势解读"));

        ScrollView scroll = news.findViewById(R.id.scrollView);
        // Scrolling to the bottom of the scroll view's content makes the list fetch its next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitFor(() -> rows(news).contains("六月运势解读"));

        // The second type tab replaces the list with that type's articles, so the first type's
        // article disappears.
        tabs.getChildAt(1).performClick();
        waitFor(() -> rows(news).contains("如何与焦虑相处"));
        assertFalse(rows(news).contains("六月运势解读"));
        clickRow(news, "如何与焦虑相处");
        // Tapping a row starts the article screen with that row's nid.
        assertEquals("5002", next(main, ArticleDetailActivity.class).getIntent().getStringExtra("nid"));
        // a tap on the pager's or the tabs' header row, beside their views, opens nothing
        ListView list = news.findViewById(R.id.rlistview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // getNextStartedActivity takes from the same queue that next() already emptied, so null
        // proves that neither header tap started anything.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Jumps to the second page without animation. The title view then shows that page's
        // article.
        pager.setCurrentItem(1, false);
        idleFor(100);
        assertEquals("六月运势解读", ((TextView) news.findViewById(R.id.tvTitle)).getText().toString());
        // page() finds the child at the current scroll offset, and tapping it opens article 5001.
        page(pager).performClick();
        assertEquals("5001", next(main, ArticleDetailActivity.class).getIntent().getStringExtra("nid"));
    }

    @Test
    public void featuredPagesWithTheSamePictureEachStayShownWhenTheFirstIsDropped() {
        // Changes to the stored items made before the screen opens decide what the backend
        // answers.
        List<Map<String, Object>> news = world("news");
        for (Map<String, Object> n : news) {
            // Marking every item featured gives the pager four pages.
            n.put("IsFeature", 1);
        }
        // 职场转型的时机 (5004), the first page, has the picture of 如何与焦虑相处 (5002), the third
        news.get(3).put("ImageURL", news.get(1).get("ImageURL"));
        MainTabActivity main = open(MainTabActivity.class);
        tab(main, 3);
        View shown = fragment(main, NewsIndexListFragment.class).getView();
        ViewPager pager = shown.findViewById(R.id.viewPager);
        // The adapter can still be null on the first polls, before the load completes.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);

        // on the third page the pager lets go of the first
        pager.setCurrentItem(2, false);
        // Index 2 is the third page. Its title and its tap must both belong to 5002, even though
        // the first page shares its picture.
        idleFor(100);
        assertEquals("如何与焦虑相处", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        page(pager).performClick();
        assertEquals("5002", next(main, ArticleDetailActivity.class).getIntent().getStringExtra("nid"));
    }

    @Test
    public void articleIsLikedAndCommentedAndItsCommentsAreListed() {
        login("13800000002", "123456");
        ArticleDetailActivity article = open(ArticleDetailActivity.class, new Intent().putExtra("nid", "5001"));
        waitFor(() -> text(article, R.id.tvTitle).equals("六月运势解读"));
        // The view count 121 is read before this visit is counted. The web view's URL must end in
        // the article's nid.
        assertEquals("121", text(article, R.id.tvView));
        assertTrue(text(article, R.id.tvContent).contains("本月整体运势平稳"));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("nid=5001"));
        // The tvUp background's resource shows the like state: like_no before the tap.
        assertEquals(R.drawable.like_no, shadowOf(article.findViewById(R.id.tvUp).getBackground()).getCreatedFromResId());

        click(article, R.id.tvUp);
        waitForToast("点赞成功");
        type(article, R.id.editInput, "受益匪浅");
        click(article, R.id.btnSubmit);
        waitForToast("回复成功");
        // A successful reply clears the input.
        assertEquals("", text(article, R.id.editInput));

        NewsCommentActivity comments = open(NewsCommentActivity.class, new Intent().putExtra("nid", "5001"));
        // Two comments: the one already stored plus the one just posted.
        waitFor(() -> text(comments, R.id.tvCommentCount).equals("共(2)条"));
        List<String> shown = texts(comments);
        assertTrue(shown.toString(), shown.containsAll(List.of("小红", "说得很准！", "小明", "受益匪浅")));

        ArticleDetailActivity again = open(ArticleDetailActivity.class, new Intent().putExtra("nid", "5001"));
        // Opening the article again counts another view (121 to 122), and the like now shows
        // like_yes.
        waitFor(() -> text(again, R.id.tvView).equals("122"));
        assertEquals(R.drawable.like_yes, shadowOf(again.findViewById(R.id.tvUp).getBackground()).getCreatedFromResId());
    }

    @Test
    public void likeNeedsALoginAndACommentNeedsALoginAndText() {
        // No login here, so both the like and the comment are refused.
        ArticleDetailActivity article = open(ArticleDetailActivity.class, new Intent().putExtra("nid", "5001"));
        waitFor(() -> text(article, R.id.tvTitle).equals("六月运势解读"));
        click(article, R.id.tvUp);
        assertEquals("请登录成功后再进行点赞", toast());
        type(article, R.id.editInput, "受益匪浅");
        click(article, R.id.btnSubmit);
        // Submitting a comment without a login starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        login("13800000002", "123456");
        // Once logged in, an empty reply is refused with its own toast.
        type(article, R.id.editInput, "");
        click(article, R.id.btnSubmit);
        assertEquals("请输入回复内容", toast());
    }

    @Test
    public void articleIsSharedToEachPlatform() {
        login("13800000002", "123456");
        ArticleDetailActivity article = open(ArticleDetailActivity.class, new Intent().putExtra("nid", "5001"));
        waitFor(() -> text(article, R.id.tvTitle).equals("六月运势解读"));
        // platforms and toasts pair up by index. The two WeChat shares expect no toast, so the
        // loop only waits for the first three.
        int[] platforms = {R.id.ibQQ, R.id.ibQQZone, R.id.ibSina, R.id.ibWX, R.id.ibWXFriend};
        String[] toasts = {"分享到QQ成功！", "分享到QQ空间成功！", "分享到微博成功！", null, null};
        for (int i = 0; i < platforms.length; i++) {
            ShadowToast.reset();
            click(article, R.id.ivShare);
            Dialog share = ShadowDialog.getLatestDialog();
            share.findViewById(platforms[i]).performClick();
            // Choosing a platform closes the share dialog.
            assertFalse(share.isShowing());
            if (toasts[i] != null) {
                waitForToast(toasts[i]);
            }
        }
        // each share is reported to the backend, which rewards it with 10 credits
        waitFor(() -> credit() == 350);
    }

    @Test
    public void anArticlesPictureShowsInItsTextOnceDownloaded() {
        List<Map<String, Object>> news = world("news");
        // Gives the first stored item an inline picture, so the parsed text gets one ImageSpan.
        news.get(0).put("Content", "<p>本月整体运势平稳。</p><p><img src=\"/images/news1-inline.png\"/></p>");
        ArticleDetailActivity article = open(ArticleDetailActivity.class, new Intent().putExtra("nid", "5001"));
        TextView content = (TextView) article.findViewById(R.id.tvContent);
        // the backend's picture for that path is 16 pixels wide
        waitFor(() -> {
            // The wait passes only when there is exactly one picture and its drawable is a bitmap
            // 16 pixels wide. Any drawable of another kind or width keeps it polling.
            ImageSpan[] pictures = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
            return pictures.length == 1 && pictures[0].getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) pictures[0].getDrawable()).getBitmap().getWidth() == 16;
        });
    }

    @Test
    public void anArticleThatDidNotLoadOffersNoShare() {
        // nid 5999 matches no stored article, so the load ends in an error toast.
        ArticleDetailActivity article = open(ArticleDetailActivity.class, new Intent().putExtra("nid", "5999"));
        waitForToast("文章不存在");
        click(article, R.id.ivShare);
        // After the failed load, tapping share opens no dialog holding the QQ button.
        assertEquals(null, dialogWithOrNull(R.id.ibQQ));
    }

    /** Lets the backend answer lists in pages of {@code size} items. */
    private void pageSize(int size) {
        // The settings map whose PageSize the backend uses to cut lists into pages.
        Map<String, Object> settings = world("settings");
        settings.put("PageSize", size);
    }

    /** The page the pager shows. */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side and the pager scrolls across them. With pages W wide, item 1
            // has left W, and scrollX is W once it is shown.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No child sits at the scroll offset, for example while the pager is between pages.
        throw new AssertionError("no page shown");
    }

    /** What the list rows (not its header views) show. */
    private static List<String> rows(View root) {
        ListView list = root.findViewById(R.id.rlistview);
        List<String> out = new ArrayList<>();
        // Starting at the header count skips the pager and tab rows. This holds while those
        // headers are the first laid-out children, that is, while the list is at its top.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            out.addAll(texts(list.getChildAt(i)));
        }
        return out;
    }

    /** Taps the list row that shows {@code text}. */
    private static void clickRow(View root, String text) {
        ListView list = root.findViewById(R.id.rlistview);
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // getPositionForView gives the adapter position counted with the headers, which is
                // the position performItemClick expects.
                list.performItemClick(row, list.getPositionForView(row), 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}

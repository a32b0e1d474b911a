/*
 * Exercises the forum screens under Robolectric against the loopback backend: listing and paging
 * posts, opening one with its link, replies and photo, replying with text and pictures, free and
 * reward questions with their input checks, deleting one's own post, and two screens opened
 * directly. Other accounts post over multipart HTTP, and results are read back through the
 * backend's Api rather than only from the screen. Helpers find rows, dialogs and texts in the view
 * tree, write the cropped picture the screens expect, and build a small PNG.
 */
package com.online.xingzhi.activity.collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.addactivity.ImageLookActivity;
import com.online.xingzhi.activity.fragment.BBSListFragment;
import com.online.xingzhi.activity.master.MasterDetailActivity;
import com.online.xingzhi.activity.user.MasterSay;
import com.online.xingzhi.activity.user.MasterSayDetail;
import com.online.xingzhi.activity.user.MyBBSListActivity;

/**
 * The forum (JOBS.md 19–22): reading and replying, the free question, the reward question, my posts,
 * and the two screens that nothing starts (MasterSayDetail, FriendCollectionListActivity).
 */
public class ForumTest extends AppTestBase {

    // ---- 19: read the forum ----

    @Test
    public void forumListPagesAndOpensAPostWithItsImagesLinksAndReplies() throws Exception {
        // Ten new posts from another account. Together with the two posts the backend already
        // holds, this gives twelve: ten on the first page and two after paging.
        for (int n = 1; n <= 10; n++) {
            // Only n == 1 carries a photo. That post is the oldest of the ten, so it lands at row
            // 9, just above the two older posts.
            assertEquals(1, postAs("13800000003", "话题" + n, "内容" + n, n == 1).get("result").getAsInt());
        }
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        tab(main, 2);
        BBSListFragment forum = fragment(main, BBSListFragment.class);
        ListView list = (ListView) forum.getView().findViewById(R.id.rlistview);
        // waitFor retries while rows are still loading; rows() idles briefly before each count.
        waitFor(() -> rows(list).size() == 10);
        assertEquals("话题10", text(rows(list).get(0), R.id.index_listview_item_title));

        // the user scrolls to the bottom: page 2 holds the two older posts
        ScrollView scroll = (ScrollView) forum.getView().findViewById(R.id.scrollView);
        // A short idle lets the list lay out, so the scroll view's child has its measured height
        // before the scroll.
        idleFor(100);
        // Scrolling to the child's full height meets the bottom check of the pulling scroll view,
        // which requests page two.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        waitFor(() -> rows(list).size() == 12);
        assertEquals("大家平时怎么缓解焦虑？", text(rows(list).get(10), R.id.index_listview_item_title));

        // the reward post: its @name links to the master, its replies are listed
        rows(list).get(11).performClick();
        // next() launches the detail screen that the main screen started for the tapped row.
        BBSDetailActivity detail = next(main, BBSDetailActivity.class);
        // Row 11, the last after paging, is the post with bid 3002.
        assertEquals("3002", detail.getIntent().getStringExtra("bid"));
        ListView replies = (ListView) detail.findViewById(R.id.rlistview);
        waitFor(() -> rows(replies).size() == 2);
        assertEquals("王小明的提问", text(detail, R.id.index_listview_item_title));
        TextView description = (TextView) detail.findViewById(R.id.index_listview_item_description);
        // The description must carry exactly one clickable span, the @name link; clicking it must
        // start MasterDetailActivity for uid 20001.
        ClickableSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(description);
        MasterDetailActivity master = next(detail, MasterDetailActivity.class);
        assertEquals("20001", master.getIntent().getStringExtra("uid"));
        assertEquals("下半年机会更好，建议先积累项目经验。", text(rows(replies).get(0), R.id.tvReplyContent));
        // The second reply shows, in its floor line, whom it answered.
        assertEquals("小明 回复了 林清远：谢谢老师！", text(rows(replies).get(1), R.id.tvFloor));

        // the post with a photo: a tap on it shows the photo
        rows(list).get(9).performClick();
        BBSDetailActivity withImage = next(main, BBSDetailActivity.class);
        GridView grid = (GridView) withImage.findViewById(R.id.index_listview_item_gridview);
        // Waits for both the adapter count and the laid-out cell, because performItemClick needs
        // the child view at position 0.
        waitFor(() -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageLookActivity look = next(withImage, ImageLookActivity.class);
        // The image viewer gets the backend path of the photo, under /upload/.
        assertTrue(look.getIntent().getStringExtra("url").startsWith("/upload/"));
    }

    /**
     * Replies with text to the post, then to a reply, then with a gallery photo, and checks what
     * the backend stored for each.
     */
    @Test
    public void repliesWithTextToThePostToAReplyAndWithAPhoto() throws Exception {
        login("13800000002", "123456");
        // Opened directly with the bid extra that the list row would pass.
        BBSDetailActivity detail = open(BBSDetailActivity.class, new Intent().putExtra("bid", "3002"));
        ListView replies = (ListView) detail.findViewById(R.id.rlistview);
        waitFor(() -> rows(replies).size() == 2);

        type(detail, R.id.editInput, "我也想知道");
        click(detail, R.id.btnSubmit);
        waitForToast("回复成功");
        // The first reply shows up as a third row once the list reloads.
        waitFor(() -> rows(replies).size() == 3);
        assertEquals("我也想知道", text(rows(replies).get(2), R.id.tvReplyContent));

        // Tapping a reply row makes the next submit an answer to it; below, the backend holds PID
        // 4001 for that answer.
        rows(replies).get(0).performClick();
        type(detail, R.id.editInput, "老师说得对");
        click(detail, R.id.btnSubmit);
        waitFor(() -> rows(replies).size() == 4);
        // The answer to row 0 is listed at index 2, the same position the backend's list gives it
        // below.
        assertEquals("小明 回复了 林清远：老师说得对", text(rows(replies).get(2), R.id.tvFloor));

        // a photo from the gallery goes to the post
        click(detail, R.id.ivPic);
        // The picker dialog's gallery button starts an ACTION_GET_CONTENT intent.
        dialog().findViewById(R.id.btnSelectPic).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = png();
        // Robolectric's content resolver serves the PNG bytes for this uri, as a gallery provider
        // would.
        shadowOf(detail.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        // Handing back the uri as the gallery result makes the screen read and upload the picture.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        waitForToast("图片发送成功");
        waitFor(() -> rows(replies).size() == 5);
        JsonArray held = api(app(), "get_bbs_info", "bid", "3002").getAsJsonArray("list");
        // The photo reply is the last entry, stored with content 图片 and an /upload/ path.
        JsonObject last = held.get(held.size() - 1).getAsJsonObject();
        assertEquals("图片", last.get("Content").getAsString());
        assertTrue(last.get("ImagesURL").getAsString().startsWith("/upload/"));
        JsonObject toReply = held.get(2).getAsJsonObject();
        assertEquals("4001", toReply.get("PID").getAsString());
        assertEquals("老师说得对", toReply.get("Content").getAsString());
    }

    /**
     * Checks that the upload reads the stream to its end rather than trusting available().
     */
    @Test
    public void aPhotoWhoseProviderTellsNoSizeIsSentWhole() throws Exception {
        login("13800000002", "123456");
        BBSDetailActivity detail = open(BBSDetailActivity.class, new Intent().putExtra("bid", "3002"));
        ListView replies = (ListView) detail.findViewById(R.id.rlistview);
        waitFor(() -> rows(replies).size() == 2);
        click(detail, R.id.ivPic);
        dialog().findViewById(R.id.btnSelectPic).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        Uri photo = Uri.parse("content://media/external/images/media/8");
        byte[] png = png();
        // a provider that streams the picture through a pipe: available() says 0
        shadowOf(detail.getContentResolver()).registerInputStreamSupplier(photo,
                () -> Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(png))));
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        waitForToast("图片发送成功");
        JsonArray held = api(app(), "get_bbs_info", "bid", "3002").getAsJsonArray("list");
        String sent = held.get(held.size() - 1).getAsJsonObject().get("ImagesURL").getAsString();
        // The bytes served back from the uploaded path must equal the original PNG, so the whole
        // stream was sent even though available() reported 0.
        assertArrayEquals(png, new URL(server() + sent).openStream().readAllBytes());
    }

    @Test
    public void replyChecksLoginThenContent() {
        // Not logged in yet, so the login check fires before the content check.
        BBSDetailActivity detail = open(BBSDetailActivity.class, new Intent().putExtra("bid", "3002"));
        type(detail, R.id.editInput, "你好");
        click(detail, R.id.btnSubmit);
        assertEquals("请先登录", toast());

        login("13800000002", "123456");
        // Once logged in, empty content gives the content message.
        type(detail, R.id.editInput, "");
        click(detail, R.id.btnSubmit);
        assertEquals("请输入回复内容", toast());
    }

    // ---- 20: ask a free question ----

    @Test
    public void clientAsksAFreeQuestionWithAPhotoFromTheForumHeader() throws Exception {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        tab(main, 2);
        BBSListFragment forum = fragment(main, BBSListFragment.class);
        ListView list = (ListView) forum.getView().findViewById(R.id.rlistview);
        // Two rows, the posts the backend starts with, before the new one.
        waitFor(() -> rows(list).size() == 2);
        click(main, R.id.ibRight);
        // peek leaves the intent queued for next() but keeps it, so the result can later be
        // returned to the main screen for that request.
        Intent started = shadowOf(main).peekNextStartedActivity();
        MasterSay say = next(main, MasterSay.class);

        type(say, R.id.master_say_title, "失眠怎么办");
        type(say, R.id.release_order_input, "连续一周睡不着");
        click(say, R.id.ivPic);
        dialog().findViewById(R.id.btnSelectPic).performClick();
        Intent pick = shadowOf(say).getNextStartedActivity();
        // Writes the picture to the output uri of the gallery intent, so the screen finds its
        // cropped file even though the result carries no data.
        cropTo(pick);
        shadowOf(say).receiveResult(pick, Activity.RESULT_OK, null);
        // A filled first slot reveals the second slot.
        assertEquals(View.VISIBLE, say.findViewById(R.id.ivPic2).getVisibility());
        click(say, R.id.btnNext);
        waitFor(say::isFinishing);
        assertEquals("帖子已提交，待审核。", toast());

        // Hands MasterSay's result code back to the main screen, which reloads the list with the
        // new post on top.
        shadowOf(main).receiveResult(started, shadowOf(say).getResultCode(), null);
        waitFor(() -> rows(list).size() == 3);
        assertEquals("失眠怎么办", text(rows(list).get(0), R.id.index_listview_item_title));
        // The first entry of page 1 of the user's posts is the one just sent.
        JsonObject mine = api(app(), "get_bbs_list_by_uid", "p", "1").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("连续一周睡不着", mine.get("Content").getAsString());
        assertTrue(mine.get("ImagesURL").getAsString().startsWith("/upload/"));
    }

    @Test
    public void aFreeQuestionPhotoFillsItsSlotAfterALeftCropAndAfterTheScreenIsRecreated() throws Exception {
        login("13800000002", "123456");
        // A controller rather than open(), because the activity is recreated below.
        ActivityController<MasterSay> controller = Robolectric.buildActivity(MasterSay.class,
                new Intent().setClassName("com.online.xingzhi", MasterSay.class.getName())).setup();
        MasterSay say = controller.get();
        // the camera takes a photo but its crop is left: the slot stays empty and the next one hidden
        click(say, R.id.ivPic);
        dialog().findViewById(R.id.btnTakePhoto).performClick();
        // Each getNextStartedActivity pops one intent: first the camera, then the crop that the
        // camera result started.
        shadowOf(say).receiveResult(shadowOf(say).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(say).receiveResult(shadowOf(say).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, say.findViewById(R.id.ivPic2).getVisibility());

        // the system recreates the screen while the gallery is open; the photo still fills the slot
        click(say, R.id.ivPic);
        dialog().findViewById(R.id.btnSelectPic).performClick();
        Intent pick = shadowOf(say).getNextStartedActivity();
        // The file is written before recreation, so the new instance finds it at the path the old
        // one chose.
        cropTo(pick);
        // recreate() destroys and rebuilds the activity; the new instance then gets the result of
        // the old request.
        MasterSay again = controller.recreate().get();
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ivPic2).getVisibility());
        type(again, R.id.master_say_title, "失眠怎么办");
        type(again, R.id.release_order_input, "连续一周睡不着");
        click(again, R.id.btnNext);
        waitFor(again::isFinishing);
        JsonObject mine = api(app(), "get_bbs_list_by_uid", "p", "1").getAsJsonArray("list").get(0).getAsJsonObject();
        assertTrue(mine.get("ImagesURL").getAsString().startsWith("/upload/"));
    }

    @Test
    public void freeQuestionChecksContentTitleThenLoginAndIsForClientsOnly() {
        // The toasts show the order of the checks: content first, then title, then login.
        MasterSay say = open(MasterSay.class);
        click(say, R.id.btnNext);
        assertEquals("发布咨询师说时内容不可为空", toast());
        type(say, R.id.release_order_input, "内容");
        click(say, R.id.btnNext);
        assertEquals("发布咨询师说时标题不可为空", toast());
        type(say, R.id.master_say_title, "标题");
        click(say, R.id.btnNext);
        assertEquals("请先登录在发布咨询师说", toast());

        // An account that the app treats as a master (consultant): its tap on the header button
        // gives a toast and starts nothing.
        login("13800000001", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        tab(main, 2);
        click(main, R.id.ibRight);
        assertEquals("咨询师不可发帖", toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        login("13800000002", "123456");
        MainTabActivity home = open(MainTabActivity.class);
        // The home screen's right_click button is a second way to reach MasterSay for a client.
        click(home, R.id.right_click);
        next(home, MasterSay.class);
    }

    // ---- 21: post a reward question ----

    @Test
    public void postsARewardQuestionFromTheHomeGridAndPaysItsCredits() throws Exception {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        // The grid cell is found by its visible text once the home screen has filled it.
        waitFor(() -> find(main.getWindow().getDecorView(), "社区发帖") != null);
        View cell = find(main.getWindow().getDecorView(), "社区发帖");
        // The matched text view sits inside the cell; climbing until the parent is the GridView
        // gives the item view the click needs.
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        GridView grid = (GridView) cell.getParent();
        // performItemClick needs the adapter position: the first visible position plus the child's
        // index.
        grid.performItemClick(cell, grid.getFirstVisiblePosition() + grid.indexOfChild(cell), 0);
        SendBBSActivity send = next(main, SendBBSActivity.class);
        // A progress dialog shows while the screen loads; settle waits for it to close, so
        // dialog() then sees the picker dialogs.
        settle();

        click(send, R.id.llType);
        // Picking the 300-point type also fills the score field.
        choose("详细问题（300分，限制问答30次）");
        assertEquals("300分（限制问答30次）", text(send, R.id.tvScore));
        click(send, R.id.llScore);
        // The score dialog shows the user's current 300 credits. The post spends all of them, as
        // credit() returning 0 checks at the end.
        assertEquals("选择悬赏积分（当前积分300分）", text(dialog().getWindow().getDecorView(), R.id.select_score));
        choose("300分");
        assertEquals("300分", text(send, R.id.tvScore));
        type(send, R.id.editName, "王小明");
        // Toggling the gender box; the backend stores Sex 1 for it.
        send.findViewById(R.id.cbGender).performClick();

        // "@" opens the masters; three at most
        type(send, R.id.editMark, "今年能升职吗？@");
        mention(0, 1, 2);
        assertEquals("今年能升职吗？@林清远 @苏雨桐 @顾北辰", text(send, R.id.editMark));
        // Keeps the @-picker, to show below that a fourth @ opens no new dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TextView) send.findViewById(R.id.editMark)).append("@");
        // Waits past the half-second delay; the same closed dialog is still the latest, so no
        // picker opened for a fourth name.
        idleFor(600);
        assertEquals(picker, ShadowDialog.getLatestDialog());
        assertFalse(picker.isShowing());

        click(send, R.id.llChooseBirthday);
        ((android.widget.DatePicker) dialog().findViewById(R.id.dpDate)).updateDate(1992, 2, 8);
        dialog().findViewById(R.id.llFinish).performClick();
        assertEquals("1992年3月8日0点0分", text(send, R.id.tvBirthday));
        click(send, R.id.llChooseBirthAddress);
        // tick only selects the province; choose then selects the city and confirms, giving 浙江省
        // 杭州市.
        tick("浙江省");
        choose("杭州市");
        click(send, R.id.llChooseNowAddress);
        tick("上海市");
        choose("上海市");
        click(send, R.id.llChooseIndustry);
        choose("金融");
        assertEquals("金融", text(send, R.id.tvIndustry));

        click(send, R.id.ivPic);
        dialog().findViewById(R.id.btnSelectPic).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        cropTo(pick);
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, send.findViewById(R.id.ivPic2).getVisibility());
        // The second slot gets its own picture, so two images go up.
        click(send, R.id.ivPic2);
        dialog().findViewById(R.id.btnSelectPic).performClick();
        pick = shadowOf(send).getNextStartedActivity();
        cropTo(pick);
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, null);
        // the first slot tapped again and the gallery left: both pictures are still sent
        click(send, R.id.ivPic);
        dialog().findViewById(R.id.btnSelectPic).performClick();
        // A cancelled result for the first slot must keep the picture that slot already has.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        click(send, R.id.btnNext);
        waitFor(send::isFinishing);
        // The newest of the user's posts is the one just sent.
        String bid = myPosts().get(0).getAsJsonObject().get("BID").getAsString();
        JsonObject post = api(app(), "get_bbs_info", "bid", bid).getAsJsonObject("info");
        assertEquals("王小明的提问", post.get("Title").getAsString());
        assertTrue(post.get("Content").getAsString().startsWith("今年能升职吗？@林清远 @苏雨桐 @顾北辰"));
        // DTID 2 goes with the detailed-question type chosen above, and Credit 300 with the score.
        assertEquals(2, post.get("DTID").getAsInt());
        assertEquals(300, post.get("Credit").getAsInt());
        assertEquals(1, post.get("Sex").getAsInt());
        assertEquals("1992-3-8 00:00", post.get("Birthday").getAsString());
        assertEquals("浙江省 杭州市", post.get("Birth_Address").getAsString());
        assertEquals("上海市 上海市", post.get("Now_Address").getAsString());
        assertEquals(3, post.getAsJsonArray("Master").size());
        assertEquals(2, post.getAsJsonArray("ImagesList").size());
        assertEquals(0, credit());
    }

    /**
     * Removes mentions by editing the text and checks that only the name left in it reaches the
     * backend.
     */
    @Test
    public void mentionsDeletedFromTheQuestionAreNeitherSentNorCounted() throws Exception {
        login("13800000002", "123456");
        SendBBSActivity send = open(SendBBSActivity.class);
        settle();
        click(send, R.id.llType);
        choose("详细问题（300分，限制问答30次）");
        type(send, R.id.editMark, "今年能升职吗？@");
        mention(0, 1, 2);
        assertEquals("今年能升职吗？@林清远 @苏雨桐 @顾北辰", text(send, R.id.editMark));

        // the user deletes the three names: "@" offers the masters again
        type(send, R.id.editMark, "今年能升职吗？");
        ((TextView) send.findViewById(R.id.editMark)).append("@");
        mention(1);
        assertEquals("今年能升职吗？@苏雨桐", text(send, R.id.editMark));

        click(send, R.id.llChooseBirthday);
        ((android.widget.DatePicker) dialog().findViewById(R.id.dpDate)).updateDate(1992, 2, 8);
        dialog().findViewById(R.id.llFinish).performClick();
        click(send, R.id.btnNext);
        waitFor(send::isFinishing);
        String bid = myPosts().get(0).getAsJsonObject().get("BID").getAsString();
        JsonArray mentioned = api(app(), "get_bbs_info", "bid", bid).getAsJsonObject("info").getAsJsonArray("Master");
        // Only the one name still in the text is stored; the three removed ones are not sent.
        assertEquals(1, mentioned.size());
        assertEquals("苏雨桐", mentioned.get(0).getAsJsonObject().get("ByName").getAsString());
    }

    @Test
    public void rewardQuestionNeedsQuestionsTypeOneQuestionAndBirthday() {
        login("13800000003", "123456");
        SendBBSActivity poor = open(SendBBSActivity.class);
        // This account has 20 credits, below the minimum of 100, so the screen closes itself with
        // a toast.
        waitFor(poor::isFinishing);
        assertEquals("您的积分不足100分（当前20分），暂不能发帖", toast());

        login("13800000002", "123456");
        SendBBSActivity send = open(SendBBSActivity.class);
        settle();
        // With nothing chosen, the first check is the question type.
        click(send, R.id.btnNext);
        assertEquals("请选择测算内容", toast());

        click(send, R.id.llType);
        choose("一般问题（100分，限制问答10次）");
        assertEquals("100分（限制问答10次）", text(send, R.id.tvScore));
        // The general type takes its question from a preset list, so the free text field is
        // disabled.
        assertFalse(send.findViewById(R.id.editMark).isEnabled());
        // Confirming with nothing ticked is refused with a toast, and the dialog stays open.
        dialog().findViewById(R.id.ten_problem_btn).performClick();
        assertEquals("请至少选择一个问题询问咨询师！", toast());
        ListView questions = (ListView) dialog().findViewById(R.id.ten_problem_listview);
        // A short idle lets the dialog's list lay out its rows before getChildAt.
        idleFor(20);
        // The ticked row 1 becomes the question text.
        questions.getChildAt(1).findViewById(R.id.rbTp1).performClick();
        dialog().findViewById(R.id.ten_problem_btn).performClick();
        assertEquals("感情方面需要注意什么？", text(send, R.id.editMark));

        click(send, R.id.btnNext);
        // Birthday is the next check after the question.
        assertEquals("请选择生日", toast());
    }

    // ---- 22: my posts ----

    @Test
    public void myPostsListsTheUsersPostsAndDeletesOneOnLongPress() throws Exception {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        tab(main, 4);
        // The llBBS entry of the mine tab opens the user's own posts.
        click(main, R.id.llBBS);
        MyBBSListActivity mine = next(main, MyBBSListActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.rlistview);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("王小明的提问", text(rows(list).get(0), R.id.index_listview_item_title));

        // A long press asks for confirmation before deleting.
        rows(list).get(0).performLongClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) dialog();
        assertEquals("是否要删除这条帖子？", text(ask.getWindow().getDecorView(), android.R.id.message));
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits first for the backend to drop the post, then lets delayed tasks run before the
        // list is counted again.
        waitFor(() -> myPosts().size() == 1);
        idleFor(1000);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("语音咨询晒单", text(rows(list).get(0), R.id.index_listview_item_title));
    }

    // ---- screens nothing starts ----

    @Test
    public void masterSayDetailShowsTheShareAndLikesItOnce() throws Exception {
        login("13800000002", "123456");
        // Opened directly with its MasterSID extra.
        MasterSayDetail detail = open(MasterSayDetail.class, new Intent().putExtra("MasterSID", "3003"));
        waitFor(() -> text(detail, R.id.top_title).length() > 0);
        assertEquals("大家平时怎么缓解焦虑？", text(detail, R.id.top_title));
        assertEquals("最近总是睡不好，想听听大家的办法。", text(detail, R.id.top_dec));
        android.widget.ImageButton like = (android.widget.ImageButton) detail.findViewById(R.id.ibRight);
        // getCreatedFromResId tells which drawable the like button shows: like_no before the tap,
        // like_yes after it.
        assertEquals(R.drawable.like_no, shadowOf(like.getDrawable()).getCreatedFromResId());

        click(detail, R.id.ibRight);
        waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.like_yes);
        // The backend counts one like for the share.
        assertEquals("1", api(app(), "get_bbs_share_info", "sid", "3003").get("ShareLike").getAsString());
        click(detail, R.id.ibRight);
        // A second tap gets the 已赞过 toast.
        waitForToast("已赞过");
    }

    @Test
    public void friendCollectionListShowsTheForum() {
        // Opened directly; it lists the backend's two posts under its own header.
        FriendCollectionListActivity forum = open(FriendCollectionListActivity.class);
        ListView list = (ListView) forum.findViewById(R.id.rlistview);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("畅聊专区", text(forum, R.id.headerTitle));
        assertEquals("大家平时怎么缓解焦虑？", text(rows(list).get(0), R.id.index_listview_item_title));
        assertEquals("王小明的提问", text(rows(list).get(1), R.id.index_listview_item_title));
    }

    // ---- helpers ----

    /** Waits until the screen's request has come back (its progress dialog has closed). */
    private static void settle() {
        // True when the latest dialog is not a showing ProgressDialog, including when no dialog
        // was ever shown.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof android.app.ProgressDialog) || !d.isShowing();
        });
    }

    /** Ticks the option of the open dialog that shows this text, then its finish button. */
    private static void choose(String option) {
        // tick hands back the open dialog, so its own finish button is clicked.
        Dialog d = tick(option);
        d.findViewById(R.id.llFinish).performClick();
        // Lets the dialog close and the screen apply the choice.
        idleFor(20);
    }

    private static Dialog tick(String option) {
        // The latest dialog must be showing; the option is matched by exact text anywhere in its
        // view tree.
        Dialog d = dialog();
        View v = find(d.getWindow().getDecorView(), option);
        assertNotNull(option, v);
        v.performClick();
        return d;
    }

    /**
     * Depth-first search that checks the view itself, then its children in order, and gives the
     * first exact text match, or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonArray myPosts() {
        return api(app(), "get_bbs_list_by_uid", "p", "1").getAsJsonArray("list");
    }

    /** The rows the list shows (its header views left out). */
    private static List<View> rows(ListView list) {
        // Idles 20 ms first, so a list update posted to the looper has laid out its children.
        idleFor(20);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A child's adapter position is the first visible position plus its index, and
            // positions below the header count are headers. For example, with one header and first
            // visible 0, child 0 is skipped.
            if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    private static Dialog dialog() {
        // getLatestDialog gives the last dialog shown even if it has closed; the asserts demand
        // that it still shows.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    /** In the @-picker that a typed "@" opens half a second later (the three masters), ticks these rows and confirms. */
    private static void mention(int... rows) {
        // Waits past the half-second delay after the typed @ that opens the picker.
        idleFor(600);
        ListView masters = (ListView) dialog().findViewById(R.id.ten_problem_listview);
        idleFor(20);
        // The picker must list exactly three masters.
        assertEquals(3, masters.getChildCount());
        for (int row : rows) {
            // Ticks the check control of each requested row by its index.
            masters.getChildAt(row).findViewById(R.id.rbTp1).performClick();
        }
        dialog().findViewById(R.id.ten_problem_btn).performClick();
    }

    /** The host's crop step: writes the picture where the screen asked for it. */
    private static void cropTo(Intent pick) throws Exception {
        // The gallery intent carries an output uri in the extra output; its path is the file the
        // screen reads once the result arrives.
        File out = new File(((Uri) pick.getParcelableExtra("output")).getPath());
        // Creates the folders for that path before writing the file.
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), png());
    }

    private static byte[] png() throws Exception {
        // An 8 by 8 RGB image with all pixels zero (black), encoded by ImageIO as PNG: small,
        // valid bytes for each upload.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The other users' part: a post sent by the given user (logged in over HTTP), with a photo when asked. */
    private JsonObject postAs(String cellphone, String title, String content, boolean withPhoto) throws Exception {
        // Logs the author in over HTTP to get the uid and token the post needs.
        String[] user = device(cellphone);
        // With withPhoto false, no file part is sent.
        return http("bbs_add", withPhoto ? png() : null, "title", title, "content", content, "uid", user[0], "token", user[1]);
    }

    private JsonObject http(String action, byte[] photo, String... kv) throws Exception {
        // Unlike answer(), this sends multipart form data, which the file part needs.
        HttpURLConnection c = (HttpURLConnection) new URL(server() + "index.php?m=Api&c=Ztm&a=" + action).openConnection();
        c.setDoOutput(true);
        // The boundary XXforum must match the delimiters written below.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XXforum");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < kv.length; i += 2) {
            // Each pair becomes a form-data part: boundary line, disposition header, blank line,
            // value, CRLF.
            body.write(("--XXforum\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (photo != null) {
            // The file part uses field name imagesurl and filename a.png, and the raw bytes follow
            // its headers.
            body.write("--XXforum\r\nContent-Disposition: form-data; name=\"imagesurl\"; filename=\"a.png\"\r\n\r\n"
                    .getBytes(StandardCharsets.UTF_8));
            body.write(photo);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter adds -- after the boundary.
        body.write("--XXforum--\r\n".getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        // The answer is read as UTF-8 JSON; an error status makes getInputStream throw.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}

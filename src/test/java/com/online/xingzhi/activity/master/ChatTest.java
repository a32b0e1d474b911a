/*
 * Drives the chat screen with a master and the messages tab of the main screen in Robolectric,
 * playing the master's side by handing messages to EMChatManager.deliverMessage. Each test logs in
 * a client, usually creates a running order through the backend calls in runningOrder, opens the
 * activity, and waits for the backend's answers. Results are read from the view tree and from the
 * EMChatManager conversation. views walks the tree depth first, shown and find filter the visible
 * texts, and last and body read the newest stored message. Tests of the unread dot and
 * notifications first call onTop, so that the activity manager reports a chosen activity as the
 * top task.
 */
package com.online.xingzhi.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.firefox.utils.PreferencesUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.activity.video.VideoCallActivity;
import com.online.xingzhi.activity.video.VoiceCallActivity;
import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.helper.UserHelper;

/**
 * Job 17, the live chat with a master (ChatListActivity with ChatList2Fragment), and the messages tab of
 * MainTabActivity (MessageListFragment, unread count, notification). The master's device is the host's part:
 * its messages arrive through EMChatManager.deliverMessage, as the chat service delivers them.
 */
public class ChatTest extends AppTestBase {

    @Test
    public void chatShowsTheMasterAndTheTimeLeftAndSendsText() throws Exception {
        // Account 13800000002 is the client in these tests; runningOrder below needs a logged-in
        // client because it books the order through the app's own session.
        login("13800000002", "123456");
        // The dpid picks the kind of order, and the extend menu follows it: 2 gives only the quick
        // reply item, 1 adds a voice call and 3 adds voice and video calls, as the later tests
        // check.
        runningOrder(2);
        ChatListActivity chat = open(ChatListActivity.class, new Intent().putExtra("userId", "20001"));
        EditText input = input(chat);
        // Both the enabled input and the peer's nickname as title appear only once the backend has
        // answered, so later steps wait for both.
        waitFor(() -> input.isEnabled() && "林清远".equals(title(chat)));
        assertEquals("请输入内容", input.getHint().toString());
        // The peer's avatar URL is stored in preferences under the peer id followed by "avatar".
        assertTrue(PreferencesUtils.getStringValue("20001avatar").endsWith("/images/master1.png"));
        assertEquals(List.of("快捷回复"), extendItems(chat));

        input.setText("老师好，我想聊聊工作");
        button(chat, "发送").performClick();
        // No idling happens before this read, so the send must append the message to the
        // conversation before performClick returns.
        EMMessage sent = last("20001");
        assertEquals("老师好，我想聊聊工作", body(sent));
        assertEquals(EMMessage.Direct.SEND, sent.direct);
        EMChatManager.getInstance().deliverMessage(fromMaster("您好，请讲"));
        // Lets the main looper handle the delivered message before the list is read.
        idleFor(100);
        List<String> shown = shown(messageList(chat));
        // containsAll only checks that the texts are present, so other texts shown in the rows do
        // not break it; the list is put in the message so a failure shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("老师好，我想聊聊工作", "林清远", "您好，请讲")));
    }

    @Test
    public void theTimeLeftCountsDownAndTheInputClosesAtTheEnd() throws Exception {
        login("13800000002", "123456");
        runningOrder(2);
        ChatListActivity chat = open(ChatListActivity.class, new Intent().putExtra("userId", "20001"));
        EditText input = input(chat);
        waitFor(input::isEnabled);
        // the backend gave about 3600 s; the notices come at 1200 s and 600 s left
        idleFor(2_500_000);
        // Trace: about 3600 s minus 2500 s leaves about 1100 s, which is past the notice at 1200 s
        // left.
        assertEquals("会话将在10分钟之后结束", toast());
        idleFor(600_000);
        // Another 600 s leaves about 500 s, which is past the notice at 600 s left.
        assertEquals("咨询时间到，10分钟之后将关闭会话", toast());
        // The second notice does not close anything; the input stays usable until the time is used
        // up.
        assertTrue(input.isEnabled());
        // 700 s more takes the time left below zero (about 500 − 700 = −200 s), so the input is
        // switched off and its hint changes.
        idleFor(700_000);
        assertFalse(input.isEnabled());
        assertEquals("本次咨询已结束", input.getHint().toString());
    }

    @Test
    public void withoutARunningOrderTheInputStaysOffWithTheBackendsMessage() {
        // This account has no running order with 20001, so the backend's refusal text is shown as
        // a toast and also becomes the input's hint.
        login("13800000003", "123456");
        ChatListActivity chat = open(ChatListActivity.class, new Intent().putExtra("userId", "20001"));
        waitForToast("您与对方没有进行中的咨询订单");
        EditText input = input(chat);
        assertFalse(input.isEnabled());
        assertEquals("您与对方没有进行中的咨询订单", input.getHint().toString());
        // The activity reports 86 as its result here, while the support chat further down leaves
        // RESULT_CANCELED.
        assertEquals(86, shadowOf(chat).getResultCode());
    }

    @Test
    public void theChatLeftBeforeTheBackendHasAnsweredClosesQuietly() throws Exception {
        login("13800000002", "123456");
        runningOrder(2);
        // Backend requests wait on this latch, so both activities below are destroyed before any
        // answer reaches them.
        CountDownLatch held = holdRequests();
        ActivityController<ChatListActivity> chat = Robolectric.buildActivity(ChatListActivity.class, new Intent()
                .setClassName("com.online.xingzhi", ChatListActivity.class.getName()).putExtra("userId", "20001")).setup();
        ActivityController<ChatHistoryActivity> messages = Robolectric.buildActivity(ChatHistoryActivity.class, new Intent()
                .setClassName("com.online.xingzhi", ChatHistoryActivity.class.getName()).putExtra("doid", "ZX1606010001")).setup();
        chat.pause().stop().destroy();
        messages.pause().stop().destroy();
        held.countDown();
        // Releasing the latch and then answering the queue delivers every late answer to
        // activities that are already destroyed; a toast at this point would mean a callback still
        // ran against them.
        answerQueuedRequests();
        idleFor(2000);
        assertNull(toast());
    }

    @Test
    public void aQuickReplyIsSent() throws Exception {
        login("13800000002", "123456");
        runningOrder(2);
        ChatListActivity chat = open(ChatListActivity.class, new Intent().putExtra("userId", "20001"));
        waitFor(() -> extendItems(chat).contains("快捷回复"));
        item(chat, "快捷回复").performClick();
        // The quick reply sheet is an AlertDialog, so the latest dialog shown is it.
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView replies = (ListView) sheet.findViewById(R.id.ten_problem_listview);
        // Without a measure and layout pass the ListView creates no rows, and shown would find no
        // texts.
        layOut(replies);
        assertEquals(List.of("您好，请问有什么可以帮您？", "请稍等，我正在查看您的资料。", "感谢您的咨询，祝您生活愉快！"), shown(replies));
        find(replies, "请稍等，我正在查看您的资料。").performClick();
        // Choosing a reply both closes the sheet and sends that reply to the peer.
        assertFalse(sheet.isShowing());
        assertEquals("请稍等，我正在查看您的资料。", body(last("20001")));
    }

    @Test
    public void aVoiceOrderOffersTheVoiceCallOrSaysNotConnected() throws Exception {
        login("13800000002", "123456");
        runningOrder(1);
        ChatListActivity chat = open(ChatListActivity.class, new Intent().putExtra("userId", "20001"));
        waitFor(() -> extendItems(chat).contains("快捷回复"));
        assertEquals(List.of("语音通话", "快捷回复"), extendItems(chat));
        item(chat, "语音通话").performClick();
        VoiceCallActivity call = next(chat, VoiceCallActivity.class);
        assertEquals("20001", call.getIntent().getStringExtra("username"));
        // The default passed is true, so reading false proves the activity was started for an
        // outgoing call.
        assertFalse(call.getIntent().getBooleanExtra("isComingCall", true));
        assertEquals("正在呼叫...", text(call, R.id.tv_call_state));
        assertEquals("CONNECTING", EMChatManager.getInstance().getCallState().name());
        // Hanging up moves the call state away from CONNECTING and finishes the call screen.
        click(call, R.id.btn_hangup_call);
        assertEquals("DISCONNNECTED", EMChatManager.getInstance().getCallState().name());
        assertTrue(call.isFinishing());

        EMChatManager.getInstance().logout(null); // the chat connection is gone
        // The same menu item now has no connection to use, so it shows a toast and starts no
        // activity.
        item(chat, "语音通话").performClick();
        assertEquals("未连接到聊天服务器，请稍后再试", toast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void aVideoOrderOffersVoiceAndVideoCalls() throws Exception {
        login("13800000002", "123456");
        runningOrder(3);
        ChatListActivity chat = open(ChatListActivity.class, new Intent().putExtra("userId", "20001"));
        // Order kind 3 needs both the menu items and the title before the exact list of items is
        // compared.
        waitFor(() -> extendItems(chat).contains("快捷回复") && "林清远".equals(title(chat)));
        assertEquals(List.of("语音通话", "视频通话", "快捷回复"), extendItems(chat));
        item(chat, "视频通话").performClick();
        VideoCallActivity call = next(chat, VideoCallActivity.class);
        assertEquals("20001", call.getIntent().getStringExtra("username"));
        assertEquals("林清远", text(call, R.id.tv_nick));
        assertEquals("CONNECTING", EMChatManager.getInstance().getCallState().name());
    }

    @Test
    public void aRatingRequestOfTheMasterOffersTheRating() throws Exception {
        login("13800000002", "123456");
        runningOrder(2);
        ChatListActivity chat = open(ChatListActivity.class, new Intent().putExtra("userId", "20001"));
        waitFor(() -> input(chat).isEnabled() && "林清远".equals(title(chat)));
        EMMessage request = fromMaster("请对本次咨询服务进行评价");
        // The "request" attribute set to true is what turns a received message into a rating
        // invitation that opens the prompt.
        request.setAttribute("request", true);
        EMChatManager.getInstance().deliverMessage(request);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("林清远咨询师邀请您对他的服务进行评价", shadowOf(prompt).getMessage().toString());
        // The negative button sends a fixed reply instead of opening a rating screen, and that
        // reply becomes the last message.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertEquals("暂不评价，还想再聊几句~", body(last("20001")));

        idleFor(100);
        // Tapping the invitation in the list opens a fresh prompt; assertNotSame proves it is a
        // new dialog, not the first one again.
        find(messageList(chat), "请对本次咨询服务进行评价").performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, again);
        // The positive button leads to the order list, where the rating takes place.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        next(chat, MyOrderActivity.class);
    }

    @Test
    public void theAvatarOfAMasterOpensHisPage() throws Exception {
        login("13800000002", "123456");
        runningOrder(2);
        ChatListActivity chat = open(ChatListActivity.class, new Intent().putExtra("userId", "20001"));
        waitFor(() -> input(chat).isEnabled() && "林清远".equals(title(chat)));
        EMChatManager.getInstance().deliverMessage(fromMaster("您好"));
        input(chat).setText("老师好");
        button(chat, "发送").performClick();
        idleFor(100);
        // find returns the last visible view with this text, here the master's name beside his
        // message, which opens his detail page with his uid.
        find(messageList(chat), "林清远").performClick();
        MasterDetailActivity master = next(chat, MasterDetailActivity.class);
        assertEquals("20001", master.getIntent().getStringExtra("uid"));

        // The client's own name beside a sent message leads nowhere.
        find(messageList(chat), UserHelper.getUserInfo().getNickName()).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void contactSupportChatsWithAdminWithoutTheTimeCheck() {
        login("13800000003", "123456");
        // as OrderDetailActivity opens it after a chat whose time has not come
        ChatListActivity chat = open(ChatListActivity.class,
                new Intent().putExtra("tempMsg", "咨询时间还没到，有问题请联系我").putExtra("userId", "admin"));
        waitFor(() -> "在线客服".equals(title(chat)));
        // The tempMsg extra is stored as the first message of the admin conversation.
        assertEquals("咨询时间还没到，有问题请联系我", body(last("admin")));
        EditText input = input(chat);
        assertTrue(input.isEnabled());
        input.setText("我想改约时间");
        button(chat, "发送").performClick();
        assertEquals("我想改约时间", body(last("admin")));
        // No toast and a result left at RESULT_CANCELED show that none of the order-check paths
        // ran.
        assertNull(toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chat).getResultCode());
    }

    @Test
    public void theMessagesTabListsTheConversationsAndARowOpensThatChat() {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        // Tab index 1 is the messages tab; its list exists only after the tab has been shown.
        tabView(main, 1).performClick();
        waitFor(() -> main.findViewById(R.id.rlistview) != null
                && ((ListView) main.findViewById(R.id.rlistview)).getAdapter().getCount() == 1);
        ListView rows = (ListView) main.findViewById(R.id.rlistview);
        layOut(rows);
        assertTrue(shown(rows).toString(), shown(rows).containsAll(List.of("林清远", "好的，我们在预约时间详细聊。")));
        // Clicking the first row opens the chat with that row's peer.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ChatListActivity chat = next(main, ChatListActivity.class);
        assertEquals("20001", chat.getIntent().getStringExtra("userId"));
    }

    @Test
    public void aNameThatComesLateGoesToItsOwnRowNotToTheRowNowShowingAnotherConversation() throws Exception {
        // 小明 had an order with 苏雨桐 too, later; the list has no name for her yet
        List<Map<String, Object>> orders = world("orders");
        Map<String, Object> second = new HashMap<>(orders.get(0));
        // A new order id, master 20002 and a later update time make this a second conversation,
        // which sorts first.
        second.put("DOID", "ZX1606030001");
        second.put("MUID", "20002");
        second.put("UpdateTime", "2016-06-03 21:00:00");
        orders.add(second);
        Map<String, Object> su = user("20002");
        // With both names blank the list has no name to show for 20002 until it asks again.
        su.put("ByName", "");
        su.put("NickName", "");
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        tabView(main, 1).performClick();
        waitFor(() -> main.findViewById(R.id.rlistview) != null
                && ((ListView) main.findViewById(R.id.rlistview)).getAdapter().getCount() == 2);
        // Answers the lookups made for the first display, so only the lookup made below is still
        // pending.
        answerQueuedRequests();

        // her name can be had now; her row asks for it and is handed to 林清远's conversation before the answer
        su.put("ByName", "苏雨桐");
        ListView rows = (ListView) main.findViewById(R.id.rlistview);
        // Position 0 is the conversation with 20002; building its row starts a name lookup that is
        // left unanswered for now.
        View row = rows.getAdapter().getView(0, null, rows);
        // The same row object is then reused for position 1, the conversation with 20001, while
        // that lookup is still pending.
        rows.getAdapter().getView(1, row, rows);
        answerQueuedRequests();
        // The late answer for 20002 must not overwrite the reused row, which now belongs to the
        // other conversation.
        assertEquals("林清远", text(row, R.id.tvName));
        assertEquals("苏雨桐", text(rows.getAdapter().getView(0, null, rows), R.id.tvName));
    }

    @Test
    public void anOrderMessageNotYetReadCountsOnTheTabAndDotsItsRowUntilItIsRead() {
        // The master account adds a follow-up message to an order, which the client has not yet
        // read.
        api(device("13800000001"), "orders_follow_add", "doid", "ZX1606010001", "content", "报告已提交，请查看");
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), messageDots(main));
        // The number on the messages tab counts that single unread follow-up message.
        assertEquals("1", text(tabView(main, 1), R.id.tvDot));

        // the user reads it in the order's message history
        ChatHistoryActivity history = open(ChatHistoryActivity.class, new Intent().putExtra("doid", "ZX1606010001"));
        ListView list = (ListView) history.findViewById(R.id.rlistview);
        // Three entries in the order's history mean it has loaded, which marks the follow-up
        // message as read.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // A freshly opened main screen asks again and finds nothing unread, so both dots are
        // hidden.
        assertEquals(List.of(View.GONE, View.GONE), messageDots(open(MainTabActivity.class)));
    }

    @Test
    public void newMessagesCountOnTheTabAndNotifyUntilTheChatIsOpen() {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        // Waits until the system data has loaded before any message is delivered.
        waitFor(() -> SystemDataHelper.getSystemData() != null);
        onTop(main);
        EMChatManager.getInstance().deliverMessage(fromMaster("在吗？"));
        EMChatManager.getInstance().deliverMessage(fromMaster("明天有空吗？"));
        idleFor(100);
        View dot = tabView(main, 1).findViewById(R.id.flDot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Each of the two messages adds one to the unread count on the tab.
        assertEquals("2", text(tabView(main, 1), R.id.tvDot));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // The two messages share a single notification rather than posting one each.
        assertEquals(1, posted.size());
        assertEquals("来自高人汇APP新消息!", shadowOf(posted.get(0)).getContentText().toString());

        // the user taps the notification
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // Opening the chat from the notification's saved intent reads the conversation, so the
        // unread count drops to 0 and the dot is hidden.
        ChatListActivity chat = open(ChatListActivity.class, tapped);
        assertEquals("20001", chat.getIntent().getStringExtra("userId"));
        idleFor(100);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(0, EMChatManager.getInstance().getConversation("20001").getUnreadMsgCount());

        // With the chat of this peer now on top, a new message from the same peer must neither
        // count nor notify.
        onTop(chat);
        // Clears the earlier notification so that the emptiness check below only concerns the new
        // message.
        nm.cancelAll();
        EMChatManager.getInstance().deliverMessage(fromMaster("那就明天聊"));
        idleFor(100);
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void aClosedMainScreenNoLongerNotifiesNewMessages() {
        login("13800000002", "123456");
        ActivityController<MainTabActivity> main = mainScreen();
        waitFor(() -> SystemDataHelper.getSystemData() != null);
        onTop(main.get());
        // After the main screen is destroyed, a delivered message must post no notification.
        main.pause().stop().destroy();
        EMChatManager.getInstance().deliverMessage(fromMaster("在吗？"));
        idleFor(100);
        NotificationManager nm = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /**
     * Taps the messages tab of this main screen and, once its first row has come: the visibility of the tab's
     * number and of that row's unread dot.
     */
    private static List<Integer> messageDots(MainTabActivity main) {
        tabView(main, 1).performClick();
        // Waits for exactly one row, so this fits only while the user has a single conversation.
        waitFor(() -> ((ListView) main.findViewById(R.id.rlistview)).getAdapter().getCount() == 1);
        ListView rows = (ListView) main.findViewById(R.id.rlistview);
        // The row is built fresh from the adapter, so its dot reflects the current data rather
        // than a recycled view.
        return List.of(tabView(main, 1).findViewById(R.id.flDot).getVisibility(),
                rows.getAdapter().getView(0, null, rows).findViewById(R.id.ivDot).getVisibility());
    }

    /** The backend stand-in's record of this user. */
    private Map<String, Object> user(String uid) {
        List<Map<String, Object>> users = world("users");
        // orElseThrow fails the test when no record has this UID; the returned map is the record
        // itself, so put calls change what the backend answers.
        return users.stream().filter(u -> uid.equals(u.get("UID"))).findFirst().orElseThrow();
    }

    /** The host's part: the running task that Android reports has this activity on top. */
    private static void onTop(Activity top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The component is built from the activity's own class, which is what a check of the top
        // activity compares against.
        task.topActivity = new ComponentName(top, top.getClass());
        ActivityManager am = (ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE);
        // setTasks replaces the reported list with this single task, so only this activity appears
        // to be on top.
        shadowOf(am).setTasks(List.of(task));
    }

    /** A text message of the master 林清远's device to the logged-in user, with the master's attribute. */
    private static EMMessage fromMaster(String text) {
        // A message created for receiving, so it counts as incoming from the master, not as sent
        // by the client.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom("20001");
        m.addBody(new TextMessageBody(text));
        // The masterId attribute marks the sender as a master on the chat screen.
        m.setAttribute("masterId", "20001");
        return m;
    }

    private static EMMessage last(String peer) {
        List<EMMessage> all = EMChatManager.getInstance().getConversation(peer).getAllMessages();
        // An empty conversation makes this index −1, and the test fails with an exception.
        return all.get(all.size() - 1);
    }

    private static String body(EMMessage m) {
        // The cast only holds for text messages, which every message in these tests is.
        return ((TextMessageBody) m.getBody()).getMessage();
    }

    private static String title(ChatListActivity chat) {
        return chat.getHeader().getTvTitle().getText().toString();
    }

    private static EditText input(Activity chat) {
        // The first EditText found depth first inside the first EaseChatInputMenu is the message
        // input.
        return views(views(chat.getWindow().getDecorView(), EaseChatInputMenu.class).get(0), EditText.class).get(0);
    }

    private static EaseChatMessageList messageList(Activity chat) {
        return views(chat.getWindow().getDecorView(), EaseChatMessageList.class).get(0);
    }

    private static Button button(Activity chat, String label) {
        return (Button) find(chat.getWindow().getDecorView(), label);
    }

    /** An item of the extend menu, opened with "+" when it is closed. */
    private static View item(Activity chat, String label) {
        // The menu is opened only when the label is not visible, because shown skips hidden views
        // and a second "+" click would close an open menu again.
        if (!shown(chat.getWindow().getDecorView()).contains(label)) {
            button(chat, "+").performClick();
        }
        return find(chat.getWindow().getDecorView(), label);
    }

    /** The labels of the chat's extend menu, in order: the buttons of the input menu other than "+" and "发送". */
    private static List<String> extendItems(Activity chat) {
        List<String> out = new ArrayList<>();
        // Only buttons inside the input menu count, so they keep their order from the depth-first
        // walk.
        for (Button b : views(views(chat.getWindow().getDecorView(), EaseChatInputMenu.class).get(0), Button.class)) {
            String label = b.getText().toString();
            if (!label.equals("+") && !label.equals("发送")) {
                out.add(label);
            }
        }
        return out;
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** The texts shown under this view, in order. */
    private static List<String> shown(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(root, TextView.class)) {
            // Hidden views and empty texts are left out, so the list holds only what a user could
            // read.
            if (t.isShown() && t.getText().length() > 0) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The last shown view under root whose text is this. */
    private static View find(View root, String text) {
        View found = null;
        for (TextView t : views(root, TextView.class)) {
            // The search keeps overwriting found, so the last match in depth-first order wins; for
            // a name shown beside several messages that is the bottom-most one.
            if (t.isShown() && text.equals(t.getText().toString())) {
                found = t;
            }
        }
        if (found == null) {
            // The error lists every visible text, which shows what was on screen when the text was
            // missing.
            throw new AssertionError("not shown: " + text + " in " + shown(root));
        }
        return found;
    }

    private static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        // The root itself is included when it has the type, before its children, so results come
        // in preorder.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * The other parties make an order between the logged-in client and 林清远 that runs now, as their devices
     * would: the client's other device books it (starting now, one hour) and pays it from the balance, and the
     * master accepts it.
     */
    private void runningOrder(int dpid) {
        // The order is booked through app() with the master's id and the kind as a string; the
        // order id is read from the DOID field of the reply.
        String doid = api(app(), "orders_add", "muid", "20001", "dpid", "" + dpid).get("DOID").getAsString();
        api(app(), "orders_balance_pay", "doid", doid);
        // The master account accepts with act "1", which leaves the order running for the chat
        // tests.
        api(device("13800000001"), "master_confirm_order", "doid", doid, "act", "1");
    }
}

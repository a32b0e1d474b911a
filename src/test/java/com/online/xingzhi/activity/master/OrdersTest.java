/*
 * Robolectric tests for the order screens, run against a local backend. Each test first sets up
 * orders from the other side's session through `api(device(...), ...)`. It then logs in through
 * the app and drives the screens with clicks, `waitFor` polling, toasts and dialogs, and finally
 * checks the result through the backend API. The steps must come in order: `book` leaves an order
 * unpaid, `orders_balance_pay` makes it wait for the master, and `master_confirm_order` with `act`
 * 1 accepts it. The tests read the status as 6 once accepted, -1 once cancelled or refused, and 3
 * once the master has filed his report. The helpers at the end open screens the way the app does,
 * lay out list rows so they can be read, and fake the gallery's crop by writing a JPEG into the
 * file its intent names.
 */
package com.online.xingzhi.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.addactivity.MasterMoneyList;
import com.online.xingzhi.activity.addactivity.SelectProjectActivity;
import com.online.xingzhi.activity.user.FeedbackActivity;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.activity.user.PersonCenter;
import com.online.xingzhi.activity.user.SendQuestionActivity;
import com.online.xingzhi.activity.user.ShaidanDetailsActivity;
import com.online.xingzhi.activity.user.UpdateWebViewActivity;
import com.online.xingzhi.adapter.ChatListAdapter;
import com.online.xingzhi.model.ChatListItem;
import com.online.xingzhi.model.OrderListItem;
import com.online.xingzhi.model.Profile;

import backend.BackendServer;

/**
 * Jobs 14 (my orders), 15 (order detail), 16 (order messages), 18 (rating), 31 (master-only screens), the 晒单 detail
 * and MasterOrderActivity. The other side (the client or the master on his own device) sets orders up through the
 * backend's HTTP API; the job itself runs through the screens.
 */
public class OrdersTest extends AppTestBase {

    /**
     * The client and master accounts. `device(...)` gives each one an API session of its own, and
     * `login(...)` signs the app itself in with the same account and password.
     */
    private static final String CLIENT = "13800000002", MASTER = "13800000001";

    // ---- job 14 ----

    @Test
    public void clientTabsFilterTheOrdersAndALongPressHidesOne() throws Exception {
        // The booking is never paid, so it stays unpaid next to the order the client already has
        // in the seed data.
        String[] client = device(CLIENT);
        book(client, LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "未付款单");
        login(CLIENT, "123456");
        MyOrderActivity orders = myOrders();
        ListView list = (ListView) orders.findViewById(R.id.rlistview);
        waitFor(() -> names(list).size() == 2);
        // The new unpaid order is listed first, above the seeded one.
        assertEquals(List.of("未付款单", "王小明"), names(list));

        // Tab `tv_1` narrows the list to the unpaid order only.
        click(orders, R.id.tv_1);
        waitFor(() -> names(list).equals(List.of("未付款单")));
        // On the client's side, a long press asks to delete the order; the positive button hides
        // it.
        row(list, 0).performLongClick();
        alert("是否删除此订单？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功");
        waitFor(() -> names(list).isEmpty());
        // The backend's list filtered by status -1 is empty afterwards, checked through the app's
        // own session.
        assertEquals(0, api(app(), "get_orders_list_by_uid", "p", "1", "status", "-1").getAsJsonArray("list").size());
    }

    @Test
    public void masterTabsListHisOrdersAndOpenTheirDetail() throws Exception {
        // Paying the booking moves it to the master's waiting tab.
        String[] client = device(CLIENT);
        String doid = book(client, LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "待接单");
        api(client, "orders_balance_pay", "doid", doid);
        login(MASTER, "123456");
        MyOrderActivity orders = myOrders();
        ListView list = (ListView) orders.findViewById(R.id.rlistview);
        // For the master, the first tab carries the label 待接受.
        assertEquals("待接受", text(orders, R.id.tv_0));
        waitFor(() -> names(list).equals(List.of("待接单")));
        // The master's tab `tv_3` lists both the new order and the seeded one.
        click(orders, R.id.tv_3);
        waitFor(() -> names(list).equals(List.of("待接单", "王小明")));

        // `performLongClick` returning false means no long-click handler is set, so the master
        // cannot hide rows this way.
        assertFalse(row(list, 0).performLongClick());
        row(list, 0).performClick();
        // `next` takes the activity that `orders` started and brings it up, here the detail opened
        // by the row tap.
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tvOrderNum).equals("订单号：" + doid));
    }

    // ---- job 15 ----

    @Test
    public void withoutAnOrderTheDetailSaysSoAndCloses() {
        // as Android does, an activity that finishes in onCreate is neither started nor resumed
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().setClassName("com.online.xingzhi", OrderDetailActivity.class.getName())).create().get();
        // The toast is raised inside `onCreate`, because the intent carries neither `item` nor
        // `orderID`.
        assertEquals("订单id异常 请退出重试", toast());
        assertTrue(detail.isFinishing());
    }

    /**
     * The order id is unknown to the backend, so the detail never fills in and its question area
     * must refuse to act.
     */
    @Test
    public void anOrderOpenedByItsIdThatHasNotLoadedAnswersATapOnTheQuestionArea() {
        login(CLIENT, "123456");
        // This path opens the detail with a bare `orderID` extra instead of an `OrderListItem`.
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderID", "ZX1699999999"));
        waitForToast("订单不存在");
        click(detail, R.id.llQuestion);
        assertEquals("数据未加载完成,请后退重新加载", toast());
    }

    @Test
    public void masterAcceptsOneOrderAndRefusesAnother() throws Exception {
        String[] client = device(CLIENT);
        String first = book(client, LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "甲");
        String second = book(client, LocalDateTime.now().plusDays(1).withHour(14).withMinute(0), "乙");
        api(client, "orders_balance_pay", "doid", first);
        api(client, "orders_balance_pay", "doid", second);
        login(MASTER, "123456");

        OrderDetailActivity detail = detail(first);
        // `llTopOrderLayout` holds the accept and refuse buttons the master sees on an order that
        // waits for him.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llTopOrderLayout).getVisibility());
        click(detail, R.id.llAcceptOrder);
        waitForToast("已接受订单");
        waitFor(() -> "未开始".equals(text(detail, R.id.tvOrderState)));
        // Status 6 is the accepted state.
        assertEquals(6, status(client, first));

        OrderDetailActivity other = detail(second);
        click(other, R.id.llRefuseOrder);
        waitForToast("已拒绝订单");
        waitFor(() -> "已取消".equals(text(other, R.id.tvOrderState)));
        // Refusing cancels the order, status -1, and refunds the client.
        assertEquals(-1, status(client, second));
        // Worked number: the balance starts at 500, two payments of 100 leave 300, and the refund
        // brings it back to 400.
        assertEquals(400, api(client, "get_user_info").get("Balance").getAsInt());
    }

    @Test
    public void clientCancelsAPaidAndAnAcceptedOrder() throws Exception {
        // The master confirms only the second order, so one order is paid but waiting and the
        // other is accepted.
        String[] client = device(CLIENT), master = device(MASTER);
        String paid = book(client, LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "甲");
        String accepted = book(client, LocalDateTime.now().plusDays(1).withHour(14).withMinute(0), "乙");
        api(client, "orders_balance_pay", "doid", paid);
        api(client, "orders_balance_pay", "doid", accepted);
        api(master, "master_confirm_order", "doid", accepted, "act", "1");
        login(CLIENT, "123456");

        OrderDetailActivity detail = detail(paid);
        // On an order that is paid but not yet accepted, cancelling sits on the question area.
        assertEquals("取消订单", text(detail, R.id.tvQuestion));
        click(detail, R.id.llQuestion);
        alert("取消订单后，已支付的费用将退回您的余额，确定取消吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功");
        waitFor(() -> "已取消".equals(text(detail, R.id.tvOrderState)));
        assertEquals(-1, status(app(), paid));

        OrderDetailActivity other = detail(accepted);
        // Once the order is accepted, cancelling moves to the chat button instead.
        assertEquals("取消订单", text(other, R.id.tvChat));
        click(other, R.id.llChat);
        alert("取消订单后，已支付的费用将退回您的余额，确定取消吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功");
        waitFor(() -> "已取消".equals(text(other, R.id.tvOrderState)));
        assertEquals(-1, status(app(), accepted));
        // Worked number: 500 - 100 - 100 + 100 + 100 = 500, so both refunds reached the balance.
        assertEquals(500, api(app(), "get_user_info").get("Balance").getAsInt());
    }

    @Test
    public void clientChangesTheTimeOfAPaidOrder() throws Exception {
        login(CLIENT, "123456");
        // The booking uses `app()`, the session the app is logged in with, so the same user owns
        // the order.
        String doid = book(app(), LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "甲");
        api(app(), "orders_balance_pay", "doid", doid);
        OrderDetailActivity detail = detail(doid);
        click(detail, R.id.llAskTime);
        SelectProjectActivity select = next(detail, SelectProjectActivity.class);
        LinearLayout days = (LinearLayout) select.findViewById(R.id.linearlayout);
        // The day strip shows seven days, and index 2 is the day after tomorrow.
        waitFor(() -> days.getChildCount() == 7);
        View dayAfterTomorrow = days.getChildAt(2);
        dayAfterTomorrow.performClick();
        // Tapping a day rebuilds the strip, so the test waits until a new view sits at index 2
        // before reading the slots.
        waitFor(() -> days.getChildAt(2) != dayAfterTomorrow);
        GridView slots = (GridView) select.findViewById(R.id.gridview);
        // The slot view is taken straight from the adapter, so the grid needs no layout pass.
        View slot = slots.getAdapter().getView(0, null, slots);
        // The first slot of the day is 08:00-09:00.
        assertEquals("08:00-09:00", ((TextView) slot.findViewById(R.id.sub_time)).getText().toString());
        slot.performClick();
        click(select, R.id.enter_select);
        waitForToast("修改时间成功！");
        assertTrue(select.isFinishing());
        LocalDateTime day = LocalDateTime.now().plusDays(2);
        // The backend now stores the order's start as the day after tomorrow at 08:00:00, built
        // here with zero-padded month and day.
        assertEquals(String.format("%d-%02d-%02d 08:00:00", day.getYear(), day.getMonthValue(), day.getDayOfMonth()),
                api(app(), "get_orders_info", "doid", doid).getAsJsonObject("info").get("StartTime").getAsString());
    }

    @Test
    public void clientEditsAnUnpaidOrderOnItsPage() throws Exception {
        login(CLIENT, "123456");
        String doid = book(app(), LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "甲");
        OrderDetailActivity detail = detail(doid);
        click(detail, R.id.llAskDescription);
        UpdateWebViewActivity page = next(detail, UpdateWebViewActivity.class);
        assertEquals("修改订单", page.getIntent().getStringExtra("title"));

        // the host's part: the WebView loads the page, the user changes the question and sends the form
        String html = fetch(page.getIntent().getStringExtra("url"));
        // The list holds name and value pairs in turn, the flat form that `post` takes. The regex
        // only catches text inputs written with `type`, `name` and `value` in that order.
        List<String> fields = new ArrayList<>();
        Matcher input = Pattern.compile("<input type=\"text\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (input.find()) {
            fields.add(input.group(1));
            fields.add(input.group(2));
        }
        // The user's edits are added after the existing fields.
        fields.addAll(List.of("sex", "1", "content", "改为咨询感情问题"));
        // The form's `action` comes HTML-escaped, so `&amp;` is turned back into `&` before
        // posting.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(html);
        assertTrue(action.find());
        // The server answers the post with a redirect, and its `Location` header is the URL the
        // page would navigate to next.
        String redirect = post(action.group(1).replace("&amp;", "&"), fields.toArray(new String[0])).getHeaderField("Location");
        WebView web = (WebView) page.findViewById(R.id.pwebView);
        // The redirect URL is handed to the activity's `WebViewClient`, which reacts to it with
        // the toast and by finishing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);

        assertEquals("修改成功！", toast());
        assertTrue(page.isFinishing());
        // `content` sits at the top level of `get_orders_info`'s answer, not under `info`.
        assertEquals("改为咨询感情问题", api(app(), "get_orders_info", "doid", doid).get("content").getAsString());
    }

    @Test
    public void clientExtendsARunningOrderAndPaysTheRenewal() throws Exception {
        String[] client = device(CLIENT), master = device(MASTER);
        // The order began 30 minutes ago, so it is running now. Seconds and nanos are zeroed so
        // the `EndTime` string compares exactly.
        LocalDateTime start = LocalDateTime.now().minusMinutes(30).withSecond(0).withNano(0);
        String doid = book(client, start, "甲");
        api(client, "orders_balance_pay", "doid", doid);
        api(master, "master_confirm_order", "doid", doid, "act", "1");
        login(CLIENT, "123456");
        OrderDetailActivity detail = detail(doid);
        // `lladdTime` is only visible while an accepted order is running.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lladdTime).getVisibility());

        click(detail, R.id.lladdTime);
        Dialog add = dialogWith(R.id.enter);
        // The dialog starts at 30 minutes, so `minus` hits the minimum and only toasts.
        add.findViewById(R.id.minus).performClick();
        assertEquals("最低选择时长30分钟", toast());
        add.findViewById(R.id.add).performClick();
        // One tap on `add` raises the length to an hour.
        assertEquals("1小时", ((TextView) add.findViewById(R.id.text)).getText().toString());
        add.findViewById(R.id.enter).performClick();
        // `enter` asks the backend first and starts the payment screen afterwards, so the test
        // waits for that start.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        PayOrderActivity pay = next(detail, PayOrderActivity.class);
        // `isXF` marks a renewal payment, not a first payment.
        assertTrue(pay.getIntent().getBooleanExtra("isXF", false));
        assertEquals("100元", text(pay, R.id.tvMoney));
        // Worked number: the starting 500 minus the first hour's 100 leaves 400.
        assertEquals("余额（400元）", text(pay, R.id.holderMoney));
        click(pay, R.id.checkBox);
        // Choosing `llBlance` pays from the balance.
        click(pay, R.id.llBlance);
        click(pay, R.id.btnSubmit);
        waitFor(() -> alertOrNull("您已支付成功，请耐心等待咨询师接单。") != null);

        JsonObject order = api(app(), "get_orders_info", "doid", doid);
        // Worked number: 400 minus the 100 renewal leaves 300.
        assertEquals(300, order.get("balance").getAsInt());
        assertEquals(1, order.getAsJsonObject("info").get("RenewStatus").getAsInt());
        // The end time is the start plus the first hour plus the renewed hour, so start + 2h.
        assertEquals(start.plusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                order.getAsJsonObject("info").get("EndTime").getAsString());
    }

    @Test
    public void masterSubmitsAReportAndThenViewsIt() throws Exception {
        // The order ran yesterday and was accepted, so the master now owes a report on it.
        String doid = finishedOrder();
        login(MASTER, "123456");
        OrderDetailActivity detail = detail(doid);
        assertEquals("提交报告", text(detail, R.id.tvQuestion));
        click(detail, R.id.llQuestion);
        FeedbackActivity report = next(detail, FeedbackActivity.class);
        click(report, R.id.btnSubmit);
        // Empty content is refused before any request goes out.
        assertEquals("报告内容不可为空", toast());
        type(report, R.id.editContent, "情绪稳定，建议一个月后复谈。");
        click(report, R.id.btnSubmit);
        waitForToast("您的该订单报告已提交！");
        assertTrue(report.isFinishing());
        // Status 3 is the order once its report is in.
        assertEquals(3, status(app(), doid));

        // The result is handed back to the detail page so it reloads and offers to show the
        // report.
        shadowOf(detail).receiveResult(report.getIntent(), Activity.RESULT_CANCELED, null);
        waitFor(() -> "查看报告".equals(text(detail, R.id.tvQuestion)));
        click(detail, R.id.llQuestion);
        // `report()` returns an empty string until the dialog with the report appears.
        waitFor(() -> !report().isEmpty());
        assertEquals("情绪稳定，建议一个月后复谈。", report());
    }

    @Test
    public void masterOpensTheClientsPageAndAReportOfHisOrder() throws Exception {
        login(MASTER, "123456");
        // A seeded order of this master that already carries a report.
        OrderDetailActivity detail = detail("ZX1606010001");
        assertEquals("来访者信息", text(detail, R.id.ask_person_type));
        click(detail, R.id.user_layout);
        PersonCenter person = next(detail, PersonCenter.class);
        // `tvNickname` can be null until the page has inflated the layout it fills, hence the null
        // check before reading it.
        waitFor(() -> person.findViewById(R.id.tvNickname) != null && "小明".equals(text(person, R.id.tvNickname)));
        assertEquals("王小明", text(person, R.id.tvRealName));
        ListView list = (ListView) person.findViewById(R.id.listview);
        // The client page's list shows that client's orders, here only the seeded one.
        assertEquals(List.of("王小明"), names(list));
        row(list, 0).performClick();
        waitFor(() -> !report().isEmpty());
        assertEquals("来访者职业压力较大，已给出阶段性规划建议。", report());
    }

    // ---- job 18 ----

    @Test
    public void clientRatesAFinishedOrderAndTheMasterPageShowsTheReview() throws Exception {
        String doid = finishedOrder();
        login(CLIENT, "123456");
        // Before rating, the finished order is the only one on the 待评价 tab.
        assertEquals(List.of("甲"), toReview());
        OrderDetailActivity detail = detail(doid);
        // `llComment` is the rating form, shown for a finished order the client has not rated.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llComment).getVisibility());
        ((RatingBar) detail.findViewById(R.id.rating)).setRating(4);
        ((RatingBar) detail.findViewById(R.id.rating1)).setRating(5);
        ((RatingBar) detail.findViewById(R.id.rating2)).setRating(3);
        type(detail, R.id.editComment, "老师分析得很透彻");
        click(detail, R.id.btnSubmit);
        // Once submitted, the form hides and the client's own review shows in its place.
        waitFor(() -> detail.findViewById(R.id.llMyComment).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.llComment).getVisibility() == View.GONE);
        assertEquals("老师分析得很透彻", text(detail, R.id.tvComment));
        // Reviews are fetched by the master's uid, 20001, and the first entry is the one just
        // written.
        JsonObject review = api(app(), "get_reviews_list_by_muid", "muid", "20001", "p", "1").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(doid, review.get("DOID").getAsString());
        // The three bars map to `Level`, `Respond` and `Precision`, in that order.
        assertEquals(List.of(4, 5, 3), List.of(review.get("Level").getAsInt(), review.get("Respond").getAsInt(),
                review.get("Precision").getAsInt()));
        // The rated order has left the 待评价 tab, and `toReview` also checks that the tab's dot is
        // gone.
        assertEquals(List.of(), toReview());

        click(detail, R.id.user_layout);
        MasterDetailActivity master = next(detail, MasterDetailActivity.class);
        // On the client's side, `user_layout` opens the master's page, keyed by `uid`.
        assertEquals("20001", master.getIntent().getStringExtra("uid"));
        LinearLayout reviews = (LinearLayout) master.findViewById(R.id.llCommentItemContainer);
        waitFor(() -> reviews.getChildCount() > 0);
        assertEquals("老师分析得很透彻", ((TextView) reviews.getChildAt(0).findViewById(R.id.tvComment)).getText().toString());
    }

    // ---- job 16 ----

    @Test
    public void orderMessagesAreListedAndTheClientAsksWithAPhoto() throws Exception {
        String[] client = device(CLIENT), master = device(MASTER);
        String doid = book(client, LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "甲");
        api(client, "orders_balance_pay", "doid", doid);
        // The master posts a message on the order, with `ismaster` set to 1, before the client
        // looks.
        api(master, "orders_follow_add", "doid", doid, "content", "请提前准备好问题", "ismaster", "1");
        login(CLIENT, "123456");
        OrderDetailActivity detail = detail(doid);
        click(detail, R.id.chat_send_message);
        ChatHistoryActivity history = next(detail, ChatHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.rlistview);
        // The adapter is set once the message list loads, so it can be null for a while.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("请提前准备好问题"));
        assertEquals(View.VISIBLE, history.findViewById(R.id.footer).getVisibility());
        // The client's footer offers to ask the master a question.
        assertEquals("我要问咨询师", text(history, R.id.footer_text));

        click(history, R.id.footer);
        SendQuestionActivity ask = next(history, SendQuestionActivity.class);
        click(ask, R.id.btnSubmit);
        // Text is required even when a photo is chosen.
        assertEquals("文字内容不能为空", toast());
        type(ask, R.id.editComment, "需要准备生辰吗？");
        click(ask, R.id.ivPic);
        // The picture slot opens a chooser dialog, and `btnSelectPic` starts the gallery for a
        // result.
        dialogWith(R.id.btnSelectPic).findViewById(R.id.btnSelectPic).performClick();
        Intent gallery = shadowOf(ask).getNextStartedActivityForResult().intent;
        // The gallery's reply carries the photo file's `Uri` as its data.
        shadowOf(ask).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        click(ask, R.id.btnSubmit);
        waitFor(ask::isFinishing);
        // The question screen finishes with `RESULT_OK` once the question is sent.
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());

        // The order is queried with its DOID in lower case.
        JsonArray sent = api(app(), "get_orders_follow_list_by_doid", "doid", doid.toLowerCase(), "p", "1").getAsJsonArray("list");
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("需要准备生辰吗？", last.get("Content").getAsString());
        // `IsMaster` 0 marks the message as the client's.
        assertEquals(0, last.get("IsMaster").getAsInt());
        // The server keeps the uploaded photo under `/upload/`.
        assertTrue(last.get("ImagesURL").getAsString().startsWith("/upload/"));

        // back in the history, the question shows with its photo, loaded from the server the setting gives
        giveResult(history, ask);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(texts(row(list, 1)).contains("需要准备生辰吗？"));
        ImageView photo = (ImageView) row(list, 1).findViewById(R.id.ivMsgRight);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        // The photo written was 64 pixels wide, and the check is that the bitmap shown is 200
        // wide.
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theHistoryStartedAgainForAnotherOrderAsksAboutThatOrder() throws Exception {
        String[] client = device(CLIENT);
        // Both DOIDs are kept in lower case, the form the history is given and hands on.
        String first = book(client, LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "甲").toLowerCase();
        String second = book(client, LocalDateTime.now().plusDays(2).withHour(10).withMinute(0), "乙").toLowerCase();
        login(CLIENT, "123456");
        Intent intent = new Intent().setClassName("com.online.xingzhi", ChatHistoryActivity.class.getName());
        ActivityController<ChatHistoryActivity> history = Robolectric.buildActivity(ChatHistoryActivity.class,
                intent.putExtra("doid", first)).setup();
        // The footer appears once the first order's messages have loaded.
        waitFor(() -> history.get().findViewById(R.id.footer).getVisibility() == View.VISIBLE);

        // `newIntent` hands the same activity instance the second order; the footer must ask about
        // that order, not the first one.
        history.newIntent(new Intent(intent).putExtra("doid", second));
        click(history.get(), R.id.footer);
        // `orderNum` is the extra the question screen is started with.
        assertEquals(second, shadowOf(history.get()).getNextStartedActivity().getStringExtra("orderNum"));
    }

    /**
     * The history's rows as its adapter binds them, one row handed on to the next message while the photo of the
     * first is on its way (the list itself loads each photo at once, which gives no such moment to look at).
     */
    @Test
    public void aPhotoThatComesLateGoesToItsOwnMessageNotToTheRowNowShowingAnother() throws Exception {
        login(CLIENT, "123456");
        // The history is opened only to give the adapter a live activity to inflate into.
        ChatHistoryActivity history = open(ChatHistoryActivity.class, new Intent().putExtra("doid", "ZX1606010001"));
        ChatListItem photo = new ChatListItem(), text = new ChatListItem();
        photo.setContent("这是我的照片");
        // `nanoTime` makes the image URL unique, so no earlier load can answer it at once.
        photo.setImagesURL("/images/late" + System.nanoTime() + ".png");
        text.setContent("还有一个问题");
        ChatListAdapter adapter = new ChatListAdapter(history);
        adapter.setListData(List.of(photo, text));

        // The threads alive beforehand are noted, so only the threads the adapter starts are
        // joined later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        View row = adapter.getView(0, null, null);
        // The row is attached to the window, as a row on screen would be.
        history.addContentView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The same row view is recycled for the text message while the photo is still loading.
        adapter.getView(1, row, null);
        for (Thread loader : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(loader)) {
                // Each new thread gets up to 15 seconds to finish its load.
                loader.join(15000);
            }
        }
        waitFor(() -> true);
        assertTrue(texts(row).contains("还有一个问题"));
        // The row now shows the text message, so the late photo must not appear on it.
        assertNull(((ImageView) row.findViewById(R.id.ivMsgRight)).getDrawable());
    }

    // ---- job 31 ----

    @Test
    public void masterMineTabTogglesTheUrgentListAndOpensTheFinanceReport() throws Exception {
        String[] client = device(CLIENT);
        // A paid booking with this master, which shows up as income in his finance report.
        api(client, "orders_balance_pay", "doid", book(client, LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), "甲"));
        login(MASTER, "123456");
        MainTabActivity main = open(MainTabActivity.class);
        // Tab index 4 is the mine tab.
        tabView(main, 4).performClick();
        // The master starts out on the urgent list, so the label first reads 取消加入急诊.
        waitFor(() -> main.findViewById(R.id.tvAddtohelp) != null && "取消加入急诊".equals(text(main, R.id.tvAddtohelp)));
        click(main, R.id.addToHelpList);
        waitFor(() -> "加入急诊".equals(text(main, R.id.tvAddtohelp)));
        // `urgent()` returns the list's JSON text, so checking for the uid is a substring check.
        assertFalse(urgent().contains("20001"));
        click(main, R.id.addToHelpList);
        waitFor(() -> "取消加入急诊".equals(text(main, R.id.tvAddtohelp)));
        assertTrue(urgent().contains("20001"));

        click(main, R.id.llRecharge);
        MasterMoneyList money = next(main, MasterMoneyList.class);
        LocalDate today = LocalDate.now();
        // The default range runs from the first of this month to today. Its 100 is the booking
        // just paid.
        waitFor(() -> "咨询总费用：100元".equals(text(money, R.id.money)));
        assertEquals(today.withDayOfMonth(1).toString(), text(money, R.id.startTime));
        assertEquals(today.toString(), text(money, R.id.endTime));

        click(money, R.id.startTime);
        // Finishing the start picker without changing it sets 2016-01-01.
        dialogWith(R.id.llFinish).findViewById(R.id.llFinish).performClick();
        click(money, R.id.endTime);
        Dialog end = dialogWith(R.id.llFinish);
        ((DatePicker) end.findViewById(R.id.dpDate)).updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        end.findViewById(R.id.llFinish).performClick();
        // Worked number: the wider range takes in the seeded entry as well, so two entries add up
        // to 200.
        waitFor(() -> "咨询总费用：200元".equals(text(money, R.id.money)));
        assertEquals("2016-01-01", text(money, R.id.startTime));
        assertEquals(2, ((ListView) money.findViewById(R.id.listview)).getAdapter().getCount());
    }

    // ---- 晒单 detail and the order form that nothing starts ----

    @Test
    public void shaidanDetailShowsTheShareAndTakesOneLike() throws Exception {
        login(CLIENT, "123456");
        Intent intent = new Intent().putExtra("doid", "ZX1606010001");
        // A seeded order that has a 晒单.
        ShaidanDetailsActivity share = open(ShaidanDetailsActivity.class, intent);
        waitFor(() -> text(share, R.id.top_dec).length() > 0);
        assertEquals("和林老师聊了一个小时，思路清晰多了，推荐！", text(share, R.id.top_dec));
        assertEquals("林清远", text(share, R.id.tvName));
        // The share starts with one like.
        assertTrue(text(share, R.id.top_like_num).contains("1"));

        click(share, R.id.ibRight);
        // The first tap raises the backend's count to 2.
        waitFor(() -> "2".equals(shareLikes()));
        click(share, R.id.ibRight);
        // A second like from the same user is refused, and the count stays at 2.
        waitForToast("已赞过");
        assertEquals("2", shareLikes());
    }

    @Test
    public void aShaidanDetailThatHasNotLoadedOpensNoMaster() throws Exception {
        login(CLIENT, "123456");
        ShaidanDetailsActivity share = open(ShaidanDetailsActivity.class, new Intent().putExtra("doid", "ZX1699999999"));
        // The failed load is answered first, so the tap below meets a page with no master data.
        answerQueuedRequests();
        click(share, R.id.master_layout);
        // No activity starts, since there is no master to open.
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void masterOrderFormSendsTheOrderWithAPhotoAndGoesToPayment() throws Exception {
        login(CLIENT, "123456");
        Intent intent = new Intent().putExtra("muid", "20001").putExtra("dpid", "1");
        MasterOrderActivity form = open(MasterOrderActivity.class, intent);
        click(form, R.id.btnNext);
        // The checks run in order, name first and then birthday.
        assertEquals("请填写姓名", toast());
        type(form, R.id.editName, "王小明");
        click(form, R.id.btnNext);
        assertEquals("请选择生日", toast());
        click(form, R.id.llChooseBirthday);
        dialogWith(R.id.llFinish).findViewById(R.id.llFinish).performClick();
        // Closing the birthday picker unchanged gives its default of 1990-01-01 00:00.
        assertEquals("1990年1月1日0点0分", text(form, R.id.tvBirthday));
        type(form, R.id.editMark, "想了解今年的事业方向");
        click(form, R.id.ivPic);
        dialogWith(R.id.btnSelectPic).findViewById(R.id.btnSelectPic).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // the picker crops the chosen photo into the file it was handed
        Uri output = gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(output.getPath());
        cropped.getParentFile().mkdirs();
        Files.copy(photo().toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent());

        click(form, R.id.btnNext);
        // the gallery's intent stays the last started one until the form starts the payment
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != gallery);
        PayOrderActivity pay = next(form, PayOrderActivity.class);
        // The payment screen shows the DOID of the order just created.
        String doid = text(pay, R.id.tvOrderNum);
        assertEquals("100元", text(pay, R.id.tvMoney));
        JsonObject order = api(app(), "get_orders_info", "doid", doid);
        assertEquals("王小明", order.getAsJsonObject("info").get("DOName").getAsString());
        assertEquals("想了解今年的事业方向", order.get("content").getAsString());
        // `imagesURL` is written in lower camel case here, unlike `ImagesURL` in the message list.
        assertTrue(order.get("imagesURL").getAsString().startsWith("/upload/"));
    }

    @Test
    public void masterOrderFormSendsEveryPhotoItHoldsWhicheverSlotWasTappedLast() throws Exception {
        login(CLIENT, "123456");
        Intent intent = new Intent().putExtra("muid", "20001").putExtra("dpid", "1");
        MasterOrderActivity form = open(MasterOrderActivity.class, intent);
        type(form, R.id.editName, "王小明");
        click(form, R.id.llChooseBirthday);
        dialogWith(R.id.llFinish).findViewById(R.id.llFinish).performClick();
        pickPhoto(form, R.id.ivPic, Activity.RESULT_OK);
        pickPhoto(form, R.id.ivPic2, Activity.RESULT_OK);
        pickPhoto(form, R.id.ivPic3, Activity.RESULT_OK);
        // the first slot is tapped again, and the gallery left without a choice
        pickPhoto(form, R.id.ivPic, Activity.RESULT_CANCELED);

        click(form, R.id.btnNext);
        // The form has gone on to payment once the last started activity is `PayOrderActivity`.
        waitFor(() -> PayOrderActivity.class.getName().equals(shadowOf(form).peekNextStartedActivity().getComponent().getClassName()));
        // The backend has saved three files, one for each slot that holds a photo.
        assertEquals(3, uploads());
    }

    // ---- helpers: the screens ----

    /** MyOrderActivity as MineFragment opens it, with the profile (its order counts put dots on the tabs). */
    private MyOrderActivity myOrders() throws Exception {
        // The profile is the backend's `get_user_info` JSON read straight into `Profile` with
        // Gson.
        Profile profile = new Gson().fromJson(api(app(), "get_user_info"), Profile.class);
        return open(MyOrderActivity.class, new Intent().putExtra("Profile", profile));
    }

    /** The client's orders on his tab 待评价, which has a dot when there are any. */
    private List<String> toReview() throws Exception {
        MyOrderActivity orders = myOrders();
        // Lets the screen's pending backend calls answer before the tab's dot is read.
        answerQueuedRequests();
        TextView tab = (TextView) orders.findViewById(R.id.tv_3);
        // The dot is the tab's right-hand compound drawable (index 2).
        boolean dot = tab.getCompoundDrawables()[2] != null;
        click(orders, R.id.tv_3);
        answerQueuedRequests();
        List<String> names = names((ListView) orders.findViewById(R.id.rlistview));
        // The dot must show exactly when the list has rows.
        assertEquals(!names.isEmpty(), dot);
        return names;
    }

    /** OrderDetailActivity as a push or a list opens it (item with the DOID), once the order has loaded. */
    private static OrderDetailActivity detail(String doid) {
        // Only the DOID is set on the item; the detail loads everything else from the backend.
        OrderListItem item = new OrderListItem();
        item.setDOID(doid);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("item", item));
        // The order number appears once the load is done, so the detail is ready when this
        // returns.
        waitFor(() -> text(detail, R.id.tvOrderNum).equals("订单号：" + doid));
        return detail;
    }

    /** The order names the list shows, row by row. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // The row count comes from the adapter, and each row is read through `row`, which lays the
        // list out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(row(list, i), R.id.tvName));
        }
        return out;
    }

    /** The row the list shows at this position. */
    private static View row(ListView list, int i) {
        // A fixed width with unspecified height lets the list lay out every row as a child, so
        // none is off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // Child views are indexed from the first visible position, not from the adapter's first
        // item.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The text of the report dialog (ProjectDialog), "" while none is shown. */
    private static String report() {
        // The report dialog is found by its `tv_project` view.
        Dialog d = dialogWithOrNull(R.id.tv_project);
        return d == null ? "" : ((TextView) d.findViewById(R.id.tv_project)).getText().toString();
    }

    /** Taps the picture slot and chooses the gallery, which crops a photo into the file it was handed or is left. */
    private static void pickPhoto(Activity form, int slot, int result) throws Exception {
        click(form, slot);
        dialogWith(R.id.btnSelectPic).findViewById(R.id.btnSelectPic).performClick();
        // The gallery was started for a result, and its intent says where the crop goes.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        if (result == Activity.RESULT_OK) {
            File cropped = new File(((Uri) gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            cropped.getParentFile().mkdirs();
            // Only a chosen photo writes a file; a cancel leaves nothing.
            Files.copy(photo().toPath(), cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(form).receiveResult(gallery, result, new Intent());
    }

    /** A photo as the gallery would hand it over. */
    private static File photo() throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        f.deleteOnExit();
        // A 64 by 64 all-black RGB image, written as JPEG.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    // ---- helpers: the other devices ----

    /** The client books 林清远 for an hour from start (see AppTestBase.book); gives the order's DOID. */
    private String book(String[] client, LocalDateTime start, String name) {
        // The question is the name with 的问题 appended, and `book` answers with JSON that holds the
        // DOID.
        return book(client, start, name, name + "的问题").get("DOID").getAsString();
    }

    /** An order of 小明 with 林清远 that ran yesterday 10:00-11:00: paid and accepted, so now waiting for the report. */
    private String finishedOrder() {
        String[] client = device(CLIENT), master = device(MASTER);
        // The date is yesterday, so the hour is over by the time of the test.
        String doid = book(client, LocalDateTime.now().minusDays(1).withHour(10).withMinute(0), "甲");
        api(client, "orders_balance_pay", "doid", doid);
        api(master, "master_confirm_order", "doid", doid, "act", "1");
        return doid;
    }

    /** How many uploaded files the backend has saved. */
    private long uploads() throws Exception {
        // The upload directory is a private field of the backend, so it is read through
        // reflection.
        Field dir = BackendServer.class.getDeclaredField("uploadDir");
        dir.setAccessible(true);
        Path upload = ((Path) dir.get(backend)).resolve("upload");
        if (!Files.isDirectory(upload)) {
            // No `upload` folder yet means nothing has been uploaded.
            return 0;
        }
        // `Files.list` holds an open directory stream, so it is closed by the try block.
        try (Stream<Path> files = Files.list(upload)) {
            return files.count();
        }
    }

    /** The UIDs of the urgent list (get_urgency_master_list). */
    private String urgent() {
        // The list is returned as JSON text, so tests check a uid with `contains`.
        return api("get_urgency_master_list").getAsJsonArray("list").toString();
    }

    /** The likes the backend counts on the 晒单 of ZX1606010001. */
    private String shareLikes() {
        // `ShareLike` is read as a string, as the tests compare it.
        return api("get_orders_share_info", "doid", "ZX1606010001").get("ShareLike").getAsString();
    }

    /**
     * The status is read through whichever session is passed in, client or app.
     */
    private int status(String[] who, String doid) {
        return api(who, "get_orders_info", "doid", doid).getAsJsonObject("info").get("Status").getAsInt();
    }
}

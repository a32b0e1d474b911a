/*
 * Drives the booking, urgent-help and letter flows through the real screens under Robolectric
 * while a backend serves the order pages and data. Each test signs in, opens an activity with the
 * extras another screen or a push would give, taps through it and picks up the activity each
 * screen starts with next. Order forms are web pages, so submitOrderForm plays the browser's part
 * and returns the DOID from the redirect. That DOID ties the screens to the backend record, which
 * order() reads to check times, price, duration and status. Login changes which account acts, so
 * the letter test must switch between client and master in that order.
 */
package com.online.xingzhi.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.addactivity.SelectProjectActivity;
import com.online.xingzhi.activity.user.FeedbackActivity;
import com.online.xingzhi.activity.user.WebViewActivity;
import com.online.xingzhi.model.OrderListItem;

/**
 * Jobs 10 (book a consultation), 11 (urgent help and the masters matched to an order) and 12 (a letter
 * consultation: the order, the master's letter and the client reading it).
 */
public class BookingTest extends AppTestBase {

    @Test
    public void bookingGoesFromTheMasterThroughTheFormAndTheSlotsToPayment() throws Exception {
        // Every test signs in first, because the screens and the backend calls act as the
        // logged-in account.
        login("13800000002", "123456");
        MasterDetailActivity detail = open(MasterDetailActivity.class, new Intent().putExtra("uid", "20001"));
        // Products arrive asynchronously; this master offers four, so the test waits for all four
        // rows before choosing.
        waitFor(() -> products(detail).getChildCount() == 4);
        click(detail, R.id.btnNext);
        // With no product chosen, next only shows a toast, so the chosen product is what lets the
        // flow go on.
        assertEquals("请选择咨询方式!", toast());
        product(detail, "语音咨询").performClick();
        click(detail, R.id.btnNext);

        WebViewActivity web = next(detail, WebViewActivity.class);
        assertEquals("预约咨询", web.getIntent().getStringExtra("title"));
        // The caller's fields override the page's own values, and the redirect after the post
        // yields the DOID used by the rest of the test.
        String doid = submitOrderForm(web, "doname", "王小明", "content", "想聊聊职业方向");
        SelectProjectActivity select = next(web, SelectProjectActivity.class);
        assertEquals(doid, select.getIntent().getStringExtra("doid"));
        ViewGroup days = (ViewGroup) select.findViewById(R.id.linearlayout);
        GridView slots = (GridView) select.findViewById(R.id.gridview);
        // The day row is a week of seven tabs, and slots must exist before duration or day changes
        // can be checked against them.
        waitFor(() -> days.getChildCount() == 7 && slots.getAdapter().getCount() > 0);
        assertEquals("今天", ((TextView) days.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The length starts at 1 hour, so minus leaves it at the 1 hour floor, and plus then adds
        // half an hour to reach 1.5 hours.
        click(select, R.id.select_project_timeminus);
        assertEquals("1小时", text(select, R.id.select_project_time));
        click(select, R.id.select_project_timeplus);
        assertEquals("1.5小时", text(select, R.id.select_project_time));
        // Slot labels follow the length: a slot starting 08:00 with 1.5 hours ends at 09:30.
        waitFor(() -> "08:00-09:30".equals(((TextView) slot(slots, 0).findViewById(R.id.sub_time)).getText().toString()));
        click(select, R.id.right);
        // The right arrow moves the selection to the second tab, and the test waits until that
        // day's first slot can be chosen.
        waitFor(() -> days.getChildAt(1).findViewById(R.id.title).isSelected() && slot(slots, 0).isEnabled());
        // Confirming before any slot is picked must start nothing.
        click(select, R.id.enter_select);
        assertNull(shadowOf(select).getNextStartedActivity());

        // slot builds a fresh cell from the adapter, so this click runs whatever listener the
        // adapter attached to it.
        slot(slots, 0).performClick();
        click(select, R.id.enter_select);
        // Payment opens only after an asynchronous request, so the test polls rather than reading
        // the next activity at once.
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        PayOrderActivity pay = next(select, PayOrderActivity.class);
        assertEquals(doid, text(pay, R.id.tvOrderNum));
        assertEquals("150元", text(pay, R.id.tvMoney));
        JsonObject order = order(doid);
        // Only the time of day is checked, because the date depends on the day the test runs.
        assertTrue(order.toString(), order.get("StartTime").getAsString().endsWith(" 08:00:00"));
        assertTrue(order.toString(), order.get("EndTime").getAsString().endsWith(" 09:30:00"));
        assertEquals(1, order.get("DPID").getAsInt());
    }

    @Test
    public void theSlotsAndTheOrderKeepTheYearOfTheChosenDay() throws Exception {
        login("13800000002", "123456");
        String doid = newOrder();
        SelectProjectActivity select = selectProject(doid);
        ViewGroup days = (ViewGroup) select.findViewById(R.id.linearlayout);
        waitFor(() -> days.getChildCount() == 7);
        LocalDate today = LocalDate.now();
        // Tapping this view opens the dialog that holds the date picker.
        click(select, R.id.service_time_length);
        DatePicker picker = (DatePicker) dialogWith(R.id.dpDate).findViewById(R.id.dpDate);
        assertEquals(today.getYear(), picker.getYear());
        // Thirty days ahead crosses into the next year late in December, which is the case the
        // year checks must survive.
        LocalDate day = today.plusDays(30);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialogWith(R.id.llFinish).findViewById(R.id.llFinish).performClick();
        // The first tab shows the picked day as month and day, so month 3 and day 5 give 3月5日.
        waitFor(() -> (day.getMonthValue() + "月" + day.getDayOfMonth() + "日").equals(text(days.getChildAt(0), R.id.subtitle)));

        View nextDay = days.getChildAt(1);
        nextDay.performClick();
        // Clicking a day rebuilds the tab row, and the test treats the replaced child view as the
        // sign that the reload has finished.
        waitFor(() -> days.getChildAt(1) != nextDay);
        GridView slots = (GridView) select.findViewById(R.id.gridview);
        slot(slots, 0).performClick();
        click(select, R.id.enter_select);
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        LocalDate booked = day.plusDays(1);
        // The expected value pads month and day to two digits, so month 1 and day 3 become 01 and
        // 03, and the year must be the picked day's year.
        assertEquals(String.format("%d-%02d-%02d 08:00:00", booked.getYear(), booked.getMonthValue(), booked.getDayOfMonth()),
                order(doid).get("StartTime").getAsString());
    }

    @Test
    public void theDurationAndTheServiceTimeCanBeTappedBeforeTheCalendarHasCome() throws Exception {
        login("13800000002", "123456");
        String doid = newOrder();
        // Requests wait until the latch is counted down, which keeps the screen in its loading
        // state while the taps below happen.
        CountDownLatch held = holdRequests();
        try {
            SelectProjectActivity select = selectProject(doid);
            // the user closes the loading dialog and taps on
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog && loading.isShowing());
            // Cancelling the progress dialog lets the user tap the screen even though nothing has
            // loaded yet.
            loading.cancel();
            click(select, R.id.service_time_length);
            // Without calendar data, tapping the service time opens no date dialog instead of
            // failing.
            assertNull(dialogWithOrNull(R.id.dpDate));
            click(select, R.id.select_project_timeplus);
            assertEquals("1.5小时", text(select, R.id.select_project_time));
            // Releasing the requests lets the slots load; they must reflect the 1.5 hours set
            // while loading.
            held.countDown();
            ViewGroup days = (ViewGroup) select.findViewById(R.id.linearlayout);
            GridView slots = (GridView) select.findViewById(R.id.gridview);
            waitFor(() -> days.getChildCount() == 7
                    && "08:00-09:30".equals(((TextView) slot(slots, 0).findViewById(R.id.sub_time)).getText().toString()));
        } finally {
            // Counting down again in finally frees the requests even if an assertion failed; on a
            // latch already at zero it does nothing.
            held.countDown();
        }
    }

    @Test
    public void urgentHelpTakesAnUrgentMasterAndAtLeastAnHourToPayment() throws Exception {
        login("13800000002", "123456");
        // The help type lists masters who take urgent orders, and here there are two.
        MatchMasterListActivity match = open(MatchMasterListActivity.class, new Intent().putExtra("type", "help"));
        ListView rows = (ListView) match.findViewById(R.id.rlistview);
        waitFor(() -> rows.getCount() == 2);
        assertEquals("顾北辰", rowText(rows, 1, R.id.tvName));
        // Item clicks use only the position here, so a null view is enough to open the first
        // master.
        rows.performItemClick(null, 0, 0);
        MasterDetailActivity detail = next(match, MasterDetailActivity.class);
        assertEquals("20001", detail.getIntent().getStringExtra("uid"));
        waitFor(() -> products(detail).getChildCount() == 2);
        product(detail, "文字咨询").performClick();
        click(detail, R.id.btnNext);

        WebViewActivity web = next(detail, WebViewActivity.class);
        assertEquals("立即咨询", web.getIntent().getStringExtra("title"));
        String doid = submitOrderForm(web, "doname", "王小明", "content", "心情很低落，想尽快聊聊");
        // In this flow, submitting the form shows a duration dialog in place of the slot screen.
        Dialog time = ShadowDialog.getLatestDialog();
        assertEquals("1小时", ((TextView) time.findViewById(R.id.text)).getText().toString());
        time.findViewById(R.id.minus).performClick();
        // Minus at one hour shows the 60 minute minimum toast and keeps the value.
        assertEquals("最低选择时长60分钟", toast());
        assertEquals("1小时", ((TextView) time.findViewById(R.id.text)).getText().toString());
        time.findViewById(R.id.add).performClick();
        assertEquals("1.5小时", ((TextView) time.findViewById(R.id.text)).getText().toString());
        time.findViewById(R.id.enter).performClick();

        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        PayOrderActivity pay = next(web, PayOrderActivity.class);
        assertEquals(doid, text(pay, R.id.tvOrderNum));
        assertEquals("90元", text(pay, R.id.tvMoney));
        JsonObject order = order(doid);
        assertEquals("20001", order.get("MUID").getAsString());
        // timeLength counts half hours: 1.5 hours is stored as 3.
        assertEquals(3, order.get("timeLength").getAsInt());
    }

    @Test
    public void theMatchedMastersOpenWithoutExtras() {
        login("13800000002", "123456");
        // With no extras, the screen finds no order; it shows a toast and stays open rather than
        // finishing.
        MatchMasterListActivity match = open(MatchMasterListActivity.class);
        waitForToast("订单不存在");
        assertEquals(false, match.isFinishing());
    }

    @Test
    public void anOrderWithoutAMasterListsTheMatchedMastersAndGoesOnToTheSlots() throws Exception {
        login("13800000002", "123456");
        WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("title", "预约咨询")
                .putExtra("url", server() + "index.php?m=ZTM&c=Appwx&a=createOrder&uid=10001"));
        // This form is opened with no master, so the dpid field is what carries the product choice
        // forward.
        String doid = submitOrderForm(web, "dpid", "2", "doname", "王小明", "content", "想换工作");
        MatchMasterListActivity match = next(web, MatchMasterListActivity.class);
        ListView rows = (ListView) match.findViewById(R.id.rlistview);
        waitFor(() -> rows.getCount() == 2);
        // Rows come in the backend's order, each with its own price.
        assertEquals("林清远", rowText(rows, 0, R.id.tvName));
        assertEquals("60", rowText(rows, 0, R.id.tvPrice));
        assertEquals("顾北辰", rowText(rows, 1, R.id.tvName));
        assertEquals("50", rowText(rows, 1, R.id.tvPrice));

        rows.performItemClick(null, 1, 1);
        MasterDetailActivity detail = next(match, MasterDetailActivity.class);
        waitFor(() -> products(detail).getChildCount() == 3);
        product(detail, "文字咨询").performClick();
        click(detail, R.id.btnNext);
        // The matched master's id, the form's dpid and the DOID all reach the slot screen, which
        // therefore books the master picked from the list.
        Intent select = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectProjectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("20003", select.getStringExtra("muid"));
        assertEquals("2", select.getStringExtra("dpid"));
        assertEquals(doid, select.getStringExtra("doid"));
    }

    @Test
    public void aLetterConsultationIsPaidAnsweredByTheMasterAndReadByTheClient() throws Exception {
        login("13800000002", "123456");
        MasterDetailActivity detail = open(MasterDetailActivity.class, new Intent().putExtra("uid", "20001"));
        waitFor(() -> products(detail).getChildCount() == 4);
        product(detail, "站内信").performClick();
        click(detail, R.id.btnNext);
        WebViewActivity web = next(detail, WebViewActivity.class);
        assertEquals("站内信咨询", web.getIntent().getStringExtra("title"));
        String doid = submitOrderForm(web, "doname", "王小明", "content", "今年适合换工作吗？");
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        PayOrderActivity pay = next(web, PayOrderActivity.class);
        assertEquals("50元", text(pay, R.id.tvMoney));
        // The test pays from the balance and ticks the checkbox; the submit button is tapped only
        // after both.
        click(pay, R.id.llBlance);
        click(pay, R.id.checkBox);
        click(pay, R.id.btnSubmit);
        // Status 1 marks a paid order that is waiting for the master.
        waitFor(() -> order(doid).get("Status").getAsInt() == 1);
        waitFor(() -> "您已支付成功，请耐心等待咨询师接单。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // Logging in as the master makes the next screen and its buttons act for the master's side
        // of the same order.
        login("13800000001", "123456");
        OrderDetailActivity masterView = orderDetail(doid);
        click(masterView, R.id.llAcceptOrder);
        waitForToast("已接受订单");
        // After acceptance the status becomes 7 and the question button reads as a reply.
        waitFor(() -> order(doid).get("Status").getAsInt() == 7);
        waitFor(() -> "回复".equals(text(masterView, R.id.tvQuestion)));
        click(masterView, R.id.llQuestion);
        FeedbackActivity letter = next(masterView, FeedbackActivity.class);
        // The submit button is enabled only once the letter screen has loaded.
        waitFor(() -> letter.findViewById(R.id.btnSubmit).isEnabled());
        click(letter, R.id.btnSubmit);
        // An empty letter is refused with a toast, and the order keeps its status.
        assertEquals("站内信内容不可为空", toast());
        type(letter, R.id.editContent, "下半年机会更好，建议先做好准备。");
        click(letter, R.id.btnSubmit);
        waitForToast("您的站内信已发送！");
        // Sending the letter moves the order to status 8.
        assertEquals(8, order(doid).get("Status").getAsInt());

        login("13800000002", "123456");
        OrderDetailActivity clientView = orderDetail(doid);
        click(clientView, R.id.llQuestion);
        FeedbackActivity read = next(clientView, FeedbackActivity.class);
        waitFor(() -> "下半年机会更好，建议先做好准备。".equals(text(read, R.id.editContent)));
        // The client sees the letter's text but cannot send, because the submit button is hidden.
        assertEquals(View.GONE, read.findViewById(R.id.btnSubmit).getVisibility());
    }

    /** A new order of the logged-in client with 林清远, made on the order form page as the app's web view makes it: its DOID. */
    private String newOrder() {
        // The uid is the app's logged-in account, and the redirect's Location carries the new
        // order.
        String location = post("index.php?m=ZTM&c=Appwx&a=createOrder&uid=" + app()[0] + "&dpid=1&muid=20001",
                "doname", "王小明", "content", "想聊聊职业方向").getHeaderField("Location");
        // The last 12 characters of the redirect hold the DOID, so its length is fixed.
        return location.substring(location.length() - 12);
    }

    /** The slots of the order, as the order form's next step opens them. */
    private static SelectProjectActivity selectProject(String doid) {
        // The master and product ids are the same fixed ones newOrder posts, so the slots belong
        // to that order.
        return open(SelectProjectActivity.class, new Intent().putExtra("muid", "20001").putExtra("dpid", "1").putExtra("doid", doid));
    }

    /** OrderDetailActivity as a push about the order opens it (JPushReceiver: item with the DOID), once loaded. */
    private static OrderDetailActivity orderDetail(String doid) {
        OrderListItem item = new OrderListItem();
        item.setDOID(doid);
        // Only the DOID is set on the item; the notification flag is spelled as the activity reads
        // it.
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("item", item).putExtra("fromNotifaction", true));
        // The order number text appears only after the order is loaded, so it marks the screen as
        // ready.
        waitFor(() -> ("订单号：" + doid).equals(text(detail, R.id.tvOrderNum)));
        return detail;
    }

    private static ViewGroup products(MasterDetailActivity detail) {
        return (ViewGroup) detail.findViewById(R.id.llOrderItemContainer);
    }

    private static View product(MasterDetailActivity detail, String name) {
        ViewGroup products = products(detail);
        // Rows are matched by their name label and the first match wins; if none matches, the
        // AssertionError fails the test.
        for (int i = 0; i < products.getChildCount(); i++) {
            View row = products.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no product " + name);
    }

    /** A time slot cell as the slot grid's own adapter draws it. */
    private static View slot(GridView slots, int position) {
        // A null convertView makes the adapter build a new cell on each call, so every read
        // reflects the adapter's current state.
        return slots.getAdapter().getView(position, null, slots);
    }

    /**
     * The host's part of the order form page: loads the page the activity gave its WebView, submits the page's
     * form with these fields as the page would, and hands the navigation that follows to the activity's
     * WebViewClient. Gives the new order's DOID.
     */
    private String submitOrderForm(WebViewActivity web, String... fields) throws Exception {
        WebView view = (WebView) web.findViewById(R.id.pwebView);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The page must be the one the intent named, which proves the activity loaded its own url.
        assertEquals(web.getIntent().getStringExtra("url"), loaded);
        String html = fetch(loaded);

        Map<String, String> form = new LinkedHashMap<>();
        // Tags that have a name are collected in page order, and the LinkedHashMap keeps that
        // order for the post.
        Matcher m = Pattern.compile("<(input|select|textarea)[^>]*name=\"([^\"]+)\"[^>]*>").matcher(html);
        while (m.find()) {
            String tag = m.group(0);
            if (m.group(1).equals("select")) {
                // A select takes the value of the first option found after its tag, or an empty
                // value if there is none.
                Matcher option = Pattern.compile("<option value=\"([^\"]*)\"").matcher(html.substring(m.end()));
                form.put(m.group(2), option.find() ? option.group(1) : "");
            } else if (m.group(1).equals("textarea")) {
                // A textarea's value is its text up to the closing tag.
                form.put(m.group(2), html.substring(m.end(), html.indexOf("</textarea>", m.end())));
            } else if (!tag.contains("type=\"radio\"") || tag.contains("checked")) {
                Matcher value = Pattern.compile("value=\"([^\"]*)\"").matcher(tag);
                form.put(m.group(2), value.find() ? value.group(1) : "");
            }
        }
        // Fields come in name and value pairs that overwrite the page's defaults; an odd count
        // would throw on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(html);
        assertTrue(html, action.find());
        List<String> kv = new ArrayList<>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            kv.addAll(List.of(e.getKey(), e.getValue()));
        }
        // The action is taken from HTML, so &amp; is turned back into & before the post.
        HttpURLConnection post = post(action.group(1).replace("&amp;", "&"), kv.toArray(new String[0]));
        assertEquals(302, post.getResponseCode());
        String next = post.getHeaderField("Location");
        // Giving the redirect to the WebViewClient lets the activity start its next screen as it
        // would for a real page navigation.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next);
        // Idling the main looper runs whatever the client posted, so the started activity is ready
        // before the method returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return next.substring(next.length() - 12);
    }

    /** The order as the backend holds it (read with the app's own login). */
    private JsonObject order(String doid) {
        // The order's fields sit under the info object of the reply.
        return api(app(), "get_orders_info", "doid", doid).getAsJsonObject("info");
    }
}

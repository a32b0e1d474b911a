package com.online.xingzhi.activity.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.OrderListItem;
import com.online.xingzhi.model.XZOrderResult;

/** Job 13: paying an order on PayOrderActivity, with the balance, its checks, and Alipay/WeChat through Ping++. */
public class PaymentTest extends AppTestBase {

    @Test
    public void balancePaysTheOrderFromItsDetail() throws Exception {
        login("13800000002", "123456");
        String doid = unpaidOrder().get("DOID").getAsString();
        OrderListItem item = new OrderListItem();
        item.setDOID(doid);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("item", item));
        waitFor(() -> text(detail, R.id.tvOrderNum).contains(doid));
        click(detail, R.id.btnPayNow);
        PayOrderActivity pay = next(detail, PayOrderActivity.class);
        assertEquals(doid, text(pay, R.id.tvOrderNum));
        assertEquals("100元", text(pay, R.id.tvMoney));
        assertEquals("余额（500元）", text(pay, R.id.holderMoney));

        click(pay, R.id.checkBox);
        click(pay, R.id.llBlance);
        click(pay, R.id.btnSubmit);
        waitFor(() -> dialog("您已支付成功，请耐心等待咨询师接单。") != null);
        JsonObject order = api("get_orders_info", "doid", doid);
        assertEquals(1, order.getAsJsonObject("info").get("Status").getAsInt());
        assertEquals(400, order.get("balance").getAsInt());

        dialog("您已支付成功，请耐心等待咨询师接单。").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent tab = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(1, tab.getIntExtra("Type", -1));
    }

    @Test
    public void checksComeInOrderAndPingppLeavesTheOrderUnpaid() throws Exception {
        login("13800000003", "123456");
        JsonObject booked = unpaidOrder();
        Intent intent = new Intent().putExtra("orderResult",
                new Gson().fromJson(booked, XZOrderResult.class).toOrderResule());
        PayOrderActivity pay = open(PayOrderActivity.class, intent);
        assertEquals("余额（50元）", text(pay, R.id.holderMoney));

        click(pay, R.id.btnSubmit);
        assertEquals("请阅读服务协议再进行咨询", toast());
        click(pay, R.id.checkBox);
        click(pay, R.id.btnSubmit);
        assertEquals("请选择支付方式！", toast());
        click(pay, R.id.llBlance);
        click(pay, R.id.btnSubmit);
        assertEquals("余额不足,请充值后支付或使用其他支付方式", toast());

        for (int method : new int[]{R.id.llTaobao, R.id.llWeixin}) {
            ShadowToast.reset();
            click(pay, method);
            click(pay, R.id.btnSubmit);
            waitForToast("支付环境异常");
        }
        JsonObject order = api("get_orders_info", "doid", booked.get("DOID").getAsString());
        assertEquals(0, order.getAsJsonObject("info").get("Status").getAsInt());
        assertEquals(50, order.get("balance").getAsInt());
    }

    /** The shown alert with this message, or null. */
    private static AlertDialog dialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Another device of the logged-in client books an order with 林清远 as the order form and SelectProjectActivity
     * do: the form page makes it, edit_order_master gives it tomorrow 10:00-11:00 (100 yuan). Answers that result.
     */
    private JsonObject unpaidOrder() throws Exception {
        String uid = UserHelper.getUserInfo().getUID();
        HttpURLConnection form = post("index.php?m=ZTM&c=Appwx&a=createOrder&uid=" + uid + "&dpid=1&muid=20001",
                "doname", "测试", "content", "想咨询工作");
        String location = form.getHeaderField("Location");
        String doid = location.substring(location.length() - 12);
        LocalDate day = LocalDate.now().plusDays(1);
        String d = "2016-" + day.getMonthValue() + "-" + day.getDayOfMonth();
        return api("edit_order_master", "muid", "20001", "dpid", "1", "doid", doid,
                "starttime", d + " 10:00", "endtime", d + " 11:00");
    }

    /** An Api action as the logged-in user (uid, token of the app), answering its data. */
    private JsonObject api(String action, String... kv) throws Exception {
        String[] all = new String[kv.length + 4];
        System.arraycopy(kv, 0, all, 0, kv.length);
        all[kv.length] = "uid";
        all[kv.length + 1] = UserHelper.getUserInfo().getUID();
        all[kv.length + 2] = "token";
        all[kv.length + 3] = UserHelper.getToken();
        HttpURLConnection c = post("index.php?m=Api&source=android&a=" + action + "&c=Ztm", all);
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(answer.toString(), 1, answer.get("result").getAsInt());
        return answer.getAsJsonObject("data");
    }

    private HttpURLConnection post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + "/" + path).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        return c;
    }
}

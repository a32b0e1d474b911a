/*
 * Drives PayOrderActivity against the test backend, after unpaidOrder books a 100-yuan order for
 * the logged-in client. The first test reaches the screen from the order's detail, pays with the
 * balance, and then asks the backend that the order's status became 1 and that the balance fell
 * from 500 to 400. The second test opens the screen directly with a booking result and walks the
 * submit checks in their fixed order. It then shows that the two Ping++ methods end in a toast and
 * leave the order and the balance untouched.
 */
package com.online.xingzhi.activity.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.model.OrderListItem;
import com.online.xingzhi.model.XZOrderResult;

/** Job 13: paying an order on PayOrderActivity, with the balance, its checks, and Alipay/WeChat through Ping++. */
public class PaymentTest extends AppTestBase {

    @Test
    public void balancePaysTheOrderFromItsDetail() throws Exception {
        login("13800000002", "123456");
        ActivityController<MainTabActivity> main = mainScreen();
        String doid = unpaidOrder().get("DOID").getAsString();
        OrderListItem item = new OrderListItem();
        item.setDOID(doid);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("item", item));
        // The detail loads asynchronously, so the pay button is tapped only once the order number
        // has arrived.
        waitFor(() -> text(detail, R.id.tvOrderNum).contains(doid));
        click(detail, R.id.btnPayNow);
        PayOrderActivity pay = next(detail, PayOrderActivity.class);
        assertEquals(doid, text(pay, R.id.tvOrderNum));
        assertEquals("100元", text(pay, R.id.tvMoney));
        // This account holds 500 yuan, enough for the 100-yuan order.
        assertEquals("余额（500元）", text(pay, R.id.holderMoney));

        // The checkbox is the service agreement, which submit requires first, as the second test
        // shows.
        click(pay, R.id.checkBox);
        click(pay, R.id.llBlance);
        click(pay, R.id.btnSubmit);
        waitFor(() -> alertOrNull("您已支付成功，请耐心等待咨询师接单。") != null);
        JsonObject order = api(app(), "get_orders_info", "doid", doid);
        assertEquals(1, order.getAsJsonObject("info").get("Status").getAsInt());
        // 500 minus the 100-yuan order leaves 400.
        assertEquals(400, order.get("balance").getAsInt());

        alert("您已支付成功，请耐心等待咨询师接单。").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper by the dialog's button before leaving the
        // screen.
        idleFor(0);
        toMainScreen(pay, main);
        next(main.get(), MyOrderActivity.class);
    }

    @Test
    public void checksComeInOrderAndPingppLeavesTheOrderUnpaid() throws Exception {
        login("13800000003", "123456");
        JsonObject booked = unpaidOrder();
        // The booking JSON is mapped to XZOrderResult and converted into the extra this screen
        // reads under "orderResult".
        Intent intent = new Intent().putExtra("orderResult",
                new Gson().fromJson(booked, XZOrderResult.class).toOrderResule());
        PayOrderActivity pay = open(PayOrderActivity.class, intent);
        // This client holds only 50 yuan, less than the 100-yuan price, so paying by balance must
        // be refused below.
        assertEquals("余额（50元）", text(pay, R.id.holderMoney));

        // The checks fire in a fixed order: the agreement first, then a payment method, then the
        // balance.
        click(pay, R.id.btnSubmit);
        assertEquals("请阅读服务协议再进行咨询", toast());
        click(pay, R.id.checkBox);
        click(pay, R.id.btnSubmit);
        assertEquals("请选择支付方式！", toast());
        click(pay, R.id.llBlance);
        click(pay, R.id.btnSubmit);
        assertEquals("余额不足,请充值后支付或使用其他支付方式", toast());

        for (int method : new int[]{R.id.llTaobao, R.id.llWeixin}) {
            // Clears the earlier toasts, so waitForToast can only match the one shown for this
            // method.
            ShadowToast.reset();
            click(pay, method);
            click(pay, R.id.btnSubmit);
            waitForToast("支付环境异常");
        }
        JsonObject order = api(app(), "get_orders_info", "doid", booked.get("DOID").getAsString());
        // Status 0 and a balance still at 50 show that neither channel paid or charged anything.
        assertEquals(0, order.getAsJsonObject("info").get("Status").getAsInt());
        assertEquals(50, order.get("balance").getAsInt());
    }

    /**
     * Another device of the logged-in client books an order with 林清远 as the order form and SelectProjectActivity
     * do: the form page makes it, edit_order_master gives it tomorrow 10:00-11:00 (100 yuan). Answers that result.
     */
    private JsonObject unpaidOrder() {
        return book(app(), LocalDate.now().plusDays(1).atTime(10, 0), "测试", "想咨询工作");
    }
}

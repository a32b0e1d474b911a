/*
 * Drives the mine tab's money screens against the test backend: recharge, VIP membership and
 * credits. Each test logs in and taps through the screens. It then checks the result twice, once
 * in the toasts and views and once by asking the backend directly through api(app(), ...). The
 * main field is shared state: mine() sets it, and next(main, ...) reads the activities that main
 * started. So a test must open the mine tab before it follows any screen launched from there.
 */
package com.online.xingzhi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.fragment.MineFragment;

/**
 * Jobs 25, 26 and 32 from the mine tab: recharge (Ping++ answers unpaid), VIP membership (paid with the balance,
 * or online, which answers unpaid) and credits (the log, buying credits with the balance, the rules page).
 */
public class MoneyTest extends AppTestBase {

    /**
     * Main screen set by mine(). scoreMenu() reuses it, and next(main, ...) reads the activities
     * it starts, so it must be set before any screen opened from the mine tab is fetched.
     */
    private MainTabActivity main;

    @Test
    public void rechargeChecksItsChoicesAndTheUnpaidPaymentLeavesTheBalance() throws Exception {
        // The ordinary user account. The assertions below show that it starts with a balance of
        // 500 and 300 credits.
        login("13800000002", "123456");
        mine().findViewById(R.id.llRecharge).performClick();
        RechargeActivity recharge = next(main, RechargeActivity.class);
        // Each missing choice must stop at its own toast before any payment begins: first the
        // amount, then the payment method.
        click(recharge, R.id.btnRecharge);
        assertEquals("请选择充值金额", toast());
        click(recharge, R.id.rb1);
        click(recharge, R.id.btnRecharge);
        assertEquals("请选择支付方式", toast());
        click(recharge, R.id.llTaobao);
        click(recharge, R.id.btnRecharge);
        waitForToast("支付环境异常");
        // The refused payment leaves the screen open, and the backend still reports the untouched
        // balance of 500.
        assertFalse(recharge.isFinishing());
        assertEquals(500, api(app(), "get_user_info").get("Balance").getAsInt());
    }

    @Test
    public void vipPaidWithTheBalanceRunsUntilTheNewDate() throws Exception {
        login("13800000002", "123456");
        mine().findViewById(R.id.join_member).performClick();
        JoinMember join = next(main, JoinMember.class);
        // The balance line fills in after a load, so the test waits for it. A user who is not a
        // member sees no end date.
        waitFor(() -> text(join, R.id.holderMoney).equals("余额（500）"));
        assertEquals(View.GONE, join.findViewById(R.id.vip_end_time).getVisibility());

        // The rb1 term is paid from the balance. Nothing is charged until the confirm dialog's
        // positive button is pressed.
        click(join, R.id.rb1);
        click(join, R.id.llBlance);
        click(join, R.id.btnRecharge);
        alert("确认支付吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("购买会员成功！");
        // The expected end date is today plus 30 days. The long literal keeps 30*24*3600*1000 =
        // 2,592,000,000 ms from overflowing an int.
        String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        // The term costs 500 - 401 = 99 from the balance.
        waitFor(() -> text(join, R.id.holderMoney).equals("余额（401）"));
        assertTrue(text(join, R.id.vip_end_time).endsWith("您的会员有效期至：" + until));
        alert("支付成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // Only accepting the success dialog finishes the screen, and it finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        assertTrue(join.isFinishing());

        // Leaving tab 4 and coming back makes the mine tab show the new balance of 401.0 and the
        // member wording.
        tab(main, 0);
        tab(main, 4);
        View mine = fragment(main, MineFragment.class).getView();
        waitFor(() -> text(mine, R.id.tvBalance).equals("401.0元"));
        assertEquals("会员中心", text(mine, R.id.join_member));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tvMember).getVisibility());
    }

    @Test
    public void vipChecksItsChoicesOnlinePaymentsStayUnpaidAndMastersCannotPay() throws Exception {
        login("13800000002", "123456");
        // Opened directly, without going through the mine tab, so the main field is not needed
        // here.
        JoinMember join = open(JoinMember.class);
        waitFor(() -> text(join, R.id.holderMoney).equals("余额（500）"));
        click(join, R.id.btnRecharge);
        assertEquals("请选择时长", toast());
        click(join, R.id.rb2);
        click(join, R.id.btnRecharge);
        assertEquals("请选择支付方式", toast());
        // Both online methods are tried. The toast log is reset each round so that the wait
        // matches this round's toast and not the previous one.
        for (int method : new int[]{R.id.llTaobao, R.id.llWeixin}) {
            ShadowToast.reset();
            click(join, method);
            click(join, R.id.btnRecharge);
            waitForToast("支付环境异常");
        }
        // The backend confirms that neither attempt made the user a member or took anything from
        // the balance.
        JsonObject vip = api(app(), "get_user_vip");
        assertEquals("0", vip.get("IsVip").getAsString());
        assertEquals("500", vip.get("Balance").getAsString());

        // The master account gets no pay button at all.
        login("13800000001", "123456");
        JoinMember master = open(JoinMember.class);
        assertEquals(View.GONE, master.findViewById(R.id.btnRecharge).getVisibility());
    }

    @Test
    public void creditLogShowsGainsAndSpendsAndCreditsAreBoughtWithTheBalance() throws Exception {
        login("13800000002", "123456");
        // Posting a reward thread with 100 credits adds a spend to the log, so the log holds two
        // rows.
        api(app(), "bbs_add", "btype", "1", "credit", "100", "content", "今年的事业运如何？");
        scoreMenu().findViewById(R.id.score_log).performClick();
        ScoreListActivity log = next(main, ScoreListActivity.class);
        waitFor(() -> rows(log).size() == 2);
        // Rows are newest first. Only the description and the amount are compared, because the
        // time column depends on when the test runs.
        assertEquals(List.of("发布悬赏帖", "-100分"), rows(log).get(0).subList(0, 2));
        assertEquals(List.of("注册奖励", "+300分"), rows(log).get(1).subList(0, 2));

        // The right-hand button opens the buy dialog. The score_1 option is chosen and then
        // confirmed.
        click(log, R.id.btnRight);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_buy).performClick();
        waitForToast("购买成功，获得300积分");
        JsonObject me = api(app(), "get_user_info");
        // The 300 credits cost 500 - 470 = 30 from the balance, and the credit goes 300 - 100 +
        // 300 = 500.
        assertEquals(470, me.get("Balance").getAsInt());
        assertEquals(500, me.get("Credit").getAsInt());

        scoreMenu().findViewById(R.id.score_log).performClick();
        // A new log screen shows the purchase as the newest of three rows.
        ScoreListActivity again = next(main, ScoreListActivity.class);
        waitFor(() -> rows(again).size() == 3);
        assertEquals(List.of("余额购买积分", "+300分"), rows(again).get(0).subList(0, 2));
    }

    @Test
    public void scoreMenuOpensTheCreditRules() {
        login("13800000002", "123456");
        scoreMenu().findViewById(R.id.score_rule).performClick();
        // The web screen is started after the tap is handled, so the test waits until an activity
        // is queued before taking it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebViewActivity rules = next(main, WebViewActivity.class);
        assertEquals("积分获取规则", rules.getIntent().getStringExtra("title"));
        // The rules page is opened with its title and a URL ending in the credit rules query.
        assertTrue(rules.getIntent().getStringExtra("url").endsWith("c=Appwx&a=credit"));
    }

    /** Opens the mine tab's credit menu. */
    private android.app.Dialog scoreMenu() {
        // Reuses main when a test already opened it, so the menu belongs to the same screen whose
        // started activities next(main, ...) reads.
        View mine = main == null ? mine() : fragment(main, MineFragment.class).getView();
        mine.findViewById(R.id.llScore).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the mine tab of the main screen and waits for the profile. */
    private View mine() {
        main = open(MainTabActivity.class);
        View mine = mineTab(main);
        // An empty name means the profile has not loaded yet.
        waitFor(() -> text(mine, R.id.tvName).length() > 0);
        return mine;
    }

    /** The texts of each row of the screen's list: description, amount, time. */
    private static List<List<String>> rows(Activity a) {
        // Only the list's laid-out children are read, so rows scrolled out of view are not
        // counted. The amount is trimmed so that surrounding spaces do not affect comparisons.
        ListView list = a.findViewById(R.id.rlistview);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(List.of(text(row, R.id.tvDes), text(row, R.id.tvAmount).trim(), text(row, R.id.tvTime)));
        }
        return out;
    }
}

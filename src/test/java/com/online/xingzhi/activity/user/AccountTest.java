/*
 * Walks the account screens through Robolectric: log in, register with an SMS code and complete
 * the profile, find a password, change it, log out, and recover from an expired token. Results are
 * checked in shared state: UserHelper, the chat connection, the "jpush" preferences, the backend's
 * world maps, and direct backend calls. Screens that reject taps within a second of the previous
 * one are tapped after aSecondLater. Codes the screens ask for are read back from the SMSSDK log
 * with smsCode, so each code must be requested before it is read. Activity results are passed back
 * by hand, as Robolectric does not deliver them between the screens.
 */
package com.online.xingzhi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.helper.UserHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.firefox.utils.CoreUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.smssdk.SMSSDK;

/** Jobs 2-6 of JOBS.md (log in, register, find password, change password, log out) and the expired token. */
public class AccountTest extends AppTestBase {

    /** A fresh process: no SMS handlers left by the screens of an earlier test. */
    @Before
    public void freshSms() {
        // SMSSDK keeps its event handlers statically, so handlers registered by a previous test's
        // screens would otherwise also receive this test's events.
        SMSSDK.unregisterAllEventHandler();
    }

    @Test
    public void logInStoresTheUserAndBindsChatAndPush() {
        // Precondition: the chat client starts disconnected, so the connection checked below comes
        // from this login.
        assertFalse(EMChatManager.getInstance().isConnected());
        LoginActivity login = open(LoginActivity.class);
        login(login, "13800000002", "123456");

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", UserHelper.getUserInfo().getUID());
        assertEquals("小明", UserHelper.getUserInfo().getNickName());
        assertEquals("10001", EMChatManager.getInstance().getCurrentUser());
        assertTrue(EMChatManager.getInstance().isConnected());
        // The push alias stored in the "jpush" preferences is the user's UID after login.
        assertEquals("10001", pushAlias(login));
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editCellPhone, "13800000002");
        type(login, R.id.editPassword, "654321");
        click(login, R.id.btnLogin);
        waitForToast("手机号或密码错误");
        // A failed login keeps the screen open and stores no user.
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isLogin());
    }

    @Test
    public void registerWithAnSmsCodeThenCompleteTheProfile() {
        // These backend settings feed the credit and alert texts of the award dialog shown after
        // registering.
        Map<String, Object> settings = world("settings");
        settings.put("RegCredit", "20");
        settings.put("RegAlert", "完善资料后即可使用积分");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btnRight);
        RegActivity reg = next(login, RegActivity.class);
        type(reg, R.id.editCellPhone, "13900000009");
        click(reg, R.id.btnGetValidate);
        // The code is read only after btnGetValidate, because the request is what writes it to the
        // log.
        type(reg, R.id.editValidate, smsCode());
        type(reg, R.id.editPassword, "abc123");
        type(reg, R.id.editPassword2, "abc123");
        type(reg, R.id.editNickname, "阿飞");
        // Without the pause, the quick-click guard would drop the tap on btnReg that follows the
        // earlier taps.
        aSecondLater();
        click(reg, R.id.btnReg);
        waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

        // Passing RegActivity's result to LoginActivity by hand triggers its result handling,
        // which opens AdditionalRegActivity.
        shadowOf(login).receiveResult(reg.getIntent(), Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        AdditionalRegActivity more = next(login, AdditionalRegActivity.class);
        Dialog award = dialogWith(R.id.tvAddCredit);
        // "+20" comes from the RegCredit set above, and the alert line comes from RegAlert.
        assertEquals(List.of("注册奖励", "注册奖励", "+20", "分享后奖励", "+10", "完善资料后即可使用积分", "立即分享得积分"),
                texts(award.getWindow().getDecorView()));
        award.dismiss();
        click(more, R.id.llBirthday);
        Dialog day = dialogWith(R.id.dpDate);
        ((DatePicker) day.findViewById(R.id.dpDate)).updateDate(1992, 4, 20);
        day.findViewById(R.id.llFinish).performClick();
        // Spinner position 1 is shown as 男 and saved as Sex 1.
        sex(more).setSelection(1);
        // Lets the spinner's selection callback run before the next tap.
        idleFor(100);
        click(more, R.id.llChooseBirthAddress);
        // Province 3 and city 10 give 河北省 石家庄市, and province 1 and city 10 give 北京市 北京市, as the
        // assertions below confirm.
        pickPlace(3, 10);
        click(more, R.id.llChooseNowAddress);
        pickPlace(1, 10);
        click(more, R.id.llChooseIndustry);
        Dialog industry = dialogWith(R.id.rgIndustry);
        ((RadioGroup) industry.findViewById(R.id.rgIndustry)).getChildAt(1).performClick();
        industry.findViewById(R.id.llFinish).performClick();
        assertEquals("1992-5-20", text(more, R.id.tvBirthday));
        assertEquals("男", text(more, R.id.tvSex));
        assertEquals("出生地：河北省 石家庄市", text(more, R.id.tvBirthAddress));
        assertEquals("现住地：北京市 北京市", text(more, R.id.tvNowAddress));
        assertEquals("金融", text(more, R.id.tvIndustry));
        type(more, R.id.editAsk, "今年适合换工作吗？");
        type(more, R.id.editSuggest, "希望多些夜间时段");
        click(more, R.id.btnSubmit);
        waitForToast("修改成功！");
        assertTrue(more.isFinishing());

        // The backend's user records; the new account is found by its cell phone, and orElseThrow
        // fails the test if it was never stored.
        List<Map<String, Object>> users = world("users");
        Map<String, Object> held = users.stream().filter(u -> "13900000009".equals(u.get("CellPhone"))).findFirst().orElseThrow();
        assertEquals(List.of("今年适合换工作吗？", "希望多些夜间时段", "河北省 石家庄市", "北京市 北京市", "金融"),
                Arrays.asList(held.get("Content"), held.get("Referer"), held.get("Birth_Address"), held.get("Now_Address"), held.get("Industry")));
        JsonObject me = api(app(), "get_user_info");
        assertEquals("13900000009", me.get("CellPhone").getAsString());
        assertEquals("阿飞", me.get("NickName").getAsString());
        assertEquals("1992-5-20", me.get("Birthday").getAsString());
        assertEquals(1, me.get("Sex").getAsInt());
        // Result 1 for a login with the hashed "abc123" proves the registered password was stored.
        assertEquals(1, answer("login", "cellphone", "13900000009", "password", md5("abc123")).get("result").getAsInt());
    }

    @Test
    public void completingTheProfileNeedsABirthdayAndAnIndustry() {
        login("13800000003", "123456");
        // The same extras RegActivity's result would carry, so the profile screen can be opened on
        // its own.
        Intent fromReg = new Intent().putExtra("AddCredit", "0").putExtra("ShareCredit", "10").putExtra("Alert", "");
        AdditionalRegActivity more = open(AdditionalRegActivity.class, fromReg);
        click(more, R.id.btnSubmit);
        assertEquals("请选择生日", toast());
        click(more, R.id.llChooseIndustry);
        Dialog industry = dialogWith(R.id.rgIndustry);
        // Finishing with no industry chosen is refused, and the dialog stays open.
        industry.findViewById(R.id.llFinish).performClick();
        assertEquals("请选择行业", toast());
        assertTrue(industry.isShowing());
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.txtForgotPassword);
        FindPassWordActivity find = next(login, FindPassWordActivity.class);
        type(find, R.id.editCellPhone, "13800000002");
        click(find, R.id.btnGetValidate);
        type(find, R.id.editValidate, smsCode());
        type(find, R.id.editPassword, "new888");
        type(find, R.id.editPassword2, "new888");
        aSecondLater();
        click(find, R.id.btnReg);
        waitForToast("修改成功，请重新登录");
        assertTrue(find.isFinishing());

        login(login, "13800000002", "new888");
        assertEquals("10001", UserHelper.getUserInfo().getUID());
    }

    /** RegActivity makes the same checks: it is a FindPassWordActivity that registers. */
    @Test
    public void findPasswordChecksItsFieldsAndRefusesAWrongCode() {
        // Each empty or wrong field is reported before the next one is checked: phone, password,
        // repeated password, code, then the mismatch.
        FindPassWordActivity find = open(FindPassWordActivity.class);
        click(find, R.id.btnGetValidate);
        assertEquals("请填写手机号再获取验证码", toast());
        submit(find, "请填写手机号码");
        type(find, R.id.editCellPhone, "13800000002");
        submit(find, "请填写用户密码");
        type(find, R.id.editPassword, "new888");
        // An empty repeated password gives the same message as an empty password.
        submit(find, "请填写用户密码");
        type(find, R.id.editPassword2, "new889");
        submit(find, "请填写验证码");
        // Any code fills the field, so the next check reached is the password mismatch.
        type(find, R.id.editValidate, "0000");
        submit(find, "两次密码输入不一致");
        type(find, R.id.editPassword2, "new888");
        click(find, R.id.btnGetValidate);
        // wrong() returns a four-digit code that differs from the sent one.
        type(find, R.id.editValidate, wrong(smsCode()));
        aSecondLater();
        click(find, R.id.btnReg);
        waitForToast("验证码操作失败");
        assertFalse(find.isFinishing());
        // The old password still logs in, so the rejected code changed nothing.
        assertEquals(1, answer("login", "cellphone", "13800000002", "password", md5("123456")).get("result").getAsInt());
    }

    @Test
    public void aCodeThatCouldNotBeSentCanBeAskedForAgain() {
        FindPassWordActivity find = open(FindPassWordActivity.class);
        // the SMS service answers this request itself, with a failure (as on a network error)
        SMSSDK.unregisterAllEventHandler();
        type(find, R.id.editCellPhone, "13800000002");
        click(find, R.id.btnGetValidate);
        // The button is disabled while a code request is pending.
        assertFalse(find.findViewById(R.id.btnGetValidate).isEnabled());
        // Delivers a failed code request to the screen's own handler, as the SMS service would.
        find.new SMSEventHandler().afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_ERROR, null);
        waitForToast("验证码操作失败");
        assertTrue(find.findViewById(R.id.btnGetValidate).isEnabled());
        // After the failure, the button is enabled again and shows its original label.
        assertEquals("获取验证码", text(find, R.id.btnGetValidate));
    }

    @Test
    public void changePasswordFromTheProfileThenLogInWithTheNewOne() {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        View mine = mineTab(main);
        // The mine tab fills in asynchronously; the profile is opened only after the nickname
        // appears.
        waitFor(() -> "小明".equals(text(mine, R.id.tvName)));
        mine.findViewById(R.id.llProfile).performClick();
        ProfileActiviy profile = next(main, ProfileActiviy.class);
        click(profile, R.id.llPassword);
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        type(change, R.id.editNowPassword, "123456");
        type(change, R.id.editNewPassword, "pw2024");
        type(change, R.id.editNewPassword2, "pw2024");
        click(change, R.id.btnSubmit);
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());

        login("13800000002", "pw2024");
        assertEquals("10001", UserHelper.getUserInfo().getUID());
    }

    @Test
    public void changePasswordNeedsTheSameNewPasswordTwice() {
        login("13800000002", "123456");
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        type(change, R.id.editNowPassword, "123456");
        type(change, R.id.editNewPassword, "pw2024");
        type(change, R.id.editNewPassword2, "pw2025");
        click(change, R.id.btnSubmit);
        assertEquals("两次密码必须一致", toast());
        assertFalse(change.isFinishing());
        // The refused change leaves the old password valid.
        assertEquals(1, answer("login", "cellphone", "13800000002", "password", md5("123456")).get("result").getAsInt());
    }

    @Test
    public void logOutForgetsTheUserAndOpensLogin() {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        mineTab(main).findViewById(R.id.llSetting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.btnLogout);

        assertFalse(UserHelper.isLogin());
        assertFalse(EMChatManager.getInstance().isConnected());
        // Logging out clears the alias to an empty string rather than removing it.
        assertEquals("", pushAlias(setting));
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        next(setting, LoginActivity.class);
    }

    @Test
    public void anExpiredTokenLogsOutAndOpensLogin() {
        login("13800000002", "123456");
        // the same account logs in on another device: the token this device holds is no longer valid
        answer("login", "cellphone", "13800000002", "password", md5("123456"));
        // Any backend call after the second login, here a feedback submit, gets the expiry answer.
        FeedbackActivity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.editContent, "很好用");
        click(feedback, R.id.btnSubmit);
        waitForToast("登录已过期，请重新登录");
        assertFalse(UserHelper.isLogin());
        LoginActivity login = next(feedback, LoginActivity.class);
        // LoginActivity is opened with token_expire set, which changes how it finishes below.
        assertTrue(login.getIntent().getBooleanExtra("token_expire", false));

        login(login, "13800000002", "123456");
        // Opened after an expired token, the login finishes with result code 16 and starts
        // MainTabActivity with CLEAR_TOP, instead of returning RESULT_OK.
        assertEquals(16, shadowOf(login).getResultCode());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // ---- helpers ----

    /** Taps the submit button a second after the last tap (see aSecondLater) and expects the check's toast. */
    private static void submit(Activity a, String expected) {
        // Waits first, so the quick-click guard cannot swallow this tap after the previous one.
        aSecondLater();
        click(a, R.id.btnReg);
        assertEquals(expected, toast());
    }

    /** Util.isQuickClick ignores a tap that comes within a second (of the wall clock) of the last one. */
    private static void aSecondLater() {
        try {
            // 1001 ms is just over the one-second window of the quick-click guard.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The code the SMS stand-in sent: it writes it to the log, as no SMS can be sent. */
    private static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // The last SMSSDK log item is the latest request; the code is the text after its last
        // space.
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static String wrong(String code) {
        // Any code other than the sent one will do: "1111" unless the sent code is "1111" itself.
        return code.equals("1111") ? "2222" : "1111";
    }

    private static String pushAlias(Context c) {
        // Gives null when no alias was ever stored, and "" after logout.
        return c.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    /** The hidden sex spinner the screen puts into llSex (a tap on llSex opens it). */
    private static Spinner sex(AdditionalRegActivity a) {
        LinearLayout ll = (LinearLayout) a.findViewById(R.id.llSex);
        // The screen appends the spinner as the last child of llSex.
        return (Spinner) ll.getChildAt(ll.getChildCount() - 1);
    }

    /** In the open DialogProvince: taps the province, then the city (ids as the dialog gives them), then finish. */
    private static void pickPlace(int provinceId, int cityId) {
        Dialog d = dialogWith(R.id.rgProvince);
        d.findViewById(provinceId).performClick();
        d.findViewById(cityId).performClick();
        d.findViewById(R.id.llFinish).performClick();
    }

    private static String md5(String s) {
        try {
            // Any exception from hashing fails the test as an AssertionError; the backend's login
            // takes the hashed password.
            return CoreUtils.GetMD5(s);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

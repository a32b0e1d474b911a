/*
 * Drives the main tab screen and the settings screens under Robolectric against a backend world
 * that each test can change first, then checks both what the app shows and what the backend holds
 * afterwards. The main-screen test puts a newer version and a login award into the world's system
 * and settings maps before opening MainTabActivity, so the settings the screen fetches carry both.
 * The other tests cover tab switching, the login step in front of the mine tab, leaving with two
 * back presses, sending feedback and the settings links. Dialogs, toasts and started activities
 * are read through base-class helpers and Robolectric shadows, and idleFor lets queued work run
 * before each check.
 */
package com.online.xingzhi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.WebViewActivity;
import com.online.xingzhi.activity.fragment.BBSListFragment;
import com.online.xingzhi.activity.fragment.IndexFragment;
import com.online.xingzhi.activity.fragment.MessageListFragment;
import com.online.xingzhi.activity.fragment.NewsIndexListFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Job 1 (what the main screen does with the system settings, its tabs, leaving it), 28 feedback and 30 settings. */
public class SettingsTest extends AppTestBase {

    @Test
    public void theMainScreenShowsTheBackendsSystemSettingsAndTheDailyLoginAward() {
        // The world is changed before login and open, so the screen's first settings fetch already
        // sees version 1.0.1, newer than the app's 1.0 checked in the version test, and a
        // LoginCredit of 20.
        Map<String, Object> system = world("system");
        system.put("Version", "1.0.1");
        Map<String, Object> settings = world("settings");
        settings.put("LoginCredit", "20");
        settings.put("LoginAlert", "每日登录奖励");
        login("13800000002", "123456");
        // Credit is read before the screen opens because the award is added on the backend during
        // that first fetch; with 80 before, the asserts expect "+100" in tvTotalCredit and a
        // credit of 100.
        int before = credit();
        MainTabActivity main = open(MainTabActivity.class);
        // Settings arrive asynchronously, so the test waits for the update question before it
        // looks for any other dialog.
        waitFor(() -> alertOrNull("有新版本,是否更新?") != null);

        // The award dialog is told apart from the update alert by the tvAddCredit view it
        // contains.
        Dialog award = dialogWith(R.id.tvAddCredit);
        View shown = award.getWindow().getDecorView();
        assertEquals("+20", text(shown, R.id.tvAddCredit));
        assertEquals("+" + (before + 20), text(shown, R.id.tvTotalCredit));
        assertEquals("每日登录奖励", text(shown, R.id.tvAlert));
        assertEquals(before + 20, credit());

        // Accepting the update must start a VIEW intent on the download address; system() asks the
        // backend for that same address so the expected value is not fixed in the test.
        alert("有新版本,是否更新?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(system(), download.getDataString());

        // the second start of the day gives no award
        award.dismiss();
        // This second open falls on the same day, and the backend keeps the award day on the user,
        // so this fetch grants 0: no award dialog appears and credit stays at before + 20.
        open(MainTabActivity.class);
        waitFor(() -> alertOrNull("有新版本,是否更新?") != null);
        assertNull(dialogWithOrNull(R.id.tvAddCredit));
        assertEquals(before + 20, credit());
    }

    @Test
    public void theTabsSwitchAndMineAsksForALoginFirst() {
        // No login happens before this point, so the mine tab (index 4) has no user and must first
        // send the user to LoginActivity.
        MainTabActivity main = open(MainTabActivity.class);
        tabView(main, 2).performClick();
        assertTrue(shown(main, BBSListFragment.class));
        tabView(main, 3).performClick();
        assertTrue(shown(main, NewsIndexListFragment.class));

        tabView(main, 4).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login(login, "13800000002", "123456");
        // giveResult hands the login screen's result back to main; the nickname then appears only
        // once the profile has loaded, which is why the test polls.
        giveResult(main, login);
        waitFor(() -> "小明".equals(text(mineTab(main), R.id.tvName)));

        tabView(main, 1).performClick();
        assertTrue(shown(main, MessageListFragment.class));
        tabView(main, 0).performClick();
        assertTrue(shown(main, IndexFragment.class));
    }

    @Test
    public void backTwiceLeaves() {
        MainTabActivity main = open(MainTabActivity.class);
        // Two back key-down events follow each other with no pause, so the second falls within the
        // window the screen keeps after the first one's toast.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedbackReachesTheBackend() {
        login("13800000002", "123456");
        SettingActivity setting = open(SettingActivity.class);
        // Feedback is reached from the settings screen so that the whole path is covered, with a
        // user logged in because the backend ties each feedback record to a UID.
        click(setting, R.id.llFeedback);
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        type(feedback, R.id.editContent, "希望增加夜间咨询时段");
        click(feedback, R.id.btnSubmit);
        waitForToast("您的意见已提交");
        assertEquals("", text(feedback, R.id.editContent));
        // The first record is expected to be this one; UID 10001 is the account that logged in
        // above.
        List<Map<String, Object>> held = world("feedback");
        assertEquals("希望增加夜间咨询时段", held.get(0).get("Content"));
        assertEquals("10001", held.get(0).get("UID"));
    }

    @Test
    public void anEmptyFeedbackIsRefused() {
        login("13800000002", "123456");
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Whichever side refuses the empty text, the toast must show the refusal and nothing may
        // reach the feedback list.
        click(feedback, R.id.btnSubmit);
        assertEquals("反馈意见内容为空", toast());
        List<Map<String, Object>> held = world("feedback");
        assertTrue(held.isEmpty());
    }

    @Test
    public void theVersionCheckComparesWithTheBackendsVersion() {
        // With the world untouched, the backend's version matches the app's 1.0, so the check
        // reports that the app is up to date.
        SettingActivity setting = open(SettingActivity.class);
        assertEquals("1.0", text(setting, R.id.tvVersion));
        click(setting, R.id.llVersion);
        waitForToast("当前应用已经是最新版本");

        Map<String, Object> system = world("system");
        // a version of three parts is compared part by part; declining closes the question
        system.put("Version", "1.0.1");
        click(setting, R.id.llVersion);
        waitFor(() -> alertOrNull("有新版本,是否更新?") != null);
        alert("有新版本,是否更新?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(10);
        assertNull(alertOrNull("有新版本,是否更新?"));

        // 1.1 is newer by its second part; this time accepting must start the download view,
        // recorded on the settings activity rather than on a main screen.
        system.put("Version", "1.1");
        click(setting, R.id.llVersion);
        waitFor(() -> alertOrNull("有新版本,是否更新?") != null);
        alert("有新版本,是否更新?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(system(), download.getDataString());
    }

    @Test
    public void theServicePromiseAndAboutUsPages() {
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.llService);
        // Both links open WebViewActivity, so the header title is what tells the two pages apart.
        WebViewActivity promise = next(setting, WebViewActivity.class);
        assertEquals("服务协议", text(promise, R.id.headerTitle));
        assertTrue(page(promise).contains("平台为用户与咨询师提供预约、支付与沟通服务"));

        click(setting, R.id.llAboutUs);
        WebViewActivity about = next(setting, WebViewActivity.class);
        assertEquals("关于我们", text(about, R.id.headerTitle));
        assertTrue(page(about).contains("连接用户与专业咨询师的在线咨询平台"));
    }

    // ---- helpers ----

    private static boolean shown(MainTabActivity main, Class<? extends Fragment> cls) {
        // The idle lets a pending fragment transaction commit first; hidden tab fragments stay in
        // the manager, so a fragment only counts when it is also visible.
        idleFor(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** The download address the backend gives in its system settings. */
    private String system() {
        return api("get_system_set").get("DownloadURL").getAsString();
    }

    /** The page the activity's WebView loaded, fetched as the WebView would. */
    private String page(Activity a) {
        // Robolectric's WebView renders nothing, so the URL the shadow recorded as last loaded is
        // fetched to read the page text.
        return fetch(shadowOf((android.webkit.WebView) a.findViewById(R.id.pwebView)).getLastLoadedUrl());
    }
}

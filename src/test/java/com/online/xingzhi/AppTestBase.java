package com.online.xingzhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.firefox.http.HttpsRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.fragment.MineFragment;
import com.online.xingzhi.activity.user.LoginActivity;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.setting.Cfg;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against a fresh backend stand-in on loopback, which the setting points it at.
 * The helpers play the user (typing, clicking), the host (launching the activity that was started) and the other
 * devices (the backend's HTTP API and pages).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty(Cfg.SERVER_SETTING, server());
    }

    @After
    public void stopBackend() throws Exception {
        answerQueuedRequests();
        backend.stop();
    }

    /**
     * Waits until HttpsRequest's queue has sent what it holds and the events it posted have run on the main looper
     * (which the next test uses too, so each test ends with this).
     */
    protected static void answerQueuedRequests() throws Exception {
        Field f = HttpsRequest.class.getDeclaredField("QUEUE");
        f.setAccessible(true);
        ExecutorService queue = (ExecutorService) f.get(null);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int round = 0; round < 100; round++) {
            queue.submit(() -> { }).get(60, TimeUnit.SECONDS);
            if (main.isIdle()) {
                return;
            }
            main.idle();
        }
        throw new AssertionError("the app's requests keep coming");
    }

    /**
     * Holds the requests that the app sends from now on in HttpsRequest's queue (their answers are still to come)
     * until the returned latch is counted down, or for a minute at most.
     */
    protected static CountDownLatch holdRequests() throws Exception {
        Field f = HttpsRequest.class.getDeclaredField("QUEUE");
        f.setAccessible(true);
        CountDownLatch release = new CountDownLatch(1);
        ((ExecutorService) f.get(null)).execute(() -> {
            try {
                release.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return release;
    }

    /** The stand-in's address, as the setting gives it to the app. */
    protected String server() {
        return "http://127.0.0.1:" + backend.getPort() + "/";
    }

    /**
     * Runs the main looper until the condition holds: the answers of the backend arrive from other threads. A
     * condition that fails on what hasn't come yet (a view not yet filled) doesn't hold yet.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", notYet);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the posted tasks of the next milliseconds run. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setClassName("com.online.xingzhi", cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The host's part: launches the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return open(expected, intent);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text a row of the list shows (the row drawn by the list's own adapter; list headers counted). */
    protected static String rowText(AdapterView<?> list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** The texts of the visible text views under this view, in order (empty ones left out). */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Logs in through LoginActivity as a user does, and waits until it has closed. */
    protected static void login(String cellphone, String password) {
        login(open(LoginActivity.class), cellphone, password);
    }

    /** Logs in on this LoginActivity as a user does, and waits until it has closed. */
    protected static void login(LoginActivity login, String cellphone, String password) {
        type(login, R.id.editCellPhone, cellphone);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
    }

    /** The main screen, as the host keeps it: its controller hands it the intents that start it again. */
    protected static ActivityController<MainTabActivity> mainScreen() {
        Intent intent = new Intent().setClassName("com.online.xingzhi", MainTabActivity.class.getName());
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup();
    }

    /**
     * The host's part when {@code from} starts the main screen: its launch mode (the manifest's singleTask) makes
     * the intent reach the one main screen there is, through onNewIntent.
     */
    protected static void toMainScreen(Activity from, ActivityController<MainTabActivity> main) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
        ActivityInfo info = from.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        main.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part: hands the finished child's result to the activity that started it. */
    protected static void giveResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The fragment of this class that the activity shows (one that has its view). */
    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The tab of the main screen's tab bar at this index. */
    protected static View tabView(MainTabActivity main, int index) {
        return ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index);
    }

    /** Taps the tab of the main screen at this index. */
    protected static void tab(MainTabActivity main, int index) {
        tabView(main, index).performClick();
        idleFor(100);
    }

    /** Taps the tab "我的" of the main screen (logged in) and gives its fragment's view. */
    protected static View mineTab(MainTabActivity main) {
        tab(main, 4);
        return fragment(main, MineFragment.class).getView();
    }

    /** The shown alert dialog with this message. */
    protected static AlertDialog alert(String message) {
        AlertDialog d = alertOrNull(message);
        if (d == null) {
            throw new AssertionError("no dialog " + message);
        }
        return d;
    }

    /** The shown alert dialog with this message, or null. */
    protected static AlertDialog alertOrNull(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The shown dialog (the latest) whose window holds this view. */
    protected static Dialog dialogWith(int id) {
        Dialog d = dialogWithOrNull(id);
        if (d == null) {
            throw new AssertionError("no open dialog shows view " + id);
        }
        return d;
    }

    protected static Dialog dialogWithOrNull(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    // ---- the other devices: the backend's HTTP API and pages ----

    /** Posts a form to this path of the stand-in (a page or an Api action) as a browser would; no redirect is followed. */
    protected HttpURLConnection post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            return c;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The page at this address that the app hands to a WebView, fetched as the WebView would. */
    protected String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The backend's whole answer ({result, data}) to an Api action, called over HTTP as another device would. */
    protected JsonObject answer(String action, String... kv) {
        try (InputStream in = post("index.php?m=Api&source=android&a=" + action + "&c=Ztm", kv).getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The data of the backend's answer to an Api action, which must succeed. */
    protected JsonObject api(String action, String... kv) {
        JsonObject answer = answer(action, kv);
        assertEquals(answer.toString(), 1, answer.get("result").getAsInt());
        JsonElement data = answer.get("data");
        return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    /** An Api action as the user {uid, token} (app() or device()): the data of its answer, which must succeed. */
    protected JsonObject api(String[] who, String action, String... kv) {
        List<String> all = new ArrayList<>(List.of(kv));
        all.addAll(List.of("uid", who[0], "token", who[1]));
        return api(action, all.toArray(new String[0]));
    }

    /** {uid, token} of the user the app has logged in. */
    protected static String[] app() {
        return new String[]{UserHelper.getUserInfo().getUID(), UserHelper.getToken()};
    }

    /** Logs the account (password 123456) in on another device: {uid, token}. */
    protected String[] device(String cellphone) {
        JsonObject data = api("login", "cellphone", cellphone, "password", "e10adc3949ba59abbe56e057f20f883e");
        return new String[]{data.getAsJsonObject("list").get("UID").getAsString(), data.get("token").getAsString()};
    }

    /** The credits of the logged-in user, as the backend holds them. */
    protected int credit() {
        return api(app(), "get_user_info").get("Credit").getAsInt();
    }

    /**
     * The client {uid, token} books 林清远 for an hour from start on another device, as the order form page and
     * SelectProjectActivity do: the page makes the order, edit_order_master gives it its time. Gives that action's
     * data (the order's DOID, amount, balance and times).
     */
    protected JsonObject book(String[] client, LocalDateTime start, String doname, String content) {
        String location = post("index.php?m=ZTM&c=Appwx&a=createOrder&uid=" + client[0] + "&dpid=1&muid=20001",
                "doname", doname, "content", content).getHeaderField("Location");
        String doid = location.substring(location.length() - 12);
        return api(client, "edit_order_master", "muid", "20001", "dpid", "1", "doid", doid,
                "starttime", appTime(start), "endtime", appTime(start.plusHours(1)));
    }

    /** "Y-M-D HH:MM" as SelectProjectActivity sends it. */
    private static String appTime(LocalDateTime t) {
        return String.format("%d-%d-%d %02d:%02d", t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute());
    }

    /** The backend stand-in's data (a field of its World), to set what its settings say and read what it holds. */
    @SuppressWarnings("unchecked")
    protected <T> T world(String name) {
        return (T) field(field(field(backend, "actions"), "w"), name);
    }

    private static Object field(Object from, String name) {
        try {
            Field f = from.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(from);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

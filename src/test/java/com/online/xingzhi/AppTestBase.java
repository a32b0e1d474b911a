package com.online.xingzhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.online.xingzhi.activity.user.LoginActivity;
import com.online.xingzhi.setting.Cfg;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against a fresh backend stand-in on loopback, which the setting points it at.
 * The helpers play the user (typing, clicking) and the host (launching the activity that was started).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty(Cfg.SERVER_SETTING, "http://127.0.0.1:" + backend.getPort() + "/");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds: the answers of the backend arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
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

    /** Logs in through LoginActivity as a user does, and waits until it has closed. */
    protected static void login(String cellphone, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editCellPhone, cellphone);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
    }
}

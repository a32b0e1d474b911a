/*
 * Plays the push library's part by broadcasting a notification-opened intent with a JSON extra,
 * then reads which activity the app started and checks the target class and the id it passes for
 * each pagetype. The helper opened builds the JSON, sends it to the app's own package, runs the
 * main looper and asserts the flags that every started screen must carry, so the tests themselves
 * only check the target and its extras. Pagetype 4 needs a logged-in user, and its test also opens
 * the chat screen to see the sender's name loaded.
 */
package com.online.xingzhi.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.collection.BBSDetailActivity;
import com.online.xingzhi.activity.master.ChatHistoryActivity;
import com.online.xingzhi.activity.master.ChatListActivity;
import com.online.xingzhi.activity.master.OrderDetailActivity;
import com.online.xingzhi.activity.user.ArticleDetailActivity;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.model.OrderListItem;

/**
 * Job 27: an opened notification reaches JPushReceiver, which opens the screen of its pagetype with its id.
 */
public class PushTest extends AppTestBase {

    @Test
    public void eachPagetypeOpensItsScreenWithItsId() {
        // Pagetype 0 needs no id and opens the main screen.
        assertEquals(MainTabActivity.class.getName(), opened(0, "", "").getComponent().getClassName());

        Intent bbs = opened(1, "3001", "");
        assertEquals(BBSDetailActivity.class.getName(), bbs.getComponent().getClassName());
        assertEquals("3001", bbs.getStringExtra("bid"));

        Intent order = opened(2, "ZX1606010001", "");
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // Pagetype 2 passes a whole OrderListItem as a serializable extra rather than a bare id,
        // and that item's DOID is the id from the push.
        assertEquals("ZX1606010001", ((OrderListItem) order.getSerializableExtra("item")).getDOID());

        assertEquals(MyOrderActivity.class.getName(), opened(3, "", "").getComponent().getClassName());

        Intent article = opened(5, "5001", "");
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("5001", article.getStringExtra("nid"));
        // The thumb comes from the image path in the extra; checking only the ending leaves
        // whatever the app puts before the path unchecked.
        assertTrue(article.getStringExtra("thumb").endsWith("/images/news1.png"));

        Intent history = opened(6, "ZX1606010001", "");
        assertEquals(ChatHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("ZX1606010001", history.getStringExtra("doid"));
    }

    @Test
    public void chatPushOpensTheChatWithItsSender() {
        login("13800000002", "123456");
        Intent chat = opened(4, "", "20001");
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("userId"));
        ChatListActivity screen = open(ChatListActivity.class, chat);
        // The header shows the sender's nickname only after the screen has loaded it, so the test
        // polls for it.
        waitFor(() -> ((TextView) screen.findViewById(R.id.headerTitle)).getText().toString().equals("林清远"));
    }

    /** The host's part: the user opens a notification; returns the screen the app started. */
    private static Intent opened(int pagetype, String id, String fromer) {
        Application app = RuntimeEnvironment.getApplication();
        // The JSON is built by concatenation, so id and fromer must not contain quotes or
        // backslashes; the image path is the same for every pagetype.
        String extra = "{\"pagetype\":" + pagetype + ",\"idSTR\":\"" + id + "\",\"fromer\":\"" + fromer
                + "\",\"image\":\"/images/news1.png\"}";
        // Category and package are both the app's own package, so the broadcast reaches only this
        // app's receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling the looper lets the receiver run and start its activity before that start is
        // read.
        idleFor(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("fromNotifaction", false));
        // A receiver starts activities from a context that is not an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that, so every target must carry it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }
}

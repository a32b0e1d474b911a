/*
 * Posts a status-bar notification for an incoming chat message; tapping it opens ChatListActivity
 * with the peer's account in the "userId" extra. The constructor looks up the NotificationManager
 * once. Each show call builds a PendingIntent and a notification, both keyed by
 * userName.hashCode(), so a later message from the same peer replaces that peer's earlier
 * notification instead of adding another.
 */
package com.online.xingzhi.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.ChatListActivity;

/**
 * 新聊天消息的通知栏提醒，点击打开与该用户的聊天
 */
public class NotificationUtils {
	private static final String CHANNEL_ID = "chat_message";

	private Context context;
	private NotificationManager manager;

	public NotificationUtils(Context context) {
		this.context = context;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * @param title    标题（对方昵称）
	 * @param content  内容
	 * @param userName 对方的聊天账号
	 */
	public void show(String title, String content, String userName) {
		Intent intent = new Intent(context, ChatListActivity.class);
		intent.putExtra("userId", userName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request code is the peer's hash, so each peer gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes the extras of one that already exists. userName must not
		// be null, or hashCode throws here.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, userName.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels are required from API 26 on. Registering the same id again on each call
			// does not add a second channel; older versions build without one.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(content)
				.setTicker(content)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(userName.hashCode(), builder.build());
	}
}

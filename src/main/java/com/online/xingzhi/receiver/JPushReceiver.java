/*
 * Routes taps on push notifications to app screens. When the push SDK broadcasts that a
 * notification was opened, onReceive parses the notification's JSON extra into a JPushExtraMsg and
 * prepares one Intent marked as coming from a notification. A switch on the message's page type
 * then hands that Intent to one deal method. Each deal method sets the target activity, copies the
 * ids that screen needs from the message, and starts it. Notifications that only arrive are logged
 * and otherwise left alone.
 */
package com.online.xingzhi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.collection.BBSDetailActivity;
import com.online.xingzhi.activity.master.ChatHistoryActivity;
import com.online.xingzhi.activity.master.ChatListActivity;
import com.online.xingzhi.activity.master.OrderDetailActivity;
import com.online.xingzhi.activity.user.ArticleDetailActivity;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.model.JPushExtraMsg;
import com.online.xingzhi.model.OrderListItem;
import com.online.xingzhi.util.Util;

import org.firefox.utils.DebugUtils;

public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {

		// Every broadcast's extras go to the debug log before the action is checked, so both
		// received and opened notifications are logged.
		DebugUtils.d(intent.getExtras().toString());
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 接收到推送下来的通知

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// The custom payload is a JSON string under the SDK's extra key. Gson maps its fields
			// onto JPushExtraMsg, and the page type, id string, sender and image taken from it
			// drive the routing below.
			String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			Gson gson = new Gson();
			JPushExtraMsg extraMsg = gson.fromJson(extra, JPushExtraMsg.class);

			// One Intent is shared by all branches, so the fromNotifaction flag reaches whichever
			// screen is chosen.
			Intent baseIntent = new Intent();
			baseIntent.putExtra("fromNotifaction", true);
			// The receiver's Context is not an Activity, so starting an activity from it needs the
			// new task flag.
			baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Page types 0 to 6 each map to one screen. Any other value falls through the switch
			// and no activity is started.
			switch (extraMsg.getPagetype()) {
				case 0:
					Log.e("NOTIFACTION_OPEN", "NOTIFACTION_OPEN");
					dealOpen(context, baseIntent, extraMsg);
					break;
				case 1:
					Log.e("NOTIFACTION_BBS_DETAIL", "NOTIFACTION_BBS_DETAIL");
					dealBBSDetail(context, baseIntent, extraMsg);
					break;
				//订单详情
				case 2:
					Log.e("NOTIFACTION_ORDER_DETAIL", "NOTIFACTION_ORDER_DETAIL");
					dealOrderDetail(context, baseIntent, extraMsg);
					break;
				case 3:
					Log.e("NOTIFACTION_ORDER_LIST", "NOTIFACTION_ORDER_LIST");
					dealOrderList(context, baseIntent, extraMsg);
					break;
				case 4:
					Log.e("NOTIFACTION_ORDER_CHAT", "NOTIFACTION_ORDER_CHAT");
					dealOrderChat(context, baseIntent, extraMsg);
					break;
				case 5:
					Log.e("NOTIFACTION_NEWS_DETAIL", "NOTIFACTION_NEWS_DETAIL");
					dealNewsDetail(context, baseIntent, extraMsg);
					break;
				case 6:
					dealHistoryChat(context, baseIntent, extraMsg);
					break;
			}
		}
	}

	private void dealHistoryChat(Context context, Intent baseIntent, JPushExtraMsg extraMsg) {
		baseIntent.setClass(context, ChatHistoryActivity.class);
		baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The message's id string is passed to the chat history screen under the extra name doid.
		baseIntent.putExtra("doid",extraMsg.getIdSTR());
		context.startActivity(baseIntent);
	}

	protected void dealOpen(Context context, Intent baseIntent, JPushExtraMsg extraMsg) {
		baseIntent.setClass(context, MainTabActivity.class);
		baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(baseIntent);
	}

	protected void dealBBSDetail(Context context, Intent baseIntent, JPushExtraMsg extraMsg) {
		baseIntent.setClass(context, BBSDetailActivity.class);
		baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		baseIntent.putExtra("bid",extraMsg.getIdSTR());
		context.startActivity(baseIntent);
	}

	protected void dealOrderDetail(Context context, Intent baseIntent, JPushExtraMsg extraMsg) {
		baseIntent.setClass(context, OrderDetailActivity.class);
		baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The detail screen receives an order item rather than a bare id. Only its DOID is filled
		// from the push; every other field keeps the new object's defaults.
		OrderListItem item = new OrderListItem();
		item.setDOID(extraMsg.getIdSTR());
		baseIntent.putExtra("item",item);
		context.startActivity(baseIntent);
	}

	protected void dealOrderList(Context context, Intent baseIntent, JPushExtraMsg extraMsg) {
		baseIntent.setClass(context, MyOrderActivity.class);
		baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(baseIntent);
	}

	protected void dealOrderChat(Context context, Intent baseIntent, JPushExtraMsg extraMsg) {
		baseIntent.setClass(context, ChatListActivity.class);
		baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This uses the sender field, not the id string, so the chat list opens for the user who
		// sent the push.
		baseIntent.putExtra("userId",extraMsg.getFromer());
		context.startActivity(baseIntent);
	}

	protected void dealNewsDetail(Context context, Intent baseIntent, JPushExtraMsg extraMsg) {
		baseIntent.setClass(context, ArticleDetailActivity.class);
		baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		baseIntent.putExtra("nid",extraMsg.getIdSTR());
		// Util.GetImageUrl turns the image field into a thumbnail URL, which is passed along with
		// the article id.
		baseIntent.putExtra("thumb", Util.GetImageUrl(extraMsg.getImage()));
		context.startActivity(baseIntent);
	}
}

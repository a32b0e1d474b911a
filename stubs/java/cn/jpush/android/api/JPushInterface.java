// 替身：JPush 推送 SDK 的 cn.jpush.android.api.JPushInterface（只含本应用调用的成员）。
// 推送的送达由宿主负责：广播 ACTION_NOTIFICATION_OPENED（附 EXTRA_EXTRA）即到达 JPushReceiver。
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    public static void init(Context context) {
        // 不连接推送服务：通知由宿主以广播送达
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * 别名保存在本机（SharedPreferences "jpush"，键 "alias"）；本应用的 callback 都是 null，不回调
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}

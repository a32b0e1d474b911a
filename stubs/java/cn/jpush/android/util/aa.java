// 替身：JPush SDK 内部类 cn.jpush.android.util.aa（日志），只含 d.java 调用的成员。
package cn.jpush.android.util;

import android.util.Log;

public class aa {
    private static final String TAG = "JPush";

    // 调试日志：记下调用处
    public static void b() {
        Log.d(TAG, String.valueOf(new Throwable().getStackTrace()[1]));
    }

    // 警告日志（缺少权限时）：记下调用处
    public static void e() {
        Log.w(TAG, String.valueOf(new Throwable().getStackTrace()[1]));
    }
}

// 替身：JPush SDK 内部类 cn.jpush.android.util.a，只含 d.java 调用的权限检查。
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class a {
    // 应用是否有该权限
    public static boolean c(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

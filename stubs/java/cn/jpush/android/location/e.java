// 替身：JPush SDK 内部类 cn.jpush.android.location.e（d 注册的广播接收器），只含 d.java 调用的成员。
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class e extends BroadcastReceiver {
    private final d a;

    e(d locator, byte unused) {
        a = locator;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // WiFi 打开或扫描完成后取 WiFi 列表，再交给 d 上报
        if (a.s.a()) {
            a.b(a.s.c());
            a.d();
        }
    }
}

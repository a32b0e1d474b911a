// 替身：JPush SDK 内部类 cn.jpush.android.location.f（d 用来发消息的 Handler）。
package cn.jpush.android.location;

import android.os.Handler;
import android.os.Looper;

final class f extends Handler {
    f(Looper looper) {
        super(looper);
    }
}

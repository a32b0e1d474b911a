// 替身：JPush SDK 内部类 cn.jpush.android.location.f，d 的消息 Handler 字段的类型（d.java 不创建它）。
package cn.jpush.android.location;

import android.os.Handler;

final class f extends Handler {
}

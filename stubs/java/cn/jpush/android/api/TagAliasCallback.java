// 替身：JPush 推送 SDK 的设置别名回调，JPushInterface.setAlias 的第三个参数的类型（本应用都传 null，不回调）。
package cn.jpush.android.api;

public interface TagAliasCallback {
}

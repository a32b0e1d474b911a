// 替身：JPush 推送 SDK 的设置别名回调（JPushInterface.setAlias 的第三个参数，本应用都传 null）。
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

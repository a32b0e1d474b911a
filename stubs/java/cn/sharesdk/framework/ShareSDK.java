// 替身：ShareSDK 社会化分享 SDK 的 cn.sharesdk.framework.ShareSDK（只含本应用调用的成员）。
// 不重建各社交平台：分享到某平台时，像平台那样把结果报给监听者。
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
        // 不向服务端登记应用
    }

    /**
     * 按名字取平台（如 "QQ"、"QZone"、"Wechat"、"WechatMoments"、"SinaWeibo"）
     */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}

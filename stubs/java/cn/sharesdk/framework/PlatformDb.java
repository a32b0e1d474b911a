// 替身：ShareSDK 的 cn.sharesdk.framework.PlatformDb（平台帐号资料，只含本应用调用的成员）。
package cn.sharesdk.framework;

public class PlatformDb {
    // 替身不做授权，没有用户 id
    public String getUserId() {
        return null;
    }
}

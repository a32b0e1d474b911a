// 替身：SMSSDK 短信验证码 SDK 的 cn.smssdk.EventHandler（由应用继承，接收 SMSSDK 的事件）。
package cn.smssdk;

public class EventHandler {
    public void onRegister() {
    }

    public void beforeEvent(int event, Object data) {
    }

    public void afterEvent(int event, int result, Object data) {
    }

    public void onUnregister() {
    }
}

// 替身：SMSSDK 短信验证码 SDK 的 cn.smssdk.SMSSDK（只含本应用调用的成员）。
// 发不出短信：验证码写进日志（tag "SMSSDK"）；事件像真 SDK 一样在后台线程回调，由处理者自己转到主线程。
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    // 已发出的验证码：国家码+手机号 -> 验证码
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Random random = new Random();

    public static void initSDK(Context context, String appKey, String appSecret) {
        // 不向服务端登记应用
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
        handler.onRegister();
    }

    public static void unregisterAllEventHandler() {
        for (EventHandler handler : handlers) {
            handler.onUnregister();
        }
        handlers.clear();
    }

    /**
     * 给该号码发一个 4 位验证码（写进日志）
     */
    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(country + "+" + phone, code);
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE);
    }

    /**
     * 核对输入的验证码与发给该号码的是否一致
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        boolean right = code.equals(codes.get(country + "+" + phone));
        deliver(EVENT_SUBMIT_VERIFICATION_CODE, right ? RESULT_COMPLETE : RESULT_ERROR);
    }

    // 本应用不读事件的 data，传 null
    private static void deliver(final int event, final int result) {
        new Thread(new Runnable() {
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.beforeEvent(event, null);
                    handler.afterEvent(event, result, null);
                }
            }
        }, "SMSSDK").start();
    }
}

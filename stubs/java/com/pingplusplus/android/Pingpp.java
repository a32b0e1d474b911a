// 替身：Ping++ 支付 SDK 的 com.pingplusplus.android.Pingpp（计费，只含本应用调用的成员）。
// 总是答复未支付：调用的 Activity 收到 onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, pay_result = "fail")。
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 100;

    /**
     * Ignores charge and opens no payment screen; the Ping++ SDK starts its payment activity
     * instead.
     */
    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    method.setAccessible(true);
                    method.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}

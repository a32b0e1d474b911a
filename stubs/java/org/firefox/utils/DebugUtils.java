// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// debug output through android.util.Log.
package org.firefox.utils;

import android.util.Log;

public class DebugUtils {
    private static final String TAG = "firefox";

    public static void d(Object msg) {
        if (msg instanceof Throwable) {
            Log.d(TAG, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void PrintStackTrace(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}

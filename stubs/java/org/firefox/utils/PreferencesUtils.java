// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// string settings kept in SharedPreferences, and the first-open flag.
package org.firefox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static final String KEY_FIRST_OPEN = "firefox_first_open";
    private static SharedPreferences preferences;

    public static void initPreferences(Context context) {
        preferences = context.getSharedPreferences("firefox", Context.MODE_PRIVATE);
    }

    /** 没有保存过时返回 "" */
    public static String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public static void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /** 第一次调用返回 true，之后都返回 false */
    public static boolean IsFirstOpen() {
        if (preferences.contains(KEY_FIRST_OPEN)) {
            return false;
        }
        preferences.edit().putBoolean(KEY_FIRST_OPEN, false).commit();
        return true;
    }
}

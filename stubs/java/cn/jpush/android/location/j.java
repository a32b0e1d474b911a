// 替身：JPush SDK 内部类 cn.jpush.android.location.j（收集 WiFi 信息），只含 d.java 调用的成员。
package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class j {
    private final WifiManager a;

    j(Context context) {
        a = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    // WiFi 是否打开
    final boolean a() {
        return a.isWifiEnabled();
    }

    final WifiManager b() {
        return a;
    }

    // 扫描到的 WiFi 热点
    final JSONArray c() {
        JSONArray array = new JSONArray();
        List<ScanResult> results = a.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("bssid", result.BSSID);
                    item.put("level", result.level);
                    array.put(item);
                } catch (JSONException e) {
                    // 值都是字符串和整数，不会出错
                }
            }
        }
        return array;
    }
}

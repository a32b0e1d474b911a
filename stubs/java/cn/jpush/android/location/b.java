// 替身：JPush SDK 内部类 cn.jpush.android.location.b（收集基站信息），只含 d.java 调用的成员。
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellIdentity;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class b {
    private final TelephonyManager a;
    private JSONArray c;

    b(Context context) {
        a = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // 上次收集到的基站
    final JSONArray b() {
        return c;
    }

    // 收集当前能看到的基站
    final JSONArray c() {
        JSONArray array = new JSONArray();
        List<CellInfo> cells = a == null ? null : a.getAllCellInfo();
        if (cells != null) {
            for (CellInfo cell : cells) {
                CellIdentity identity = cell.getCellIdentity();
                try {
                    JSONObject item = new JSONObject();
                    item.put("registered", cell.isRegistered());
                    item.put("operator", String.valueOf(identity.getOperatorAlphaLong()));
                    item.put("cell", identity.toString());
                    array.put(item);
                } catch (JSONException e) {
                    // 值都是字符串和布尔，不会出错
                }
            }
        }
        c = array;
        return array;
    }

    // 是否已收集过基站
    final boolean e() {
        return c != null;
    }
}

// 替身：JPush SDK 内部类 cn.jpush.android.location.g（读取位置），只含 d.java 调用的成员。
package cn.jpush.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

final class g implements LocationListener {
    private final LocationManager a;
    private Location f;

    g(Context context) {
        a = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // 网络定位是否可用
    final boolean a() {
        return a != null && a.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // 开始接收位置
    final void b() {
        a.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this, Looper.getMainLooper());
    }

    // 停止接收位置
    final void c() {
        a.removeUpdates(this);
    }

    // 最近的位置 "纬度,经度"，还没有时为 null
    final String d() {
        return f == null ? null : f.getLatitude() + "," + f.getLongitude();
    }

    // 最近位置的时间（毫秒）
    final long e() {
        return f == null ? 0L : f.getTime();
    }

    @Override
    public void onLocationChanged(Location location) {
        f = location;
    }
}

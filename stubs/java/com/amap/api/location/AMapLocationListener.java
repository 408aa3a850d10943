// Stand-in for AMap's location SDK (device service and server not available): location callback.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

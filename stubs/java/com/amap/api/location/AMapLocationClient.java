// Stand-in for AMap's AMapLocationClient (a device, plain): reports on the main thread, every interval,
// the position in system properties "renextop.location.lat"/"renextop.location.lng".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable report = new Runnable() {
        public void run() {
            listener.onLocationChanged(new AMapLocation(
                    Double.parseDouble(System.getProperty("renextop.location.lat", "31.2304")),
                    Double.parseDouble(System.getProperty("renextop.location.lng", "121.4737"))));
            main.postDelayed(this, option.interval);
        }
    };

    /**
     * The context is ignored here; AMap's client uses it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.removeCallbacks(report);
        main.post(report);
    }

    public void onDestroy() {
        main.removeCallbacks(report);
    }
}

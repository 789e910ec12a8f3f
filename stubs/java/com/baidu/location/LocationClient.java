package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client: start() hands one fix to the listeners on the main thread, read from
 * the setting "app.location" (system property, else environment variable APP_LOCATION) as
 * "latitude,longitude[,type[,city,district,street,number]]" (type 61 GPS by default); no setting gives a null fix.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Each start() gives a single fix read at that moment, and the option's scan span is not used,
     * whereas the Baidu SDK keeps reporting when a span is set.
     */
    public void start() {
        started = true;
        final BDLocation location = fix();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation fix() {
        String setting = System.getProperty("app.location", System.getenv("APP_LOCATION"));
        if (setting == null || setting.trim().isEmpty()) return null;
        String[] parts = setting.split(",");
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts[1].trim());
        location.locType = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : BDLocation.TypeGpsLocation;
        if (option.needAddress && parts.length > 6) {
            location.city = parts[3];
            location.district = parts[4];
            location.street = parts[5];
            location.streetNumber = parts[6];
        }
        return location;
    }
}

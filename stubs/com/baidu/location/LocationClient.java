// Stand-in for the Baidu location SDK 2.x (com.baidu.location, not served; the real client needs
// an API key, native libraries and the device's radios). There is no positioning here: the fix is
// the one a test sets with setFix(..), else the one given by the system property
// "baidu.location.fix" as "latitude,longitude,city,province". start() and requestOfflineLocation()
// report that fix once, on the main looper, to the listeners registered when it is delivered,
// unless the client was stopped meanwhile. With no fix at all, nothing is reported (no location).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation fix;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets the fix every client reports from now on; null falls back to the system property. */
    public static synchronized void setFix(BDLocation location) {
        fix = location;
    }

    /** The fix that would be reported now, or null. */
    private static synchronized BDLocation getFix() {
        if (fix != null) {
            return fix;
        }
        String value = System.getProperty("baidu.location.fix");
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        String[] parts = value.split(",");
        BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : null,
                parts.length > 3 ? parts[3].trim() : null);
        return location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix; reported like start()'s. Returns 0 when a request was made. */
    public int requestOfflineLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        final BDLocation location = getFix();
        if (location == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                List<BDLocationListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}

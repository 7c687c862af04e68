// Stand-in for Baidu location's LocationClient: the device's last known fix via android.location.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    /** Looks up the fix (and city) off the main thread; listeners hear on the main thread. */
    public void start() {
        mStarted = true;
        new Thread(() -> {
            final BDLocation result = locate();
            mMainHandler.post(() -> {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener l : mListeners) {
                    l.onReceiveLocation(result);
                }
            });
        }).start();
    }

    public void stop() {
        mStarted = false;
    }

    /**
     * Reads only the last known fix of GPS, then network, then passive, and never asks for a new
     * one, unlike the Baidu SDK, which locates afresh. The coordinates come as android.location
     * gives them, whatever setCoorType asked for, and a passive fix is reported as a network one
     * (161).
     */
    private BDLocation locate() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location loc = null;
        String provider = null;
        for (String p : PROVIDERS) {
            try {
                loc = lm == null ? null : lm.getLastKnownLocation(p);
            } catch (SecurityException | IllegalArgumentException e) {
                loc = null;
            }
            if (loc != null) {
                provider = p;
                break;
            }
        }
        if (loc == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
        }
        String city = null;
        if (mOption.mIsNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                }
            } catch (Exception e) {
                city = null;
            }
        }
        int type = LocationManager.GPS_PROVIDER.equals(provider)
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return new BDLocation(type, loc.getLatitude(), loc.getLongitude(), city);
    }
}

/*
 * Keeps one location. startLocation seeds it from the network provider's last known fix and asks
 * for a single update, and onLocationChanged overwrites it when that update arrives. The instance
 * is shared through a lazily built singleton.
 */
package com.velmenex.velmenexQ.app;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

/**
 * 定位: the device's coarse location, from the network provider; startLocation needs the
 * location permission granted.
 */
public class LocationManager implements LocationListener {

    private static LocationManager mInstance;
    /** The latest fix. */
    private Location mLocation;

    public static synchronized LocationManager getInstance() {
        if (mInstance == null) {
            mInstance = new LocationManager();
        }
        return mInstance;
    }

    /**
     * Takes the last known location at once and asks for one fresh fix; a device without the
     * network provider keeps none.
     */
    public void startLocation() {
        android.location.LocationManager manager = (android.location.LocationManager) WTApplication
                .getInstance().getSystemService(Context.LOCATION_SERVICE);
        String provider = android.location.LocationManager.NETWORK_PROVIDER;
        // A missing service or a disabled provider returns before mLocation is touched, so an
        // earlier fix is kept.
        if (manager == null || !manager.isProviderEnabled(provider)) {
            return;
        }
        // This may be null on a device with no cached fix; the old value is then kept.
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            mLocation = last;
        }
        // Gives only one callback per call, delivered on the main thread; a later fresh fix needs
        // another startLocation.
        manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

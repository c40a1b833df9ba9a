package com.google.android.gms.location;

import android.os.WorkSource;

/**
 * Stand-in for Google Play services' location request. The settings check of this stand-in asks
 * only whether location is on, so nothing here is read.
 */
public final class LocationRequest {
    /**
     * Every argument is dropped here; Google Play services' request keeps them.
     */
    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis, long maxUpdateDelayMillis,
            long durationMillis, long expireAtMillis, int maxUpdates, float minUpdateDistanceMeters,
            boolean waitForAccurateLocation, long maxUpdateAgeMillis, int granularity, int throttleBehavior,
            boolean bypass, WorkSource workSource, Object impersonation) {
    }
}

package app.location;

import A2.h_2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

/**
 * Forwards every fix to the activity. Unlike CallbackLocationListener, it checks neither freshness
 * nor which request is pending.
 */
public final class ActivityLocationListener implements LocationListener {
    public final MainActivity activity;

    public ActivityLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        h_2.e(location, "location");
        int i = MainActivity.DEFAULT_FLAGS;
        this.activity.deliverLocation(location);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        h_2.e(provider, "provider");
        int i = MainActivity.DEFAULT_FLAGS;
        // A disabled provider is reported as a null location.
        this.activity.deliverLocation((Location) null);
    }

    @Override
    public final void onProviderEnabled(String provider) {
        h_2.e(provider, "provider");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

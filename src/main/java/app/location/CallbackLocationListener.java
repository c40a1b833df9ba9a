package app.location;

import A2.h_2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import g2.n_2;

/**
 * Tied to one request's callback and compared by identity. Once a newer request or a delivery
 * replaces the activity's callback, this listener ignores further updates.
 */
public final class CallbackLocationListener implements LocationListener {
    public final MainActivity activity;
    public final n_2 callback;

    public CallbackLocationListener(MainActivity activity, n_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onLocationChanged(Location location) {
        h_2.e(location, "location");
        MainActivity mainActivity = this.activity;
        // Only deliver while this request is still the pending one.
        if (mainActivity.locationCallback == this.callback && MainActivity.isFreshLocation(location)) {
            mainActivity.deliverLocation(location);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        h_2.e(provider, "provider");
        MainActivity mainActivity = this.activity;
        // A disabled provider ends only the current request, with a null location.
        if (mainActivity.locationCallback == this.callback) {
            mainActivity.deliverLocation((Location) null);
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        h_2.e(provider, "provider");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

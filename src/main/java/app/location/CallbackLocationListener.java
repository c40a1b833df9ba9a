/*
 * Listens for location updates on behalf of one pending request, identified by the result callback
 * it was built with. Each event reaches the activity only while the activity's locationCallback is
 * still that same object, so a listener left over from an earlier request cannot answer a newer
 * one.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import bridge.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackLocationListener implements LocationListener {
    public final MainActivity activity;
    public final ResultCallback callback;

    public CallbackLocationListener(MainActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        MainActivity mainActivity = this.activity;
        // Only deliver while this request is still the pending one.
        if (mainActivity.locationCallback == this.callback && MainActivity.isFreshLocation(location)) {
            mainActivity.deliverLocation(location);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        MainActivity mainActivity = this.activity;
        // A disabled provider ends the still-pending request with a null location.
        if (mainActivity.locationCallback == this.callback) {
            mainActivity.deliverLocation((Location) null);
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

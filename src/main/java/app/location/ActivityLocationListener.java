/*
 * Forwards location updates from the Android location service straight to the main activity, with
 * no check on which request is pending or how old the fix is. A disabled provider is reported as a
 * null location.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLocationListener implements LocationListener {
    public final MainActivity activity;

    public ActivityLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        this.activity.deliverLocation(location);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        // A null location tells the activity that this provider will not supply a fix.
        this.activity.deliverLocation((Location) null);
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

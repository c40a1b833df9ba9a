/*
 * get switches on the fixed index, so each instance always makes the same kind of value, and any
 * index other than 0 and 1 falls through to the location service.
 */
package location;

import android.content.Context;

import app.location.SessionStore;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import java.util.function.Supplier;

/**
 * Creates one of the activity's lazy values, picked by index: 0 the app's private preferences that
 * hold location and prompted, 1 the session store, 2 the LocationManager system service.
 */
public final class ActivityValueSupplier implements Supplier<Object> {
    public final MainActivity activity;
    public final int index;

    public ActivityValueSupplier(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final Object get() {
        switch (index) {
            case 0:
                // MODE_PRIVATE keeps the preferences file readable only by this app.
                return activity.getSharedPreferences("talbedor_settings", Context.MODE_PRIVATE);
            case 1:
                return new SessionStore(activity);
            default:
                // Returned as a plain Object; the caller has to cast it to LocationManager.
                return activity.getSystemService(Context.LOCATION_SERVICE);
        }
    }
}

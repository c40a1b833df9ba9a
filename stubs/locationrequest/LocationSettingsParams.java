package locationrequest;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * Stand-in for Google Play services' location-settings request. The settings check of this
 * stand-in asks only whether location is on, so nothing here is read.
 */
public final class LocationSettingsParams {
    public LocationSettingsParams(List<LocationRequest> requests, boolean alwaysShow, boolean needBle) {
    }
}

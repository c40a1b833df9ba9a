package fusedlocation;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import api.ApiClient;
import api.ApiOptions;
import api.ClientSettings;

import bridge.CancelToken;

import common.ApiSpec;

import keys.IndexedKey;

import locationrequest.CurrentLocationParams;

import tasks.PendingTask;

/**
 * Stand-in for Google Play services' fused location client: hands each current-location request on
 * to the platform LocationManager, cancelled by the token's signal.
 */
public final class FusedLocationClient extends ApiClient {
    public static final ApiSpec API = new ApiSpec("LocationServices.API", null, new IndexedKey(0));

    public FusedLocationClient(Context context, Activity activity, ApiSpec api, ApiOptions options, ClientSettings settings) {
        super(context, activity, api, options, settings);
    }

    /** Completes with the fix, or with null when the platform finds none. */
    public PendingTask requestCurrentLocation(CurrentLocationParams params, CancelToken token) {
        PendingTask task = new PendingTask();
        String provider = params.priority == 100 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // token must not be null here; Google Play services also accepts a null token.
        context.getSystemService(LocationManager.class).getCurrentLocation(provider, token.signal, context.getMainExecutor(), task::setResult);
        return task;
    }
}

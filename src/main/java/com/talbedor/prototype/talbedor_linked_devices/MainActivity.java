/*
 * Hosts the UI and answers its location and file-pick requests. requestLocation stores a single
 * pending ResultCallback, gets the fine or coarse permission, then startLocationUpdates either
 * moves straight to requestLocationFix or submits a location-settings check through the fused
 * client, and onActivityResult resumes or fails the request for the check codes.
 * requestLocationFix uses LocationManager providers for coarse requests and the fused
 * current-location call for precise ones, each with its own timeout. deliverLocation is the single
 * exit point: it clears the callback, the timeout, the pending request and the listener before
 * replying.
 */
package com.talbedor.prototype.talbedor_linked_devices;

import common.ArgsRunnable;
import common.IndexedRunnable;

import app.location.ActivityLocationListener;
import location.ActivityValueSupplier;
import app.location.LocationMethodHandler;

import platform.BaseActivity;
import platform.CallBuilder;

import api.ApiClient;
import api.ApiOptions;
import api.ClientSettings;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import bridge.CancelToken;
import bridge.IndexedHandle;
import bridge.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import fusedlocation.FusedLocationClient;

import lazy.LazyValue;

import listeners.IndexedListener;

import collections.ListUtils;

import locationrequest.CurrentLocationParams;
import locationrequest.LocationSettingsParams;
import locationrequest.PriorityChecks;

public final class MainActivity extends BaseActivity {
    public static final int REQ_LOCATION = 140;
    public static final int REQ_GET_FILE = 141;
    /**
     * Both check codes are handled the same way in onActivityResult: continue with a fix if
     * location is now on, otherwise fail with location_disabled.
     */
    public static final int REQ_CHECK_LOCATION = 142;
    public static final int REQ_CHECK_LOCATION_ACC = 143;

    public ResultCallback pendingFileCallback;
    /**
     * A non-null value means a location request is in progress; requestLocation treats it as a
     * busy flag, and every reply path clears it first, so each callback is answered at most once.
     */
    public ResultCallback locationCallback;
    public boolean highAccuracy;
    public boolean skipLastKnown;
    public LocationListener locationListener;
    /**
     * Handle for the precise fused request, kept so deliverLocation can cancel it.
     */
    public IndexedHandle pendingRequest;

    public final LazyValue preferencesProvider = new LazyValue(new ActivityValueSupplier(this, 0));
    public final LazyValue sessionStoreProvider = new LazyValue(new ActivityValueSupplier(this, 1));
    /**
     * Resolved on the first get(); getLocationManager casts the result to LocationManager.
     */
    public final LazyValue locationManagerProvider = new LazyValue(new ActivityValueSupplier(this, 2));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The same instance is posted on both fix paths, so one removeCallbacks in deliverLocation
     * clears whichever delay is pending.
     */
    public final IndexedRunnable timeoutRunnable = new IndexedRunnable(11, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the handler that answers the Flutter UI's platform calls.
        setMethodCallHandler(new LocationMethodHandler(this));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The exact permission the request needs is checked again, so a precise request whose user
        // granted only coarse access still ends in location_denied.
        if (requestCode == REQ_LOCATION && (locationCallback != null)) {
            if (checkSelfPermission(highAccuracy ? "android.permission.ACCESS_FINE_LOCATION" : "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                startLocationUpdates();
            } else {
                String msg = highAccuracy ? "Allow Precise location for Vitanote under Android Settings → Apps → Vitanote → Permissions → Location." : "Location permission was declined. You can enter your area instead.";
                ResultCallback cb = locationCallback;
                // Clearing the field before calling back lets the receiver start a new request
                // straight away without getting "busy".
                locationCallback = null;
                if (cb != null) {
                    cb.error("location_denied", msg, null);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // A request still pending at destruction gets a location_unavailable error, and its
        // listener, request and timeout are released.
        if (locationCallback != null) deliverLocation(null);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GET_FILE) {
            ResultCallback cb = pendingFileCallback;
            if (cb != null) {
                pendingFileCallback = null;
                Uri uri = (data != null) ? data.getData() : null;
                // A cancelled pick or a result without a URI succeeds with null rather than an
                // error.
                if (resultCode != RESULT_OK || uri == null) {
                    cb.success(null);
                    return;
                }
                // The URI and callback are handed to a background thread, so the callback is
                // answered from there.
                new Thread(new ArgsRunnable(this, uri, cb, 7)).start();
            }
            return;
        }
        if (requestCode == REQ_CHECK_LOCATION || requestCode == REQ_CHECK_LOCATION_ACC) {
            if (locationCallback != null) {
                if (isLocationEnabled2()) {
                    requestLocationFix();
                } else {
                    ResultCallback cb = locationCallback;
                    locationCallback = null;
                    if (cb != null) {
                        cb.error("location_disabled", "Location is off. Turn it on or enter your area.", null);
                    }
                }
            }
        }
    }

    public final void requestLocation(ResultCallback callback, boolean skipLastKnown, boolean highAccuracy) {
        if (locationCallback != null) {
            callback.error("busy", "A location check is already running.", null);
            return;
        }
        this.skipLastKnown = skipLastKnown;
        this.highAccuracy = highAccuracy;
        locationCallback = callback;
        if (checkSelfPermission(highAccuracy ? "android.permission.ACCESS_FINE_LOCATION" : "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            startLocationUpdates();
        } else {
            // A precise request asks for fine and coarse together; the answer arrives in
            // onRequestPermissionsResult with REQ_LOCATION.
            requestPermissions(highAccuracy ? new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"} : new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, REQ_LOCATION);
        }
    }

    /**
     * Accepts a fix whose age is 0 to 10 s inclusive (the bound 10,000,000,001 ns is exclusive)
     * and whose accuracy lies in (0, 100] m; a 3 s old fix at 40 m passes, while a fix with no
     * accuracy or accuracy 0 fails.
     */
    public static boolean isFreshLocation(Location l) {
        long age = SystemClock.elapsedRealtimeNanos() - l.getElapsedRealtimeNanos();
        return 0L <= age && age < 10_000_000_001L && l.hasAccuracy() && l.getAccuracy() > 0f && l.getAccuracy() <= 100f;
    }

    public final void deliverLocation(Location loc) {
        ResultCallback cb = locationCallback;
        // Timeout, listener and task may all call this; only the first one that finds a callback
        // does anything, and later calls return here.
        if (cb == null) return;
        locationCallback = null;
        mainHandler.removeCallbacks(timeoutRunnable);
        IndexedHandle req = pendingRequest;
        if (req != null) req.cancel();
        pendingRequest = null;
        LocationListener ll = locationListener;
        if (ll != null) getLocationManager().removeUpdates(ll);
        locationListener = null;
        if (loc == null) {
            String msg = highAccuracy ? "Couldn’t get an accurate location. Try near a window or outdoors with Location enabled." : "Couldn't find your location. Check your location settings or enter your area.";
            cb.error("location_unavailable", msg, null);
            return;
        }
        if (highAccuracy) {
            cb.success(ListUtils.listOf(new Double[]{loc.getLatitude(), loc.getLongitude()}));
        } else {
            // Coarse results are rounded to two decimals: 48.85661 * 100 = 4885.661, rint gives
            // 4886, and dividing by 100 gives 48.86.
            cb.success(ListUtils.listOf(new Double[]{Math.rint(loc.getLatitude() * 100) / 100, Math.rint(loc.getLongitude() * 100) / 100}));
        }
    }

    public final void startLocationUpdates() {
        if (isLocationEnabled2()) {
            requestLocationFix();
            return;
        }
        // Priority 100 is used for precise requests and 102 otherwise, the same split
        // requestLocationFix makes.
        int priority = highAccuracy ? 100 : 102;
        PriorityChecks.validate(priority);
        WorkSource workSource = new WorkSource(null);
        LocationRequest request = new LocationRequest(priority, 5000L, 5000L, 5000L, Long.MAX_VALUE, Long.MAX_VALUE,
                Integer.MAX_VALUE, 0.0F, true, 5000L, 0, 0, false, workSource, null);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(request);
        LocationSettingsParams settingsRequest = new LocationSettingsParams(requests, true, false);
        ApiClient client = new FusedLocationClient(this, this, FusedLocationClient.API, ApiOptions.NONE, ClientSettings.DEFAULT);
        CallBuilder builder = CallBuilder.create();
        builder.call = new IndexedHandle(9, settingsRequest);
        builder.methodKey = 2426;
        // When location was off, the result of the settings check goes to a LocationMethodHandler
        // listener and not to this method.
        client.submit(0, builder.build()).addListener(this, new LocationMethodHandler(this));
    }

    public final LocationManager getLocationManager() {
        return (LocationManager) locationManagerProvider.get();
    }

    public final boolean isLocationEnabled2() {
        if (Build.VERSION.SDK_INT >= 28) {
            return getLocationManager().isLocationEnabled();
        } else {
            // Before API 28, location counts as on if either the network or the gps provider is
            // enabled.
            return getLocationManager().isProviderEnabled("network") || getLocationManager().isProviderEnabled("gps");
        }
    }

    public final void requestLocationFix() {
        if (!highAccuracy) {
            // The first provider that exists and is enabled wins; for example, with network
            // disabled and fused enabled, fused is chosen, and if none qualify the request fails
            // right away.
            List<String> prio = ListUtils.listOf(new String[]{"network", "fused", "passive"});
            String chosen = null;
            for (String p : prio) {
                if (getLocationManager().getAllProviders().contains(p) && getLocationManager().isProviderEnabled(p)) {
                    chosen = p;
                    break;
                }
            }
            if (chosen == null) {
                deliverLocation(null);
                return;
            }
            try {
                Location last = skipLastKnown ? null : getLocationManager().getLastKnownLocation(chosen);
                if (last != null) {
                    long ageMs = System.currentTimeMillis() - last.getTime();
                    // A cached fix is used only if its timestamp is 0 to 300,000 ms old; fixes
                    // with future timestamps (negative age) and stale ones fall through to a live
                    // update.
                    if (0L <= ageMs && ageMs < 5L * 60_000L + 1) {
                        deliverLocation(last);
                        return;
                    }
                }
                // The listener is stored before registering, so deliverLocation can unregister it
                // whether the update or the 12 s timeout comes first.
                locationListener = new ActivityLocationListener(this);
                getLocationManager().requestSingleUpdate(chosen, locationListener, Looper.getMainLooper());
                mainHandler.postDelayed(timeoutRunnable, 12_000L);
            } catch (SecurityException | IllegalArgumentException e) {
                deliverLocation(null);
            }
            return;
        }
        ResultCallback cb = locationCallback;
        // The precise path runs only while a callback is still waiting.
        if (cb == null) return;
        // The handle's token is passed to the fused call as its cancel token and kept in
        // pendingRequest, so deliverLocation can cancel an unfinished request.
        IndexedHandle req = new IndexedHandle(26);
        pendingRequest = req;
        PriorityChecks.validate(100);
        CurrentLocationParams request = new CurrentLocationParams(0L, 0, 100, 8000L, false, 0, new WorkSource(null), null);
        // The 25 s timeout is posted before the call, so it also covers a task that never
        // completes.
        mainHandler.postDelayed(timeoutRunnable, 25_000L);
        try {
            FusedLocationClient client = new FusedLocationClient(this, this, FusedLocationClient.API, ApiOptions.NONE, ClientSettings.DEFAULT);
            client.requestCurrentLocation(request, (CancelToken) req.token).addListener(this, new IndexedListener(3, this, cb));
        } catch (SecurityException e) {
            deliverLocation(null);
        }
    }
}

/*
 * Robolectric tests for capturePreciseLocation and CallbackLocationListener. The precise call asks
 * for fine and coarse location together, answers coordinates unrounded, uses its own denied and
 * timeout messages, and removes its GPS updates when the timeout ends it. The listener tests
 * register it directly with the location manager and check that it ignores stale or inaccurate
 * fixes and anything for a callback that is no longer pending.
 */
package com.talbedor.prototype.talbedor_linked_devices;

import static com.talbedor.prototype.talbedor_linked_devices.CoarseLocationTest.answerPermissions;
import static com.talbedor.prototype.talbedor_linked_devices.CoarseLocationTest.fix;
import static com.talbedor.prototype.talbedor_linked_devices.CoarseLocationTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.LocationManager;
import android.os.Looper;

import app.location.CallbackLocationListener;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/** capturePreciseLocation through the registered handler, and CallbackLocationListener. */
@RunWith(RobolectricTestRunner.class)
public class PreciseLocationTest {
    private MainActivity activity;
    private LocationManager locationManager;
    private ShadowLocationManager device;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both permissions are granted, so calls skip the prompt unless a test denies one.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = activity.getSystemService(LocationManager.class);
        device = shadowOf(locationManager);
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void capturePreciseLocationAnswersTheFusedFixUnrounded() {
        Answer answer = Answer.call(activity, "capturePreciseLocation", null);
        idle();
        assertEquals(0, answer.count);

        device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 51.507391, -0.127765, 0));
        idle();

        // Six-decimal coordinates come back as sent, unlike the coarse call's rounding to two
        // decimals.
        assertEquals(List.of(51.507391, -0.127765), answer.value);
    }

    @Test
    public void precisePermissionSettingsAndTimeoutPaths() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Answer denied = Answer.call(activity, "capturePreciseLocation", null);
        // Denying fine alone still asks for fine and coarse in one request.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        answerPermissions(activity, false);
        assertEquals("location_denied", denied.code);
        assertTrue(denied.message.startsWith("Allow Precise location"));

        device.setLocationEnabled(false);
        Answer off = Answer.call(activity, "capturePreciseLocation", null);
        // Location is off, so once permission is granted the call moves on to the settings
        // resolution.
        answerPermissions(activity, true);
        idle();
        assertEquals(MainActivity.REQ_CHECK_LOCATION, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // Result code 0 is RESULT_CANCELED; with location still off the call ends as
        // location_disabled.
        activity.onActivityResult(MainActivity.REQ_CHECK_LOCATION, 0, null);
        assertEquals("location_disabled", off.code);

        device.setLocationEnabled(true);
        Answer late = Answer.call(activity, "capturePreciseLocation", null);
        idle();
        // The open request is listening on the GPS provider.
        assertFalse(device.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // Moving the clock 25 seconds lets the precise timeout fire; the GPS registration is gone
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("location_unavailable", late.code);
        assertTrue(late.message.startsWith("Couldn’t get an accurate location."));
        assertTrue(device.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void callbackListenerDeliversAFreshFixForItsOwnRequest() {
        Answer answer = Answer.call(activity, "capturePreciseLocation", null);
        // Built for the pending callback and registered by the test itself on the network
        // provider.
        CallbackLocationListener listener = new CallbackLocationListener(activity, activity.locationCallback);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());

        // A fix 11 seconds old is ignored.
        device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1.0, 2.0, 11_000L));
        idle();
        assertEquals(0, answer.count);
        android.location.Location inaccurate = fix(LocationManager.NETWORK_PROVIDER, 1.0, 2.0, 0);
        // So is a fresh fix with 150 m accuracy; the 20 m fix below is accepted, so the limit lies
        // between these values.
        inaccurate.setAccuracy(150f);
        device.simulateLocation(inaccurate);
        idle();
        assertEquals(0, answer.count);

        device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1.234567, 2.345678, 0));
        idle();
        // The accepted fix is delivered unrounded.
        assertEquals(List.of(1.234567, 2.345678), answer.value);
    }

    @Test
    public void callbackListenerIgnoresOtherRequestsAndEndsOnlyItsOwn() {
        Answer first = Answer.call(activity, "capturePreciseLocation", null);
        CallbackLocationListener old = new CallbackLocationListener(activity, activity.locationCallback);
        // Answering the first call directly leaves old holding a callback that is no longer
        // pending.
        activity.deliverLocation(fix(LocationManager.GPS_PROVIDER, 1.0, 2.0, 0));
        assertEquals(1, first.count);

        Answer second = Answer.call(activity, "capturePreciseLocation", null);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, old, Looper.getMainLooper());
        device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 3.0, 4.0, 0));
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idle();
        // old received a fix and then a provider-disabled event while the second request was open,
        // yet neither answered it.
        assertEquals(0, second.count);

        // A listener for the now-pending callback; its provider going off ends the second call
        // once with location_unavailable.
        CallbackLocationListener current = new CallbackLocationListener(activity, activity.locationCallback);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, current, Looper.getMainLooper());
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idle();
        assertEquals("location_unavailable", second.code);
        assertEquals(1, second.count);
    }
}

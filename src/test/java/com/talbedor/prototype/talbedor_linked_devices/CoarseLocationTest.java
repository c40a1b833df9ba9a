/*
 * Robolectric tests for captureLocation. Its argument true skips the last known fix and waits for
 * a new one, while false answers at once from a fix that is recent enough. Answers are [latitude,
 * longitude] rounded to two decimals, or an error code with a fixed message. The tests also cover
 * the permission prompt, the order providers are tried in, the busy check shared with
 * capturePreciseLocation, ending on destroy, and the location-settings resolution with its
 * fallback to the settings screen.
 */
package com.talbedor.prototype.talbedor_linked_devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/** captureLocation, through the registered handler, with Robolectric playing the device. */
@RunWith(RobolectricTestRunner.class)
public class CoarseLocationTest {
    /**
     * Compared as-is with the message the app sends alongside location_unavailable.
     */
    private static final String UNAVAILABLE = "Couldn't find your location. Check your location settings or enter your area.";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowLocationManager device;

    @Before
    public void start() {
        // The controller is kept so a test can drive the activity on to destroy.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Coarse permission is granted up front, so calls skip the prompt unless a test denies it
        // first.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        device = shadowOf(activity.getSystemService(LocationManager.class));
        device.setLocationEnabled(true);
        // Location is on and the network provider, the first one tried, is enabled.
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * Age is applied to both the wall-clock time and elapsed realtime, since either may be used to
     * judge freshness; for 4 minutes ageMillis is 240000 and elapsed time goes back 240000 ×
     * 1000000 ns. Accuracy is fixed at 20 metres.
     */
    static Location fix(String provider, double latitude, double longitude, long ageMillis) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis() - ageMillis);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageMillis * 1_000_000L);
        return location;
    }

    /**
     * Runs only what is already due on the main looper, without moving the clock, so delayed
     * timeouts stay pending.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void captureLocationAnswersANewFixRoundedToTwoDecimals() {
        // With true the last known fix is skipped, so nothing is answered until the device reports
        // one.
        Answer answer = Answer.call(activity, "captureLocation", true);
        idle();
        assertEquals(0, answer.count);

        device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 51.50739, -0.12776, 0));
        idle();

        // 51.50739 rounds to 51.51 and -0.12776 to -0.13; the answer is a two-element list.
        assertEquals(List.of(51.51, -0.13), answer.value);
    }

    @Test
    public void lastKnownFixAnswersAtOnceOnlyWhenRecentAndNotSkipped() {
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 59.91391, 10.75210, 4 * 60_000L));
        // A fix 4 minutes old counts as recent: false answers it synchronously, without idling.
        assertEquals(List.of(59.91, 10.75), Answer.call(activity, "captureLocation", false).value);

        // The same cached fix is ignored with true, so the call waits.
        Answer skipped = Answer.call(activity, "captureLocation", true);
        assertEquals(0, skipped.count);
        // Moving the clock 12 seconds fires the timeout, which answers location_unavailable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("location_unavailable", skipped.code);
        assertEquals(UNAVAILABLE, skipped.message);

        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 59.91391, 10.75210, 6 * 60_000L));
        // At 6 minutes old the cached fix is too stale, so false waits as well.
        assertEquals(0, Answer.call(activity, "captureLocation", false).count);
    }

    /** Answers the open permission request as the system does, after the user's choice. */
    static void answerPermissions(MainActivity activity, boolean granted) {
        // Uses the latest request the activity made, with its own code and permission list.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (granted) {
            // Granted before dispatch, so a permission recheck in the activity already sees the
            // grant.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, one entry per requested
        // permission.
        Arrays.fill(results, granted ? 0 : -1);
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Sent down the activity-result path the platform uses for permission answers, which ends
        // in the activity's permission callback.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void permissionIsAskedForAndItsAnswerFollowed() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Answer denied = Answer.call(activity, "captureLocation", true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQ_LOCATION, request.requestCode);
        // captureLocation asks for coarse location alone.
        assertEquals(List.of(Manifest.permission.ACCESS_COARSE_LOCATION), List.of(request.requestedPermissions));
        answerPermissions(activity, false);
        assertEquals("location_denied", denied.code);
        assertEquals("Location permission was declined. You can enter your area instead.", denied.message);

        // A grant resumes the same call, which then waits for a fix; 1.0 and 2.0 pass through the
        // rounding unchanged.
        Answer granted = Answer.call(activity, "captureLocation", true);
        answerPermissions(activity, true);
        device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1.0, 2.0, 0));
        idle();
        assertEquals(List.of(1.0, 2.0), granted.value);
    }

    @Test
    public void providerBusyAndDestroyPaths() {
        // The first enabled provider in the order network, fused, passive answers.
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        device.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        Answer passive = Answer.call(activity, "captureLocation", true);
        device.simulateLocation(fix(LocationManager.PASSIVE_PROVIDER, 3.0, 4.0, 0));
        idle();
        assertEquals(List.of(3.0, 4.0), passive.value);

        device.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        device.setProviderEnabled(LocationManager.FUSED_PROVIDER, false);
        // With none of the three providers enabled the call fails at once, with no wait.
        assertEquals("location_unavailable", Answer.call(activity, "captureLocation", true).code);

        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The pending slot is shared: a precise call while a coarse one is open is refused with
        // busy, and the open call stays unanswered.
        Answer open = Answer.call(activity, "captureLocation", true);
        Answer second = Answer.call(activity, "capturePreciseLocation", null);
        assertEquals("busy", second.code);
        assertEquals(0, open.count);

        // Destroying the activity answers the open call exactly once, with location_unavailable.
        controller.pause().stop().destroy();
        assertEquals("location_unavailable", open.code);
        assertEquals(1, open.count);
    }

    @Test
    public void locationOffStartsTheResolutionAndRechecksOnReturn() {
        // With location off the app starts a settings resolution instead of asking for a fix.
        device.setLocationEnabled(false);
        Answer answer = Answer.call(activity, "captureLocation", true);
        idle();
        ShadowActivity.IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(MainActivity.REQ_CHECK_LOCATION, resolution.requestCode);
        // Sending the resolution opens the system location settings screen here.
        resolution.send();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        device.setLocationEnabled(true);
        // Returning with location now on rechecks and carries on with the same call.
        activity.onActivityResult(MainActivity.REQ_CHECK_LOCATION, Activity.RESULT_OK, null);
        device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 5.0, 6.0, 0));
        idle();
        assertEquals(List.of(5.0, 6.0), answer.value);

        // When the resolution can't be sent, the settings screen opens instead; still off is refused.
        device.setLocationEnabled(false);
        // Makes starting the resolution throw, forcing the settings-screen fallback with its own
        // request code.
        shadowOf(activity).setThrowIntentSenderException(true);
        Answer off = Answer.call(activity, "captureLocation", true);
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", screen.intent.getAction());
        assertEquals(MainActivity.REQ_CHECK_LOCATION_ACC, screen.requestCode);
        // A cancelled return with location still off answers location_disabled.
        activity.onActivityResult(MainActivity.REQ_CHECK_LOCATION_ACC, Activity.RESULT_CANCELED, null);
        assertEquals("location_disabled", off.code);
        assertTrue(off.message.startsWith("Location is off."));
    }
}

/*
 * Robolectric tests for the telemetry client: the first binds the client to a fake
 * TelemetryServiceBinder and checks that sendTelemetry delivers the payload once and completes its
 * task without error, and the second checks that the connection extras carry the api name only
 * when the options have one.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import api.ClientSettings;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import config.ClientConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tasks.PendingTask;

import telemetrydata.TelemetryData;
import telemetrydata.TelemetryOptions;
import telemetrydata.TelemetryServiceBinder;

@RunWith(RobolectricTestRunner.class)
public class TelemetryApiClientTest {
    @Test
    public void sendTelemetryReachesTheServiceAndCompletes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TelemetryServiceBinder service = new TelemetryServiceBinder();
        // Robolectric answers a bindService for this action and package with the fake binder, so
        // the client connects without a real service.
        Intent start = new Intent("com.google.android.gms.common.telemetry.service.START").setPackage("com.google.android.gms");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                start, new ComponentName("com.google.android.gms", "TelemetryService"), service);

        TelemetryApiClient client = new TelemetryApiClient(activity, activity, TelemetryApiClient.API, new TelemetryOptions("Maps.API"), ClientSettings.DEFAULT);
        PendingTask task = client.sendTelemetry(new TelemetryData("screen=main;ms=42"));
        List<PendingTask> done = new ArrayList<>();
        // The listener is tied to the activity and runs on the main looper, so it is only called
        // once the looper is idled.
        task.addListener(activity, done::add);
        // Idling runs the work queued on the main looper, the bind and the completion listener
        // among it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, service.received.size());
        assertEquals("screen=main;ms=42", service.received.get(0).payload);
        assertEquals(List.of(task), done);
        assertNull(task.getException());
    }

    @Test
    public void connectionBundleHoldsTheApiNameOnlyWhenSet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TelemetryServiceClient named = new TelemetryServiceClient(activity, Looper.getMainLooper(), new ClientConfig(), new TelemetryOptions("Maps.API"), null, null);
        TelemetryServiceClient unnamed = new TelemetryServiceClient(activity, Looper.getMainLooper(), new ClientConfig(), new TelemetryOptions(null), null, null);

        assertEquals("Maps.API", named.getGetServiceRequestExtraArgs().getString("api"));
        // A null name leaves the bundle empty rather than holding an api key with a null value.
        assertTrue(unnamed.getGetServiceRequestExtraArgs().isEmpty());
    }
}

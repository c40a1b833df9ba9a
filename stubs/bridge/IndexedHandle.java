package bridge;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.LocationManager;

import api.ApiClient;
import api.ResolvableApiException;

import java.util.function.BiConsumer;

import tasks.PendingTask;

/**
 * Stand-in for two small Google Play services objects, picked by index: 26 is a cancellation source
 * (its {@link #token} and {@link #cancel()}); 9 is the location-settings check run as a call, which
 * succeeds when location is on and else fails with a {@link ResolvableApiException} whose resolution opens the location
 * settings screen.
 */
public final class IndexedHandle implements BiConsumer<ApiClient, PendingTask> {
    public final Object token;

    public IndexedHandle(int index) {
        this(index, null);
    }

    /**
     * settingsRequest is ignored; Google Play services checks the device against the request's
     * needs, not just whether location is on.
     */
    public IndexedHandle(int index, Object settingsRequest) {
        this.token = index == 26 ? new CancelToken() : null;
    }

    public void cancel() {
        ((CancelToken) token).signal.cancel();
    }

    @Override
    public void accept(ApiClient client, PendingTask task) {
        if (client.context.getSystemService(LocationManager.class).isLocationEnabled()) {
            task.setResult(null);
            return;
        }
        Intent settings = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        task.setException(new ResolvableApiException(PendingIntent.getActivity(client.context, 0, settings, PendingIntent.FLAG_IMMUTABLE)));
    }
}

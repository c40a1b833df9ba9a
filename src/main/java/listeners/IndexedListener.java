/*
 * onComplete compares the activity's pending callback with the one captured when the listener was
 * made; if that request was already answered, timed out or replaced, the result is dropped.
 */
package listeners;

import android.location.Location;

import bridge.ResultCallback;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import tasks.OnCompleteListener;
import tasks.PendingTask;

/**
 * Hands the precise path's current-location result (index 3) to the activity, while its callback is
 * still the pending one; a failed task or one that found no fix gives null.
 */
public final class IndexedListener implements OnCompleteListener {
    public final int index;
    public final MainActivity activity;
    public final ResultCallback callback;

    public IndexedListener(int index, MainActivity activity, ResultCallback callback) {
        this.index = index;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onComplete(PendingTask task) {
        // Each request has its own callback object, so == keeps a late result from an earlier
        // request away from the current one.
        if (activity.locationCallback == callback) {
            activity.deliverLocation((Location) task.getResult());
        }
    }
}

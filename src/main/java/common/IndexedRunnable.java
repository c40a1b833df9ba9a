/*
 * run passes null to deliverLocation, the same signal IndexedListener gives for a task with no
 * fix, so a timeout and a missing fix end the request the same way.
 */
package common;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

/**
 * The activity's location timeout (index 11): ends the open request as unavailable. Index 11 is
 * the only one the app posts.
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final MainActivity activity;

    public IndexedRunnable(int index, MainActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.deliverLocation(null);
    }
}

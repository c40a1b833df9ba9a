package locationrequest;

import android.os.WorkSource;

/** Stand-in for Google Play services' current-location request; its priority picks the provider. */
public final class CurrentLocationParams {
    public final int priority;

    public CurrentLocationParams(long maxUpdateAgeMillis, int granularity, int priority, long durationMillis,
            boolean bypass, int throttleBehavior, WorkSource workSource, Object impersonation) {
        // Only priority is kept; Google Play services' request keeps every argument.
        this.priority = priority;
    }
}

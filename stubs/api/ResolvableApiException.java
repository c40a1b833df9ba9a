package api;

import android.app.PendingIntent;

/**
 * Stand-in for Google Play services' resolvable failure: {@code status.resolution} is the intent
 * that resolves it.
 */
public final class ResolvableApiException extends Exception {
    public final Status status;

    public ResolvableApiException(PendingIntent resolution) {
        super("Resolution required");
        this.status = new Status(resolution);
    }

    /** The failure's status, with its resolution. */
    public static final class Status {
        public final PendingIntent resolution;

        Status(PendingIntent resolution) {
            this.resolution = resolution;
        }
    }
}

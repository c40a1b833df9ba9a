package Y0;

import android.app.PendingIntent;

/** Stand-in for Google Play services' resolvable failure: {@code b.d} is the intent that resolves it. */
public final class k extends Exception {
    public final Status b;

    public k(PendingIntent resolution) {
        super("Resolution required");
        this.b = new Status(resolution);
    }

    /** The failure's status, with its resolution. */
    public static final class Status {
        public final PendingIntent d;

        Status(PendingIntent resolution) {
            this.d = resolution;
        }
    }
}

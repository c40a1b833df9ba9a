package bridge;

import android.os.CancellationSignal;

/** Stand-in for Google Play services' cancellation token: the signal that its source cancels. */
public final class CancelToken {
    public final CancellationSignal signal = new CancellationSignal();
}

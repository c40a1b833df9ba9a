package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' task: completes once, with a result or an exception, and then
 * calls each listener back on the main thread.
 */
public final class PendingTask {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener> listeners = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception exception;

    public synchronized void setResult(Object result) {
        this.result = result;
        complete();
    }

    public synchronized void setException(Exception exception) {
        this.exception = exception;
        complete();
    }

    private void complete() {
        done = true;
        for (OnCompleteListener listener : listeners) {
            mainHandler.post(() -> listener.onComplete(this));
        }
        listeners.clear();
    }

    /**
     * activity is ignored; Google Play services drops the listener when that activity stops.
     */
    public synchronized void addListener(Activity activity, OnCompleteListener listener) {
        if (done) {
            mainHandler.post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
    }

    /** The result, or null while the task runs or when it failed. */
    public synchronized Object getResult() {
        // Google Play services' Task.getResult throws instead, both while the task runs and after
        // it fails.
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}

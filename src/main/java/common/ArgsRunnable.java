/*
 * The worker thread opens the picked URI through the activity's content resolver and reads every
 * byte into memory; success or failure is posted to the activity's mainHandler, so the callback is
 * answered once either way.
 */
package common;

import android.net.Uri;

import bridge.ResultCallback;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import java.io.InputStream;

/**
 * Reads a picked document's bytes off the main thread (index 7) and answers the callback with them
 * on the main thread.
 */
public final class ArgsRunnable implements Runnable {
    public final MainActivity activity;
    public final Uri uri;
    public final ResultCallback callback;
    public final int index;

    public ArgsRunnable(MainActivity activity, Uri uri, ResultCallback callback, int index) {
        this.activity = activity;
        this.uri = uri;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final void run() {
        // Try-with-resources closes the stream before the posted answer runs on the main thread.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // No size cap: the whole document is held in memory at once.
            byte[] bytes = in.readAllBytes();
            activity.mainHandler.post(() -> callback.success(bytes));
        } catch (Exception e) {
            // Any failure to open or read the document, a missing stream included, is one error.
            activity.mainHandler.post(() -> callback.error("photo_read", "The photo could not be read.", null));
        }
    }
}

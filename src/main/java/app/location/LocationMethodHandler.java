/*
 * Answers method calls arriving over the bridge and also acts as the completion listener for the
 * location-settings check. Calls are dispatched by name to location capture, the photo picker,
 * photo re-encoding, settings kept in shared preferences, and the encrypted remembered session
 * held by SessionStore. Request state lives in MainActivity, whose locationCallback and
 * pendingFileCallback fields each hold one outstanding request. Each branch either answers the
 * ResultCallback once or hands it to the activity to answer later.
 */
package app.location;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talbedor.prototype.talbedor_linked_devices.MainActivity;

import api.ResolvableApiException;

import bridge.MethodCall;
import bridge.MethodCallHandler;
import bridge.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import tasks.OnCompleteListener;
import tasks.PendingTask;

public final class LocationMethodHandler implements MethodCallHandler, OnCompleteListener {
    public final MainActivity activity;

    public LocationMethodHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback result) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(call, "call");
        Object arguments = call.arguments;
        String method = call.method;
        if (method != null) {
            switch (method.hashCode()) {
                case -1808107766:
                    if (method.equals("capturePreciseLocation")) {
                        // Precise capture always passes true for both flags, whatever arguments
                        // the call carries.
                        mainActivity.requestLocation(result, true, true);
                        return;
                    }
                    break;
                case -1450984815:
                    if (method.equals("pickPhoto")) {
                        // Only one picker may be open at a time, so a second call while one is
                        // pending is refused instead of replacing the stored callback.
                        if (mainActivity.pendingFileCallback != null) {
                            result.error("busy", "A photo picker is already open.", null);
                            return;
                        }
                        // The callback is stored before the picker starts so the activity's result
                        // handling for this request can answer it later.
                        mainActivity.pendingFileCallback = result;
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("image/*");
                        try {
                            mainActivity.startActivityForResult(intent, 141);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // Clearing it again keeps later pickPhoto calls from being refused as
                            // busy when no picker app exists.
                            mainActivity.pendingFileCallback = null;
                            result.error("photo_picker", "No photo picker is available.", null);
                            return;
                        }
                    }
                    break;
                case -593683948:
                    if (method.equals("readRememberedSession")) {
                        try {
                            // readSession yields null when nothing is stored or the stored value
                            // cannot be decrypted, so a null success means no remembered session.
                            // Only exceptions it throws become a storage error.
                            result.success(((SessionStore) mainActivity.sessionStoreProvider.get()).readSession());
                            return;
                        } catch (Exception e) {
                            result.error("session_storage", "Remembered sign-in storage is unavailable.", null);
                            return;
                        }
                    }
                    break;
                case -298148595:
                    if (method.equals("saveRememberedSession")) {
                        try {
                            SessionStore sessionStore = (SessionStore) mainActivity.sessionStoreProvider.get();
                            // A missing or non-string argument throws below and is reported with
                            // the same storage error as any keystore or write failure.
                            String session = arguments instanceof String ? (String) arguments : null;
                            if (session != null) {
                                sessionStore.saveSession(session);
                                result.success(null);
                                return;
                            }
                            throw new IllegalArgumentException("Required value was null.");
                        } catch (Exception e) {
                            result.error("session_storage", "Remembered sign-in storage is unavailable.", null);
                            return;
                        }
                    }
                    break;
                case -199678693:
                    if (method.equals("captureLocation")) {
                        // Only an argument equal to Boolean.TRUE sets the second flag; null or any
                        // other value gives false. Unlike capturePreciseLocation, the third flag
                        // is false here.
                        mainActivity.requestLocation(result, Intrinsics.areEqual(arguments, Boolean.TRUE), false);
                        return;
                    }
                    break;
                case 1434631203:
                    if (method.equals("settings")) {
                        Pair[] entries = new Pair[2];
                        // Before anything is saved, the defaults are an empty location and
                        // prompted=false.
                        entries[0] = new Pair("location", ((SharedPreferences) mainActivity.preferencesProvider.get()).getString("location", ""));
                        entries[1] = new Pair("prompted", Boolean.valueOf(((SharedPreferences) mainActivity.preferencesProvider.get()).getBoolean("prompted", false)));
                        result.success(MapsKt.mapOf(entries));
                        return;
                    }
                    break;
                case 1454957117:
                    if (method.equals("clearRememberedSession")) {
                        try {
                            ((SessionStore) mainActivity.sessionStoreProvider.get()).clearSession();
                            result.success(null);
                            return;
                        } catch (Exception e) {
                            result.error("session_storage", "Remembered sign-in storage is unavailable.", null);
                            return;
                        }
                    }
                    break;
                case 1836644434:
                    if (method.equals("saveLocation")) {
                        SharedPreferences.Editor editor = ((SharedPreferences) mainActivity.preferencesProvider.get()).edit();
                        // A non-string or null argument is stored as an empty string. Prompted is
                        // set either way, so later settings calls report prompted=true.
                        String location = arguments instanceof String ? (String) arguments : null;
                        if (location == null) {
                            location = "";
                        }
                        // apply writes asynchronously, so success is returned before the
                        // preferences reach disk.
                        editor.putString("location", location).putBoolean("prompted", true).apply();
                        result.success(null);
                        return;
                    }
                    break;
                case 1908633020:
                    if (method.equals("encodePhoto")) {
                        // Anything other than a byte array is treated like undecodable data and
                        // ends in the photo_crop error.
                        byte[] bytes = arguments instanceof byte[] ? (byte[]) arguments : null;
                        Bitmap decodeByteArray = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                        // Only a 512x512 crop is accepted; it is re-encoded as JPEG.
                        if (decodeByteArray == null || decodeByteArray.getWidth() != 512 || decodeByteArray.getHeight() != 512) {
                            // A bitmap that decoded but has the wrong size, for example 1024x1024,
                            // is recycled at once before the error is sent.
                            if (decodeByteArray != null) {
                                decodeByteArray.recycle();
                            }
                            result.error("photo_crop", "Choose a valid photo crop.", null);
                            return;
                        }
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        boolean compress = decodeByteArray.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                        // The pixels are freed as soon as compression finishes, whether or not it
                        // succeeded, since any output is already in the stream.
                        decodeByteArray.recycle();
                        if (compress) {
                            result.success(byteArrayOutputStream.toByteArray());
                            return;
                        } else {
                            result.error("photo_crop", "The photo could not be encoded.", null);
                            return;
                        }
                    }
                    break;
            }
        }
        result.notImplemented();
    }

    @Override
    public final void onComplete(PendingTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        MainActivity mainActivity = this.activity;
        if (mainActivity.locationCallback != null) {
            if (mainActivity.isLocationEnabled2()) {
                mainActivity.requestLocationFix();
                return;
            }
            // Location is off: resolve through the system dialog if possible, else open the location settings.
            Exception exception = task.getException();
            // Only a ResolvableApiException carries a resolution that can be shown as a system
            // dialog. Any other exception, or none, falls back to the settings screen.
            ResolvableApiException resolvable = exception instanceof ResolvableApiException ? (ResolvableApiException) exception : null;
            if (resolvable == null) {
                try {
                    // The settings screen uses REQ_CHECK_LOCATION_ACC, while the resolution dialog
                    // below uses REQ_CHECK_LOCATION.
                    mainActivity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), MainActivity.REQ_CHECK_LOCATION_ACC);
                    return;
                } catch (ActivityNotFoundException e) {
                    // The pending callback is read and cleared before it is answered, so it cannot
                    // be answered a second time.
                    ResultCallback callback = mainActivity.locationCallback;
                    mainActivity.locationCallback = null;
                    if (callback != null) {
                        callback.error("location_disabled", "Location is off. Turn it on or enter your area.", null);
                        return;
                    }
                    return;
                }
            }
            try {
                if (resolvable.status.resolution != null) {
                    PendingIntent pendingIntent = resolvable.status.resolution;
                    Objects.requireNonNull(pendingIntent);
                    // Starts the resolution dialog; its outcome comes back to the activity under
                    // REQ_CHECK_LOCATION.
                    mainActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), MainActivity.REQ_CHECK_LOCATION, null, 0, 0, 0);
                    return;
                }
            } catch (IntentSender.SendIntentException e) {
                // If the dialog cannot be sent, this falls back to the settings screen as in the
                // non-resolvable case. The pending request fails only when that screen is also
                // missing.
                try {
                    mainActivity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), MainActivity.REQ_CHECK_LOCATION_ACC);
                } catch (ActivityNotFoundException e2) {
                    ResultCallback callback = mainActivity.locationCallback;
                    mainActivity.locationCallback = null;
                    if (callback != null) {
                        callback.error("location_disabled", "Location is off. Turn it on or enter your area.", null);
                    }
                }
            }
        }
    }
}

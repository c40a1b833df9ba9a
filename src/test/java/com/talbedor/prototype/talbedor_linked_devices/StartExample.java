/*
 * Runs one platform call, named by the method and argument system properties, on a freshly set-up
 * MainActivity and prints which of four outcomes it got. The main looper is drained after the
 * call, so work posted to the main thread, such as task listeners, runs before the answer is read.
 */
package com.talbedor.prototype.talbedor_linked_devices;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and plays the Flutter engine's part for one platform call named
 * on the command line, then prints its answer:
 * {@code mvn -q test -Dtest=StartExample -Dmethod=settings [-Dargument=text]}
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // The OS provides the device keystore before any app runs.
        AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A missing -Dargument gives null, so the call then has no argument.
        Answer answer = Answer.call(activity, System.getProperty("method"), System.getProperty("argument"));
        shadowOf(Looper.getMainLooper()).idle();

        if (answer.count == 0) {
            System.out.println("no answer yet");
        } else if (answer.notImplemented) {
            System.out.println("not implemented");
        } else if (answer.code != null) {
            System.out.println("error " + answer.code + ": " + answer.message);
        } else {
            System.out.println("success: " + answer.value);
        }
    }
}

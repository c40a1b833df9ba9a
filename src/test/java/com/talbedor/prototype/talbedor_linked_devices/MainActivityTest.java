/*
 * Smoke test: the activity starts under Robolectric with the app's package name, and an unknown
 * method is answered exactly once, as not implemented.
 */
package com.talbedor.prototype.talbedor_linked_devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndAnswersAnUnknownCallAsNotImplemented() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("com.talbedor.prototype.talbedor_linked_devices", activity.getPackageName());

        Answer answer = Answer.call(activity, "noSuchMethod", null);

        assertTrue(answer.notImplemented);
        // A count of 1 shows no success or error followed the notImplemented answer.
        assertEquals(1, answer.count);
    }
}

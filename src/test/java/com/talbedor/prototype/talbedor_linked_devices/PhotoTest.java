/*
 * Robolectric tests for the photo calls. pickPhoto opens an image document picker; a picked URI is
 * read on another thread and its bytes answered, a cancel or a result without a URI answers null,
 * a read failure answers photo_read, a second open picker gets busy, and a picker that cannot
 * start gets photo_picker. encodePhoto turns a 512 by 512 image into JPEG bytes and answers
 * photo_crop for any other size, for undecodable bytes and for null.
 */
package com.talbedor.prototype.talbedor_linked_devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** pickPhoto and encodePhoto, through the registered handler. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Real PNG bytes of a blank bitmap, so encodePhoto gets decodable input of an exact size.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the picker and answers it as the picker would; the read runs on its own thread. */
    private Answer pick(int resultCode, Intent data) throws InterruptedException {
        Answer answer = Answer.call(activity, "pickPhoto", null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(MainActivity.REQ_GET_FILE, started.requestCode);
        // Hands the result to the activity as the picker's onActivityResult.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        // The answer is posted from a worker thread, so this polls every 10 ms for up to 5
        // seconds, idling the main looper each time to run the posted answer; if none comes, count
        // stays 0 and the test's asserts fail.
        for (int waited = 0; answer.count == 0 && waited < 5000; waited += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    @Test
    public void pickPhotoAnswersThePickedBytes() throws InterruptedException {
        Uri uri = Uri.parse("content://photos/1");
        byte[] bytes = {1, 2, 3, 4};
        // Robolectric returns these bytes when this URI is opened.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));

        Answer answer = pick(Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(1, answer.count);
        assertArrayEquals(bytes, (byte[]) answer.value);
    }

    @Test
    public void pickPhotoPaths() throws InterruptedException {
        Answer cancelled = pick(Activity.RESULT_CANCELED, null);
        assertEquals(1, cancelled.count);
        // Cancelling is a success with null, not an error.
        assertNull(cancelled.value);
        assertNull(pick(Activity.RESULT_OK, new Intent()).value);

        Uri unreadable = Uri.parse("content://photos/missing");
        // Opening this URI throws, which the reader reports as photo_read.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(unreadable, () -> {
            throw new IllegalStateException("gone");
        });
        assertEquals("photo_read", pick(Activity.RESULT_OK, new Intent().setData(unreadable)).code);

        Answer.call(activity, "pickPhoto", null);
        // The first call leaves the picker open, so the second is refused; the next line closes
        // it.
        assertEquals("busy", Answer.call(activity, "pickPhoto", null).code);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // Unresolvable intents now make startActivityForResult fail, so the picker cannot open.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("photo_picker", Answer.call(activity, "pickPhoto", null).code);
        // Asked twice: the failed start leaves no pending pick behind, so the second call is not
        // busy.
        assertEquals("photo_picker", Answer.call(activity, "pickPhoto", null).code);
    }

    @Test
    public void encodePhotoMakesJpegOfA512Crop() {
        byte[] jpeg = (byte[]) Answer.call(activity, "encodePhoto", png(512, 512)).value;

        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void encodePhotoRefusesOtherInput() {
        assertEquals("photo_crop", Answer.call(activity, "encodePhoto", png(512, 256)).code);
        assertEquals("photo_crop", Answer.call(activity, "encodePhoto", new byte[]{1, 2, 3}).code);
        assertEquals("photo_crop", Answer.call(activity, "encodePhoto", null).code);
    }
}

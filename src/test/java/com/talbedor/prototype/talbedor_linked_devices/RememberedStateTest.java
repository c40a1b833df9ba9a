/*
 * Calls MainActivity's registered handler through Answer.call and checks each answer and what
 * lands in the talbedor_session preferences. Each test installs a fresh keystore provider that
 * holds no keys and sets up a new activity, so no key carries over between tests.
 */
package com.talbedor.prototype.talbedor_linked_devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.Security;
import java.util.Map;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remembered area and the remembered sign-in session, through the registered handler. */
@RunWith(RobolectricTestRunner.class)
public class RememberedStateTest {
    private MainActivity activity;

    @Before
    public void start() {
        AndroidKeyStoreProvider.install();
        // setup() runs the activity's lifecycle; if no handler is set by then, BaseActivity
        // answers every call not implemented.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void settingsAnswerTheSavedLocationAndPrompted() {
        // Map.of equality ignores order but needs exactly these two keys.
        assertEquals(Map.of("location", "", "prompted", false), Answer.call(activity, "settings", null).value);

        Answer saved = Answer.call(activity, "saveLocation", "Bergen");
        assertEquals(1, saved.count);
        assertNull(saved.value);
        assertEquals(Map.of("location", "Bergen", "prompted", true), Answer.call(activity, "settings", null).value);

        // A non-string location still sets prompted but reads back as an empty location, so it
        // replaces Bergen rather than being ignored.
        Answer.call(activity, "saveLocation", 7);
        assertEquals(Map.of("location", "", "prompted", true), Answer.call(activity, "settings", null).value);
    }

    @Test
    public void sessionIsSavedEncryptedReadAndCleared() {
        // A null code means success; the stored text must not contain the token, so the token is
        // not kept as plain text.
        assertNull(Answer.call(activity, "saveRememberedSession", "token-123").code);
        String stored = activity.getSharedPreferences("talbedor_session", 0).getString("token", null);
        assertFalse(stored.contains("token-123"));

        assertEquals("token-123", Answer.call(activity, "readRememberedSession", null).value);

        Answer cleared = Answer.call(activity, "clearRememberedSession", null);
        assertEquals(1, cleared.count);
        assertNull(cleared.code);
        Answer read = Answer.call(activity, "readRememberedSession", null);
        assertEquals(1, read.count);
        assertNull(read.value);
    }

    @Test
    public void sessionErrorPaths() {
        Answer.call(activity, "saveRememberedSession", "token-123");
        String stored = activity.getSharedPreferences("talbedor_session", 0).getString("token", null);
        // A value that fails the tag reads as no session and is cleared.
        String[] parts = stored.split(":");
        // Replaces the first character of the second part, 'A' by 'B' and anything else by 'A', so
        // the value keeps its two-part shape but its content no longer matches.
        String tampered = parts[0] + ":" + (parts[1].startsWith("A") ? "B" : "A") + parts[1].substring(1);
        activity.getSharedPreferences("talbedor_session", 0).edit().putString("token", tampered).commit();
        assertNull(Answer.call(activity, "readRememberedSession", null).value);
        assertFalse(activity.getSharedPreferences("talbedor_session", 0).contains("token"));
        // So does one that is not two Base64 parts.
        activity.getSharedPreferences("talbedor_session", 0).edit().putString("token", "no-separator").commit();
        assertNull(Answer.call(activity, "readRememberedSession", null).value);
        assertFalse(activity.getSharedPreferences("talbedor_session", 0).contains("token"));

        assertEquals("session_storage", Answer.call(activity, "saveRememberedSession", null).code);

        // With the provider gone, even a valid token cannot be saved; the next test's @Before
        // installs the provider again.
        Security.removeProvider(AndroidKeyStoreProvider.NAME);
        assertEquals("session_storage", Answer.call(activity, "saveRememberedSession", "token-123").code);
    }
}

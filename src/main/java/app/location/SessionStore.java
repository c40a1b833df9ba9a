/*
 * Keeps one session string encrypted at rest. saveSession encrypts it with an AES-GCM key held in
 * the Android keystore and writes the IV and ciphertext to private shared preferences, readSession
 * reverses this, and clearSession removes it. The key is created on the first save and reused
 * afterwards. A read that cannot decrypt clears the stored session and returns null, the same
 * result as when nothing was saved.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SessionStore {
    /**
     * Preference key under which the encoded IV and ciphertext are stored.
     */
    private static final String CIPHERTEXT = "token";
    public final SharedPreferences prefs;

    public SessionStore(Context context) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        this.prefs = context.getSharedPreferences("talbedor_session", 0);
    }

    public final void clearSession() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException {
        // If the token cannot be removed, drop the key so it can no longer be decrypted.
        if (!this.prefs.edit().remove(CIPHERTEXT).commit()) {
            // When removal succeeds, the key is kept, so a later saveSession reuses it.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load((KeyStore.LoadStoreParameter) null);
            keyStore.deleteEntry("talbedor.remembered_session");
        }
    }

    public final String readSession() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException {
        String stored = this.prefs.getString(CIPHERTEXT, (String) null);
        if (stored != null) {
            try {
                // Stored as Base64 IV and Base64 ciphertext joined by ':'.
                List parts = StringsKt.split(stored, new char[]{':'}, false, 0);
                // Limit 0 keeps every piece, so a value with no ':' or more than one gives a size
                // other than 2 and is rejected as corrupt.
                if (parts.size() == 2) {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load((KeyStore.LoadStoreParameter) null);
                    Key key = keyStore.getKey("talbedor.remembered_session", (char[]) null);
                    SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;
                    if (secretKey != null) {
                        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        // Mode 2 is DECRYPT_MODE with the stored IV and a 128-bit tag length.
                        // Base64 flag 2 is NO_WRAP, matching how saveSession encoded it.
                        cipher.init(2, secretKey, new GCMParameterSpec(128, Base64.decode((String) parts.get(0), 2)));
                        // doFinal checks the GCM tag, so tampered or wrongly keyed data throws
                        // instead of returning garbage.
                        byte[] plaintext = cipher.doFinal(Base64.decode((String) parts.get(1), 2));
                        Intrinsics.checkNotNullExpressionValue(plaintext, "doFinal(...)");
                        return new String(plaintext, Charset.forName("UTF-8"));
                    }
                    throw new GeneralSecurityException("Session key unavailable");
                }
                throw new IllegalArgumentException("Failed requirement.");
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                // Any unreadable value, including one whose key is missing, is wiped so the next
                // read returns null at once. An IOException from loading the keystore is not
                // caught here and reaches the caller.
                clearSession();
            }
        }
        return null;
    }

    public final void saveSession(String session) throws CertificateException, IOException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException, UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load((KeyStore.LoadStoreParameter) null);
        Key storedKey = keyStore.getKey("talbedor.remembered_session", (char[]) null);
        SecretKey secretKey = storedKey instanceof SecretKey ? (SecretKey) storedKey : null;
        if (secretKey == null) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 combines encrypt and decrypt. GCM with no padding must match the
            // transformation both cipher calls use.
            keyGenerator.init(new KeyGenParameterSpec.Builder("talbedor.remembered_session", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
            secretKey = keyGenerator.generateKey();
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is ENCRYPT_MODE. No IV is passed, so the cipher generates a fresh one for each
        // save, which is read back with getIV.
        cipher.init(1, secretKey);
        byte[] bytes = session.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        byte[] encrypted = cipher.doFinal(bytes);
        String encoded = Base64.encodeToString(cipher.getIV(), 2) + ':' + Base64.encodeToString(encrypted, 2);
        // commit is synchronous, and a failed write throws, so a normal return means the session
        // was stored.
        if (!this.prefs.edit().putString(CIPHERTEXT, encoded).commit()) {
            throw new IllegalStateException("Check failed.");
        }
    }
}

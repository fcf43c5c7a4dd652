/*
 * Starts GetIdentifiantActivity as another app would and reads the identifiant extra of its
 * result. Once configured, the extra is the IMEI encrypted with an AES key derived from a
 * password, and decrypt undoes it. Before configuration the extra is empty. Both cases return
 * RESULT_OK.
 */
package com.ixvono.gesicamobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.ixvono.gesicamobile.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class GetIdentifiantActivityTest {

    /** Another app asks for the identifier: it gets the configured IMEI, encrypted as "salt]iv]ciphertext". */
    @Test
    public void anotherAppGetsTheEncryptedImei() throws Exception {
        // Stores the configuration, IMEI included, that the activity reads.
        AppStart.startConfigured();
        // setup runs the lifecycle, and the result is already set by then with no user action.
        Activity activity = Robolectric.buildActivity(GetIdentifiantActivity.class).setup().get();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(AppStart.IMEI, decrypt(result.getStringExtra("identifiant")));
    }

    /** Nothing configured: no database row, so an empty identifier, still RESULT_OK. */
    @Test
    public void beforeConfigurationTheIdentifierIsEmpty() {
        Activity activity = Robolectric.buildActivity(GetIdentifiantActivity.class).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("identifiant"));
    }

    /** What the asking app does with the shared password. */
    private static String decrypt(String value) throws Exception {
        // The three parts are the salt, the IV and the ciphertext, each Base64 without line wraps.
        String[] parts = value.split("]");
        byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
        // PBKDF2 with HMAC-SHA1, 1000 iterations and a 256-bit key from the shared password and
        // the salt.
        PBEKeySpec spec = new PBEKeySpec("ENCRYPTION_PASSWORD_PLACEHOLDER".toCharArray(), salt, 1000, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES in CBC mode with PKCS5 padding, using the IV from the second part.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Base64.decode(parts[1], Base64.NO_WRAP)));
        // The plaintext bytes are read as UTF-8.
        return new String(cipher.doFinal(Base64.decode(parts[2], Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}

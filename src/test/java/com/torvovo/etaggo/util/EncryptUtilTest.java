/*
 * Robolectric tests of the EncryptUtil singleton. They cover the token encrypt and decrypt pair,
 * the shared-key pair whose result carries its own key, and what decrypt does with text made by
 * encryptToRoadPya.
 */
package com.torvovo.etaggo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.BadPaddingException;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Test
    public void storedTokenRoundTripsAndIsNotKeptInPlainText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EncryptUtil util = EncryptUtil.getInstance(context);
        String token = "eyJhbGciOi.member-token";
        String stored = util.encrypt(token);
        // Checks that the readable part of the token does not appear in the stored text.
        assertFalse(stored.contains("member-token"));
        // A fresh IV each time: the same token never gives the same stored text.
        assertNotEquals(stored, util.encrypt(token));
        assertEquals(token, util.decrypt(stored));

        // vEncryptByShared returns the ciphertext together with its key, and both are needed to
        // decrypt.
        EncryptUtil.EncryptionResult shared = util.vEncryptByShared("{\"Name\":\"王小明\"}");
        assertEquals("{\"Name\":\"王小明\"}", util.vDecryptByShared(shared.getEncryptedText(), shared.getKey()));
    }

    @Test
    public void textEncryptedWithAnotherKeyIsRefused() throws Exception {
        EncryptUtil util = EncryptUtil.getInstance(RuntimeEnvironment.getApplication());
        // Encrypted by a different method, so decrypt should not get the payload back.
        String other = util.encryptToRoadPya("road pay payload");
        // Either outcome passes: a BadPaddingException is caught and ignored, and any returned
        // text only has to differ from the payload.
        try {
            // The padding check refuses nearly always; when a random IV passes it, the text is garbage.
            assertNotEquals("road pay payload", util.decrypt(other));
        } catch (BadPaddingException refused) {
        }
    }
}

package com.torvovo.etaggo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.torvovo.etaggo.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC for what the app keeps and what it hands to partners. Text is Base64 of the random
 * IV followed by the cipher text. The app's own key is made once per install and kept in the
 * prefs "EncryptUtil"; the partner keys (Cathay, road pay) are settings in the resources.
 */
public class EncryptUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String SP_NAME = "EncryptUtil";
    private static final String SP_KEY = "key";
    private static final int KEY_BYTES = 32;
    private static final int IV_BYTES = 16;

    private static EncryptUtil instance = null;

    private final SecureRandom random = new SecureRandom();
    private final byte[] appKey;
    private final byte[] cathayKey;
    private final byte[] roadPayKey;

    /**
     * What vEncryptByShared gives: the cipher text and the one-time key it was made with.
     */
    public static class EncryptionResult {
        private final String encryptedText;
        private final String key;

        EncryptionResult(String encryptedText, String key) {
            this.encryptedText = encryptedText;
            this.key = key;
        }

        public String getEncryptedText() { return encryptedText; }
        public String getKey() { return key; }
    }

    public static synchronized EncryptUtil getInstance(Context context) {
        if (instance == null) instance = new EncryptUtil(context.getApplicationContext());
        return instance;
    }

    private EncryptUtil(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String sKey = sp.getString(SP_KEY, "");
        if (sKey.isEmpty()) {
            byte[] key = new byte[KEY_BYTES];
            random.nextBytes(key);
            sKey = Base64.encodeToString(key, Base64.NO_WRAP);
            sp.edit().putString(SP_KEY, sKey).apply();
        }
        appKey = Base64.decode(sKey, Base64.NO_WRAP);
        cathayKey = partnerKey(context.getString(R.string.encrypt_cathay_key));
        roadPayKey = partnerKey(context.getString(R.string.encrypt_roadpay_key));
    }

    /**
     * A partner key setting is its text's bytes, padded with zeros or cut to 32.
     */
    private static byte[] partnerKey(String setting) {
        return Arrays.copyOf(setting.getBytes(StandardCharsets.UTF_8), KEY_BYTES);
    }

    private String encrypt(byte[] key, String plain) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] iv = new byte[IV_BYTES];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_BYTES + enc.length];
        System.arraycopy(iv, 0, out, 0, IV_BYTES);
        System.arraycopy(enc, 0, out, IV_BYTES, enc.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private String decrypt(byte[] key, String text) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        if (in.length <= IV_BYTES) throw new IllegalBlockSizeException("too short");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, IV_BYTES));
        return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
    }

    /**
     * Encrypts with the app's own key (the stored auth token).
     */
    public String encrypt(String plain) throws Exception {
        return encrypt(appKey, plain);
    }

    public String decrypt(String text) throws UnsupportedEncodingException, BadPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException {
        return decrypt(appKey, text);
    }

    /**
     * Encrypts with a new random key, which is handed back beside the text.
     */
    public EncryptionResult vEncryptByShared(String plain) throws Exception {
        byte[] key = new byte[KEY_BYTES];
        random.nextBytes(key);
        return new EncryptionResult(encrypt(key, plain), Base64.encodeToString(key, Base64.NO_WRAP));
    }

    public String vDecryptByShared(String text, String key) throws Exception {
        return decrypt(Base64.decode(key, Base64.NO_WRAP), text);
    }

    /**
     * The Cathay application payload.
     */
    public String encryptToCathay(String plain) throws Exception {
        return encrypt(cathayKey, plain);
    }

    /**
     * HMAC-SHA256 of the (encrypted) Cathay payload with the Cathay key, as upper-case hex.
     */
    public String toMACToCathay(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(cathayKey, "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /**
     * The road-pay payload handed to the road-pay web page.
     */
    public String encryptToRoadPya(String plain) throws Exception {
        return encrypt(roadPayKey, plain);
    }
}

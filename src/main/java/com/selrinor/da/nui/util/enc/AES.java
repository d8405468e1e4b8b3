package com.selrinor.da.nui.util.enc;

import com.galtenor.kxqp.util.CommonData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The bodies of requests to the app's server and its replies: AES/ECB/PKCS5Padding with
 * CommonData.AESKey, carried as Base64 text. The one-letter conversions stay native. Nothing on the
 * Java side checks for null, or for data or key length, before a native call.
 */
public class AES {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** The text encrypted with the server key, as Base64; null when it fails. */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(CommonData.AESKey));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptToBase64(String text) {
        return encrypt(text);
    }

    public static String decrypt(String base64) {
        return decrypt(base64, CommonData.AESKey);
    }

    /** The Base64 text decrypted with the key; null when it is not such a text. */
    public static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text's UTF-8 bytes as Base64, without encryption. */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static SecretKeySpec key(String key) {
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
    public static native byte[] b(byte[] data, byte[] keyBytes);

    public static native byte[] e(byte[] data, byte[] keyBytes);

    public static native String d(String text, String key);

    public static native String g(String hexData, int coordinateType);

    public static native String h(String hexData);

    public static native String c(String hexData);

    public static native String f(String hexData);

    public static native String a(String hexData);

}

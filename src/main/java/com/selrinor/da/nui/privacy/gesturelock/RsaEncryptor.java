package com.selrinor.da.nui.privacy.gesturelock;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password or token with the public key the server hands out (v1/sys/getoatuhlogin):
 * RSA/PKCS#1, key and result in Base64.
 */
public class RsaEncryptor {

    /**
     * The key may come as PEM (with its BEGIN/END lines) or bare Base64. Returns null when it
     * cannot be used.
     */
    public static String encrypt(String text, String publicKey) {
        if (text == null || publicKey == null) {
            return null;
        }
        try {
            String base64 = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            byte[] der = Base64.decode(base64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

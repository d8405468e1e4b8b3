package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.galtenor.kxqp.util.CommonData;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import login.LoginController;

/**
 * Preferences whose values are kept AES-encrypted (Base64) under plain keys.
 */
public class SpAesStore {
    private static final SpAesStore instance = new SpAesStore();

    public static SpAesStore getInstance() {
        return instance;
    }

    public void putString(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value == null ? null : crypt(Cipher.ENCRYPT_MODE, value)).apply();
    }

    /**
     * "" when nothing (or nothing readable) is stored.
     */
    public String getString(SharedPreferences sp, String key) {
        String stored = sp.getString(key, null);
        if (stored == null) {
            return "";
        }
        String value = crypt(Cipher.DECRYPT_MODE, stored);
        return value == null ? "" : value;
    }

    public void putBoolean(SharedPreferences sp, String key, boolean value) {
        putString(sp, key, String.valueOf(value));
    }

    public boolean getBoolean(SharedPreferences sp, String key) {
        return Boolean.parseBoolean(getString(sp, key));
    }

    public void putInt(SharedPreferences sp, String key, int value) {
        putString(sp, key, String.valueOf(value));
    }

    /** The number stored under key, 0 when none. */
    public int getInt(SharedPreferences sp, String key) {
        try {
            return Integer.parseInt(getString(sp, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number stored under key in the "USERINFO" prefs, 0 when none.
     */
    public int getInt(Context context, String key) {
        try {
            return Integer.parseInt(getString(context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE), key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The key under which per-user entries are kept: the signed-in user's rid.
     */
    public String getKey(Context context) {
        return getRid(context);
    }

    /**
     * The signed-in user's rid (the account id kept under USER_ID in the "USERINFO" prefs), "0"
     * when nobody is signed in.
     */
    public String getRid(Context context) {
        String rid = readId(context);
        return rid.isEmpty() ? "0" : rid;
    }

    /**
     * The signed-in user's local id (USER_ID in the "USERINFO" prefs) as stored, "" when none.
     */
    public String readId(Context context) {
        return getString(context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE), "USER_ID");
    }

    /** Whether an account is signed in. */
    public boolean isLogin(Context context) {
        return LoginController.Companion.isLoggedIn(context);
    }

    /** Keeps whether this account has paid (set after a paid purchase). */
    public void setPayFlag(Context context, boolean paid) {
        putBoolean(context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE), "PAY_FLAG", paid);
    }

    private static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(CommonData.AESKey.getBytes("UTF-8"), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}

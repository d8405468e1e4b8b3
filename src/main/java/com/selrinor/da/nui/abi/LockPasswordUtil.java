package com.selrinor.da.nui.abi;

/**
 * The old app lock's 4-digit password store ("lock_app" preferences, lockPass_ + user name).
 */
public class LockPasswordUtil {

    /**
     * Called before a new password is checked and saved. The screens read and write the
     * "lock_app" preferences themselves, so there is nothing to set up first.
     */
    public static void prepare() {
    }
}

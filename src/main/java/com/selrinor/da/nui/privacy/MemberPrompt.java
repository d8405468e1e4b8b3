package com.selrinor.da.nui.privacy;

/**
 * The "become a member" prompt (gesturelock.VipDialogUtil) and what its caller hears of it.
 */
public class MemberPrompt {

    /** Told which way the prompt was left: login, confirm (to the member page) or dismissed. */
    public interface Listener {
        void onLogin(String from);

        void onConfirm(String from);

        void onDismiss();
    }
}

// Stand-in for the SMS verification-code SDK, which no registry serves: listeners are kept in the app's
// SmsEventRegistry, and requestCode sends nothing (no SMS service is reachable), so no result is reported.
package sms;

public class SmsVerifier {

    public static void registerListener(SmsEventListener listener) {
        SmsEventRegistry.register(listener);
    }

    public static void requestCode(String country, String phone) {
    }
}

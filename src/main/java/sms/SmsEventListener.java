package sms;

/**
 * Receives the SMS code service's results: event 2 is "code sent"; result -1 means done, 0 an
 * error (data then holds the Throwable whose message is the service's JSON error).
 */
public interface SmsEventListener {
    void onSmsResult(int event, int result, Object data);
}

package callback;

/**
 * Goes on with a launch a dialog held.
 */
public interface ContinueCallback {
    void onContinue();
}

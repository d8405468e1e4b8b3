package callback;

/**
 * The step taken when a dialog ends without going on.
 */
public interface ActionCallback {
    void onAction();
}

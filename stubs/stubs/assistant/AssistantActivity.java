/*
 * Stand-in for the 32/64-bit assistant, a separate app (the host app's package + ".assistant",
 * built for the other ABI) that is not in the sources: its launcher screen only, as far as the
 * host app reaches it. The host records the clone to run (AssistantRecorder) and starts this
 * screen; it asks the host for that record through the host's SpProvider ("query") and starts the
 * clone in its own engine, here the engine stand-in GameSdk.
 */
package stubs.assistant;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.galtenor.kxqp.GameSdk;

public class AssistantActivity extends Activity {
    public static final String HOST_PACKAGE = "com.android.app.resource";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args.putString("sp_name", "assistant_record");
        args.putString("sp_key", "last_pkg");
        args.putString("sp_def", "");
        Bundle record = getContentResolver().call(Uri.parse("content://" + HOST_PACKAGE + ".spprovider"),
                "query", null, args);
        String last = record == null ? "" : record.getString("sp_val", "");
        int colon = last.lastIndexOf(':');
        if (colon > 0) {
            String pkg = last.substring(0, colon);
            int uid = Integer.parseInt(last.substring(colon + 1));
            GameSdk sdk = GameSdk.getInstance();
            sdk.initPt(this);
            if (sdk.isInstalled(pkg, uid) || sdk.installApp(pkg, uid) == 0) {
                sdk.startApp(this, pkg, uid);
            }
        }
        finish();
    }
}

package startup;

import android.content.Context;

import com.galtenor.kxqp.util.ProcessUtil;

/**
 * Whether start work runs in this process: only in the main one.
 */
public class ProcessChecker {

    public static boolean shouldInit(Context context) {
        return ProcessUtil.isMainProcess(context);
    }
}

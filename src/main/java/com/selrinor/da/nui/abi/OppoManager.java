/*
 * Holds one lazily created instance whose methods are placeholders. init and checkLoadSdk do
 * nothing, and pay returns false without calling the callback.
 */
package com.selrinor.da.nui.abi;

import android.content.Context;

import com.galtenor.kxqp.util.ProcessUtil;
import com.galtenor.kxqp.baseinterface.IOppoOperate;
import com.galtenor.kxqp.baseinterface.OppoPayCallBack;

import java.util.Map;

public class OppoManager {
    private static final String TAG = "OppoManager:" + ProcessUtil.getProcessName();

    private static OppoManager sOppoManager;

    public IOppoOperate mIOppoOperateObject;

    private OppoManager() {

    }

    /**
     * The second null check, inside the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static OppoManager getInstance() {
        if (sOppoManager == null) {
            synchronized (OppoManager.class) {
                if (sOppoManager == null) {
                    sOppoManager = new OppoManager();
                }
            }
        }
        return sOppoManager;
    }

    public synchronized void init(Context context) {

    }

    public synchronized void checkLoadSdk(Context context) {

    }

    public synchronized boolean pay(Context context, Map<String, String> param, OppoPayCallBack oppoPayCallBack) {

        return false;
    }

}

package com.selrinor.da.nui.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrinor.da.nui.packagebridge.PMW;
import com.galtenor.kxqp.model.VMFlagBean;
import com.galtenor.kxqp.model.VmSeverConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the per-package VM flag list (VMFlagBean) for the engine. The methods the app reaches have
 * Java bodies; the rest stay native. The Java side holds state fields and passes construction on
 * to E.
 */
public class VMFU {
    public static VMFU instance;
    /**
     * The four state values run from 0 to 3. They are instance fields, not static, so reading them
     * needs a VMFU reference.
     */
    public final long STATE_IDLE = 0L;
    public final long STATE_RUNNING = 1L;
    public final long STATE_DONE = 2L;
    public final long STATE_FAILED = 3L;
    public volatile List<VMFlagBean> cachedItems;
    public volatile boolean initialized;
    public volatile boolean syncing;
    public static String appKey;
    public static String baseUrl;
    public Context context;
    /**
     * config and pendingArray start as null. Any reader must handle null until something assigns
     * them.
     */
    public VmSeverConfigBean config = null;
    public PMW pmwClient;
    /**
     * This field is static, so every instance shares one code, and it starts at -1.
     */
    public static int lastErrorCode = -1;
    public JSONArray pendingArray = null;

    /**
     * Field initializers run before this body. E therefore sees the state values set, cachedItems
     * null, and initialized and syncing false.
     */
    public VMFU(Context context) {
        E(context);
    }

    public final void E(Context context) {
        this.context = context;
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
    }

    /**
     * The one instance for the process.
     */
    public static synchronized VMFU getInstance(Context context) {
        if (instance == null) {
            instance = new VMFU(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Prepares the flag list once; later calls do nothing.
     */
    public void init() {
        if (!initialized) {
            syncNow();
        }
    }

    /**
     * Refreshes the flag list off the calling thread.
     */
    public void sync() {
        new Thread(this::syncNow, "vmfu-sync").start();
    }

    /**
     * Takes the list of the last server config (config), or keeps the current one when there is
     * none. A second call while one runs does nothing.
     */
    public void syncNow() {
        synchronized (this) {
            if (syncing) {
                return;
            }
            syncing = true;
        }
        try {
            h(config != null ? config.getData() : null);
        } finally {
            syncing = false;
        }
    }

    /**
     * A package event from the engine's package manager.
     */
    public void report(int event, String value) {
        LogUtil.debug("VMFU", "report: event = " + event + ", value = " + value);
    }

    public static boolean isAllowed(Context context, String packageName, int flags) {
        return l(context, packageName, flags);
    }

    /**
     * The flag values of the package ("atr", "atr2"), null while it has none.
     */
    @Nullable
    public Long getAttribute(int uid, String packageName) {
        long flag = t(packageName).getFlag();
        return flag == -1 ? null : flag;
    }

    @Nullable
    public Long getAttribute2(int uid, String packageName) {
        long flag = t(packageName).getFlag2();
        return flag == -1 ? null : flag;
    }

    public int getSandbox(int uid, String packageName) {
        return t(packageName).getSandbox();
    }

    public int getControlType(int uid, String packageName) {
        return t(packageName).getControlType();
    }

    public static String formatFlag(long flag) {
        return T(flag);
    }

    public final native String x(Context context);

    public final native String y(Context context, String name);

    public final native void g();

    public final native boolean o(long newState);

    public final native void R();

    public final native boolean S(long expectState);

    public final void h(java.util.List<VMFlagBean> fetched) {
        if (fetched != null) {
            cachedItems = new ArrayList<>(fetched);
        } else if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
        initialized = true;
    }

    private native void L(String text);

    private native void M(String message);

    public native void N(int gidInt, String packageName, long report);

    public native void O(String packageName);

    public native void P();

    public native void Q(String packageName);

    /**
     * The entry of the package, or an empty one (all values -1) when the list has none.
     */
    @NonNull
    public final VMFlagBean t(String packageName) {
        List<VMFlagBean> items = cachedItems;
        if (items != null && packageName != null) {
            for (VMFlagBean bean : items) {
                if (bean != null && packageName.equals(bean.getPkg())) {
                    return bean;
                }
            }
        }
        VMFlagBean bean = new VMFlagBean();
        bean.setPkg(packageName);
        return bean;
    }

    public native long i(int card, String packageName);

    public native int r(int level, String packageName);

    public native void j(int gidInt, String packageName);

    public native boolean n(int gidInt, String packageName);

    public final native boolean F(long current, long previous);

    public final native boolean V(int gidInt, String packageName, long maxDuration);

    public final native boolean U(int gidInt, String packageName, long maxDuration);

    public static native String q(Context context);

    public native String C(int gidInt, String packageName);

    public native void startService(String status);

    public static native boolean G(long value);
    public static native boolean I(String packageName, VMFlagBean bean);
    public final native boolean W(long maxDuration);
    public static native String J(JSONObject map);
    public native int z(int gidInt, String packageName);
    public native boolean p(String packageName);
    public static native boolean H(String packageName, int gidInt);

    /**
     * s, u and v may return null. Unboxing the Long without a check throws NullPointerException.
     */
    @Nullable
    public native Long s(int gidInt, String packageName);

    @Nullable
    public native Long u(int gidInt, String packageName);

    @Nullable
    public native Long v(int gidInt, String packageName, int arg);

    public static native int A(Context context);
    /**
     * The flags are read from binary strings ("atr"), so they are shown the same way; -1 (not
     * parsed) stays -1.
     */
    public static String T(long value) {
        return value == -1 ? "-1" : Long.toBinaryString(value);
    }
    public static native String c(JSONObject map);
    public static native String D(int key, String description);
    public static native void a(Context context);
    public static native boolean k(Context context, int key, String description);
    public static native void b(VMFU manager, String value);
    public static native void e(VMFU manager, String value);
    public static native boolean f(VMFU manager, boolean flag);
    public static native void m(Context context);
    public static native void K(Context context);
    public static native boolean d(String pkg, VMFlagBean usedTime);
    /**
     * A package is allowed unless its flag entry has one of the given bits set.
     */
    public static boolean l(Context context, String pkg, int status) {
        long flag = getInstance(context).t(pkg).getFlag();
        return flag == -1 || (flag & status) == 0;
    }
    public static native boolean B(Context context);
}

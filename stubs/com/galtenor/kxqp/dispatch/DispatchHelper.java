// Stand-in for the app-cloning engine's call dispatcher (com.galtenor.kxqp.dispatch), which the engine host
// provides and which can't be had here: calls are numbered engine functions; the stand-in engine runs none,
// so every call answers null and the engine's code stays unknown (-100 until asked).
package com.galtenor.kxqp.dispatch;

public class DispatchHelper {
    private static final DispatchHelper instance = new DispatchHelper();

    /** The engine's code, -100 until it has been asked (function 0). */
    public int code = -100;

    public static DispatchHelper getInstance() {
        return instance;
    }

    public static Object invoke(int function, Object[] args) {
        return null;
    }
}

package com.selrinor.da.nui.privacy;

/**
 * Base of the pay handlers that talk to a pay service's SDK; the type is the pay type the handler
 * serves (2 is WeChat Pay) and the one it reports results under.
 */
public class BasePayHandler {
    public final int type;

    public BasePayHandler(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

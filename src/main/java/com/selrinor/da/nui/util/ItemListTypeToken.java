/*
 * A Gson TypeToken that captures the generic type ArrayList<VMFlagBean> for parsing, and also
 * holds a VMFU reference.
 */
package com.selrinor.da.nui.util;

import com.galtenor.kxqp.model.VMFlagBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@SuppressWarnings("unused")
class ItemListTypeToken extends TypeToken<ArrayList<VMFlagBean>> {
    public final VMFU manager;

    public ItemListTypeToken(VMFU manager) {
        this.manager = manager;
    }
}

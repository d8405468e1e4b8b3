/*
 * Holds three values for a native-info callback: the presenter that receives it, a list of items
 * and an info bean, all set once by the constructor and left public.
 */
package com.selrinor.da.nui.gesturelock;

import com.selrinor.da.nui.privacy.NativeInfoProvider;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;

import java.util.List;

public final class NativeInfoCallback implements NativeInfoProvider.Callback {
    public final CommAppPresenter owner;
    public final List items;
    public final SkNativeInfoBean2 info;

    public NativeInfoCallback(CommAppPresenter owner, List list, SkNativeInfoBean2 skNativeInfoBean2) {
        this.owner = owner;
        this.items = list;
        this.info = skNativeInfoBean2;
    }
}

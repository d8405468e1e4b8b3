package com.selrinor.diagnostics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListSizeLogger19 {
   /**
    * <p>Logs the size of a list of strings.</p>
    *
    * <p>Creates an ArrayList called <code>list</code> and adds the string "data" to it. Then, it logs the size of the list using the <code>Log.d</code> method.</p>
    */
   public void logListSize() {
       List<String> list = new ArrayList<>();
       list.add("data");
       // The list is new and gets one add, so this always logs "S:1".
       Log.d("L","S:" + list.size());
    }
}

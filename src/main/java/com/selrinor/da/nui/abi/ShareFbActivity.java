/*
 * Opens ShareCenterActivity with the intent's "type" extra forced to 2, set before the parent's
 * onCreate runs.
 */
package com.selrinor.da.nui.abi;

import android.os.Bundle;

import com.galtenor.kxqp.ShareCenterActivity;

public class ShareFbActivity extends ShareCenterActivity {

    private static String TAG = "ShareFBActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 2);
        super.onCreate(savedInstanceState);
    }
}

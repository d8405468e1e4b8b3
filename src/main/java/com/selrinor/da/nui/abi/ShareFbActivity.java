package com.selrinor.da.nui.abi;

import android.os.Bundle;

import com.selrinor.da.nui.BaseShareActivity;

public class ShareFbActivity extends BaseShareActivity {

    private static String TAG = "ShareFBActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees type 2.
        getIntent().putExtra("type", 2);
        super.onCreate(savedInstanceState);
    }
}

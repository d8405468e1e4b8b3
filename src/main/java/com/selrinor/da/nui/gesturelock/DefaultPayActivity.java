package com.selrinor.da.nui.gesturelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrinor.da.nui.module.member.ui.BuyMemberActivity;

/**
 * The default pay page (the shortcut's VIP prompt and the last fallback of GameUtil.getVipIntent):
 * it opens the member purchase page with the extras it was started with, and closes.
 */
public class DefaultPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, BuyMemberActivity.class).putExtras(getIntent()));
        finish();
    }
}

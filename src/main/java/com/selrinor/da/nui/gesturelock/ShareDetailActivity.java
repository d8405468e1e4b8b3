/*
 * Screen showing share details. It fills a text with the app name and binds the back and
 * contact-us views to one click handler through integer tags. It also themes the contact-us text
 * colour. Tag 1 finishes the activity and tag 2 opens ContactUsActivity.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.ContactUsActivity;
import com.galtenor.kxqp.ui.BaseActivity;
import com.galtenor.kxqp.util.ResUtil;
import com.galtenor.kxqp.util.ViewUtil;

import theme.ThemeHelper;
import theme.ThemeResources;

public class ShareDetailActivity extends BaseActivity implements View.OnClickListener {
    public String packageName;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.packageName = getPackageName();
        this.context = this;
        setContentView(R.layout.share_for_detail_layout);
        this.setupViews();
    }

    public final void setupViews() {
        ((ImageView) this.bindClick(R.id.share_nav_back, 1)).setImageResource(R.drawable.button_back_normal);
        // The tag -1000 matches no case in onClick, so a tap on this text is taken but does
        // nothing.
        TextView detail1 = (TextView) this.bindClick(R.id.share_detail_1, -1000);
        if (detail1 != null) {
            // The share_detail_1 string is a format pattern whose placeholder receives the app
            // name.
            detail1.setText(String.format(ResUtil.getString(this, R.string.share_detail_1), ResUtil.getString(this, com.qq.e.R.string.app_name)));
        }
        this.bindClick(R.id.contact_us, 2);
        TextView contactUs = (TextView) ViewUtil.find(R.id.contact_us, this);
        ThemeHelper.setTextColor(contactUs, ThemeResources.getColor(this.context, "home_full_bg_mjb"), "contact_us");
    }

    public final View bindClick(int id, int tag) {
        View view = this.findViewById(id);
        // A tag of 0 only looks the view up, without attaching the listener; any other tag binds
        // it to onClick.
        if (tag == 0) {
            return view;
        }
        view.setTag(tag);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int action;
        try {
            // A view whose tag is missing or not numeric is ignored instead of failing the click.
            action = Integer.parseInt(v.getTag().toString());
        }
        catch (Exception ex) {
            return;
        }
        switch (action) {
            case 1: {
                this.finish();
                break;
            }
            case 2: {
                Intent intent = new Intent();
                intent.setClass(this.context, ContactUsActivity.class);
                // setPackage limits the intent to this app's own package.
                intent.setPackage(this.context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                this.startActivity(intent);
            }
        }
    }
}

/*
 * Shows a detail screen whose views share one click handler, with each view's integer tag choosing
 * the action. Tag 1 closes the screen, tag 2 opens customer consultation, and any other tag does
 * nothing. The description text is formatted with the app name, and the contact link is coloured
 * from the theme.
 */
package com.selrinor.da.nui.ad.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.resource.R;
import com.galtenor.kxqp.customer.CustomerConsultActivity;
import com.galtenor.kxqp.ui.BaseActivity;
import com.galtenor.kxqp.util.ResUtil;
import com.galtenor.kxqp.util.ResourceStyle;
import com.galtenor.kxqp.util.ViewUtil;

public class ShareDetailActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private String packageName;

	protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.packageName = getPackageName();
        this.context = this;
        setContentView(R.layout.share_for_detail_layout);
       setupViews();
    }

	public void onClick(View v) {
		int type;
		try {
			// A view without a tag, or with a non-numeric tag, makes parsing throw, and the click
			// is then silently ignored.
			type = Integer.parseInt(v.getTag().toString());
		} catch (Exception e) {
			return;
		}
		switch (type) {
			case 1:
				finish();
				return;
			case 2:
				Intent intent = new Intent();
				intent.setClass(this.context, CustomerConsultActivity.class);
				intent.setPackage(this.context.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				startActivity(intent);
				return;
			default:
				return;
		}
	}

	private void setupViews(){
		((ImageView) findBindView(R.id.share_nav_back, 1)).setImageResource(R.drawable.button_back_normal);
		// Tag -1000 matches no case in onClick, so clicks on the description fall to the default
		// branch and do nothing.
		TextView detail = (TextView) findBindView(R.id.share_detail_1, -1000);
		if (detail != null) {
			detail.setText(String.format(ResUtil.getString(this, R.string.share_detail_1), ResUtil.getString(this, com.qq.e.R.string.app_name)));
		}
		// Binds the contact link with tag 2 first; the following lookup fetches the same view only
		// to colour its text.
		findBindView(R.id.contact_us, 2);
		TextView contactUS = (TextView) ViewUtil.findView(R.id.contact_us, this);
		int themeBg = ResourceStyle.getColor(this.context, "home_full_bg_mjb");
		ViewUtil.setTextColor(contactUS, themeBg, "contact_us");
	}

	// binds the view's click to this activity, using the type as its tag; type 0 only looks it up
	private View findBindView(int id, int type) {
		 View view = findViewById(id);
		// Any nonzero type, negative ones included, becomes the tag. If the id is absent from the
		// layout, view is null and setTag throws.
		if (type == 0) {
			return view;
		}
		view.setTag(Integer.valueOf(type));
		view.setOnClickListener(this);
		return view;
    }
}

/*
 * Shows a centered dialog with two clickable text views from the custom_no_shortcut layout,
 * routing both clicks through one onClick by each view's integer tag. Tag 0 closes the dialog and
 * tag 1 passes the stored context to SettingsLauncher.openSettings.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.util.LogUtil;

public class CustomNoShortcutDialog extends Dialog implements
		View.OnClickListener {

	public Context context;
	public TextView tvIknow;
	public TextView tvOpen;
	public View view;

	public CustomNoShortcutDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawableResource(R.drawable.custom_dialog_bg);
		// Keeps the keyboard hidden when the dialog opens and resizes the window if it appears.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialogWindow.setGravity(Gravity.CENTER);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_no_shortcut, null);
		LogUtil.log("CustomNoShorCutDialog", "mView:_" + view);
		// Must run after inflation, because initViews looks up children in view.
		initViews();
		setContentView(view);
	}

	public final void initViews() {
		tvIknow = view.findViewById(R.id.tv_Iknow);
		// onClick parses this tag as an integer, so each clickable view needs a numeric tag.
		tvIknow.setTag(0);
		tvIknow.setOnClickListener(this);
		tvOpen = view.findViewById(R.id.tv_open);
		tvOpen.setTag(1);
		tvOpen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int tag = Integer.parseInt(v.getTag().toString());
		switch (tag) {
		case 0:
			// Dismisses only a dialog that is still on screen.
			if (isShowing()) {
				dismiss();
			}
			break;
		case 1:
			// Any exception from opening settings is printed and the dialog stays open.
			try {
				SettingsLauncher.openSettings(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

}

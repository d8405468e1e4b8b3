/*
 * Confirmation dialog that shows an icon loaded from a URL and two buttons. Confirming calls the
 * registered OnRemoveListener and then dismisses; cancelling only dismisses. The buttons are told
 * apart by integer tags 1 and 2, set in bindClickable and parsed back in onClick. The listener is
 * optional and can be set at any time after construction.
 */
package com.selrinor.da.nui.ad.model;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.resource.R;
import app.image.ImageLoader;

public class RemoveAppDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private String packageName;

    //sure
    private TextView sureView;
    //cancel
    private TextView cancelView;

    private ImageView iconView;
    //remove listener
    private OnRemoveListener listener;
    public RemoveAppDialog(Context context, int themeResId,String iconUrl) {
        super(context, themeResId);
        this.context = context;
        packageName = context.getPackageName();
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_remove_app,null);
        bindViews(iconUrl);
        setContentView(contentView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(""+packageName);
    }

    private void bindViews(String iconUrl) {
        iconView = contentView.findViewById(R.id.iv_remove_icon);
        ImageLoader.with(context).load(iconUrl).into(iconView);
        sureView = (TextView) bindClickable(R.id.tv_sure,1);
        cancelView = (TextView) bindClickable(R.id.tv_cancel,2);
    }

    /**
     * A view id that is not found returns null with no tag or listener, so the matching field
     * stays null. The status is stored as a boxed Integer tag.
     */
    private View bindClickable(int rid,int status){
        View tempView = contentView.findViewById(rid);
        if (tempView!=null){
            tempView.setTag(status);
            tempView.setOnClickListener(this);
        }
        return  tempView;
    }

    @Override
    public void onClick(View v) {
        // Views bound through bindClickable carry tag 1 or 2, which is recovered here by parsing
        // the tag's string form.
        int position = Integer.parseInt(v.getTag().toString());
        switch (position) {
            case 1: //sure
                // The listener runs before dismissal; with no listener set, the dialog just
                // closes. isShowing guards both dismiss calls.
                if (listener!=null){
                    listener.remove();
                }
                if (isShowing()){
                    dismiss();
                }

                break;
            case 2: //cancel

                if (isShowing()){
                    dismiss();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the removal callback off.
     */
    public void setOnRemoveListener(OnRemoveListener listsner){
        this.listener = listsner;
    }


}

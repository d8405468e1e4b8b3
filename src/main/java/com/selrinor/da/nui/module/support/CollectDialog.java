package com.selrinor.da.nui.module.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.app.resource.R;
import com.torsarix.nui.yhsuper.bean.WebCollectBean;

/**
 * Tells the user a page was bookmarked, naming the page.
 */
public class CollectDialog extends Dialog {
    private final WebCollectBean bean;

    public CollectDialog(Context context, WebCollectBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web_collect);
        TextView title = findViewById(R.id.tv_collect_title);
        title.setText(bean.getTitle());
        findViewById(R.id.tv_collect_ok).setOnClickListener(v -> dismiss());
    }
}

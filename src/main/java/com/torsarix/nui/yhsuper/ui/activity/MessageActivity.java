/*
 * Shows a message screen built from one inflated layout: createView inflates it into contentView,
 * initView looks up the list, empty-state, loading, toolbar and back views inside it and starts
 * the loading GIF, and initTitle writes the toolbar text. The steps depend on that order, because
 * initView reads contentView and initTitle reads toolbarTitle, and each is null until the earlier
 * step has run.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.common.ui.BaseActivity;

import imageloader.ImageLoader;

import imagetarget.GifImageTarget;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    public View contentView;
    public ImageView backButton;
    public TextView toolbarTitle;
    public RelativeLayout loadingLayout;
    public LinearLayout noMessageLayout;
    public ImageView loadingGif;
    public ListView messageList;

    @Override
    public void initTitle() {
        toolbarTitle.setText("消 息");
    }

    @Override
    public void initView() {
        messageList = contentView.findViewById(R.id.lv_message);
        toolbarTitle = contentView.findViewById(R.id.tv_toolbar);
        noMessageLayout = contentView.findViewById(R.id.ll_no_message);
        loadingLayout = contentView.findViewById(R.id.rl_load_message);
        loadingGif = contentView.findViewById(R.id.iv_loadGIF);

        // The GIF target wraps the ImageView found just above, so loadingGif must be assigned
        // before this load is requested.
        ImageLoader.with(context).load(R.raw.loading_gif).into(new GifImageTarget(loadingGif));

        backButton = contentView.findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }


    @Override
    public View createView() {
        // The layout is inflated with a null parent, so layout parameters on its root are not
        // resolved against a container.
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_message, null);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // The id check lets other views share this listener without closing the screen.
        if (view.getId() == R.id.iv_back) {
            this.finish();
        }
    }
}

/*
 * Sets up a comment screen for one article, opened by ArticleActivity with the article id and
 * toolbar title as extras. initViews inflates a header holding the input box and a hidden commit
 * button, plus a footer, and attaches both to the ListView. It also reads the id, the title and
 * the stored user's access token. The base class's getContentView must run before initViews, since
 * initViews finds the list and toolbar through contentView. The back icon closes the screen, and
 * onDestroy resets the loading flag.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.CommentListAdapter;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.torsarix.nui.yhsuper.bean.ArticleMeCommentBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleCommentActivity extends BaseActivity2 implements View.OnClickListener {
    public ProgressDialog progressDialog;
    public boolean loading=false;
    public boolean hasMoreComments=true;
    public String toolbarTitle;
    public String articleId;
    public List<ArticleMeCommentBean.DataBean> comments =new ArrayList<>();
    public NativeUserInfoBean userInfo;
    public String page="1";//第一页
    public String pageSize="15";//每页条数
    public View contentView;
    public CommentListAdapter commentAdapter;
    public String accessToken;
    public View headerView;
    public View footerView;
    public EditText commentEditText;
    public Button commitButton;
    public ListView commentListView;
    @Override
    public void initData() {

    }
    @Override
    public void initViews() {
        // accessToken is taken from this object at the end of the method, so a stored user is
        // needed when the screen opens.
        userInfo = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_load_footview, null);
        headerView = LayoutInflater.from(context).inflate(R.layout.listview_headitem_view, null);
        progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
        commentEditText = headerView.findViewById(R.id.et_comment_content);
        commitButton = headerView.findViewById(R.id.bt_commit_comment);
        commitButton.setOnClickListener(this);
        // The commit button is registered with onClick, but onClick acts only on the back icon.
        commitButton.setVisibility(View.GONE);
        commentListView = contentView.findViewById(R.id.lv_me_comment);
        commentListView.addHeaderView(headerView);
        // The header and footer are added before setAdapter, which older Android versions require
        // for header views. The footer is not selectable and starts hidden.
        commentListView.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        // The adapter starts with no data, so the list shows only the header.
        commentAdapter = new CommentListAdapter(context,null);
        commentListView.setAdapter(commentAdapter);
        TextView toolbar = contentView.findViewById(R.id.tv_toolbar);
        ImageView backButton = contentView.findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        articleId=getIntent().getStringExtra("id");
        // toolbarTitle keeps the toolbar extra, which ArticleActivity sets when it opens a comment
        // link.
        toolbar.setText(toolbarTitle=getIntent().getStringExtra("toolbar"));
        accessToken = userInfo.getAccessToken();
    }
    @Override
    public View getContentView() {
        contentView=LayoutInflater.from(context).inflate(R.layout.fragment_comment_article,null);
        return contentView;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            closeActivity();
        }
    }
    public final void closeActivity(){
        finish();
    }
    @Override
    public void onDestroy() {
        // The loading flag is reset after the base teardown.
        super.onDestroy();
        loading=false;
    }

}

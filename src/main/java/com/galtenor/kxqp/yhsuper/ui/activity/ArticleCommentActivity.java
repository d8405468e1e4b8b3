/*
 * Shows a paged list of comments for one article, with a comment box in the list header for
 * posting a new one. BaseActivity.onCreate calls createContentView, initViews and initListeners in
 * that order, so rootView exists before views are looked up, and the first page loads once the
 * article id and token are read. Scrolling to the bottom while idle, with no request pending, asks
 * for the next page, which is appended to the shared comments list. Posting shows a progress
 * dialog that every commit callback dismisses, and a successful post closes the page.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.yhsuper.adapter.CommentAdapter;
import com.galtenor.kxqp.yhsuper.bean.ArticleCommitCommentBean;
import com.galtenor.kxqp.yhsuper.bean.ArticleMeCommentBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.galtenor.kxqp.yhsuper.util.AppUtil;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleCommentActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private EditText commentEdit;
    private Button commitButton;
    private ProgressDialog progressDialog;
    private CommentAdapter adapter;
    private String articleId;
    private String accessToken;
    private View footerView;
    private View headerView;
    private View rootView;
    private String toolbarTitle;
    /**
     * Both values are copied from onScroll and count the header and footer rows as well as
     * comments: with the header, 15 comments and the footer the total is 17, and the bottom is
     * reached when lastVisibleItem is 16.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    private NativeUserInfoBean userInfo;
    /**
     * Set when a bottom scroll starts a load; it makes onResponse append instead of rebuilding,
     * and showLoadError shows its toast only while it is set.
     */
    private boolean loadingMore = false;
    /**
     * Cleared before each scroll load and set again only when a page returns data, so it decides
     * whether the next scroll advances page.
     */
    private boolean hasMore = true;
    /**
     * True from the moment loadComments sends a request until either callback runs; the scroll
     * listener starts nothing while it is set.
     */
    private boolean requestPending = false;
    /**
     * Grows across pages and is the list the adapter is built on once data arrives.
     */
    List<ArticleMeCommentBean.DataBean> comments = new ArrayList<>();
    /**
     * Sent as the page and list_rows request values; page is kept as a decimal string and parsed
     * only when it advances.
     */
    private String page = "1";
    private String pageSize = "15";

    @Override
    protected void initViews() {
        // Read first because accessToken is taken from this object at the end of the method.
        userInfo = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_load_footview, null);
        headerView = LayoutInflater.from(context).inflate(R.layout.listview_headitem_view, null);
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        commentEdit = (EditText) headerView.findViewById(R.id.et_comment_content);
        commitButton = (Button) headerView.findViewById(R.id.bt_commit_comment);
        commitButton.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.lv_me_comment);
        // The header with the comment box becomes row 0; the footer is added as not selectable and
        // stays hidden until a further page is loading.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        // An adapter without data is bound now so the list shows its header before the first page
        // arrives.
        adapter = new CommentAdapter(context,null);
        listView.setAdapter(adapter);
        TextView toolbarText = (TextView) rootView.findViewById(R.id.tv_toolbar);
        ImageView backView = (ImageView) rootView.findViewById(R.id.iv_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        // The caller passes the article id and the toolbar title as the id and toolbar extras.
        articleId = getIntent().getStringExtra("id");
        toolbarTitle = getIntent().getStringExtra("toolbar");
        toolbarText.setText(toolbarTitle);
        accessToken = userInfo.getAccessToken();
    }

    /**
     * 显示键盘
     */
    private void showKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    private void closePage() {
        finish();
    }
    @Override
    protected View createContentView() {
        // Kept in a field because initViews, which BaseActivity.onCreate calls after this, finds
        // the list and toolbar inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_comment_article, null);
        return rootView;
    }

    @Override
    protected void initListeners() {
        // Requests page 1 right away; initViews has already set articleId and accessToken by the
        // time this runs.
        loadComments();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d("===1==", "scrollState = " + scrollState);
                // Loads only when scrolling has stopped with the last row, the footer, in view and
                // no request is in flight; the count and -1 checks skip the state before onScroll
                // has reported a real position or when the list reports no visible row.
                if (!requestPending && totalItemCount > 1 && lastVisibleItem != -1 && lastVisibleItem == totalItemCount - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loadingMore = true;
                    // The page only advances while hasMore is set, and hasMore is cleared straight
                    // after. A later bottom scroll after an empty or failed page therefore asks
                    // for the same page again instead of skipping one, e.g. "1" becomes "2", and
                    // then "2" is requested again.
                    if (hasMore) {
                        int pageNumber = Integer.parseInt(page);
                        pageNumber = pageNumber + 1;
                        page = pageNumber + "";
                    }
                    hasMore = false;
                    // The footer acts as the loading indicator; each response path that ends a
                    // scroll load hides it again.
                    footerView.setVisibility(View.VISIBLE);
                    loadComments();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /**
                 * 在这里定义变量，获取到当前最后一项的位置是多少，listView的滑动状态到达底部会加载新的数据
                 */
                lastVisibleItem = view.getLastVisiblePosition();
                ArticleCommentActivity.this.totalItemCount = totalItemCount;
                Log.d("===1==", "firstVisibleItem = " + firstVisibleItem + ",visibleItemCount = " + visibleItemCount + ",totalItemCount = " + totalItemCount + ",lastVisiblePosition = " + lastVisibleItem);
            }
        });
    }

    private void loadComments() {
        Map<String, String> map = new HashMap<>();
        // The app's own version code is sent with each request as the version value.
        int version = AppUtil.getVersionCode(context, context.getPackageName());
        map.put("article_id", articleId);
        map.put("access_token", accessToken);
        map.put("page", page);
        map.put("list_rows", pageSize);
        map.put("version", version + "");
        // Set before enqueueing so a scroll that stops while this call is out cannot start a
        // second one; both callbacks clear it first.
        requestPending = true;
        ApiClient.getService().getMeComment(map).enqueue(new Callback<ArticleMeCommentBean>() {
            @Override
            public void onResponse(Call<ArticleMeCommentBean> call, Response<ArticleMeCommentBean> response) {
                requestPending = false;
                if (response.isSuccessful()) {
                    ArticleMeCommentBean bean = response.body();
                    if (bean != null) {
                        List<ArticleMeCommentBean.DataBean> data = bean.getData();
                        // Initial load: the adapter is rebuilt on the shared comments list. Later
                        // pages append to that list and notify, binding it first if still empty.
                        if (!loadingMore){
                            comments.addAll(data);
                            adapter = new CommentAdapter(context,comments);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends this load with a toast; hasMore stays false, so
                            // the next bottom scroll asks for the same page again.
                            if (data.size() == 0){
                                showToast("没有更多数据");
                                loadingMore = false;
                                footerView.setVisibility(View.GONE);
                            } else {
                                if (comments.isEmpty()) {
                                    adapter = new CommentAdapter(context,comments);
                                    listView.setAdapter(adapter);
                                }
                                comments.addAll(data);
                                adapter.notifyDataSetChanged();
                                footerView.setVisibility(View.GONE);
                                // Only a non-empty page re-enables advancing, so the next bottom
                                // scroll moves on to the following page.
                                hasMore = true;
                                loadingMore = false;
                            }
                        }
                    } else {
                        showLoadError();
                    }
                } else {
                    showLoadError();

                }
            }

            @Override
            public void onFailure(Call<ArticleMeCommentBean> call, Throwable t) {
                requestPending = false;
                showLoadError();

            }
        });
    }

    /**
     * Shared by bad responses and network errors: hasMore is cleared so the next scroll retries
     * the same page, the toast appears only for scroll loads so a failed first load shows none,
     * and loadingMore is left as it is.
     */
    private void showLoadError() {
        hasMore = false;
        footerView.setVisibility(View.GONE);
        if (loadingMore){
            showToast("加载失败,请重试");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit_comment:
                // Trimmed first, so whitespace-only input counts as empty and surrounding spaces
                // do not count toward the limit.
                String content = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(context, "请先填写评论内容");
                    break;
                }
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(articleId)) {
                    showToast("评论失败,请重试~");
                    return;
                }
                // The limit counts chars of the trimmed text: 150 is accepted, 151 is rejected.
                if (content.length() > 150) {
                    showToast("请控制字数在150个以内");
                    return;
                }
                // The dialog can be cancelled with back but not by touching outside;
                // commitComment's callbacks dismiss it on every outcome.
                progressDialog.show();
                progressDialog.setMessage("正在提交,请等待...");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                commitComment(content, accessToken, articleId);
                break;
            case R.id.iv_back:
                closePage();
                break;
        }
    }


    private void commitComment(String content, String accessToken, String articleId) {
        Map<String, String> map = new HashMap<>();
        map.put("article_id", articleId);//文章ID
        map.put("access_token", accessToken);
        map.put("content", content);
        //提交评论请求
        ApiClient.getService().commitComment(map).enqueue(new Callback<ArticleCommitCommentBean>() {
            @Override
            public void onResponse(Call<ArticleCommitCommentBean> call, Response<ArticleCommitCommentBean> response) {
                if (response.isSuccessful()) {
                    ArticleCommitCommentBean bean = response.body();
                    if (bean != null) {
                        ArticleCommitCommentBean.DataBean data = bean.getData();
                        // The e field of the response data picks the outcome: 0 means the comment
                        // was accepted, and every other value, listed or not, shows the same
                        // error.
                        switch (data.getE()) {
                            case 0:
                                ToastUtil.show(context, "评论成功~");
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // The page closes only after a successful post, once the dialog is
                                // gone.
                                closePage();//关闭当前页面;
                                break;
                            case 1:
                            case 2:
                            case 3:
                                showCommitError();
                                break;
                            default:
                                showCommitError();
                                break;
                        }
                    } else {
                        showCommitError();
                    }
                } else {
                    showCommitError();
                }
            }

            @Override
            public void onFailure(Call<ArticleCommitCommentBean> call, Throwable t) {
                showCommitError();
            }
        });
    }

    /**
     * Shared by every failed commit: it shows a toast and dismisses the dialog but keeps the page
     * and the typed text, so the user can submit again.
     */
    private void showCommitError() {
        ToastUtil.show(context, "评论失败,请尝试重新提交");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingMore = false;
    }
}

/*
 * Lists the installed apps that AddGameViewModel2 supplies in a RecyclerView, with an A to Z slide
 * bar and a search box, and lets the user add one of them. createContentView inflates rootView and
 * builds the list, so setupViews, which reads rootView, has to run after it. observeData routes
 * each view-model LiveData to a handler: loaded lists, search mode, a package that needs VIP, and
 * add-progress codes. The view model decides search mode: the search icon and the cancel actions
 * only call startLoading or stopLoading, and the searchMode emission shows or hides the bar.
 */
package com.selrinor.da.nui.abi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.selrinor.da.nui.AppInfo;
import com.selrinor.da.nui.abi.model.BaseActivity2;
import com.selrinor.da.nui.ad.model.CommUtils;
import com.selrinor.da.nui.abi.model.DialogFactory;
import com.selrinor.da.nui.ad.model.LetterSlideBar;
import com.selrinor.da.nui.abi.model.LoadingDialogUtil;
import com.selrinor.da.nui.module.addgame.AddGameViewModel2;
import com.selrinor.da.nui.module.addgame2.AddGameAdapter;
import com.selrinor.da.nui.module.login.LoginController;
import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.PageNameProvider;

import java.util.List;

import kotlin.Triple;
import com.selrinor.da.nui.privacy.ToastUtil;

public class MyAppsActivity extends BaseActivity2 implements View.OnClickListener, PageNameProvider {

    /**
     * Assigned only in showSearchBar; until then hideSearchBar neither clears the text nor hides
     * the keyboard.
     */
    private InputMethodManager imm;
    /**
     * Built lazily and set back to null on dismiss, so the next showProgressDialog builds a fresh
     * dialog.
     */
    private Dialog progressDialog = null;
    private View rootView;
    private RelativeLayout searchAfterLayout;
    private EditText editText;

    private View listLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private AddGameAdapter appAdapter;
    private ImageView removeInputButton;
    private AddGameViewModel2 viewModel;
    private TextView cancelButton;
    private ImageView backAfterSearchView;


    @Override
    protected void setupViews() {
        searchAfterLayout = rootView.findViewById(R.id.rl_search_after);
        searchAfterLayout.setOnClickListener(this);
        editText = rootView.findViewById(R.id.et_input);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //search app
                String text = s.toString();
                // Every text change reloads with the current query, and clearing the text reloads
                // with "".
                viewModel.reloadGames(context, text);
                if (!TextUtils.isEmpty(text)) {
                    removeInputButton.setVisibility(View.VISIBLE);
                } else {
                    removeInputButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //do nothing
            }
        });
        // The watcher reads this field only when text changes, which happens after setup has
        // assigned it.
        removeInputButton = rootView.findViewById(R.id.iv_remove_input);
        removeInputButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        TextView toolbarTitle = rootView.findViewById(R.id.tv_toolbar);
        toolbarTitle.setText("我的应用");

        ImageView back = rootView.findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        ImageView search = rootView.findViewById(R.id.iv_searchApp);
        search.setOnClickListener(this);
        backAfterSearchView = rootView.findViewById(R.id.iv_back_search_after);
        backAfterSearchView.setOnClickListener(this);

        final TextView floatText = rootView.findViewById(R.id.tv_float);
        final LetterSlideBar letterSlideBar = rootView.findViewById(R.id.letter_slide_bar);
        // While the finger slides, the bubble shows the letter and the list scrolls to it; the
        // bubble hides when the slide ends.
        letterSlideBar.setOnSlideListener(new LetterSlideBar.OnSlideListener() {

            @Override
            public void onSlide(String letter) {
                showFloatText(floatText, letter);
                filterApps(letter);
            }

            @Override
            public void onSlideEnd() {
                hideFloatText(floatText);
            }
        });
    }

    /**
     * 当A-Z点击的时候显示浮动框
     */
    private void showFloatText(TextView floatText, String selTvText) {
        floatText.setVisibility(View.VISIBLE);
        floatText.setText(selTvText);
    }

    /**
     * 隐藏浮动框
     */
    private void hideFloatText(TextView floatText) {
        floatText.setVisibility(View.GONE);
    }

    /**
     * 按字母过滤本地应用
     */
    private void filterApps(String letter) {
        // Letters arriving before initViews has built the list are ignored.
        if (appAdapter == null || null == recyclerView) {
            return;
        }
        appAdapter.scrollToLetter(letter);
    }


    @Override
    protected View createContentView() {
        BiReport.builder()
                .putKey("da_activity", getPageName())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        // The view model is created before initViews, because the list's click listener and the
        // later observers use it.
        viewModel = ViewModelProviders.of(this).get(AddGameViewModel2.class);
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_all_app, null, false);
        initViews();
        // This loading dialog stays up until a data emission whose third value is true.
        LoadingDialogUtil.show(context);
        return rootView;
    }

    @Override
    protected void observeData() {
        // bind runs before any observer is registered.
        viewModel.bind(MyAppsActivity.this);
        viewModel.getAppsData().observe(this, triple -> {
            onAppsLoaded(triple);
        });
        viewModel.getSearchMode().observe(this, loading -> {
            setSearchMode(loading);
        });
        viewModel.getVipPackage().observe(this, packageName -> {
            showVipDialog(packageName);
        });
        viewModel.getAddResult().observe(this, addResult -> {
            onAddResult(addResult);
        });
    }

    /**
     * The first two lists go to the adapter on every emission. The third value marks loading as
     * finished: only then is the list shown, both dialogs dismissed and the empty view set from
     * the item count. For example, (apps, others, false) refreshes the rows but leaves the loading
     * dialog up.
     */
    private void onAppsLoaded(Triple<List<AppInfo>, List<AppInfo>, Boolean> triple){
        appAdapter.setData(triple.getFirst(), triple.getSecond());
        if (triple.getThird()) {
            if (listLayout != null) {
                listLayout.setVisibility(View.VISIBLE);
            }
            dismissProgressDialog();
            LoadingDialogUtil.dismiss();
            if (emptyView != null) {
                emptyView.setVisibility((appAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setSearchMode(Boolean searching) {
        if (searching) {
            showSearchBar();
        } else {
            hideSearchBar();
        }
    }

    /**
     * Add progress codes: 1 shows the progress dialog, 2 closes it and finishes the screen, 3
     * closes it and shows a failure toast. Any other value is ignored.
     */
    private void onAddResult(Integer result) {
        if (result == 1) {
            showProgressDialog();
        } else if (result == 2) {
            dismissProgressDialog();
            finish();
        } else if (result == 3) {
            dismissProgressDialog();
            ToastUtil.show(MyAppsActivity.this, "添加失败,请重试");
        }
    }

    private void showSearchBar() {
        searchAfterLayout.setVisibility(View.VISIBLE);
        editText.requestFocus();
        imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens for the input that has just taken focus.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideSearchBar() {
        if (null != editText && null != imm) {
            // Clearing the text fires onTextChanged, which reloads the unfiltered list.
            editText.setText("");
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (null != searchAfterLayout) {
            searchAfterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_searchApp) {
            // Does not open the bar itself; the view model's searchMode emission reaches
            // setSearchMode.
            viewModel.startLoading();
        } else if (v.getId() == R.id.iv_remove_input) {
            if (editText != null) {
                editText.setText("");
            }
        } else if (v.getId() == R.id.tv_cancel || v.getId() == R.id.iv_back_search_after) {
            // Cancel and the back arrow beside the search box both end search through the view
            // model.
            closeSearch();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void closeSearch(){
        viewModel.stopLoading();
    }

    private void initViews() {
        TextView noAppsTextView = rootView.findViewById(R.id.add_game_no_apk_text);
        noAppsTextView.setText(R.string.no_installed_app);
        emptyView = rootView.findViewById(R.id.add_game_no_apk_layout);
        recyclerView = rootView.findViewById(R.id.add_game_lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        appAdapter = new AddGameAdapter(this);
        // The listener has to return a value, so the lambda returns null after starting the add.
        appAdapter.setOnItemClickListener((index, appInfo) -> {
            addApp(appInfo);
            return null;
        });
        recyclerView.setAdapter(appAdapter);
        listLayout = rootView.findViewById(R.id.add_game_list_layout);
    }

    private void addApp(AppInfo appInfo){
        // The outcome arrives as codes through getAddResult and is handled by onAddResult.
        viewModel.addGame(this, appInfo, MyAppsActivity.this);
    }

    /**
     * Runs when the view model emits a package that needs VIP. It reports the dialog exposure and
     * then configures the buttons. For a logged-out user the cancel button becomes a login button;
     * otherwise it is hidden. Each button click reports a da_click event before dismissing the
     * dialog.
     */
    private void showVipDialog(String packageName){
        AlertDialog dialog = DialogFactory.create(context, R.layout.dialog_basic_view_new);
        BiReport.builder()
                .putKey("da_activity", getPageName())
                .putKey("da_pkg", packageName)
                .putKey("da_abi", AbiUtil.formatAbi(AbiUtil.getAbi(context, packageName, (String) null)))
                .putKey("da_dialog", "开通会员弹窗-我的应用多开应用付费弹窗（温馨提醒）")
                .apply("da_dialog_exposure");

        TextView infoText = dialog.findViewById(R.id.tv_basic_dialog_desc);
        infoText.setText("应用多开是会员专享权益\n立即开通VIP会员解锁更多权益");
        infoText.setTextSize(16);
        TextView openVipBtn = dialog.findViewById(R.id.tv_basic_dialog_ok);
        openVipBtn.setText("前往开通");
        TextView cancelBtn = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        if (!LoginController.INSTANCE.isLoggedIn((context))) {
            cancelBtn.setText("登录");
            cancelBtn.setOnClickListener((v) -> {
                BiReport.builder()
                        .putKey("da_activity", getPageName())
                        .putKey("da_pkg", packageName)
                        .putKey("da_abi", AbiUtil.formatAbi(AbiUtil.getAbi(context, packageName, (String) null)))
                        .putKey("da_dialog", "开通会员弹窗-我的应用多开应用付费弹窗（温馨提醒）")
                        .putKey("da_button", "登录")
                        .apply("da_click");
                // Opens the phone login screen with its title and with the other login options
                // folded.
                Intent intent = new Intent(context, NewLoginActivity.class);
                intent.putExtra("title", "手机号快捷登录");
                intent.putExtra("isFoldOtherLogin", true);
                context.startActivity(intent);
                dialog.dismiss();
            });
        }else{
            cancelBtn.setVisibility(View.GONE);
        }
        openVipBtn.setOnClickListener((v) -> {
            BiReport.builder()
                    .putKey("da_activity", getPageName())
                    .putKey("da_pkg", packageName)
                    .putKey("da_abi", AbiUtil.formatAbi(AbiUtil.getAbi(context, packageName, (String) null)))
                    .putKey("da_dialog", "开通会员弹窗-我的应用多开应用付费弹窗（温馨提醒）")
                    .putKey("da_button", "前往开通")
                    .apply("da_click");
            CommUtils.openVipPage(context);
            dialog.dismiss();
        });
    }

    public void showProgressDialog() {
        // The dialog is built only once and reused until dismissProgressDialog clears it.
        if (progressDialog == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater
                    .inflate(R.layout.custom_progress_dialog, null, false);

            ImageView imageView = view
                    .findViewById(R.id.custom_progress_dialog_img);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
            Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_animator);
            imageView.startAnimation(loadAnimation);
            TextView progressNote = view.findViewById(R.id.progress_note);
            progressNote.setText(R.string.adding);

            progressDialog = new Dialog(context, R.style.custom_dialog_theme);
            progressDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_transparent_bg));
            progressDialog.setContentView(view);
            // Neither an outside touch nor the back key closes this dialog, so only
            // dismissProgressDialog removes it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
        }
        // Prevents a second show call while the dialog is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While the view model reports loading, back ends the search instead of leaving the
        // screen.
        if (viewModel.isLoading()) {
            closeSearch();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view model's resources once the activity is destroyed.
        viewModel.release();
    }

    /**
     * Returns true for the back key on both key-down and key-up, which consumes it; other keys
     * pass through.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public String getPageName() {
        return "我的应用";
    }

}

/*
 * Shows a screen listing apps, lets the user filter it by typed text or jump to a letter from the
 * side bar, and adds a tapped app through AddGameViewModel2. getContentView registers the report
 * receiver, obtains the view model, inflates the layout, creates the AddAppManager and builds the
 * list. initData starts the list load and a version check, then observes four LiveData streams:
 * the lists feed the adapter, the loading flag opens or closes the search panel, messages open the
 * VIP dialog, and state codes drive the adding progress dialog. A tapped item waits on
 * checkVersion: while it is -1 the add action is parked in pendingRunnable, and onVersionReady
 * runs it on the UI thread once the check finishes.
 */
package com.selrinor.da.nui.privacy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.resource.R;
import com.selrinor.diagnostics.AppInfo;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.gesturelock.LoadingDialog;
import com.selrinor.da.nui.gesturelock.SideBar;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.ReportReceiver;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Triple;
import kotlin.Unit;

import com.selrinor.da.nui.module.addgame.AddGameViewModel2;
import app.addgame.GameListAdapter;
import login.LoginController;

public class AllAppActivity extends BaseActivity2 implements View.OnClickListener {

    public AddGameViewModel2 viewModel;
    public View rootView;
    public AddAppManager installManager;

    public View emptyView;
    public RecyclerView recyclerView;
    public GameListAdapter adapter;
    public boolean receiverRegistered;
    public View listLayout;

    public RelativeLayout searchLayout;
    public EditText searchInput;
    public ImageView removeInputView;
    public TextView cancelView;
    public ImageView backSearchImage;
    public InputMethodManager inputMethodManager;
    // -1 until the version check has finished, then 1 or 0
    public final AtomicInteger checkVersion = new AtomicInteger(-1);
    /**
     * Holds the add action for an item tapped while checkVersion is still -1. A later tap replaces
     * an earlier one, so only the last parked item is run.
     */
    public Runnable pendingRunnable = null;
    /**
     * Built lazily by showLoadingDialog. dismissLoading cancels it and resets it to null, so the
     * next show builds a new dialog.
     */
    public Dialog loadingDialog = null;

    /**
     * The extra is set to true here. setAddResult also reads it with a default of true, so an
     * intent that lacks the extra behaves the same way.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AllAppActivity.class);
        intent.putExtra("return_add_result", true);
        return intent;
    }

    /**
     * Returns false without setting a result only when the caller explicitly passed the extra as
     * false.
     */
    public boolean setAddResult(Intent intent) {
        if (!getIntent().getBooleanExtra("return_add_result", true)) {
            return false;
        }
        setResult(RESULT_OK, intent);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The view model's loading flag is the one toggleSearch observes. While the search panel
        // is open, Back closes it through exitSearch instead of leaving the screen.
        if (viewModel.isLoading()) {
            exitSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the register call in getContentView reported success.
        if (receiverRegistered) {
            ReportReceiver.getInstance().unregister(this);
        }
        // Drops the AddAppCallback set in tryAddApp, which captures this activity.
        installManager.setCallback(null);
        viewModel.release();
    }

    @NonNull
    @Override
    public String getValue() {
        return "我的应用";
    }

    /**
     * Maps view-model state codes: 1 shows the adding dialog, 2 dismisses it and finishes, and 3
     * dismisses it and shows a failure toast. Any other value is only logged.
     */
    private void onStateChanged(Integer state) {
        LogUtil.verbose("AllAppActivity", "initData: observe = " + state);
        if (state == 1) {
            showLoadingDialog();
        } else if (state == 2) {
            dismissLoading();
            finish();
        } else if (state == 3) {
            dismissLoading();
            ToastUtil.showToast(this, "添加失败,请重试");
        }
    }

    @Override
    public void initData() {
        // The load starts before the observers below are attached. LiveData still delivers its
        // latest value once an observer becomes active, so a result that arrives early is not
        // lost.
        viewModel.loadGameLists(this);
        // Hands onVersionReady to ThreadUtil. Its result reaches the UI through rootView.post
        // instead of being touched directly.
        ThreadUtil.execute(this::onVersionReady);
        viewModel.getGameLists().observe(this, this::onDataChanged);
        viewModel.getLoadingLiveData().observe(this, this::toggleSearch);
        viewModel.getMessage().observe(this, this::showVipDialog);
        viewModel.getState().observe(this, this::onStateChanged);
    }

    /**
     * Stores 1 or 0 from hasVersion, overwriting any early value set in getContentView. It then
     * posts to rootView's queue, so a parked add action runs on the UI thread.
     */
    private void onVersionReady() {
        int value = installManager.hasVersion(context, false) ? 1 : 0;
        checkVersion.set(value);
        rootView.post(() -> {
            if (pendingRunnable != null) {
                pendingRunnable.run();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Starting the loading flag makes toggleSearch call showSearch.
        if (v.getId() == R.id.iv_searchApp) {  // 搜索
            viewModel.startLoading();
        } else if (v.getId() == R.id.iv_remove_input) {
            if (searchInput != null) {
                // Clearing the text fires onTextChanged, which reloads the list with an empty
                // query and hides this button.
                searchInput.setText("");
            }
        } else if (v.getId() == R.id.tv_cancel
                || v.getId() == R.id.iv_back_search_after) {
            exitSearch();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Stopping the loading flag makes toggleSearch call hideSearch.
     */
    public final void exitSearch() {
        viewModel.stopLoading();
    }

    @Override
    public void initViews() {
        // init views
        searchLayout = rootView.findViewById(R.id.rl_search_after);
        // Its clicks reach onClick, which has no branch for this id, so the click listener only
        // stops taps from reaching views underneath.
        searchLayout.setOnClickListener(this);

        searchInput = rootView.findViewById(R.id.et_input);
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reloads on every edit with the full text. Typing "we" triggers two reloads,
                // first for "w" and then for "we".
                String content = s.toString();
                viewModel.reloadGames(context, content);
                if (!TextUtils.isEmpty(content)) {
                    // removeInputView is assigned below. The watcher only runs on edits made after
                    // initViews returns, by which point the field is set.
                    removeInputView.setVisibility(View.VISIBLE);
                } else {
                    removeInputView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        removeInputView = rootView.findViewById(R.id.iv_remove_input);
        removeInputView.setOnClickListener(this);

        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        TextView tvToolbar = rootView.findViewById(R.id.tv_toolbar);
        tvToolbar.setText("我的应用");
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_searchApp).setOnClickListener(this);
        backSearchImage = rootView.findViewById(R.id.iv_back_search_after);
        backSearchImage.setOnClickListener(this);

        TextView floatView = rootView.findViewById(R.id.tv_float);
        SideBar sideBar = rootView.findViewById(R.id.letter_slide_bar);
        sideBar.setOnSlideListener(new SideBar.SideBarListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Shows the letter in the floating overlay and scrolls the list to it. onSlideEnd
                // hides the overlay again.
                showText(floatView, letter);
                filterAdapter(letter);
            }

            @Override
            public void onSlideEnd() {
                hideView(floatView);
            }
        });
    }

    /**
     * Called from getContentView, before initViews. Item clicks from the adapter are routed to
     * onAppSelected.
     */
    public final void initListViews() {
        TextView emptyTextView = rootView.findViewById(R.id.add_game_no_apk_text);
        emptyTextView.setText(R.string.no_installed_app);
        emptyView = rootView.findViewById(R.id.add_game_no_apk_layout);
        recyclerView = rootView.findViewById(R.id.add_game_lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new GameListAdapter(this);
        adapter.setOnItemClickListener(this::onAppSelected);
        recyclerView.setAdapter(adapter);
        listLayout = rootView.findViewById(R.id.add_game_list_layout);
    }

    /**
     * Returns null as the Unit result the adapter's Kotlin listener expects. The position argument
     * is not used.
     */
    private Unit onAppSelected(Integer integer, AppInfo appInfo) {
        // 点击应用处理
        final Runnable runnable = () -> tryAddApp(appInfo);
        int ver = checkVersion.get();
        LogUtil.verbose("AllAppActivity", "onCreateViewHolder: checkVer=" + ver);
        // While the check is pending, a progress dialog is shown and the add is deferred.
        // tryAddApp dismisses that dialog when onVersionReady finally runs it.
        if (ver == -1) {
            // 等待结果
            ProgressDialogHolder progressDialogHolder = ProgressDialogHolder.getInstance();
            progressDialogHolder.show(context);
            progressDialogHolder.setState(0);
            pendingRunnable = runnable;
        } else {
            // This covers a check already finished, including the early value set in
            // getContentView. tryAddApp still calls dismiss, even though no progress dialog was
            // opened here.
            runnable.run();
        }
        return null;
    }

    private void tryAddApp(AppInfo app) {
        ProgressDialogHolder.getInstance().dismiss();
        AppRecord upl = installManager.getCurrentRecord();
        LogUtil.verbose("AllAppActivity", "queueIdle: upl = " + upl);
        // The callback route needs every condition to hold: a current record, canAdd, the
        // permission, a non-empty package name, checkPackage, and either no upgrade needed or
        // record type "3". If any condition fails, the app is added directly.
        if (upl != null
                && installManager.canAdd(upl, app)
                && installManager.hasPermission(context)
                && !TextUtils.isEmpty(upl.getPackageName())
                && installManager.checkPackage(upl.getPackageName())
                && (
                !installManager.isNeedUpgrade(context, upl.getVersion())
                        || TextUtils.equals(upl.getType(), "3"))
        ) {
            // onConfirm continues the add, onLoading shows a toast, and onCancel does nothing, so
            // the app is not added.
            AddAppManager.AddAppCallback callback = new AddAppManager.AddAppCallback() {
                @Override
                public void onConfirm() {
                    startAddApp(app);
                }

                @Override
                public void onLoading() {
                    ToastUtil.showToast(context, R.string.dialog_loading);
                }

                @Override
                public void onCancel() {
                }
            };
            installManager.setCallback(callback);
            installManager.setAdding(context, true);
            installManager.setRecord(null);
        } else {
            startAddApp(app);
        }
    }

    public final void startAddApp(AppInfo app) {
        viewModel.onItemClick(this, app, this);
    }

    /**
     * First and second lists go to the adapter on every emission. Only when the third flag is true
     * does the list appear, both loading dialogs close and the empty view follow the adapter
     * count: zero items shows the empty view, one or more hides it.
     */
    private void onDataChanged(Triple<List<AppInfo>, List<AppInfo>, Boolean> integerListPair) {
        adapter.updateData(integerListPair.getFirst(),
                integerListPair.getSecond());
        if (integerListPair.getThird()) {
            if (listLayout != null) {
                listLayout.setVisibility(View.VISIBLE);
            }
            dismissLoading();
            LoadingDialog.dismissDialog();
            if (emptyView != null) {
                emptyView.setVisibility(adapter.getItemCount() == 0 ?
                        View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Safe to call when no dialog exists. Resetting to null makes showLoadingDialog build a new
     * dialog next time.
     */
    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Ignores side-bar events that arrive before initListViews has set the adapter and the list.
     */
    public final void filterAdapter(String value) {
        if (adapter == null
                || recyclerView == null) {
            return;
        }
        adapter.scrollToLetter(value);
    }

    private void toggleSearch(Boolean loading) {
        if (loading) {
            showSearch();
        } else {
            hideSearch();
        }
    }

    public final void hideView(TextView view) {
        view.setVisibility(View.GONE);
    }

    public final void showText(TextView view, String text) {
        view.setVisibility(View.VISIBLE);
        view.setText(text);
    }

    /**
     * Focuses the input and then toggles the keyboard. The manager is cached in a field so
     * hideSearch can close the keyboard later.
     */
    public final void showSearch() {
        searchLayout.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void hideSearch() {
        // Only runs after showSearch has set the manager. Clearing the text triggers
        // onTextChanged, which reloads with an empty query and restores the full list.
        if (searchInput != null && inputMethodManager != null) {
            searchInput.setText("");
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View getContentView() {
        // The registration result is kept so onDestroy unregisters only when needed.
        receiverRegistered = ReportReceiver.getInstance().register(this);
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        // The view model must exist before initData or any click handler uses it.
        viewModel = ViewModelProviders.of(this).get(AddGameViewModel2.class);
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_all_app, null, false);
        installManager = AddAppManager.create(context, 3);
        // With a current record, checkVersion is settled synchronously from checkPackage, so taps
        // need not wait. Without one, it stays -1 until onVersionReady.
        if (installManager.getCurrentRecord() != null) {
            checkVersion.set(installManager.checkPackage(installManager.getCurrentRecord().getPackageName()) ? 1 : 0);
        }
        initListViews();
        // This global dialog stays up until onDataChanged receives a result with its third flag
        // set.
        LoadingDialog.showDialog(context);
        return rootView;
    }

    /**
     * Driven by the message LiveData with a package name. It reports an exposure event and fills
     * the shared dialog layout. Logged-out users get the cancel button relabelled as login, while
     * logged-in users see only the buy button.
     */
    public final void showVipDialog(String pkg) {
        AlertDialog alertDialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view_new);
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_pkg", pkg)
                .putKey("da_abi", AbiUtil.toAbiName(AbiUtil.getAbiInfo(context, pkg, null)))
                .putKey("da_dialog", "开通会员弹窗-我的应用多开应用付费弹窗（温馨提醒）")
                .apply("da_dialog_exposure");
        TextView descriptionView = alertDialog.findViewById(R.id.tv_basic_dialog_desc);
        descriptionView.setText("应用多开是会员专享权益\n立即开通VIP会员解锁更多权益");
        descriptionView.setTextSize(16);
        TextView ok = alertDialog.findViewById(R.id.tv_basic_dialog_ok);
        ok.setText("前往开通");
        TextView cancel = alertDialog.findViewById(R.id.tv_basic_dialog_cancel);
        if (!LoginController.instance.isLoggedIn(context)) {
            cancel.setText("登录");
            cancel.setOnClickListener(v -> onLoginClick(pkg, alertDialog, v));
        } else {
            cancel.setVisibility(View.GONE);
        }
        ok.setOnClickListener(v -> onBuyClick(pkg, alertDialog, v));
    }

    /**
     * Reports the click with the package's ABI name, opens the login screen with its title and
     * fold option, then dismisses the dialog.
     */
    private void onLoginClick(String pkg, AlertDialog alertDialog, View v) {
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_pkg", pkg)
                .putKey("da_abi", AbiUtil.toAbiName(AbiUtil.getAbiInfo(context, pkg, null)))
                .putKey("da_dialog", "开通会员弹窗-我的应用多开应用付费弹窗（温馨提醒）")
                .putKey("da_button", "登录")
                .apply("da_click");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("title", "手机号快捷登录");
        intent.putExtra("isFoldOtherLogin", true);
        context.startActivity(intent);
        alertDialog.dismiss();
    }

    /**
     * Reports the same dialog event with the buy button label, then opens the member page and
     * dismisses the dialog.
     */
    private void onBuyClick(String pkg, AlertDialog alertDialog, View v) {
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_pkg", pkg)
                .putKey("da_abi", AbiUtil.toAbiName(AbiUtil.getAbiInfo(context, pkg, null)))
                .putKey("da_dialog", "开通会员弹窗-我的应用多开应用付费弹窗（温馨提醒）")
                .putKey("da_button", "前往开通")
                .apply("da_click");
        CommUtils.openMemberPage(context);
        alertDialog.dismiss();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showLoadingDialog() {
        // Built once with a spinning image and the adding text on a transparent background.
        // Outside taps are ignored and the back key is swallowed by isBackKey.
        if (loadingDialog == null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null, false);
            ImageView img = layout.findViewById(R.id.custom_progress_dialog_img);
            img.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_animator);
            img.startAnimation(animation);
            TextView textView = layout.findViewById(R.id.progress_note);
            textView.setText(R.string.adding);

            loadingDialog = new Dialog(context, R.style.custom_dialog_theme);
            loadingDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_transparent_bg));
            loadingDialog.setContentView(layout);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(AllAppActivity::isBackKey);
        }
        // Avoids a second show when state 1 arrives again while the dialog is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // Swallows the back key so the progress dialog can't be dismissed
    public static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}

/*
 * A feedback form screen: the user picks one issue type from a wrapping row of radio buttons built
 * from a string array, attaches up to four images, and types a description and a phone or QQ
 * contact. One text watcher, attached to both edit fields, refreshes the phone hint, the word
 * counter and the submit button's enabled state after every edit. Images live in two index-aligned
 * lists, bitmaps for thumbnails and picPaths for upload, and every add or delete rebuilds the
 * thumbnail row from them. Submitting validates on the UI thread, uploads on a background thread,
 * then returns to the UI thread to clear the fields, open the record screen and finish.
 */
package com.selrinor.da.nui.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.android.app.resource.R;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.gesturelock.ImageLoader;
import com.selrinor.da.nui.privacy.FeedbackUploader;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.privacy.DensityUtil;
import com.selrinor.da.nui.common.ui.LoadingDialog;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.model.FeedbackInfo;
import com.galtenor.kxqp.ui.BaseActivity;
import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.kxqp.util.CommonUtil;

import font.FontHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.NetworkUtil;

public class FeedbackActivity2 extends BaseActivity implements TextWatcher {

    public final String tag = "FeedbackActivity";
    public Context context;
    // 类型
    public RelativeLayout typeLayout;
    // 上传图片
    public LinearLayout picLayout;
    public TextView picNumText;
    // 描述
    public EditText contentEdit;
    public TextView wordNumText;
    // 手机/QQ
    public EditText addressEdit;
    public TextView telHintText;
    // 提交
    public TextView submitButton;

    /**
     * Holds one bean per string-array entry, but typeButtons below gets a button only for beans
     * with a non-empty title, so the two lists' indices can differ; selectedType stays -1 only if
     * no entry was parsed.
     */
    public final List<TypeBean> typeBeans = new ArrayList<>();
    public final List<RadioButton> typeButtons = new ArrayList<>();
    public int selectedType = -1;

    /**
     * Parallel to picPaths: entry i of each belongs to the same picked image, so every add and
     * remove must touch both lists at the same index.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<String> picPaths = new ArrayList<>();
    public final int maxPicCount = 4;
    public final int maxPicSize = 200 * 1024;

    public VersionManager versionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.ly_feedback2);
        BiReport.builder()
                .putKey("da_activity", getPageName())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        // initViews binds the edit fields and submit button that afterTextChanged reads; picLayout
        // and picNumText must be bound before updatePicNum and rebuildPicViews run just below.
        initViews();
        versionManager = VersionManager.getInstance();
        versionManager.init(context);
        // Tapping the area with this id only dismisses the soft keyboard.
        findViewById(R.id.noInput).setOnClickListener(this::hideKeyboard);
        picLayout = findViewById(R.id.ll_upload_pic);
        picNumText = findViewById(R.id.tv_pic_num);
        telHintText = findViewById(R.id.tv_tel_hint);
        updatePicNum(0);
        rebuildPicViews();
        initTypeList();
        bindBackButton();
    }

    public final void bindBackButton() {
        findViewById(R.id.ib_back).setOnClickListener(this::closeOnBack);
    }

    public final void initTypeList() {
        typeLayout = findViewById(R.id.rl_type);
        // Each entry has the form title||tag with an integer tag, e.g. "Crash||3" gives title
        // "Crash" and tag "3"; an entry without "||" or with a non-numeric tag throws here.
        String[] tagList = getResources().getStringArray(R.array.feedback_tag_list_2);
        for (int i = 0; i < tagList.length; i++) {
            String[] tags = tagList[i].split("\\|\\|");
            TypeBean typeBean = new TypeBean(tags[0], tags[1]);
            // The first entry is preselected and its tag becomes the initial selectedType.
            if (i == 0) {
                typeBean.isCheck = true;
                selectedType = Integer.parseInt(tags[1]);
            }
            typeBeans.add(typeBean);
        }
        if (typeBeans.isEmpty()) {
            typeLayout.setVisibility(View.GONE);
            return;
        }
        typeLayout.setVisibility(View.VISIBLE);
        typeLayout.measure(0, 0);
        // Usable row width is the screen width minus 24dp of horizontal margin.
        int width = getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 24);
        int itemViewTopMargin = 0;
        int itemViewLeftMargin = 0;
        int horizontalSpace = DensityUtil.dip2px(context, 7);
        // 每行占用的高度（按钮高度加行间距）
        int rowStep = DensityUtil.dip2px(context, 40);
        int rowOneHeight = DensityUtil.dip2px(context, 32);
        // Lays the buttons out by hand as a flow: each button goes to the right of the previous
        // one and wraps to a new row when it would pass the width. Example at 3x density with
        // width 1000px, 400px buttons and 21px spacing: lefts 0 and 421 fit, the third would end
        // at 1242, so it moves to top 120 and left 0.
        for (int i = 0; i < typeBeans.size(); i++) {
            TypeBean bean = typeBeans.get(i);
            if (!TextUtils.isEmpty(bean.title)) {
                final RadioButton button = new RadioButton(context);
                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowOneHeight);
                button.setButtonDrawable(null);
                button.setText(bean.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                int normalColor = Color.parseColor("#666666");
                int selectedColor = getResources().getColor(R.color.app_toolbar);
                int currentColor = bean.isCheck ? selectedColor : normalColor;
                button.setTextColor(currentColor);
                button.setSingleLine();
                button.setChecked(bean.isCheck);
                int sp15 = DensityUtil.dip2px(context, 15);
                button.setPadding(sp15, 0, sp15, 0);
                button.setBackgroundResource(R.drawable.item_feedback_type);
                typeButtons.add(button);
                typeLayout.addView(button);
                // Measuring with 0 (UNSPECIFIED) for both dimensions gives the button's natural
                // width, used for the wrap decision.
                button.measure(0, 0);
                int btnWidth = button.getMeasuredWidth();
                if (itemViewLeftMargin + btnWidth > width) {
                    itemViewTopMargin = itemViewTopMargin + rowStep;
                    itemViewLeftMargin = 0;
                }
                viewParams.leftMargin = itemViewLeftMargin;
                viewParams.topMargin = itemViewTopMargin;
                button.setLayoutParams(viewParams);
                itemViewLeftMargin = itemViewLeftMargin + btnWidth + horizontalSpace;
                // The listener is attached after setChecked, so the preselection above does not
                // trigger onTypeChecked.
                button.setOnCheckedChangeListener((radioButton, checked) -> {
                    onTypeChecked(normalColor, radioButton, checked);
                });
                LogUtil.d(tag, "initType: " + bean);
                // The tag string is read back and parsed to an int when the button becomes
                // checked.
                button.setTag(bean.tag);
            }
        }
        // The layout's height covers every row: top of the last row plus one row step, e.g. two
        // rows at 3x density give 120 + 120 = 240px.
        typeLayout.getLayoutParams().height = itemViewTopMargin + rowStep;
        typeLayout.invalidate();
    }

    /**
     * The buttons sit in a RelativeLayout rather than a RadioGroup, so exclusivity is done here:
     * checking one unchecks every other button, which fires this listener again for each with
     * checked=false and resets its color. isCheck on the beans is not updated.
     */
    private final void onTypeChecked(int normalColor, CompoundButton radioButton, boolean checked) {
        if (checked) {
            radioButton.setTextColor(getResources().getColor(R.color.app_toolbar));
            String typeTag = radioButton.getTag().toString();
            selectedType = Integer.parseInt(typeTag);
            for (int i = 0; i < typeButtons.size(); i++) {
                RadioButton nextButton = typeButtons.get(i);
                if (radioButton != nextButton) {
                    nextButton.setChecked(false);
                }
            }
        } else {
            radioButton.setTextColor(normalColor);
        }
    }

    /**
     * Accepts only an 11-digit number starting with 1 whose second and third digits match the
     * listed mobile prefixes; null or any other length returns false without matching.
     */
    public boolean isValidPhone(String phoneNo) {
        String regex = "^1(3[0-9]|4[01456789]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        Pattern pattern = Pattern.compile(regex);
        if (phoneNo != null && phoneNo.length() == 11) {
            Matcher m = pattern.matcher(phoneNo);
            return m.matches();
        }

        return false;
    }

    /**
     * Accepts 5 to 10 digits with no leading zero, e.g. "12345" passes and "01234" fails.
     */
    public boolean isValidQq(String phoneNo) {
        String regex = "^[1-9][0-9]{4,9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(phoneNo);
        return m.matches();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        // 联系方式
        addressEdit = findViewById(R.id.et_address);
        addressEdit.setTypeface(FontHelper.getTypeface(this));
        addressEdit.addTextChangedListener(this);
        // 问题描述
        final NestedScrollView scrollView = findViewById(R.id.activity_scroll_view_layout);
        contentEdit = findViewById(R.id.editTextFeedback);
        contentEdit.setTypeface(FontHelper.getTypeface(this));
        contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentEdit.addTextChangedListener(this);
        // When the description has more text than fits, the parent scroll view is told not to
        // intercept, so a drag scrolls the text instead of the page; interception is allowed again
        // on ACTION_UP. Returning false leaves normal EditText touch handling intact.
        contentEdit.setOnTouchListener((v, ev) -> {
            boolean canScroll = contentEdit.canScrollVertically(-1) || contentEdit.canScrollVertically(1);
            LogUtil.d(tag, "onCreate: canScroll=" + canScroll);
            if (canScroll) {
                // disallowInterceptTouchEvent
                scrollView.requestDisallowInterceptTouchEvent(true);
                int action = ev.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_UP) {
                    // allowInterceptTouchEvent
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
        wordNumText = findViewById(R.id.word_num);

        // 提交
        submitButton = findViewById(R.id.button_feedback_submit);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * A contact that is neither a valid phone nor a valid QQ number is sent as an empty string
     * rather than blocking submission. The checks then run in order (network, contact length,
     * empty description, description over 200 characters, no type) and the first failure shows a
     * toast and returns.
     */
    private final void onSubmitClick(View view) {
        String mobileNumber = addressEdit.getText().toString();
        if (!isValidPhone(mobileNumber) && !isValidQq(mobileNumber)) {
            mobileNumber = "";
        }
        String feedbackContent = contentEdit.getText().toString();
        LogUtil.d(tag, "onClick:  " + mobileNumber);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(this.getApplicationContext(), R.string.network_error_retry, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mobileNumber.length() > 32) {
            Toast.makeText(this.getApplicationContext(), R.string.error_ceelphone_long, Toast.LENGTH_SHORT).show();
            return;
        }
        if (feedbackContent.length() <= 0) {
            Toast.makeText(this.getApplicationContext(), R.string.error_feedback_content, Toast.LENGTH_SHORT).show();
            return;
        }
        if (feedbackContent.length() > 200) {
            Toast.makeText(this.getApplicationContext(), R.string.error_feedback_content_long, Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedType < 0) {
            Toast.makeText(this.getApplicationContext(), R.string.type_notice, Toast.LENGTH_SHORT).show();
            return;
        }
        FeedbackInfo info = new FeedbackInfo();
        info.setContent(feedbackContent);
        info.setType(selectedType);
        info.setContact(mobileNumber);
        info.setPicPaths(picPaths);
        // Source 1 marks the submission as coming from this screen.
        info.setSource(1);
        LoadingDialog.getInstance().setContext(context);
        LoadingDialog.getInstance().setMessage(R.string.dialog_loading);
        // The upload runs off the UI thread; the captured view is used later only for its window
        // token.
        ThreadUtil.runInBackground(() -> onFeedbackSubmitted(info, view));
    }

    /**
     * Runs on the background thread: the upload call completes before the dialog is dismissed, and
     * view changes are posted back to the UI thread.
     */
    private final void onFeedbackSubmitted(FeedbackInfo info, View view) {
        FeedbackUploader.getInstance().upload(context, info);
        LoadingDialog.getInstance().dismiss();
        ThreadUtil.runOnUiThread(() -> resetAndOpenRecord(view));
    }

    /**
     * Clears both fields, hides the soft keyboard, then opens the record screen with from=feedback
     * and closes this one.
     */
    private final void resetAndOpenRecord(View view) {
        addressEdit.setText("");
        contentEdit.setText("");

        findViewById(R.id.noInput).setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent intent = new Intent(context, FeedbackRecordActivity.class);
        intent.putExtra("from", "feedback");
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing when either argument is null or the input method service is unavailable.
     */
    public final void hideSoftInput(Context context, View view) {
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * The chosen image is decoded scaled to the tapped slot's current size, then rotated by the
     * angle read from the file, so the thumbnail matches the photo's orientation. On success the
     * bitmap and path are appended together and the row and submit button are refreshed; a failed
     * pick or decode shows the same error toast.
     */
    public final void pickPicture(final ImageView imageView) {
        LogUtil.d(tag, "getBitmap: ");
        ImageLoader.getInstance().selectImage(this, new ImageLoader.ImageLoadListener() {
            @Override
            public void onImageLoadFailed(String str) {// 图片加载失败
                LogUtil.d(tag, "imageLoadFailed: ");
                ToastUtil.showToast(getContext(FeedbackActivity2.this), getResources().getString(R.string.custom_more_error));
            }

            @Override
            public void onImageLoadComplete(String str) {// 1.图片加载成功 2.图片压缩
                LogUtil.d(tag, "imageLoadComplete: path = " + str);
                Bitmap bitmap = ImageLoader.decodeBitmap(str, imageView.getWidth(), imageView.getHeight());
                if (bitmap != null) {
                    bitmap = ImageLoader.rotateBitmap(ImageLoader.readPictureDegree(str), bitmap);
                    LogUtil.d(tag, "imageLoadComplete: bitmap=" + bitmap);
                    getBitmaps(FeedbackActivity2.this).add(bitmap);
                    getPicPaths(FeedbackActivity2.this).add(str);
                    updatePicViews(FeedbackActivity2.this);
                    updateSubmitState(FeedbackActivity2.this);
                } else {
                    ToastUtil.showToast(getContext(FeedbackActivity2.this), getContext(FeedbackActivity2.this).getResources().getString(R.string.custom_more_error));
                }
            }
        }, false, true);
    }

    /**
     * Removes the same index from both lists to keep them aligned; the rebuild recreates every
     * listener, so the index captured by earlier closures is never reused after a shift.
     */
    private final void onPicDeleteClick(int index, View view) {
        bitmaps.remove(index);
        picPaths.remove(index);
        rebuildPicViews();
        refreshSubmitButton();
    }

    private final void onPicClick(int index, View view) {
        CommonUtil.previewImage(context, picPaths.get(index));
    }

    /**
     * Clicks are ignored once maxPicCount images are attached.
     */
    private final void onAddPicClick(ImageView imageView, View view) {
        hideSoftInput(context, imageView);
        if (bitmaps.size() < maxPicCount) {
            pickPicture(imageView);
        }
    }


    /**
     * Shows attached over maximum, e.g. 2 gives "2/4".
     */
    public final void updatePicNum(int num) {
        String text = String.valueOf(maxPicCount);
        StringBuilder sb = new StringBuilder(String.valueOf(num));
        sb.append("/").append(text);
        picNumText.setText(sb.toString());
    }

    /**
     * Builds min(count + 1, maxPicCount) slots; the last slot is the add button unless the list is
     * full. Example: 0 images give one add slot, 2 give thumbnails 0 and 1 plus an add slot, 4
     * give four thumbnails and no add slot.
     */
    public final void rebuildPicViews() {
        picLayout.removeAllViews();
        LogUtil.d(tag, "updateViewList: size=" + bitmaps.size());
        int viewLength = Math.min(bitmaps.size() + 1, maxPicCount);
        for (int len = 0; len < viewLength; len++) {
            final int index = len;
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_feedback_upload_pic_2, null);
            final ImageView imageView = itemView.findViewById(R.id.iv_upload_pic);
            final ImageView ivDel = itemView.findViewById(R.id.iv_upload_pic_del);
            boolean showAdd = index == viewLength - 1 && bitmaps.size() != maxPicCount;
            if (showAdd) {
                ivDel.setVisibility(View.GONE);
                imageView.setOnClickListener(view -> onAddPicClick(imageView, view));
            } else {
                ivDel.setVisibility(View.VISIBLE);
                ivDel.setImageResource(R.drawable.upload_pic_del_2);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setImageBitmap(bitmaps.get(index));
                imageView.setOnClickListener(view -> onPicClick(index, view));
                ivDel.setOnClickListener(view -> onPicDeleteClick(index, view));
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 70), DensityUtil.dip2px(context, 65));
            picLayout.addView(itemView, layoutParams);
            // There is always at least one slot, so the counter is refreshed on every rebuild.
            updatePicNum(bitmaps.size());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by both edit fields, so it recomputes everything regardless of which one changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshSubmitButton();
        final Editable contactText = addressEdit.getText();
        final boolean isInvalidPhone = !isValidPhone(contactText.toString());
        // The hint appears for any non-empty contact that is not a valid phone number, including a
        // valid QQ number.
        this.telHintText.setVisibility(isInvalidPhone && !contactText.toString().isEmpty() ? View.VISIBLE : View.GONE);
        String desc = contentEdit.getText().toString();
        int len = desc.length();
        if (len == 0) {
            wordNumText.setVisibility(View.GONE);
        } else {
            wordNumText.setVisibility(View.VISIBLE);
            // Above 200 characters the counter text is left as last set; at exactly 200 it turns
            // red.
            if (len <= 200) {
                String content = String.format(getString(R.string.word_num), len);
                SpannableString spannableString = new SpannableString(content);
                if (len == 200) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                wordNumText.setText(spannableString);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reached only for touches no child consumed; a press on empty space hides the keyboard, using
     * the submit button's window token.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (submitButton != null) {
                imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    private final void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @NonNull
    @Override
    public String getPageName() {
        return "问题反馈";
    }

    private void closeOnBack(View view) {
        finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Enabled only when the contact is a valid phone number, the description has at least two
     * characters and at least one image is attached; onSubmitClick runs its own, separate checks.
     */
    public final void refreshSubmitButton() {
        boolean isEnabled = false;
        final Editable contactText = addressEdit.getText();
        boolean enable = !contactText.toString().isEmpty();
        enable = enable && contentEdit.getText().toString().length() >= 2;
        enable = enable && !bitmaps.isEmpty();
        enable = enable && isValidPhone(contactText.toString());
        if (enable) {
            isEnabled = true;
        }
        submitButton.setEnabled(isEnabled);
    }

    /**
     * Static accessors let the anonymous image listener in pickPicture reach this activity's lists
     * and refresh methods through an explicit instance.
     */
    public static ArrayList getBitmaps(FeedbackActivity2 target) {
        return target.bitmaps;
    }

    public static ArrayList getPicPaths(FeedbackActivity2 target) {
        return target.picPaths;
    }

    public static void updatePicViews(FeedbackActivity2 target) {
        target.rebuildPicViews();
    }

    public static void updateSubmitState(FeedbackActivity2 target) {
        target.refreshSubmitButton();
    }

    public static Context getContext(FeedbackActivity2 target) {
        return target.context;
    }

    /**
     * title is the button label and tag is the integer type id kept as a string; isCheck reflects
     * only the initial preselection.
     */
    public class TypeBean {
        public String title, tag;
        public boolean isCheck;

        public TypeBean(String title, String tag) {
            super();
            this.title = title;
            this.tag = tag;
        }

        @Override
        public String toString() {
            // The title value is printed under the label "type".
            return "TypeBean{" +
                    "type='" + title + '\'' +
                    ", tag='" + tag + '\'' +
                    ", isCheck=" + isCheck +
                    '}';
        }
    }

}

/*
 * Feedback screen where the user enters a contact (phone or QQ number), feedback text, an optional
 * type and up to three images. `afterTextChanged` enables the submit button only when both fields
 * are filled and the contact validates. `onSubmitClick` checks the network and the lengths, builds
 * a `FeedbackInfo` for `versionManager.submitFeedback`, clears the inputs and shows a toast, and
 * the page finishes three seconds later. `bitmaps` and `imagePaths` are parallel lists that
 * `updateImageViews` redraws as a row of slots. `initTypeViews` lays out the type buttons by hand
 * in wrapping rows.
 */
package com.selrinor.da.nui.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.ImageLoader;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.model.FeedbackInfo;
import com.galtenor.kxqp.util.ThreadUtil;

import di.FontUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oh.NetworkUtil;

/**
 * Description: 反馈界面 视窗反馈
 */
public class FeedbackActivity extends BaseActivity2 implements TextWatcher {
    public final String TAG = "FeedbackActivity";
    public EditText addressEditText;
    public EditText feedbackEditText;
    public Button submitButton;
    public Context context;
    public TextView wordNumText;
    public TextView wordNumTotalText;
    public ImageView clearButton;
    public VersionManager versionManager;

    public TextView typeTitleView;
    public RelativeLayout typeLayout;
    public List<TypeBean> typeList = new ArrayList<>();
    public List<RadioButton> typeButtons = new ArrayList<>();
    /**
     * Stays -1 until a type button is checked, then holds that button's tag parsed as an int, and
     * is sent as the feedback type.
     */
    public int selectedType = -1;
    /**
     * Parallel to `imagePaths`: index i in both lists is the same picked image, and every add or
     * remove touches both.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();
    public LinearLayout picLayout;
    /**
     * Caps both the number of images that can be picked and the number of slots drawn.
     */
    public final int maxImageCount = 3;
    public final int maxImageSize = 200 * 1024;

    @Override
    public int getLayoutId() {
        return R.layout.ly_feedback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        // `context` must be set before `initInputViews`, which passes it to `DensityUtil.dpToPx`.
        context = this;
        initInputViews();
        BiReport.builder()
                .putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        versionManager = VersionManager.getInstance();
        versionManager.init(context);
        ((EditText) findViewById(R.id.et_address)).addTextChangedListener(this);

        TextView titleView = findViewById(R.id.tv_toolbar);
        titleView.setText(R.string.feedback);
        View back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this::onBackClick);
        clearButton = findViewById(com.selrinor.da.nui.R.id.iv_clear);
        // The clear icon starts visible only for non-blank text; `afterTextChanged` later uses the
        // untrimmed length instead.
        if(TextUtils.isEmpty(addressEditText.getText().toString().trim())){
            clearButton.setVisibility(View.GONE);
        }else{
            clearButton.setVisibility(View.VISIBLE);
        }
        clearButton.setOnClickListener(this::onClearClick);

        addressEditText.addTextChangedListener(this);
        final NestedScrollView mainScrollView = findViewById(R.id.activity_scroll_view_layout);
        final EditText editText = findViewById(R.id.editTextFeedback);
        editText.addTextChangedListener(this);
        editText.setMovementMethod(ScrollingMovementMethod.getInstance());
        editText.setOnTouchListener((v, event) -> onEditTouch(editText, mainScrollView, v, event));

        findViewById(R.id.noInput).setOnClickListener((v) -> hideKeyboard(v));
        picLayout = findViewById(R.id.ll_upload_pic);
        // With no images yet, this draws a single "add" slot.
        updateImageViews();
        initTypeViews();
    }

    /**
     * When the feedback box can scroll in either direction, this stops the outer
     * `NestedScrollView` from taking the drag until ACTION_UP, so the finger scrolls the box.
     * Returning false lets the `EditText` still handle the touch itself.
     */
    private boolean onEditTouch(EditText editText, NestedScrollView mainScrollView, View v, MotionEvent event) {
        boolean canScroll = editText.canScrollVertically(-1) || editText.canScrollVertically(1);
        LogUtil.debug(TAG, "onCreate: canScroll=" + canScroll);
        if (canScroll) {
            mainScrollView.requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    mainScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    private void onClearClick(View view) {
        if(addressEditText!=null){
            addressEditText.setText("");
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View button) {
        String address = addressEditText.getText().toString();
        // Only a valid phone or QQ number is kept as the contact; any other text is sent as an
        // empty contact.
        if(isPhoneNumber(address) || isQqNumber(address)){

        }else{
            address = "";
        }
        String feedbackContent = feedbackEditText.getText().toString();
        LogUtil.debug(TAG, "onClick: qqNumber=" + address);
        // Checks run in order (network, contact length, empty content, content over 128 chars),
        // and each failure shows a toast and sends nothing. For example, 130 characters of content
        // is rejected here.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(getApplicationContext(), R.string.network_error_retry, Toast.LENGTH_SHORT).show();
            return;
        }
        if(address.length()>32){
            Toast.makeText(getApplicationContext(),R.string.error_ceelphone_long,Toast.LENGTH_SHORT).show();
            return;
        }
        if(feedbackContent==null || feedbackContent.length()<=0){
            Toast.makeText(getApplicationContext(),R.string.error_feedback_content,Toast.LENGTH_SHORT).show();
            return;
        }
        if(feedbackContent.length()>128){
            Toast.makeText(getApplicationContext(),R.string.error_feedback_content_long,Toast.LENGTH_SHORT).show();
            return;
        }
        FeedbackInfo info = new FeedbackInfo();
        info.setContent(feedbackContent);
        info.setType(selectedType);
        info.setContact(address);
        info.setImagePaths(imagePaths);
        versionManager.submitFeedback(info);

        // Clearing both fields fires `afterTextChanged`, which disables the submit button again.
        addressEditText.setText("");
        feedbackEditText.setText("");

        showSuccessToast();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(button.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard first; picking is allowed only while fewer than `maxImageCount` images
     * are held.
     */
    private void onAddImageClick(ImageView parent, View view) {
        hideSoftInput(context, parent);
        if(bitmaps.size() < maxImageCount){
            pickImage(parent);
        }
    }

    /**
     * `position` is the slot index captured when the row was built. The same index is removed from
     * both parallel lists before redrawing.
     */
    private void onRemoveImageClick(int position, View view) {
        bitmaps.remove(position);
        imagePaths.remove(position);
        updateImageViews();
    }

    /**
     * Converts density-independent pixels to pixels with truncation; for example, 100 dp at
     * density 2.0 gives 200 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Shows a custom toast on a rounded, translucent black background for 3000 ms, then posts
     * `finish` after the same delay, so the page closes as the toast ends.
     */
    public final void showSuccessToast() {
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_feedback_success, null);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(context, 20.0F));
        gradientDrawable.setColor(Color.parseColor("#B3000000"));
        toastView.setBackground(gradientDrawable);
        ToastUtil2.showCustomToast(context, toastView,  3000, false);
        // Close the page once the toast has been shown
        ThreadUtil.postDelayed(this::finish, 3000L);
    }

    /**
     * Rebuilds the whole row: the slot count is min(images + 1, 3). With 0 images there is one add
     * slot; with 2 there are three slots, the last being add; with 3 there are min(4, 3) = 3
     * slots, all images. Each slot is 100×90 dp.
     */
    public final void updateImageViews() {
        picLayout.removeAllViews();
        LogUtil.debug(TAG, "updateViewList: size=" + bitmaps.size());
        int count = bitmaps.size() + 1;
        int min = Math.min(count, maxImageCount);
        for (int i = 0;i < min;i++){
            final View itemView = LayoutInflater.from(context).inflate(R.layout.item_feedback_upload_pic, null);
            final ImageView pic = itemView.findViewById(R.id.iv_upload_pic);
            ImageView remove = itemView.findViewById(R.id.iv_upload_pic_del);
            ImageView add = itemView.findViewById(R.id.iv_add);
            // The last slot is the "add" button while fewer than the maximum images are picked
            boolean isAddView = i == min -1 && bitmaps.size() != maxImageCount;
            add.setVisibility(isAddView ? View.VISIBLE: View.GONE);
            if (isAddView) {
                remove.setVisibility(View.GONE);
                pic.setOnClickListener((view -> onAddImageClick(pic, view)));
            } else {
                remove.setVisibility(View.VISIBLE);
                // Non-add slots always have i < `bitmaps.size()`, so this get stays in range.
                pic.setImageBitmap(bitmaps.get(i));
                final int index = i;
                remove.setOnClickListener(view -> onRemoveImageClick(index, view));
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dpToPx(100), dpToPx(90));
            picLayout.addView(itemView, layoutParams);
        }
    }

    /**
     * Static accessors used by the anonymous listener in `pickImage` to reach this activity's
     * state; the lists come back as raw `ArrayList`.
     */
    public static Context getContextOf(FeedbackActivity activity) {
        return activity.context;
    }

    public static ArrayList getBitmaps(FeedbackActivity activity) {
        return activity.bitmaps;
    }

    public static ArrayList getImagePaths(FeedbackActivity activity) {
        return activity.imagePaths;
    }

    /**
     * Opens the image picker through `ImageLoader`. On success it decodes the file sized to the
     * clicked slot, rotates it by the degree `readPictureDegree` returns, appends the bitmap and
     * path together, and redraws. A failed pick or decode only shows an error toast.
     */
    public final void pickImage(ImageView parent) {
        LogUtil.debug(TAG, "getBitmap: ");
        ImageLoader.getInstance().selectImage(this, new ImageLoader.ImageLoadListener() {
            @Override
            public void imageLoadFailed(String url) {
                LogUtil.debug(TAG, "imageLoadFailed: ");
                ToastUtil2.showToast(getContextOf(FeedbackActivity.this), getResources().getString(R.string.custom_more_error));
            }

            @Override
            public void imageLoadComplete(String url) {
                LogUtil.debug(TAG, "imageLoadComplete: path = " + url);
                // `parent` is the add slot's `ImageView`, so its current width and height bound
                // the decoded size.
                Bitmap bitmap = ImageLoader.decodeBitmap(url, parent.getWidth(), parent.getHeight());
                if (bitmap != null) {
                    int rotate = ImageLoader.readPictureDegree(url);
                    Bitmap output = ImageLoader.rotateBitmap(rotate, bitmap);
                    LogUtil.debug(TAG, "imageLoadComplete: bitmap=" + output);
                    getBitmaps(FeedbackActivity.this).add(output);
                    getImagePaths(FeedbackActivity.this).add(url);
                    refreshImageList(FeedbackActivity.this);
                } else {
                    ToastUtil2.showToast(getContextOf(FeedbackActivity.this), getContextOf(FeedbackActivity.this).getResources().getString(R.string.custom_more_error));
                }
            }
        }, false, true);
    }

    public static void refreshImageList(FeedbackActivity activity) {
        activity.updateImageViews();
    }

    /**
     * 隐藏软键盘
     */
    public final void hideSoftInput(Context context, View view) {
        // Returns quietly on a null view or context.
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * One feedback type: `type` is the button label, and `tag` is a string that must parse as an
     * int when checked.
     */
    public class TypeBean {
        public boolean isCheck;
        public String type;
        public String tag;
        public TypeBean(String type, String tag){
            this.type = type;
            this.tag = tag;
        }
        @Override
        public String toString() {
            return "TypeBean{" +
                    "type='" + type + '\'' +
                    ", tag='" + tag + '\'' +
                    ", isCheck=" + isCheck +
                    '}';
        }
    }

    /**
     * Reads `feedback_tag_list`, where each entry must look like "label||tag"; an entry without
     * "||" leaves `split` with one element and `split[1]` throws. If the list is empty, the title
     * and container are hidden.
     */
    public final void initTypeViews(){
        typeTitleView = findViewById(R.id.type_title);
        typeLayout = findViewById(R.id.rl_type);
        if(typeTitleView == null  || typeLayout == null){
            return;
        }
        String[] types = getResources().getStringArray(R.array.feedback_tag_list);
        for(int i = 0;i<types.length;i++){
            String item = types[i];
            String[] split = item.split("\\|\\|");
            LogUtil.debug(TAG, "initType: split = " + split[0] +", " +split[1]);
            typeList.add(new TypeBean(split[0], split[1]));
        }
        if(typeList.isEmpty()){
            typeTitleView.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            return;
        }
        typeTitleView.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.VISIBLE);
        typeLayout.measure(0, 0);
        int top = 0;
        int left = 0;
        int padding = dpToPx(7);
        int height = dpToPx(40);
        // Usable row width is the display width minus 24 dp.
        int parentWidth = getWindowManager().getDefaultDisplay().getWidth() - dpToPx(24);
        // Flow layout with manual margins. For example, with a row width of 1000 px, buttons 400
        // px wide and a 14 px gap: the first goes at left 0, the second at 414 (414 + 400 ≤ 1000),
        // and the third would end at 1228, so it wraps to the next row at left 0. Rows are 40 dp
        // apart while buttons are 32 dp tall.
        for (int i = 0; i < typeList.size(); i++) {
            TypeBean item = typeList.get(i);
            // An entry with an empty label gets no button.
            if(TextUtils.isEmpty(item.type)){
                continue;
            }
            RadioButton button = new RadioButton(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(32));
            button.setButtonDrawable(null);
            button.setText(item.type);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            int defaultColor = Color.parseColor("#666666");
            button.setTextColor(defaultColor);
            button.setSingleLine();
            button.setPadding(dpToPx(15), 0, dpToPx(15), 0);
            button.setBackgroundResource(R.drawable.item_feedback_type);
            typeButtons.add(button);
            typeLayout.addView(button);
            button.measure(0, 0);
            int width = button.getMeasuredWidth();
            // Wrap to the next row when the button does not fit
            if(left + width > parentWidth){
                top += height;
                left = 0;
            }
            params.leftMargin = left;
            params.topMargin = top;
            button.setLayoutParams(params);
            left += width + padding;
            // `defaultColor` is captured so an unchecked button can return to grey.
            button.setOnCheckedChangeListener((v, isChecked) -> onTypeChecked(defaultColor, v, isChecked));
            LogUtil.debug(TAG, "initType: " + item);
            // The tag is read back and parsed in `onTypeChecked`.
            button.setTag(item.tag);
        }
        // The container height is the last row's top plus one row height.
        typeLayout.getLayoutParams().height = top + height;
        typeLayout.invalidate();
    }

    /**
     * The buttons sit in a `RelativeLayout`, not a `RadioGroup`, so single choice is kept by hand.
     * Checking one unchecks every other button, which calls this again with false and resets their
     * colour.
     */
    private void onTypeChecked(int defaultColor, CompoundButton button, boolean isChecked) {
        if (isChecked) {
            button.setTextColor(getResources().getColor(R.color.app_toolbar));
            // Throws `NumberFormatException` if a tag is not an integer string.
            selectedType = Integer.parseInt(button.getTag().toString());
            for (int i = 0;i<typeButtons.size();i++) {
                RadioButton other = typeButtons.get(i);
                if (button != other) {
                    other.setChecked(false);
                }
            }
        }else{
            button.setTextColor(defaultColor);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }

    /**
     * 验证手机号是否合法
     */
    public boolean isPhoneNumber(String address) {
        // Accepts 11 digits: a three-digit prefix (13x; 14x or 15x except x = 4; 17x; 18x; 166;
        // 198; 199) followed by 8 digits. For example, "13812345678" matches and "14412345678"
        // does not. The pattern is compiled on every call.
        String result = "^((13[0-9])|(14[^4,\\D])|(15[^4,\\D])|(17[\\d])|(18[0-9])|166|198|199)\\d{8}$";
        Pattern regex = Pattern.compile(result);
        Matcher m = regex.matcher(address);
        return m.matches();
    }

    /**
     * 验证QQ号码是否合法
     */
    public boolean isQqNumber(String address) {
        // Accepts 5 to 10 digits with no leading zero; "10001" matches and "01234" does not.
        String result = "^[1-9][0-9]{4,9}$";
        Pattern regex = Pattern.compile(result);
        Matcher m = regex.matcher(address);
        return m.matches();
    }

    /**
     * Runs for edits in either field. Submit is enabled only when the contact is non-empty, the
     * feedback is non-empty and the contact is a valid phone or QQ number.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        Editable address = addressEditText.getText();
        boolean switchKlbtn = true;
        if (address.toString() != null && address.toString().length() > 0) {
            if (feedbackEditText.getText().toString() == null || feedbackEditText.getText().toString().length() <= 0) {
                switchKlbtn = false;
            } else if (!(isPhoneNumber(address.toString())) && !(isQqNumber(address.toString()))) {
                switchKlbtn = false;
            }
        } else {
            switchKlbtn = false;
        }
        // if content check false, show button is gray.
        submitButton.setEnabled(switchKlbtn);
        //Count fed backed content numbers.
        int feedbackLength = feedbackEditText.getText().toString().length();
        if(feedbackLength == 0){
            wordNumText.setVisibility(View.GONE);
            wordNumTotalText.setVisibility(View.GONE);
        }else{
            wordNumText.setVisibility(View.VISIBLE);
            wordNumTotalText.setVisibility(View.VISIBLE);
            // Above 128 characters the counter keeps its last value of 128 or less, and submission
            // is then rejected by the length check.
            if (feedbackLength <= 128) {
                wordNumText.setText(String.valueOf(feedbackLength));
            }
        }
        if(address.toString().length()>0){
            clearButton.setVisibility(View.VISIBLE);
        }else{
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * Requires `context` to be set already; also wires the submit button's click.
     */
    public void initInputViews() {
        addressEditText = findViewById(R.id.et_address);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(context, 20.0F));
        gradientDrawable.setColor(Color.parseColor("#F5F5F5"));
        addressEditText.setBackground(gradientDrawable);
        addressEditText.setTypeface(FontUtil.getTypeface(this));

        feedbackEditText = findViewById(R.id.editTextFeedback);
        feedbackEditText.setTypeface(FontUtil.getTypeface(this));

        wordNumText = findViewById(R.id.word_num);
        wordNumTotalText = findViewById(R.id.word_num_total);

        submitButton = findViewById(R.id.button_feedback_submit);
        submitButton.setOnClickListener(this::onSubmitClick);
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
     * 点击空白处隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity, i.e. one not consumed by a child view, hides the
        // keyboard using the submit button's window token.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                InputMethodManager view = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View anchor = this.submitButton;
                if (anchor != null) {
                    view.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @NonNull
    @Override
    public String getValue() {
        // The screen name sent as "da_activity" in the event reported from `initViews`.
        return "意见反馈";
    }

    @Override
    public void onResume() {
        super.onResume();
        // `ActivityTracker.update` runs both on resume and on every window focus change.
        ActivityTracker.update();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityTracker.update();
    }
}

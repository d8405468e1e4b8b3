/*
 * Collects a two-character safe answer for recovering the gesture password, stores it under
 * "SIGN_PWD_SAFE_NUM", and returns RESULT_OK to the caller.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.example.bytedancebi.BiReport;

public class SignPwdSafeQuestion extends BaseActivity2{
    public TextView    questionDescTv;
    public EditText    safeNumEt;
    public Button      btSaveSafeNum;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        BiReport.builder().putKey("da_activity", getValue()).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");
        initToolbar("手势密码", true);
        safeNumEt = findViewById(R.id.et_safe_num);
        btSaveSafeNum = findViewById(R.id.bt_save_safe_num);
        questionDescTv = findViewById(R.id.tv_question_desc);
        SpannableStringBuilder builder = new SpannableStringBuilder("请设置安全问题，用于找回手势密码");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF4141"));
        // The span runs from index 3 up to, but not including, index 7, so the four characters
        // "安全问题" appear in red.
        builder.setSpan(redSpan, 3, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        questionDescTv.setText(builder);

        btSaveSafeNum.setOnClickListener(v -> saveSafeNum(v));
    }

    private void saveSafeNum(View v) {
        String safeNum = safeNumEt.getText().toString().trim();
        // Empty input does nothing: no message is shown and the screen stays open.
        if (CommUtils.isNotEmpty(safeNum)) {
            // Only the length is checked, counted in characters.
            if (safeNum.length() != 2) {
                showMessage("请输入两位数字");
                return;
            }
            PreferenceStore.putString(context, "SIGN_PWD_SAFE_NUM", safeNum);
            // RESULT_OK tells the launching screen that the answer was saved.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_signpwd_safequestion, null);
    }
    @NonNull
    @Override
    public String getValue() {
        return "手势密码安全问题页面";
    }
}

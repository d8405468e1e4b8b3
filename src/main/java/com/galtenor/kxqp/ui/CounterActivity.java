package com.galtenor.kxqp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * The calculator the launcher icon turns into (CommUtils.setLauncherIconEnabled switches the
 * DefaultLauncher alias off and this component on). It calculates; typing the disguise password
 * (SPKEY_COUNTER_PWD) and then "=" opens the app. With the extra "setPwd" it sets that password
 * instead: typed twice, then the icon turns into the calculator and RESULT_OK is returned.
 */
public class CounterActivity extends Activity implements View.OnClickListener {
    public static final String KEYS = "789÷456×123-C0=+";

    public TextView display;
    public boolean setPwd;
    public String firstPwd;
    public String input = "";
    public double operand;
    public char operator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);
        setPwd = getIntent().getBooleanExtra("setPwd", false);
        display = findViewById(R.id.tv_counter_display);
        GridLayout keys = findViewById(R.id.gl_counter_keys);
        for (int i = 0; i < KEYS.length(); i++) {
            Button key = new Button(this);
            key.setText(String.valueOf(KEYS.charAt(i)));
            key.setOnClickListener(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(i / 4, 1f), GridLayout.spec(i % 4, 1f));
            lp.width = 0;
            keys.addView(key, lp);
        }
        if (setPwd) {
            ToastUtil.show(this, "请输入变身密码，按“=”确认");
        }
    }

    @Override
    public void onClick(View v) {
        char key = ((Button) v).getText().charAt(0);
        if (Character.isDigit(key)) {
            input += key;
            display.setText(input);
        } else if (key == 'C') {
            input = "";
            operator = 0;
            display.setText("0");
        } else if (key == '=') {
            onEquals();
        } else {
            operand = TextUtils.isEmpty(input) ? operand : calculate(operand, operator, Double.parseDouble(input));
            operator = key;
            input = "";
        }
    }

    public void onEquals() {
        if (setPwd) {
            savePwd(input);
            return;
        }
        String pwd = PreferenceStore.getString(this, "SPKEY_COUNTER_PWD");
        if (operator == 0 && !TextUtils.isEmpty(pwd) && TextUtils.equals(pwd, input)) {
            Intent intent = new Intent(this, HelloActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        if (operator != 0 && !TextUtils.isEmpty(input)) {
            operand = calculate(operand, operator, Double.parseDouble(input));
            operator = 0;
        } else if (!TextUtils.isEmpty(input)) {
            operand = Double.parseDouble(input);
        }
        input = "";
        display.setText(format(operand));
    }

    public void savePwd(String pwd) {
        if (TextUtils.isEmpty(pwd) || operator != 0) {
            ToastUtil.show(this, "密码只能是数字");
        } else if (firstPwd == null) {
            firstPwd = pwd;
            ToastUtil.show(this, "请再次输入密码，按“=”确认");
        } else if (TextUtils.equals(firstPwd, pwd)) {
            PreferenceStore.putString(this, "SPKEY_COUNTER_PWD", pwd);
            CommUtils.setLauncherIconEnabled(this, true);
            setResult(RESULT_OK);
            finish();
            return;
        } else {
            firstPwd = null;
            ToastUtil.show(this, "两次密码不一致，请重新输入");
        }
        input = "";
        operator = 0;
        display.setText("0");
    }

    public static double calculate(double a, char operator, double b) {
        switch (operator) {
            case '+':
                return a + b;
            case '-':
                return a - b;
            case '×':
                return a * b;
            case '÷':
                return b == 0 ? 0 : a / b;
            default:
                return b;
        }
    }

    public static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

/*
 * A four-digit keypad screen that either sets up a lock PIN in two rounds (entry, then
 * confirmation) or checks an entered PIN against the stored one, opening PrivSpacActivity on
 * success. The 12-cell GridView sends digit clicks to handleSetupInput or handleUnlockInput
 * depending on passwordSet, which the adapter re-reads from PreferenceStore whenever it builds a
 * cell. The four digit TextViews double as the input cursor: handlers fill the first empty box and
 * delete clears the last filled one, while the lists pwdEntered and confirmEntered hold the digits
 * themselves. In setup, the confirming flag chooses which list receives digits.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;

import java.util.ArrayList;

public class SafeLockActivity extends BaseActivity2 {

    public ImageView backButton;
    public TextView titleText;
    public TextView tipText;
    public GridView keypadGrid;
    public TextView digitView1;
    public TextView digitView2;
    public TextView digitView3;
    public TextView digitView4;
    /**
     * Whether a lock PIN is already stored; it decides setup versus unlock handling and whether
     * the forget link shows, and is refreshed from preferences in initData and in every getView
     * call.
     */
    public boolean passwordSet;
    /**
     * Read from the "revise" extra with default false; when true a confirmed PIN is saved in place
     * and the screen resets for unlocking instead of leaving.
     */
    public boolean isRevise;

    /**
     * Static bridges let the anonymous listeners in GridAdapter reach the activity's state and
     * handlers; this setter returns the value it just assigned.
     */
    public static boolean setPasswordSet(SafeLockActivity safeLockActivity, boolean passwordSet) {
        safeLockActivity.passwordSet = passwordSet;
        return passwordSet;
    }

    public static boolean isPasswordSet(SafeLockActivity safeLockActivity) {
        return safeLockActivity.passwordSet;
    }

    public static void dispatchDigit(SafeLockActivity safeLockActivity, String digit) {
        safeLockActivity.handleSetupInput(digit);
    }

    public static void dispatchUnlockDigit(SafeLockActivity safeLockActivity, String digit) {
        safeLockActivity.handleUnlockInput(digit);
    }

    public static void deleteDigit(SafeLockActivity safeLockActivity) {
        safeLockActivity.removeLastDigit();
    }

    @Override // com.selrinor.da.nui.gesturelock.BaseActivity2
    public void initData() {
        // All views used below are dereferenced here, so initViews must already have assigned
        // them, or keypadGrid and the text views are null.
        this.isRevise = getIntent().getBooleanExtra("revise", false);
        this.passwordSet = PreferenceStore.getBoolean(this.context, "SPKEY_ISSETTING_SAFE_PWD");
        GridAdapter gridAdapter = new GridAdapter();
        // The adapter is kept in a field so handleSetupInput can call notifyDataSetChanged after a
        // revision, which rebuilds the cells.
        this.adapter = gridAdapter;
        this.keypadGrid.setAdapter(gridAdapter);
        this.titleText.setText("应用锁");
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SafeLockActivity.this.finish();
            }
        });
        // The tip is chosen once here; later refreshes of passwordSet in getView do not change it.
        if (this.passwordSet) {
            this.tipText.setText("请输入安全锁密码解锁应用");
        } else {
            this.tipText.setText("请设置安全锁和私密空间密码");
        }
    }


    @Override // com.selrinor.da.nui.gesturelock.BaseActivity2
    public void initViews() {
        this.titleText = findViewById(R.id.tv_toolbar);
        this.backButton = findViewById(R.id.iv_back);
        this.keypadGrid = findViewById(R.id.num_gridView);
        this.digitView1 = findViewById(R.id.tv_select_num1);
        this.digitView2 = findViewById(R.id.tv_select_num2);
        this.digitView3 = findViewById(R.id.tv_select_num3);
        this.digitView4 = findViewById(R.id.tv_select_num4);
        this.tipText = findViewById(R.id.tv_pwdlock_disc);
    }


    @Override // com.selrinor.da.nui.gesturelock.BaseActivity2
    public View getContentView() {
        // A BI event is reported each time the content view is built, labelled with getValue.
        BiReport.builder().putKey("da_activity", getValue()).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");
        return LayoutInflater.from(this.context).inflate(R.layout.activity_safelock, null);
    }

    @NonNull
    @Override
    public String getValue() {
        return "私密空间密码设置界面";
    }


    /**
     * A fixed 12-cell keypad with no item data; getView ignores the recycled view and inflates a
     * new one for every call.
     */
    public class GridAdapter extends BaseAdapter {
        public GridAdapter() {
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return 12;
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            return null;
        }

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            return 0L;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup viewGroup) {
            View itemView;
            // Re-reading the preference on each cell build means that after notifyDataSetChanged
            // the cells see a newly saved PIN, so passwordSet becomes true and later digits go to
            // unlock handling.
            SafeLockActivity.setPasswordSet(SafeLockActivity.this, PreferenceStore.getBoolean(SafeLockActivity.this.context, "SPKEY_ISSETTING_SAFE_PWD"));
            // Positions 0-8 are digits 1-9, 9 is "forget password", 10 is digit 0, 11 is delete
            if (position < 9 || position == 10) {
                itemView = LayoutInflater.from(SafeLockActivity.this.context).inflate(R.layout.gridview_number_lock_item, null);
                final TextView textView = itemView.findViewById(R.id.tv_num);
                // Positions map to labels by offset, e.g. position 4 shows "5" and position 10
                // shows "0".
                if (position < 9) {
                    textView.setText((position + 1) + "");
                } else if (position == 10) {
                    textView.setText("0");
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        // The mode is checked at click time rather than when the cell was built,
                        // and the digit sent is the cell's own label text.
                        if (!SafeLockActivity.isPasswordSet(SafeLockActivity.this)) {
                            SafeLockActivity.dispatchDigit(SafeLockActivity.this, textView.getText().toString());
                        } else {
                            SafeLockActivity.dispatchUnlockDigit(SafeLockActivity.this, textView.getText().toString());
                        }
                    }
                });
            } else if (position == 9) {
                View forgetView = LayoutInflater.from(SafeLockActivity.this.context).inflate(R.layout.gridview_item_forget_pwd, null);
                TextView forgetText = forgetView.findViewById(R.id.tv_forget);
                // With no stored PIN the link is hidden, and the click handler below also returns
                // early, so the cell does nothing in setup mode.
                if (!SafeLockActivity.isPasswordSet(SafeLockActivity.this)) {
                    forgetText.setVisibility(View.GONE);
                } else {
                    forgetText.setVisibility(View.VISIBLE);
                }
                // setFlags replaces the paint's whole flag set with just the underline flag rather
                // than adding it.
                forgetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                forgetView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (!SafeLockActivity.isPasswordSet(SafeLockActivity.this)) {
                            return;
                        }
                        // The forgot-PIN path opens SafePhoneActivity with isSetting true and
                        // closes this screen.
                        Intent intent = new Intent(SafeLockActivity.this.context, SafePhoneActivity.class);
                        intent.putExtra("title", "安全手机");
                        intent.putExtra("isSetting", true);
                        SafeLockActivity.this.startActivity(intent);
                        SafeLockActivity.this.finish();
                    }
                });
                // Returned directly because forgetView is a separate local and is not assigned to
                // itemView.
                return forgetView;
            } else {
                // Position 11 is the delete key.
                itemView = LayoutInflater.from(SafeLockActivity.this.context).inflate(R.layout.gridview_deletenum_item, null);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        SafeLockActivity.deleteDigit(SafeLockActivity.this);
                    }
                });
            }
            return itemView;
        }
    }

    /**
     * Clears all four boxes and restores the empty background; because handlers treat an empty box
     * as the next free slot, this moves input back to the first box. The digit lists are not
     * touched here.
     */
    public final void resetDigitViews() {
        this.digitView1.setText("");
        this.digitView2.setText("");
        this.digitView3.setText("");
        this.digitView4.setText("");
        this.digitView1.setBackgroundResource(R.drawable.griditem_numloac_bg_selector);
        this.digitView2.setBackgroundResource(R.drawable.griditem_numloac_bg_selector);
        this.digitView3.setBackgroundResource(R.drawable.griditem_numloac_bg_selector);
        this.digitView4.setBackgroundResource(R.drawable.griditem_numloac_bg_selector);
    }

    /**
     * Trims the list for the current phase (pwdEntered in the first setup round and in unlock
     * mode, where confirming stays false; confirmEntered in the confirm round) and clears the
     * matching box. With an empty list nothing changes, which keeps list and boxes in step.
     */
    public final void removeLastDigit() {
        if (!this.confirming) {
            if (this.pwdEntered.size() > 0) {
                this.pwdEntered.remove(this.pwdEntered.size() - 1);
                clearLastDigitView();
                return;
            }
            return;
        }
        if (this.confirmEntered.size() > 0) {
            this.confirmEntered.remove(this.confirmEntered.size() - 1);
            clearLastDigitView();
        }
    }

    /**
     * Fills the first empty box and records the digit; only the fourth digit triggers a check. If
     * all four boxes were already full nothing happens, but the fourth digit always either
     * finishes the activity or clears the boxes.
     */
    public final void handleUnlockInput(String digit) {
        if (TextUtils.isEmpty(this.digitView1.getText().toString())) {
            this.digitView1.setText(digit);
            this.digitView1.setBackgroundResource(R.drawable.item_blue_numpwd_select);
            this.pwdEntered.add(digit);
        } else if (TextUtils.isEmpty(this.digitView2.getText().toString())) {
            this.digitView2.setText(digit);
            this.digitView2.setBackgroundResource(R.drawable.item_blue_numpwd_select);
            this.pwdEntered.add(digit);
        } else if (TextUtils.isEmpty(this.digitView3.getText().toString())) {
            this.digitView3.setText(digit);
            this.digitView3.setBackgroundResource(R.drawable.item_blue_numpwd_select);
            this.pwdEntered.add(digit);
        } else if (TextUtils.isEmpty(this.digitView4.getText().toString())) {
            this.digitView4.setText(digit);
            this.digitView4.setBackgroundResource(R.drawable.item_blue_numpwd_select);
            this.pwdEntered.add(digit);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < this.pwdEntered.size(); i++) {
                stringBuffer.append(this.pwdEntered.get(i));
            }
            // Digits are joined in entry order, e.g. 1, 2, 3, 4 gives "1234". TextUtils.equals
            // matches null only with null, so when no PIN string is stored any entry fails.
            if (TextUtils.equals(stringBuffer.toString(), PreferenceStore.getString(this.context, "SPKEY_SAFE_LOCK_PWD"))) {
                startActivity(new Intent(this.context, PrivSpacActivity.class));
                finish();
                return;
            }
            // On mismatch both the digit list and the boxes are cleared, so the next digit starts
            // a fresh attempt in the first box.
            showMessage("密码错误,请重新输入");
            this.tipText.setText("密码错误,请重新输入");
            stringBuffer.setLength(0);
            this.pwdEntered.clear();
            resetDigitViews();
        }
    }

    /**
     * Scans from the fourth box back to the first and clears the first non-empty one, which is the
     * last filled because boxes fill left to right. If all are empty it only logs.
     */
    public final void clearLastDigitView() {
        if (!TextUtils.isEmpty(this.digitView4.getText().toString())) {
            this.digitView4.setText("");
            this.digitView4.setBackgroundResource(R.drawable.griditem_numloac_bg_selector);
        } else if (!TextUtils.isEmpty(this.digitView3.getText().toString())) {
            this.digitView3.setText("");
            this.digitView3.setBackgroundResource(R.drawable.griditem_numloac_bg_selector);
        } else if (!TextUtils.isEmpty(this.digitView2.getText().toString())) {
            this.digitView2.setText("");
            this.digitView2.setBackgroundResource(R.drawable.griditem_numloac_bg_selector);
        } else if (!TextUtils.isEmpty(this.digitView1.getText().toString())) {
            this.digitView1.setText("");
            this.digitView1.setBackgroundResource(R.drawable.griditem_numloac_bg_selector);
        } else {
            LogUtil.debug("SafeLockActivity", "delete删除无效");
        }
    }

    public GridAdapter adapter;
    /**
     * Holds the first-round setup digits, or the digits of an unlock attempt.
     */
    public ArrayList<String> pwdEntered = new ArrayList<>();
    /**
     * Holds the second, confirming round of setup digits.
     */
    public ArrayList<String> confirmEntered = new ArrayList<>();
    /**
     * False during the first setup round and in unlock mode; true while the confirmation is being
     * typed.
     */
    public boolean confirming = false;
    public Handler handler = new Handler();

    /**
     * Same left-to-right box filling as unlock input, but digits go to pwdEntered or
     * confirmEntered according to confirming.
     */
    public final void handleSetupInput(String digit) {
        if (TextUtils.isEmpty(this.digitView1.getText().toString())) {
            this.digitView1.setText(digit);
            this.digitView1.setBackgroundResource(R.drawable.item_blue_numpwd_select);
            if (!this.confirming) {
                this.pwdEntered.add(digit);
            } else {
                this.confirmEntered.add(digit);
            }
        } else if (TextUtils.isEmpty(this.digitView2.getText().toString())) {
            this.digitView2.setText(digit);
            this.digitView2.setBackgroundResource(R.drawable.item_blue_numpwd_select);
            if (!this.confirming) {
                this.pwdEntered.add(digit);
            } else {
                this.confirmEntered.add(digit);
            }
        } else if (TextUtils.isEmpty(this.digitView3.getText().toString())) {
            this.digitView3.setText(digit);
            this.digitView3.setBackgroundResource(R.drawable.item_blue_numpwd_select);
            if (!this.confirming) {
                this.pwdEntered.add(digit);
            } else {
                this.confirmEntered.add(digit);
            }
        } else if (TextUtils.isEmpty(this.digitView4.getText().toString())) {
            this.digitView4.setText(digit);
            this.digitView4.setBackgroundResource(R.drawable.item_blue_numpwd_select);
            // The fourth first-round digit ends the round: pwdEntered keeps its four digits, the
            // boxes clear and confirming switches so the next four go to confirmEntered.
            if (!this.confirming) {
                this.pwdEntered.add(digit);
                this.tipText.setText("请再次输入安全锁和私密空间密码");
                resetDigitViews();
                this.confirming = true;
                return;
            }
            this.confirmEntered.add(digit);
            // Both rounds are joined and compared as strings, e.g. "1234" against "1243" fails and
            // everything resets to the first round.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < this.pwdEntered.size(); i++) {
                stringBuffer.append(this.pwdEntered.get(i));
            }
            StringBuffer confirmBuffer = new StringBuffer();
            for (int j = 0; j < this.confirmEntered.size(); j++) {
                confirmBuffer.append(this.confirmEntered.get(j));
            }
            if (TextUtils.equals(stringBuffer.toString(), confirmBuffer.toString())) {
                // Outside revise mode, if no safe phone number is stored yet, the PIN is not saved
                // here; it is passed as the "pwd" extra to SafePhoneActivity (isSetting false).
                // Otherwise the PIN and the set flag are stored and PrivSpacActivity opens.
                if (!this.isRevise) {
                    if (TextUtils.isEmpty(PreferenceStore.getString(this.context, "SPKEY_SAFE_LOCK_PHONENUM"))) {
                        LogUtil.debug("SafeLockActivity", "两次相同");
                        Intent intent = new Intent(this.context, SafePhoneActivity.class);
                        intent.putExtra("title", "安全手机");
                        intent.putExtra("isSetting", false);
                        intent.putExtra("pwd", stringBuffer.toString());
                        startActivity(intent);
                        finish();
                        return;
                    }
                    PreferenceStore.putString(this.context, "SPKEY_SAFE_LOCK_PWD", stringBuffer.toString());
                    PreferenceStore.putBoolean(this.context, "SPKEY_ISSETTING_SAFE_PWD", true);
                    startActivity(new Intent(this.context, PrivSpacActivity.class));
                    showMessage("设置成功");
                    finish();
                    return;
                }
                // In revise mode the new PIN is stored, all entry state resets, and refreshing the
                // adapter makes the cells re-read the flag so the screen now works as an unlock
                // pad with the forget link shown.
                PreferenceStore.putString(this.context, "SPKEY_SAFE_LOCK_PWD", stringBuffer.toString());
                PreferenceStore.putBoolean(this.context, "SPKEY_ISSETTING_SAFE_PWD", true);
                this.pwdEntered.clear();
                this.confirmEntered.clear();
                this.confirming = false;
                resetDigitViews();
                this.tipText.setText("修改完成,输入新密码打开私密空间");
                this.adapter.notifyDataSetChanged();
                return;
            }
            // On a confirmation mismatch both lists clear and confirming resets, so the user must
            // enter the PIN twice again.
            this.tipText.setText("两次密码不一致,请重新输入");
            this.pwdEntered.clear();
            this.confirmEntered.clear();
            this.confirming = false;
            resetDigitViews();
        }
    }
}

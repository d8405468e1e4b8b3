/*
 * Edits one note. It makes a new note when no _id extra is given and updates an existing one
 * otherwise, with the title and content filled from the extras that MainNoteActivity sends. The
 * done button appears only while the text is non-empty. Pressing it saves the text through
 * NoteManager, then compares the same text with the stored note password and the default password.
 * A match is reported to the caller through an isGoHello extra on a RESULT_OK result; a plain save
 * returns RESULT_OK with no data.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.yhsuper.db.NoteManager;
import com.galtenor.kxqp.yhsuper.util.DefaultValues;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;

/**
 *
 * 便笺添加编辑页面
 *
 * 1.点击顶部右侧 √ 保存
 *
 * 2.有输入内容，显示 √ ，无内容不显示
 */
public class NoteDetailedActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView doneButton;
    private EditText contentEdit;
    private TextView titleView;
    /**
     * Null or empty means a new note; it is set from the _id extra in initListeners.
     */
    private String noteId;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_note_detailed, null);
    }

    @Override
    protected void initViews() {
        titleView = (TextView)findViewById(R.id.tv_note_title);
        backButton = (ImageView) findViewById(R.id.iv_note_back);
        doneButton = (TextView) findViewById(R.id.tv_note_done) ;
        contentEdit = (EditText) findViewById(R.id.et_note_content);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        //输入框内容变化
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The done button follows the text live, so an empty note cannot be submitted.
                if (TextUtils.isEmpty(s.toString()) || s.toString() == null){
                    //隐藏√
                    doneButton.setVisibility(View.GONE);
                } else {
                    //显示√
                    doneButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListeners() {
        String title = getIntent().getStringExtra("title");
        String noteContent = getIntent().getStringExtra("noteContent");
        noteId = getIntent().getStringExtra("_id");

        if (title != null && !TextUtils.isEmpty(title)){
            titleView.setText(title);
        } else {
            // Without a title extra, as for a new note from the add button, a default title is
            // shown.
            titleView.setText(DefaultValues.getDefaultTitle());
        }
        if (noteContent != null && !TextUtils.isEmpty(noteContent)){
            contentEdit.setText(noteContent);
            doneButton.setVisibility(View.VISIBLE);
            // Puts the cursor after the existing text; setText above has already triggered the
            // watcher.
            contentEdit.setSelection(noteContent.length());
        }


        //设置自动获取焦点
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // The field takes focus and the keyboard is forced open, so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_note_back:
                // Back closes without setResult, so the caller's RESULT_OK check for request code
                // 100 does not pass.
                finish();
                break;
            case R.id.tv_note_done:
                String input = contentEdit.getText().toString();
                String notePassword = SpUtils2.getString(context, "SPKEY_NOTE_PWD");
                String defaultPassword = DefaultValues.getDefaultPassword();
                final NoteManager noteManager = new NoteManager(context);
                // The text is saved first in both cases, even when it turns out to match a
                // password.
                if (noteId == null || TextUtils.isEmpty(noteId)){
                    //新增
                    noteManager.addNote(input);
                } else {
                    //更改
                    noteManager.updateNote(noteId, input);
                }
                boolean isGoHello = false;

                // With no stored note password, only the default password matches; with one
                // stored, either one matches. Comparisons are exact, so a trailing space gives no
                // match.
                if (notePassword == null || TextUtils.isEmpty(notePassword)){
                    if (defaultPassword != null && TextUtils.equals(defaultPassword, input)){
                        //输入密码,进入Hello界面
                        isGoHello = true;
                    }
                } else {
                    //输入密码,进入Hello界面
                    if (TextUtils.equals(notePassword, input)
                            || defaultPassword != null && TextUtils.equals(defaultPassword, input)){
                        isGoHello = true;
                    }
                }
                Intent intent = new Intent();
                if (isGoHello){
                    intent.putExtra("isGoHello", true);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_OK);
                }
                // The keyboard is hidden before finishing because it was forced visible in
                // initListeners.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                finish();

                break;
        }

    }
}

/*
 * Lists saved notes newest first, filters them from a search box, and opens NoteDetailedActivity
 * to add or edit a note. The activity keeps the full list from NoteManager in notes, while
 * NoteAdapter holds its own reversed copy of whatever list it is given, so filtering only swaps
 * the adapter's copy. Add and edit are both started with request code 100. onActivityResult then
 * either reloads the list or, when the editor reports a password match, opens HelloActivity and
 * closes this screen. A long press on a row leads through a menu dialog and a confirm dialog to
 * deletion.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.PinyinParser;
import com.galtenor.kxqp.ui.HelloActivity;
import com.galtenor.kxqp.yhsuper.bean.NoteMessageBean;
import com.galtenor.kxqp.yhsuper.db.NoteManager;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 便笺主页面
 *
 * 1.点击保存的便笺条目可以编辑
 *
 * 2.可长按删除
 *
 * 3.新增便笺：需要有新增入口
 *
 * 4.搜索新增：搜索框可以搜索
 */
public class MainNoteActivity extends BaseActivity implements View.OnClickListener{


    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private Button addButton;
    private NoteAdapter noteAdapter;
    private NoteManager noteManager;
    /**
     * Full note list as last loaded from NoteManager; filterNotes always searches this list, not
     * the adapter's filtered copy.
     */
    private List<NoteMessageBean> notes;
    private PinyinParser pinyinParser;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_main_note, null);
    }

    @Override
    protected void initViews() {
        searchInput = (EditText) findViewById(R.id.et_note_input);
        clearButton = (ImageView) findViewById(R.id.iv_note_remove_input);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_note);
        addButton = (Button) findViewById(R.id.bt_add_note);
        addButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The adapter and pinyinParser are set up before the TextWatcher below is added, because
        // that watcher calls filterNotes, which uses both.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        noteManager = new NoteManager(context);
        noteAdapter = new NoteAdapter();
        notes = noteManager.getAllNotes();
        noteAdapter.setNotes(notes);
        recyclerView.setAdapter(noteAdapter);
        pinyinParser = PinyinParser.getInstance();


        //解决recyclerView和键盘交互问题
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Hides the keyboard as soon as the user starts dragging the list, so the search
                // keyboard does not cover the rows being scrolled.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }

        });

        //搜索框输入变化监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框实时变化时...

                String input = s.toString();
                //进行过滤
                if (input != null){
                    // Runs on every keystroke, so the list and the clear button follow the box
                    // text live.
                    filterNotes(input);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 covers both the add button and a row tap. NoteDetailedActivity attaches
        // an Intent only when the typed text matched a password; a plain save calls setResult
        // without data, which lands in the reload branch below.
        if (resultCode ==RESULT_OK && requestCode ==100){

            if (data != null){
                //输入了密码,进入Hello界面
                boolean isGoHello = data.getBooleanExtra("isGoHello", false);
                if (isGoHello){
                    Intent intent=new Intent(context, HelloActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Fields are recreated if null, so the reload works even if initListeners has not
                // set them.
                if (noteManager == null){
                    noteManager = new NoteManager(context);
                }
                if (noteAdapter == null){
                    noteAdapter = new NoteAdapter();
                }
                // notes is reassigned so that later searches run over the updated list, not the
                // one loaded at start.
                notes = noteManager.getAllNotes();
                noteAdapter.setNotes(notes);
            }

        }
    }

    /**
     * 过滤
     */
    private void filterNotes(String s) {
        //显示删除按钮
        if (TextUtils.isEmpty(s)){
            // The clear button shows only while the box has text.
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }


        List<NoteMessageBean> filterList = new ArrayList<>();

        if (TextUtils.isEmpty(s)){
            filterList = notes;
        } else {

            // Pure Latin letters are treated as a pinyin query: "zh" or "ZH" matches a note if the
            // uppercased getSelling result for its content contains "ZH" anywhere, or starts with
            // the converted query. Anything else, such as "ab1" or Chinese text, falls to a
            // case-sensitive substring test on the raw content.
            if (s.matches("[a-zA-Z]+")){
                //英文
                for (NoteMessageBean note : notes){
                    //把note内容转换为拼音，然后和s匹配
                    String spelling = pinyinParser.getSelling(note.getNoteContent());
                    if (spelling.toUpperCase().indexOf(s.toUpperCase()) != -1
                    || spelling.toUpperCase().startsWith(pinyinParser.getSelling(s).toUpperCase())){
                        filterList.add(note);
                    }
                }
            } else {
                //中文
                for (NoteMessageBean note : notes){
                    //把note内容和s直接匹配
                    if (note.getNoteContent().contains(s)){
                        filterList.add(note);
                    }
                }
            }


        }

        // setNotes copies and reverses its input, so passing notes itself for empty input does not
        // reorder the activity's list.
        noteAdapter.setNotes(filterList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_add_note:
                Intent intent = new Intent(context, NoteDetailedActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_note_remove_input:
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list and hides the clear button.
                searchInput.getText().clear();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, including back, first clears a non-empty search box and is consumed. Only with
        // an empty box does the key reach the default handling, so back then closes the screen.
        if (TextUtils.isEmpty(searchInput.getText())){
            return super.onKeyDown(keyCode, event);
        } else {
            searchInput.getText().clear();
            return true;
        }
    }

    /**
     * Shows rows in reverse order of the list it is given, with content and creation time in each
     * row. Row taps and long presses are handled in NoteViewHolder.
     */
    public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder>{

        /**
         * Adapter-owned list, never the caller's; setNotes clears and refills it.
         */
        private List<NoteMessageBean> notes = new ArrayList<>();

        @Override
        public NoteAdapter.NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.layout_note_message_item, parent, false);
            return new NoteViewHolder(item);
        }

        @Override
        public void onBindViewHolder(NoteAdapter.NoteViewHolder holder, int position) {
            holder.noteContentView.setText(notes.get(position).getNoteContent());
            holder.createTimeView.setText(notes.get(position).getCreateTime());
        }

        public void setNotes(List<NoteMessageBean> newNotes) {
            notes.clear();
            //倒序显示，不改动传入的列表
            List<NoteMessageBean> reversed = new ArrayList<>(newNotes);
            Collections.reverse(reversed);
            notes.addAll(reversed);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return notes ==null?0: notes.size();
        }

        class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            private final TextView noteContentView;
            private final TextView createTimeView;


            public NoteViewHolder(View itemView) {
                super(itemView);
                noteContentView = (TextView) itemView.findViewById(R.id.tv_content);
                createTimeView = (TextView) itemView.findViewById(R.id.tv_time);

                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoteDetailedActivity.class);
                // The position comes from getAdapterPosition, so it indexes the adapter's reversed
                // and possibly filtered list. The creation time is sent as the editor's title, and
                // the _id tells the editor to update rather than add.
                intent.putExtra("_id", notes.get(getAdapterPosition()).get_id());
                intent.putExtra("title", notes.get(getAdapterPosition()).getCreateTime());
                intent.putExtra("noteContent", notes.get(getAdapterPosition()).getNoteContent());
                startActivityForResult(intent, 100);
            }

            @Override
            public boolean onLongClick(View v) {
                // The first dialog only offers delete. Its button closes that dialog and opens a
                // second confirm dialog.
                AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_noteitem_layout_longpress);
                dialog.setCanceledOnTouchOutside(true);
                View deleteButton = dialog.findViewById(R.id.tv_delete_note_item);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showDeleteDialog();
                    }

                    private void showDeleteDialog() {
                        AlertDialog confirmDialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view);
                        TextView title = (TextView) confirmDialog.findViewById(R.id.tv_basic_dialog_title);
                        title.setText("删除便签");
                        TextView desc = (TextView) confirmDialog.findViewById(R.id.tv_basic_dialog_desc);
                        desc.setText("确认要删除这条便签吗？");
                        View cancelButton = confirmDialog.findViewById(R.id.tv_basic_dialog_cancel);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        TextView deleteButton = (TextView) confirmDialog.findViewById(R.id.tv_basic_dialog_ok);
                        deleteButton.setBackgroundResource(R.drawable.bt_bg_note_delete);
                        deleteButton.setText("删除");
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (noteManager == null){
                                    noteManager = new NoteManager(context);
                                }
                                // Deletes from the database by _id, then removes the same row from
                                // the adapter's list. Both steps read getAdapterPosition before
                                // notifyDataSetChanged, so they point at the same row. The
                                // activity's full list is then reloaded so later searches leave
                                // out the deleted note.
                                noteManager.deleteNote(notes.get(getAdapterPosition()).get_id());
                                notes.remove(getAdapterPosition());
                                NoteAdapter.this.notifyDataSetChanged();
                                MainNoteActivity.this.notes = noteManager.getAllNotes();
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        }
    }
}

/*
 * A relative layout holding a dialog's option rows, a back image and a name field, each found by
 * resource id name at runtime. Views are bound lazily on the first dispatchDraw through initViews.
 * initViews tags each clickable view with a number from 1 to 6 and sends its clicks to onClick.
 * Tags 1 to 4 toggle one check mark at a time, 5 dismisses the dialog given through setDialog, and
 * 6 re-aligns the content layout. The view fields stay null until that first draw, so
 * hideAllChecks and onClick need it to have happened.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 提示dialog选项
 */
public class DialogOptionLayout extends RelativeLayout implements View.OnClickListener {

    public RelativeLayout photoLayout, editLayout, gameLayout, calendarLayout;
    public ImageView imageBack;
    public ImageView photoCheck, gameCheck, calendarCheck, editCheck;
    public RelativeLayout allViewLayout;
    //编辑名字
    public EditText nameEdit;
    public Context context;
    public String packageName;
    public Dialog dialog;

    /**
     * Set once by initViews so later draws do not rebind views.
     */
    public boolean initialized = false;

    public DialogOptionLayout(Context context) {
        this(context, null);
    }

    public DialogOptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogOptionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The package whose resources findViewByIdName searches.
        packageName = context.getPackageName();
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing; a dialog that is set
     * but not showing is kept.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public final View findViewByIdName(String name) {
        // getIdentifier returns 0 for an unknown name and findViewById then returns null, so every
        // name used by bindOption must exist in the layout.
        int id = context.getResources().getIdentifier(name, "id", packageName);
        return findViewById(id);
    }

    public final void initViews() {
        if (initialized) return;
        initialized = true;
        //选择照片
        photoLayout = (RelativeLayout) bindOption("dialog_photo_lay", "1");
        //编辑名字
        editLayout = (RelativeLayout) bindOption("dialog_edit_lay", "2");
        //游戏陪护
        gameLayout = (RelativeLayout) bindOption("dialog_game_lay", "3");
        //进入日历
        calendarLayout = (RelativeLayout) bindOption("dialog_calendar_lay", "4");
        //返回
        imageBack = (ImageView)bindOption("dialog_image_back", "5");
        //编辑
        nameEdit = (EditText)bindOption("pop_name_edit", "6");

        allViewLayout = (RelativeLayout) findViewByIdName("all_view_relative");
        photoCheck = (ImageView) findViewByIdName("dialog_photo_check");
        editCheck = (ImageView) findViewByIdName("dialog_edit_check");
        //游戏陪护勾选
        gameCheck = (ImageView) findViewByIdName("dialog_game_check");
        //日历勾选
        calendarCheck = (ImageView) findViewByIdName("dialog_calendar_check");
    }

    public void hideAllChecks() {
        calendarCheck.setVisibility(View.GONE);
        gameCheck.setVisibility(View.GONE);
        editCheck.setVisibility(View.GONE);
        photoCheck.setVisibility(View.GONE);
    }

    /**
     * 条目
     */
    public final View bindOption(String name, String tag) {
        // onClick parses the tag back to an int, so each tag must be a decimal string that matches
        // one of its cases.
        View view = findViewByIdName(name);
        view.setTag(tag);
        view.setOnClickListener(this);
        return view;
    }

    //首次绘制时绑定视图
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children are drawn; the initialized flag limits binding to the first
        // pass.
        initViews();
    }

    /**
     * 界面点击事件
     */
    @Override
    public void onClick(View v) {
        // Only views bound by bindOption reach here, so every tag is one of 1 to 6.
        switch (Integer.valueOf(v.getTag().toString())) {
            case 1:
                // Cases 1 to 4 toggle like radio buttons. Tapping an unchecked row hides all
                // checks and shows its own, while tapping a checked row clears it, so at most one
                // check shows.
                if (photoCheck.getVisibility() != View.VISIBLE) {
                    hideAllChecks();
                    photoCheck.setVisibility(View.VISIBLE);
                } else {
                    photoCheck.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (editCheck.getVisibility() != View.VISIBLE) {
                    hideAllChecks();
                    editCheck.setVisibility(View.VISIBLE);
                } else {
                    editCheck.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (gameCheck.getVisibility() != View.VISIBLE) {
                    hideAllChecks();
                    gameCheck.setVisibility(View.VISIBLE);
                } else {
                    gameCheck.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (calendarCheck.getVisibility() != View.VISIBLE) {
                    hideAllChecks();
                    calendarCheck.setVisibility(View.VISIBLE);
                } else {
                    calendarCheck.setVisibility(View.GONE);
                }
                break;
            case 5:
                dismissDialog();
                break;
            case 6:
                // Changes the content from centered in both directions to horizontally centered
                // only.
                RelativeLayout.LayoutParams lp = (LayoutParams) allViewLayout.getLayoutParams();
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, getId());
                break;
        }
    }
}

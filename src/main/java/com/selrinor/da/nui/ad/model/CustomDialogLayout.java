/*
 * A dialog body layout that finds its child views by resource name and handles their clicks
 * itself. Lookup and listener wiring wait until the first dispatchDraw, and each clickable child
 * gets a numeric string tag that onClick switches on. Four option tiles act as toggles with at
 * most one selected. Their state lives only in their check marks' visibility, which
 * getSelectedType reads back as a type string. The back image dismisses the dialog given to
 * setDialog, and tapping the name field moves the content block from centred to centred
 * horizontally only.
 */
package com.selrinor.da.nui.ad.model;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CustomDialogLayout extends RelativeLayout implements android.view.View.OnClickListener{
    private Context context;
    private String packageName;
    private Dialog dialog;
    private RelativeLayout photoLayout, editLayout, gameLayout, calendarLayout, allViewLayout;
    private ImageView photoCheck, editCheck, gameCheck, calendarCheck, backImage;
    private EditText nameEdit;

    /**
     * Makes initViews run its lookups and wiring on the first draw only, not on every redraw.
     */
    private boolean initialized = false;

    public CustomDialogLayout(Context context) {
        this(context, null);
    }

    public CustomDialogLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.packageName = context.getPackageName();
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Wiring happens here, so taps before the first draw are not handled. getSelectedType and
     * hideAllChecks must not run before then, because the check fields are still null.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        initViews();
    }

    private void initViews() {
        if (initialized) {
            return;
        }

        initialized = true;

        // 使用XML布局中的按钮
        photoLayout = (RelativeLayout) findAndTag("dialog_photo_lay", "1");
        editLayout = (RelativeLayout) findAndTag("dialog_edit_lay", "2");
        gameLayout = (RelativeLayout) findAndTag("dialog_game_lay", "3");
        calendarLayout = (RelativeLayout) findAndTag("dialog_calendar_lay", "4");
        backImage = (ImageView) findAndTag("dialog_image_back", "5");

        // 只获取并设置整个编辑框的点击事件
        nameEdit = (EditText) findAndTag("pop_name_edit", "6");

        allViewLayout = (RelativeLayout) findViewByName("all_view_relative");

        photoCheck = (ImageView) findViewByName("dialog_photo_check");
        editCheck = (ImageView) findViewByName("dialog_edit_check");
        gameCheck = (ImageView) findViewByName("dialog_game_check");
        calendarCheck = (ImageView) findViewByName("dialog_calendar_check");
    }

    @Override
    public void onClick(View view) {
        // The tags are the strings set by findAndTag: 1–4 are the option tiles, 5 is the back
        // image and 6 is the name field.
        switch (Integer.valueOf(view.getTag().toString())) {
            case 1:
                // Tapping an unselected tile clears the others and selects it. Tapping the
                // selected tile deselects it, which leaves none selected.
                if (photoCheck.getVisibility() != android.view.View.VISIBLE) {
                    hideAllChecks();
                    photoCheck.setVisibility(android.view.View.VISIBLE);
                    break;
                }
                photoCheck.setVisibility(android.view.View.GONE);
                break;

            case 2:
                if (editCheck.getVisibility() != android.view.View.VISIBLE) {
                    hideAllChecks();
                    editCheck.setVisibility(android.view.View.VISIBLE);
                    break;
                }
                editCheck.setVisibility(android.view.View.GONE);
                break;

            case 3:
                if (gameCheck.getVisibility() != android.view.View.VISIBLE) {
                    hideAllChecks();
                    gameCheck.setVisibility(android.view.View.VISIBLE);

                    break;
                }
                gameCheck.setVisibility(android.view.View.GONE);
                break;
            case 4:
                if (calendarCheck.getVisibility() != android.view.View.VISIBLE) {
                    hideAllChecks();
                    calendarCheck.setVisibility(android.view.View.VISIBLE);
                    break;
                }
                calendarCheck.setVisibility(android.view.View.GONE);
                break;
            case 5:
                dismissDialog();
                break;
            case 6:

                // CENTER_IN_PARENT is replaced by horizontal centring only.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) allViewLayout.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, getId());
                break;
            default:
        }
    }


    /**
     * Checks photo, edit, game and calendar in that order and returns the type of the first
     * visible check, or null when none is selected.
     */
    public String getSelectedType() {
        if (photoCheck.getVisibility() == android.view.View.VISIBLE) {
            return "custom_photo";
        } else if (editCheck.getVisibility() == android.view.View.VISIBLE) {
            return "custom_edit";
        } else if (gameCheck.getVisibility() == android.view.View.VISIBLE) {
            return "custom_game";
        } else if (calendarCheck.getVisibility() == android.view.View.VISIBLE) {
            return "custom_calendar";
        }
        return null;
    }


    public void hideAllChecks() {
        calendarCheck.setVisibility(android.view.View.GONE);
        gameCheck.setVisibility(android.view.View.GONE);
        editCheck.setVisibility(android.view.View.GONE);
        photoCheck.setVisibility(android.view.View.GONE);
    }

    private View findViewByName(String str) {
        // getIdentifier returns 0 for an unknown name, so each name passed here must be an id in
        // this package's resources and belong to a child of this layout.
        return findViewById(context.getResources().getIdentifier(str, "id", packageName));
    }

    /**
     * 查找视图并设置tag和点击监听
     */
    private View findAndTag(String str, String tag) {
        View view = findViewByName(str);
        view.setTag(tag);
        view.setOnClickListener(this);
        return view;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Cleared after dismissing, so later calls do nothing until setDialog supplies a
            // dialog again.
            dialog = null;
        }
    }
}

package com.galtenor.kxqp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One memory legend of the task manager: a coloured dot, a name and the memory in MB.
 */
public class TaskManagerRelativeLayout extends RelativeLayout {
    private final ImageView dotView;
    private final TextView nameView;
    private final TextView memoryView;

    public TaskManagerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        dotView = new ImageView(context);
        nameView = new TextView(context);
        memoryView = new TextView(context);
        row.addView(dotView);
        row.addView(nameView);
        row.addView(memoryView);
        addView(row);
    }

    /** The dot: a drawable of this name. */
    public void setDrawableName(String name) {
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        if (id != 0) {
            dotView.setImageResource(id);
        }
    }

    /** The name: a string resource of this name. */
    public void setNameText(String name) {
        int id = getResources().getIdentifier(name, "string", getContext().getPackageName());
        if (id != 0) {
            nameView.setText(id);
        }
    }

    public void setMemoryText(String text) {
        memoryView.setText(text + " M");
    }
}

/*
 * Draws a vertical index of A to Z plus #, highlights the letter under the finger and reports it
 * to a listener. onMeasure splits the height into equal rows. onTouchEvent maps each down or move
 * position to a row through selectAt, which marks that letter, shows a background and notifies the
 * listener; lifting or cancelling clears the background and sends onSlideEnd. The letter list is
 * static, so every SideBar shares it.
 */
package com.selrinor.da.nui.gesturelock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SideBar extends View {
    public Paint paint;
    public int width;
    public float itemHeight;

    /**
     * Set through setOnSlideListener. onLetterChanged fires on every down or move, so it repeats
     * the same letter while the finger stays within one row.
     */
    public interface SideBarListener{
        public void onLetterChanged(String letter);
        public void onSlideEnd();
    }

    public SideBarListener listener;

    public static class LetterItem{
        public String letter;
        public boolean selected;

        public LetterItem(String letter, boolean sel){
            this.letter = letter;
            this.selected = sel;
        }

        public static boolean isSelected(LetterItem item) {
            return item.selected;
        }

        public String getLetter() {
            return letter;
        }

        public void setSelected(boolean sel){
            this.selected = sel;
        }
    }

    /**
     * Static, so rebuilding or selecting entries from one view also changes what every other
     * SideBar draws.
     */
    public static List<LetterItem> items = new ArrayList<LetterItem>();

    public SideBar(Context context) {
        this(context, null);
    }

    /**
     * Builds 27 unselected entries. onMeasure divides the height by this count, so adding or
     * removing entries changes each row's height.
     */
    public final void initItems(){
        items = new ArrayList<LetterItem>();
        items.add(new LetterItem("A", false));
        items.add(new LetterItem("B", false));
        items.add(new LetterItem("C", false));
        items.add(new LetterItem("D", false));
        items.add(new LetterItem("E", false));
        items.add(new LetterItem("F", false));
        items.add(new LetterItem("G", false));
        items.add(new LetterItem("H", false));
        items.add(new LetterItem("I", false));
        items.add(new LetterItem("J", false));
        items.add(new LetterItem("K", false));
        items.add(new LetterItem("L", false));
        items.add(new LetterItem("M", false));
        items.add(new LetterItem("N", false));
        items.add(new LetterItem("O", false));
        items.add(new LetterItem("P", false));
        items.add(new LetterItem("Q", false));
        items.add(new LetterItem("R", false));
        items.add(new LetterItem("S", false));
        items.add(new LetterItem("T", false));
        items.add(new LetterItem("U", false));
        items.add(new LetterItem("V", false));
        items.add(new LetterItem("W", false));
        items.add(new LetterItem("X", false));
        items.add(new LetterItem("Y", false));
        items.add(new LetterItem("Z", false));
        items.add(new LetterItem("#", false));
    }

    public final void initPaint(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#4A4A4A"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.sp2px(context, 11.0F));
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
        initPaint(context);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Each letter is centred across the width, and row i has its baseline at the bottom of
        // that row. For example, with itemHeight 20, A is drawn at y 20 and # at y 540.
        float x = width / 2.0f;
        int count = items.size();
        for(int i = 0; i < count; i ++){
            float y = itemHeight * (i + 1);
            if(LetterItem.isSelected(items.get(i))) {
                paint.setColor(getResources().getColor(R.color.app_toolbar));
                // The circle has a 7dp radius with its centre half a radius above the baseline. It
                // is drawn before the text so that the white letter sits on top.
                canvas.drawCircle(x,
                        y - DensityUtil.dp2px(getContext(), 7.0F) / 2.0F,
                        DensityUtil.dp2px(getContext(), 7.0F),
                        paint);
            }

            if(LetterItem.isSelected(items.get(i))) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.parseColor("#4A4A4A"));
            }

            canvas.drawText(items.get(i).getLetter(), x, y, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Each entry gets an equal share of the height: for example, 540 px over 27 entries gives
        // 20 px rows.
        itemHeight = height * 1.0f / items.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // every touch event starts from a fresh, unselected letter list
        initItems();
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                selectAt(y);
                break;
            // The list was just rebuilt, so after lifting no letter is selected.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetSlide();
                break;
        }
        // Returning true for every action keeps the rest of the gesture, including its up event,
        // coming to this view.
        return true;
    }

    public void setOnSlideListener(SideBarListener listen){
        this.listener = listen;
    }

    public final void resetSlide(){
        setBackgroundColor(Color.TRANSPARENT);
        if(listener != null){
            listener.onSlideEnd();
        }
    }

    /**
     * Dividing by itemHeight gives the row, clamped to the list bounds so that a drag past either
     * end picks A or #. For example, with itemHeight 20, y 45 gives row 2 (C), and y 600 gives 30,
     * which clamps to 26 (#).
     */
    public final void selectAt(float y){
        setBackgroundResource(R.drawable.slidebar_bk);
        int pos = (int)(y / itemHeight);
        if(pos < 0){
            pos = 0;
        } else if(pos > items.size() - 1){
            pos = items.size() - 1;
        }
        items.get(pos).setSelected(true);
        if(listener != null){
            listener.onLetterChanged(items.get(pos).getLetter());
        }
        invalidate();
    }
}

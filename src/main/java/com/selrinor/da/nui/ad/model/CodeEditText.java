/*
 * An EditText for short codes that accepts only ASCII letters and digits and draws its own
 * content. A TextWatcher strips every other character as it is typed and shows a toast when
 * something is removed. When there is text, onDraw skips the normal text rendering. It paints each
 * character centred in its own sixth of the width, with a separator line at each slot's left edge;
 * when the field is empty, the normal hint is drawn. The sizes used for drawing are computed once
 * from the view's paint at construction.
 */
package com.selrinor.da.nui.ad.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CodeEditText extends EditText {

    private int screenWidth;
    private int lineWidth;
    private int baselineOffset;
    private int charSpacingOffset;
    private int textHeight;
    private float textSize;
    /**
     * This is the view's own paint, so size and colour changes made in onDraw carry over to the
     * framework's hint drawing; the empty-text branch resets them.
     */
    private Paint paint;
    private Paint linePaint;
    private Context context;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initPaints();
    }

    private void initPaints() {
        paint = getPaint();
        linePaint = new Paint(paint);
        linePaint.setColor(context.getResources().getColor(R.color.share_edit_hint_bg));
        setCursorVisible(false);

        Rect rect = new Rect();
        // When a hint is set when the view is built, the width of its first character sets the
        // horizontal offset of each drawn character.
        CharSequence hint = getHint();
        if (!TextUtils.isEmpty(hint)) {
            paint.getTextBounds(hint.toString(), 0, 1, rect);
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        textHeight = fm.bottom - fm.top;
        textSize = paint.getTextSize();
        // The character baseline is drawn at measuredHeight - baselineOffset/2, which is 0.75 of a
        // line height above the bottom; with textHeight 40, that is 30 px up.
        baselineOffset = (int) (textHeight * 1.5f);
        // With a first hint glyph 20 px wide, the offset is 30, which shifts each character 15 px
        // left of its slot centre. Without a hint, rect stays empty and the offset is 0.
        charSpacingOffset = (int) (rect.width() * 1.5f);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Width in pixels of each separator stroke.
        lineWidth = 3;

        addTextChangedListener(new AlphaNumericWatcher(this));
    }

    /**
     * Wrap-content sizes are replaced by fixed ones: width becomes 5/6 of the screen width (900 px
     * on a 1080 px screen) and height twice the line height. When neither mode is AT_MOST, super's
     * measurement stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {//宽，高都是包裹内容
            setMeasuredDimension(screenWidth * 5 / 6, textHeight * 2);
        } else if (widthMode == MeasureSpec.AT_MOST) {//宽度为包裹内容
            setMeasuredDimension(screenWidth * 5 / 6, heightSpecSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, textHeight * 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        // With empty text, the framework draws the hint at the base size and in the hint colour.
        if (text.length() == 0) {
            paint.setTextSize(textSize);
            paint.setColor(context.getResources().getColor(R.color.share_edit_hint_bg));
            super.onDraw(canvas);
            return;
        }

        String str = text.toString();
        int len = text.length();

        if (!TextUtils.isEmpty(str)) {
            // Characters are drawn at 1.5 times the base size, in the title colour.
            paint.setTextSize(textSize * 1.5f);
            paint.setColor(context.getResources().getColor(R.color.app_title_black));
            for (int i = 0; i < len; i++) {
                // getMeasuredWidth() / 12 is integer division. For width 600, slot i is centred at
                // 50 × (2i + 1), which gives 50, 150, 250 and so on, so six slots fill the width.
                canvas.drawText(String.valueOf(str.charAt(i)), (getMeasuredWidth() / 12 * (2 * i + 1)) - charSpacingOffset / 2,
                        getMeasuredHeight() - baselineOffset / 2, paint);
                // The separator for slot i sits at i/6 of the width, so slot 0's line is at the
                // left edge.
                canvas.drawLine(getMeasuredWidth() * i / 6, 0, getMeasuredWidth() * i / 6 + lineWidth, getMeasuredWidth(),
                        linePaint);
            }

        }
    }

    private class AlphaNumericWatcher implements TextWatcher {
        private EditText editText;

        private AlphaNumericWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * setText re-enters this watcher, but the second pass finds nothing to strip, so filtering
         * stops after one round. setSelection then places the cursor after the filtered text.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = editText.getText().toString();
            String textFilter = stripNonAlphanumeric(text);
            if (!text.equals(textFilter)) {
                editText.setText(textFilter);
                editText.setSelection(textFilter.length());
                ToastUtil.show(context, R.string.shared_toast_edit_fail, ToastUtil.DEFAULT_DURATION);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * Removes every character outside a-z, A-Z and 0-9; "ab-1 2" becomes "ab12".
     */
    private String stripNonAlphanumeric(String filter) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(filter);
        return m.replaceAll("").trim();
    }

    /**
     * Switches tapping and focus on or off together, so the field can be made display-only.
     */
    public void setTouchMode(boolean isTouch) {
        setClickable(isTouch);
        setFocusable(isTouch);
        setFocusableInTouchMode(isTouch);
    }
}

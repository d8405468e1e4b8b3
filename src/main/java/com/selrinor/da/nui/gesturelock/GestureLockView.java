/*
 * Draws a 3×3 unlock-pattern grid, follows a finger across it, and turns the ordered cells it
 * joins into a digit string. That string either records a new pattern, drawn twice to confirm it,
 * or is checked against a stored value. onSizeChanged sizes the grid through computeSizes and
 * initCells. onTouchEvent hit-tests each event with getCellAt, animates newly touched cells and
 * feeds PatternPath, which holds the joined line, the trail to the finger and the selected cells.
 * On lift the string goes to handleSetMode or handleVerifyMode, which report through the listener
 * and on failure show error colors, block touch and post resetRunnable one second later.
 */
package com.selrinor.da.nui.gesturelock;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class GestureLockView extends View {
    private int normalColor, errorColor, innerColor;
    private GestureLockListener2 listener;
    /**
     * radius is the touch hit radius, three tenths of a cell width, and doubleRadius is twice
     * that; both also set the trail fade range in PatternPath.draw.
     */
    private float radius, doubleRadius;
    /**
     * gridSize is a compile-time constant, so it already holds 3 here; the entries stay null until
     * initCells runs from onSizeChanged, so hit-testing and drawing need the view to be laid out
     * first.
     */
    private PatternCell[][] cells = new PatternCell[gridSize][gridSize];
    /**
     * offset is half a cell width, the center of the first cell; animStartRadius is the drawn dot
     * radius and animEndRadius the 1.5× peak of the pop animation.
     */
    private float offset, cellWidth, strokeWidth, animStartRadius, animEndRadius;
    private static final int gridSize = 3;
    private PatternCell touchedCell;
    private PatternPath patternPath;
    private PatternState state;
    /**
     * Posted with a 1000 ms delay after each rejected drawing; it rebuilds the grid and path and
     * lifts the touch block.
     */
    private Runnable resetRunnable;
    private Handler handler;
    /**
     * normalMode false draws the pattern in error colors. isSuccess true, set after a
     * confirmed new password, makes every later touch get rejected.
     */
    private boolean normalMode = true, isSuccess = false;
    private int width;
    /**
     * False while a delayed reset is pending, so new gestures are refused until it runs.
     */
    private boolean canTouch = true;
    /**
     * Chooses handleSetMode over handleVerifyMode when a finished drawing is handled.
     */
    private boolean isSettingPassword = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is filtered: in error display, a down cancels the pending reset, runs
        // it at once and still lets the gesture through; otherwise returning false refuses the
        // down, so Android sends the rest of that gesture elsewhere.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!normalMode) {
                // A new touch clears the error pattern right away
                handler.removeCallbacks(resetRunnable);
                resetRunnable.run();
            } else if (!canTouch || isSuccess) {
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Pops the dot from animStartRadius to animEndRadius in 150 ms, then back in another 150 ms
     * through one reverse repeat. Each frame writes the cell's drawn radius and redraws. animating
     * stops onTouchEvent from restarting it, and selected is set only when the animation ends.
     */
    private void animateCell(final PatternCell cellAtPoint) {
        ValueAnimator anim = ValueAnimator.ofFloat(animStartRadius, animEndRadius);
        anim.setDuration(150);
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                cellAtPoint.radius = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
                invalidate();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                cellAtPoint.animating = true;
            }

            public void onAnimationEnd(Animator animator) {
                cellAtPoint.animating = false;
                cellAtPoint.selected = true;
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });

        anim.start();
    }

    /**
     * Each dot is drawn in the normal color, then covered by an inner-color disc 2 px smaller, so
     * an unselected cell shows as a thin ring; PatternPath.draw later paints selected cells solid
     * on top.
     */
    private void drawCells(Canvas canvas) {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                cells[i][j].drawCell(canvas, true);
                cells[i][j].drawInner(canvas);
            }
        }
    }

    /**
     * Returns the first cell whose hit circle holds the point, stamping its indices through
     * setIndex, or null between cells. The index stored as row is i, which initCells uses for the
     * x position.
     */
    private PatternCell getCellAt(float tx, float ty) {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                if (cells[i][j].isHit(tx, ty)) {
                    return cells[i][j].setIndex(i, j);
                }
            }
        }
        return null;
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public GestureLockView(Context context) {
        super(context);
        initAttributes(null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        normalColor = Color.parseColor("#508CEF");
        errorColor = Color.parseColor("#F74C4C");
        innerColor = Color.parseColor("#FFFFFF");

        // The no-argument Handler binds to the looper of the thread building the view, so
        // resetRunnable runs there.
        handler = new Handler();
        resetRunnable = new Runnable() {
            public void run() {
                resetPattern();
                canTouch = true;
            }
        };
        state = new PatternState();
        patternPath = new PatternPath();
    }

    private void initCells() {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                // Centers are offset + index × cellWidth; for a 300 px view that is 50, 150 and
                // 250. New cells start unselected and not animating, which is how a rebuild clears
                // the grid.
                cells[i][j] = new PatternCell(offset + i * cellWidth, offset + j * cellWidth, animStartRadius);
            }
        }
    }

    /**
     * For size 300: offset 50, cellWidth 100, animStartRadius 10, animEndRadius 15, radius 30
     * (three times the dot), doubleRadius 60, strokeWidth about 3.33. Stroke widths go to whatever
     * patternPath is current, so the path has to be assigned before this runs.
     */
    private void computeSizes(int size) {
        offset = size / 2.0f / gridSize;
        cellWidth = size / (float) gridSize;
        animStartRadius = cellWidth / 10.0F;
        animEndRadius = animStartRadius * 1.5f;
        radius = cellWidth * GestureLockView.gridSize / 10.0F;
        doubleRadius = radius * 2;
        strokeWidth = animStartRadius / 3.0F;
        patternPath.setStrokeWidthAll(strokeWidth);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid first, path second, so the joined lines and solid selected cells cover the rings.
        drawCells(canvas);
        patternPath.draw(canvas, normalMode);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is forced square on the smaller measured side, which is why onSizeChanged
        // passes only the width to the grid math.
        int measuredSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(measuredSize, measuredSize);
    }

    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        width = newWidth;
        layoutCells(newWidth);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        float touchX = motionEvent.getX();
        float touchY = motionEvent.getY();

        int action = motionEvent.getAction();
        // Every event is hit-tested, and any touched cell that is neither animating nor selected
        // starts its pop, whatever the action.
        PatternCell cellAtPoint = getCellAt(touchX, touchY);
        this.touchedCell = cellAtPoint;

        if (cellAtPoint != null && !cellAtPoint.animating && !cellAtPoint.selected) {
            animateCell(cellAtPoint);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down between cells starts nothing; the path then begins at the first cell
                // reached during ACTION_MOVE, while currentCell is still null.
                if (touchedCell != null && !touchedCell.selected) {
                    patternPath.startPath(touchedCell);
                }
                if (isSettingPassword && listener != null) {
                    listener.onDrawingStarted();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchedCell != null && !touchedCell.selected) {
                    if (patternPath.currentCell == null) {
                        patternPath.startPath(touchedCell);
                    } else {
                        patternPath.addCell(touchedCell);
                    }
                }
                if (patternPath.currentCell != null) {
                    patternPath.updateTrail(touchX, touchY);
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the trail on lift removes the line that followed the finger.
                patternPath.trailPath.reset();
                if (touchedCell != null && !touchedCell.selected) {
                    patternPath.addCell(touchedCell);
                    invalidate();
                }
                // A lift that joined no cells gives an empty string and reaches neither handler.
                if (patternPath.getPassword() != null && patternPath.getPassword().length() > 0) {
                    if (isSettingPassword) {
                        handleSetMode();
                    } else {
                        handleVerifyMode();
                    }
                }
                break;

            default:
                return true;
        }

        return true;
    }

    public void prepareDrawing() {
        // Clears the grid and path but leaves normalMode false with isSuccess cleared, so the next
        // ACTION_DOWN runs resetRunnable, restoring normal colors and touch. postInvalidate allows
        // calling this from a thread other than the UI thread.
        patternPath = new PatternPath();
        layoutCells(width);
        normalMode = false;
        isSuccess = false;
        postInvalidate(); // redraw view
    }

    private void resetPattern() {
        // The new path is created before layoutCells so computeSizes gives it stroke widths, and
        // the cells are rebuilt unselected.
        patternPath = new PatternPath();
        layoutCells(width);
        normalMode = true;
        postInvalidate(); // redraw view
    }

    private void layoutCells(int measuredSize) {
        computeSizes(measuredSize);
        initCells();
    }

    /**
     * isSuccess becomes true only after a second drawing matches the stored first one; otherwise
     * onSaveFailed is reported.
     */
    public void notifyResult() {
        if (isSuccess) {
            if (listener != null) {
                listener.onPasswordConfirmed();
            }
        } else {
            if (listener != null) {
                listener.onSaveFailed();
            }
        }
    }

    public void setCallback(PatternCallback callback) {

    }

    public void setGuestureLockListener(GestureLockListener2 listener) {
        this.listener = listener;
    }

    public void setIsSetPwd(boolean isSettingPassword) {
        this.isSettingPassword = isSettingPassword;
    }

    private void handleSetMode() {
        String passwordText = patternPath.getPassword();
        // Length counts joined cells, one digit each. "1235" passes, "123" gets onTooFewPoints.
        if (passwordText.length() >= 4) {
            PreferenceStore.getBoolean(getContext(), "SPKEY_HAVE_PWD");
            String firstPassword = PreferenceStore.getString(getContext(), "SPKEY_DRAW_PWD_CONTENT");

            if (TextUtils.isEmpty(firstPassword)) {
                // First time: store password and ask user to confirm it
                PreferenceStore.putString(getContext(), "SPKEY_DRAW_PWD_CONTENT", passwordText);
                if (listener != null) {
                    listener.onFirstPatternRecorded();
                }
                // Touch stays blocked for the second before the first drawing is wiped.
                canTouch = false;
                handler.postDelayed(resetRunnable, 1000);
            } else if (!TextUtils.isEmpty(firstPassword)) {
                // Compare with first input for confirmation
                firstPassword = PreferenceStore.getString(getContext(), "SPKEY_DRAW_PWD_CONTENT");
                if (!TextUtils.isEmpty(firstPassword)) {
                    if (TextUtils.equals(firstPassword, passwordText)) {
                        // Password matched
                        if (listener != null) {
                            listener.onNewPatternDrawn();
                        }
                        // No reset is posted, so the drawn pattern stays on screen and
                        // dispatchTouchEvent refuses every down until prepareDrawing clears
                        // isSuccess.
                        isSuccess = true;
                    } else {
                        // Password mismatch
                        if (listener != null) {
                            listener.onPasswordMismatch();
                        }
                        // The stored first pattern is kept, so the next drawing is compared with
                        // it again.
                        normalMode = false;
                        invalidate();
                        canTouch = false;
                        handler.postDelayed(resetRunnable, 1000);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onTooFewPoints();
            }
            canTouch = false;
            handler.postDelayed(resetRunnable, 1000);
        }
    }

    private void handleVerifyMode() {
        // Reads the key SPKEY_PWD_CONTENT, not SPKEY_DRAW_PWD_CONTENT, which handleSetMode writes.
        // An empty stored value leads to no callback and no reset. The error display and reset
        // after a mismatch happen only when a listener is set.
        String unlockPassword = PreferenceStore.getString(getContext(), "SPKEY_PWD_CONTENT");
        if (!TextUtils.isEmpty(unlockPassword)) {
            if (TextUtils.equals(unlockPassword, patternPath.getPassword())) {
                if (listener != null) {
                    listener.onVerifySuccess();
                }
            } else {
                if (listener != null) {
                    listener.onVerifyFailed();
                    canTouch = false;
                    normalMode = false;
                    invalidate();
                    handler.postDelayed(resetRunnable, 1000);
                }
            }
        }
    }

    /**
     * One grid dot: its center, an animated drawn radius, animating and selected flags, and grid
     * indices set by setIndex. Each cell builds its own three paints from the view colors when
     * constructed.
     */
    class PatternCell {
        Paint normalPaint, errorPaint, innerPaint;
        float centerX, centerY;
        boolean animating;
        boolean selected;
        float radius;
        int column;
        int row;

        /**
         * Straight-line distance between centers; PatternPath.draw uses it from the finger to the
         * last joined cell.
         */
        float distanceTo(PatternCell cell) {
            float disX = this.centerX - cell.centerX;
            float disY = this.centerY - cell.centerY;
            return (float) Math.sqrt(disX * disX + disY * disY);
        }

        PatternCell(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            normalPaint = new Paint();
            normalPaint.setColor(normalColor);
            normalPaint.setAntiAlias(true);
            normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            errorPaint = new Paint();
            errorPaint.setColor(errorColor);
            errorPaint.setAntiAlias(true);
            errorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            innerPaint = new Paint();
            innerPaint.setColor(innerColor);
            innerPaint.setAntiAlias(true);
            innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        void drawInner(Canvas canvas) {
            canvas.drawCircle(centerX, centerY, radius - 2.0f, innerPaint);
        }

        boolean isHit(float touchX, float touchY) {
            float disX = touchX - centerX;
            float disY = centerY - touchY;
            // Squared distances skip the square root: with radius 30, a touch 20 px right and 20
            // px up gives 800, within 900, so it hits.
            float dis = disX * disX + disY * disY;
            // Hit area uses the view's touch radius, not the cell's drawn radius
            return dis <= GestureLockView.this.radius * GestureLockView.this.radius;
        }

        void drawCell(Canvas canvas, boolean normal) {
            canvas.drawCircle(centerX, centerY, radius, normal ? normalPaint : errorPaint);
        }

        /**
         * Returns the same cell so getCellAt and connectMiddleCell can store and add it in one
         * expression; the indices last until the cells are rebuilt.
         */
        PatternCell setIndex(int row, int column) {
            this.row = row;
            this.column = column;
            return this;
        }
    }

    /**
     * linePath is the polyline through joined centers and trailPath the segment from the last
     * joined cell to the finger. currentCell is the last joined cell, null until a path starts,
     * and touchCell is a zero-radius cell at the finger used for the fade. selectedCells keeps
     * join order, which becomes digit order, and ignores repeats.
     */
    class PatternPath {
        Paint linePaint, trailPaint, errorLinePaint;
        Path linePath, trailPath;
        PatternCell currentCell, touchCell;
        LinkedHashSet<PatternCell> selectedCells;

        PatternPath() {
            selectedCells = new LinkedHashSet<>();
            linePath = new Path();
            trailPath = new Path();
            linePaint = new Paint();
            linePaint.setColor(normalColor);
            linePaint.setStyle(Paint.Style.STROKE);
            trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trailPaint.setColor(getAlphaColor(1.0f));
            trailPaint.setStyle(Paint.Style.STROKE);
            trailPaint.setStrokeCap(Paint.Cap.ROUND);
            errorLinePaint = new Paint();
            errorLinePaint.setColor(errorColor);
            errorLinePaint.setStyle(Paint.Style.STROKE);
        }

        void addCell(PatternCell cell) {
            linePath.lineTo(cell.centerX, cell.centerY);
            // The skipped middle cell joins the set before the new cell, so its digit comes first;
            // the line needs no extra point because the three centers lie on one line.
            connectMiddleCell(cell);
            selectedCells.add(cell);
            trailPath.reset();
            trailPath.moveTo(cell.centerX, cell.centerY);
            currentCell = cell;
        }

        /**
         * When the last and the new cell are two apart in the same column, the same row or on a
         * diagonal, the cell between them is animated and added. For example, (0,0) to (2,0) pulls
         * in (1,0), and (0,0) to (2,2) pulls in (1,1), while (0,0) to (2,1) adds nothing. With no
         * current cell, both index pairs come from the new cell, so the differences are zero.
         */
        private void connectMiddleCell(PatternCell cell) {
            int lastRow = this.currentCell == null ? cell.row : this.currentCell.row;
            int curRow = cell.row;
            int lastColumn = this.currentCell == null ? cell.column : this.currentCell.column;
            int curColumn = cell.column;
            int disRow = lastRow - curRow;
            if (Math.abs(disRow) == 2 && lastColumn == curColumn) {
                int middleRow = (lastRow + curRow) / 2;
                if (!cells[middleRow][lastColumn].selected) {
                    animateCell(cells[middleRow][lastColumn]);
                    selectedCells.add(cells[middleRow][lastColumn].setIndex(middleRow, lastColumn));
                }
                return;
            }
            int disColumn = lastColumn - curColumn;
            if (Math.abs(disColumn) == 2 && lastRow == curRow) {
                int middleColumn = (lastColumn + curColumn) / 2;
                if (!cells[lastRow][middleColumn].selected) {
                    animateCell(cells[lastRow][middleColumn]);
                    selectedCells.add(cells[lastRow][middleColumn].setIndex(lastRow, middleColumn));
                }
                return;
            }
            if (Math.abs(disRow) == 2 && Math.abs(disColumn) == 2) {
                int middleRow = (lastRow + curRow) / 2;
                int middleColumn = (lastColumn + curColumn) / 2;
                if (!cells[middleRow][middleColumn].selected) {
                    animateCell(cells[middleRow][middleColumn]);
                    selectedCells.add(cells[middleRow][middleColumn].setIndex(middleRow, middleColumn));
                }
            }
        }

        void startPath(PatternCell cell) {
            linePath.reset();
            linePath.moveTo(cell.centerX, cell.centerY);
            // A fresh set drops cells from any earlier drawing on this path.
            selectedCells = new LinkedHashSet<>();
            connectMiddleCell(cell);
            selectedCells.add(cell);
            trailPath.reset();
            trailPath.moveTo(cell.centerX, cell.centerY);
            currentCell = cell;
        }

        private int getAlphaColor(float progress) {
            // Keeps the normal color's channels and scales only alpha: progress 0.5 gives alpha
            // 127.
            return Color.argb((int) (255.0f * progress), Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
        }

        void setStrokeWidthAll(float width) {
            linePaint.setStrokeWidth(width);
            errorLinePaint.setStrokeWidth(width);
            trailPaint.setStrokeWidth(width);
        }

        void updateTrail(float x, float y) {
            trailPath.reset();
            trailPath.moveTo(currentCell.centerX, currentCell.centerY);
            trailPath.lineTo(x, y);
            // touchCell records the finger position so draw can measure how far the finger is from
            // currentCell.
            touchCell = new PatternCell(x, y, 0);
        }

        void draw(Canvas canvas, boolean normal) {
            // normal false switches the line and selected cells to the error paints; the trail
            // always uses the normal color.
            if (normal) {
                canvas.drawPath(linePath, this.linePaint);
                Iterator<PatternCell> iterator = selectedCells.iterator();
                while (iterator.hasNext()) {
                    PatternCell cell = iterator.next();
                    cell.drawCell(canvas, normal);
                }
            } else {
                canvas.drawPath(linePath, errorLinePaint);
                Iterator<PatternCell> iterator = selectedCells.iterator();
                while (iterator.hasNext()) {
                    PatternCell cell = iterator.next();
                    cell.drawCell(canvas, normal);
                }
            }

            // The trail fades near the last cell: with radius 30, a finger 70 px away gives alpha
            // 1, 45 px gives 0.5, and under 30 px gives 0. The ramp reaches exactly 1 at
            // doubleRadius, so there is no jump; with no finger position yet, it stays opaque.
            float alpha = 1.0f;
            if (touchCell != null) {
                float dis = touchCell.distanceTo(currentCell);
                if (dis > doubleRadius) {
                    alpha = 1.0f;
                } else if (dis >= radius) {
                    alpha = (dis - radius) * 1.0f / radius;
                } else {
                    alpha = 0.0f;
                }
            }
            trailPaint.setColor(getAlphaColor(alpha));
            canvas.drawPath(trailPath, trailPaint);
        }

        String getPassword() {
            StringBuilder password = new StringBuilder();
            Iterator<PatternCell> iterator = selectedCells.iterator();
            while (iterator.hasNext()) {
                PatternCell cell = iterator.next();
                // Each digit is row + 1 + column × 3. Since row holds the x index and column the y
                // index, the digits run 1 to 3 across the top row, 4 to 6 across the middle and 7
                // to 9 across the bottom.
                password.append(cell.row + 1 + cell.column * GestureLockView.gridSize);
            }
            return password.toString();
        }
    }

    public interface PatternCallback {


    }

    class PatternState {

    }
}

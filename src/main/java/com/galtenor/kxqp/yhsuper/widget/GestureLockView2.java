/*
 * Draws a 3x3 pattern-lock grid and tracks a finger drawing a path through its cells. It turns the
 * chosen cells into a digit string. In setup mode the string is stored and then confirmed; in
 * verify mode it is compared with a saved pattern. A size change computes every radius from the
 * square side and rebuilds the cells. Touches pass through dispatchTouchEvent, which decides
 * whether a new gesture may start, then onTouchEvent, which feeds PatternPath. onDraw paints the
 * grid first and PatternPath's lines and selected cells on top. Results go to GestureLockListener.
 * After an error, a saved first pattern or a too-short pattern, touch is locked until
 * resetRunnable runs one second later.
 */
package com.galtenor.kxqp.yhsuper.widget;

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

import com.galtenor.kxqp.yhsuper.listener.GestureLockListener;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;

import java.util.LinkedHashSet;

public class GestureLockView2 extends View {
    private static final String TAG = "GestureLockView2";
    private final int gridSize = 3;
    /**
     * cells[i][j] is centered at horizontal slot i and vertical slot j. The array is refilled with
     * new Cell objects on every layout and reset.
     */
    private Cell[][] cells = new Cell[gridSize][gridSize];
    private Cell currentCell;
    private PatternPath pathPainter;
    private PatternCallback callback;
    private float cellOffset;
    private float cellSpacing;
    private float strokeWidth;
    private float cellRadius;
    private float cellAnimRadius;
    private float hitRadius;
    private float farRadius;
    private int normalColor;
    private int errorColor;
    private int highlightColor;
    private int viewSize;
    /**
     * When false, lines and selected cells are drawn in errorColor, and the next touch-down
     * immediately runs resetRunnable.
     */
    private boolean normalMode = true;
    /**
     * Set once a setup pattern has been confirmed. While normalMode is true it makes
     * dispatchTouchEvent reject new gestures.
     */
    private boolean verified = false;
    private boolean touchEnabled = true;
    private boolean isSetPwd = false;
    private GestureLockListener listener;
    private Handler handler = new Handler();
    /**
     * Clears the drawn pattern and returns to normal colors, then lifts the touch lock. It is
     * posted after errors and also run directly on a touch-down in error mode.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetPattern();
            touchEnabled = true;
        }
    };

    CellStatus status = new CellStatus();
    private static final int ANIM_DURATION_MS = 150;
    private static final int RESET_DELAY_MS = 3000;

    public GestureLockView2(Context context) {
        super(context);
        initColors(null);
    }

    public GestureLockView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(attrs);
    }

    public GestureLockView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(attrs);
    }

    private void initColors(AttributeSet attrs) {
        normalColor = Color.parseColor("#508CEF");
        errorColor = Color.parseColor("#F74C4C");
        highlightColor = Color.parseColor("#FFFFFF");
        pathPainter = new PatternPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
        pathPainter.drawLines(canvas, normalMode);
    }

    private void drawCells(Canvas canvas) {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                cells[i][j].drawCell(canvas, true);
                cells[i][j].drawInner(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square view using the smaller measured side, so onSizeChanged can rely on width
        // alone.
        int viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewSize = w;
        layoutForSize(viewSize);
    }

    private void layoutForSize(int size) {
        computeSizes(size);
        createCells();
    }

    private void computeSizes(int size) {
        // For a 900 px side: offset 150 and spacing 300 put cell centers at 150, 450 and 750.
        // Radius is 30, pulse radius 45, hit radius 90, fade radius 180, and stroke 10.
        cellOffset = size / (2.0f * gridSize);
        cellSpacing = size / (float) gridSize;
        cellRadius = cellSpacing / 10.0f;
        cellAnimRadius = 1.5f * cellRadius;
        hitRadius = 3.0f * cellSpacing / 10.0f;
        farRadius = 2.0f * hitRadius;
        strokeWidth = cellRadius / 3.0f;
        pathPainter.setLineWidth(strokeWidth);
    }

    private void createCells() {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                // New cells start unvisited and not animating. Their row and column are only
                // stamped later by setPosition when they are hit.
                cells[i][j] = new Cell(i * cellSpacing + cellOffset, j * cellSpacing + cellOffset, cellRadius);
            }
        }
    }

    public void notifyFinished() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void setIsSetPwd(boolean isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    /**
     * Returns the first cell whose hit circle contains the point, after stamping its indices, or
     * null when the point is between cells.
     */
    private Cell findCellAt(float x, float y) {
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                if (cells[i][j].hitTest(x, y)) {
                    return cells[i][j].setPosition(i, j);
                }
            }
        }
        return null;
    }

    private void resetPattern() {
        pathPainter = new PatternPath();
        // Rebuilding the cells discards their visited, animating and pulse-radius state, so the
        // grid starts fresh.
        layoutForSize(viewSize);
        normalMode = true;
        postInvalidate();
    }

    public void resetDisplay() {
        pathPainter = new PatternPath();
        layoutForSize(viewSize);
        // Leaves error mode set so that the next touch-down goes through resetRunnable. It also
        // clears verified so a new pattern can be drawn.
        normalMode = false;
        verified = false;
        postInvalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // In error mode a touch-down cancels the pending delayed reset and performs it at
            // once. This re-enables touch so the gesture proceeds.
            if (normalMode == false) {
                handler.removeCallbacks(resetRunnable);
                resetRunnable.run();
            } else {
                if (touchEnabled == false) {
                    // Refusing the down event means the rest of this gesture is not delivered to
                    // the view either.
                    return false;
                }
                if (verified) {
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();

        // Hit testing runs on every event, so down, move and up can all select a cell.
        currentCell = findCellAt(x, y);
        // A cell pulses only once: visited becomes true when its pulse animation ends.
        if (currentCell != null && !currentCell.animating && !currentCell.visited) {
            pulseCell(currentCell);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (currentCell != null && !currentCell.visited) {
                    // A down outside every cell starts nothing. The first cell reached while
                    // moving starts the pattern instead.
                    pathPainter.startPattern(currentCell);
                }
                if (isSetPwd) {
                    if (listener != null) {
                        listener.onDrawStart();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (currentCell != null && !currentCell.visited) {
                    if (pathPainter.lastCell == null) {
                        pathPainter.startPattern(currentCell);
                    } else {
                        pathPainter.extendPattern(currentCell);
                    }
                }
                if (pathPainter.lastCell != null) {
                    // Redraws the trailing line from the last selected cell to the finger on every
                    // move.
                    pathPainter.updateTempLine(x, y);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                resetPattern();
                break;

            case MotionEvent.ACTION_UP:
                // The trailing line is dropped on lift. A cell under the lifting finger is still
                // added to the pattern.
                pathPainter.tempPath.reset();
                if (currentCell != null && !currentCell.visited) {
                    pathPainter.extendPattern(currentCell);
                    invalidate();
                }
                // A lift that never touched a cell yields an empty pattern, and nothing is checked
                // or stored.
                if (pathPainter.getPattern() != null && pathPainter.getPattern().length() > 0) {
                    if (isSetPwd) {
                        handleSetup();
                    } else {
                        verifyPattern();
                    }
                }
                break;
        }

        return true;
    }

    private void verifyPattern() {
        String pwd = SpUtils2.getString(getContext(), "SPKEY_PWD_CONTENT");
        // With no saved pattern, nothing is reported and the view stays as drawn.
        if (!TextUtils.isEmpty(pwd)) {
            if (TextUtils.equals(pwd, pathPainter.getPattern())) {
                if (listener != null) {
                    listener.onVerifySuccess();
                }
            } else if (listener != null) {
                listener.onVerifyFailed();

                // The error display and delayed reset happen only when a listener is set. A match
                // leaves the pattern drawn and touch enabled.
                touchEnabled = false;
                normalMode = false;
                invalidate();

                handler.postDelayed(resetRunnable, 1000);
            }
        }
    }

    private void handleSetup() {
        // The length check counts cells, one digit each. A pattern of 1-2-3 is too short, and
        // 1-2-3-6 is accepted.
        if (pathPainter.getPattern().length() >= 4) {
            // The have-password flag is written on any long-enough setup attempt, before the first
            // pattern is saved or confirmed.
            SpUtils2.putFlag(getContext(), "SPKEY_HAVE_PWD");
            String drawPwd = SpUtils2.getString(getContext(), "SPKEY_DRAW_PWD_CONTENT");

            // An empty stored draft means this is the first drawing. A non-empty draft means the
            // drawing is the confirmation.
            if (TextUtils.isEmpty(drawPwd)) {
                SpUtils2.putString(getContext(), "SPKEY_DRAW_PWD_CONTENT", pathPainter.getPattern());
                if (listener != null) {
                    listener.onFirstPatternSaved();
                }
                touchEnabled = false;
                // After the first pattern is saved, touch stays locked for one second, then the
                // grid clears for the confirmation drawing.
                handler.postDelayed(resetRunnable, 1000);
            } else {
                String pwd = SpUtils2.getString(getContext(), "SPKEY_DRAW_PWD_CONTENT");
                if (!TextUtils.isEmpty(pwd)) {
                    if (TextUtils.equals(pwd, pathPainter.getPattern())) {
                        if (listener != null) {
                            listener.onConfirmSuccess();
                        }
                        // No reset is posted after a successful confirmation. The pattern stays
                        // drawn and further gestures are refused.
                        verified = true;
                    } else {
                        if (listener != null) {
                            listener.onConfirmMismatch();
                        }
                        // A mismatch shows the error colors and locks touch for one second. The
                        // stored first pattern is kept, so the next attempt is compared with it
                        // again.
                        normalMode = false;
                        invalidate();
                        touchEnabled = false;
                        handler.postDelayed(resetRunnable, 1000);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onPatternTooShort();
            }
            touchEnabled = false;
            // A too-short pattern stays in normal colors but blocks touch for one second before
            // being cleared.
            handler.postDelayed(resetRunnable, 1000);
        }
    }

    /**
     * Lets the host ask whether setup reached a confirmed pattern. It reports onFinish when it did
     * and onSetupUnfinished when it did not.
     */
    public void onPatternDone() {
        if (verified) {
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            if (listener != null) {
                listener.onSetupUnfinished();
            }
        }
    }

    public void setGuestureLockListener(GestureLockListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    private void pulseCell(final Cell cell) {
        // The radius grows from cellRadius to 1.5 times that size and shrinks back. One reverse
        // repeat of 150 ms makes about 300 ms in total.
        ValueAnimator anim = ValueAnimator.ofFloat(cellRadius, cellAnimRadius);
        anim.setDuration(ANIM_DURATION_MS);
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing the animated radius into the cell and invalidating makes the next onDraw
                // paint it at that size.
                float radius = Float.parseFloat(animation.getAnimatedValue().toString());
                cell.radius = radius;
                invalidate();
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                cell.animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cell.animating = false;
                // visited is set only when the pulse finishes. Until then the same cell can still
                // be hit and passed to the pattern methods.
                cell.visited = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    public void setCallback(PatternCallback callback) {
        this.callback = callback;
    }

    private class PatternPath {
        /**
         * The insertion-ordered set keeps cells in the order they were chosen and ignores a cell
         * added twice. getPattern relies on that order.
         */
        public LinkedHashSet<Cell> selectedCells;
        /**
         * linePath joins the centers of chosen cells. tempPath is the single trailing segment from
         * the last cell to the finger.
         */
        public Path linePath;
        public Path tempPath;
        private Paint linePaint;
        private Paint tempLinePaint;
        private Paint errorLinePaint;
        Cell lastCell;
        Cell tempCell;

        public PatternPath() {
            selectedCells = new LinkedHashSet<>();
            linePath = new Path();
            tempPath = new Path();
            linePaint = new Paint();
            linePaint.setColor(normalColor);
            linePaint.setStyle(Paint.Style.STROKE);

            tempLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tempLinePaint.setColor(alphaColor(1.0f));
            tempLinePaint.setStyle(Paint.Style.STROKE);
            tempLinePaint.setStrokeCap(Paint.Cap.ROUND);

            errorLinePaint = new Paint();
            errorLinePaint.setColor(errorColor);
            errorLinePaint.setStyle(Paint.Style.STROKE);
        }

        public String getPattern() {
            StringBuilder sb = new StringBuilder();
            for (Cell cell : selectedCells) {
                // Each cell becomes one digit from 1 to 9. The cell at i=1, j=2 gives 1 + 1 + 2*3
                // = 8.
                sb.append(cell.row + 1 + cell.column * 3);
            }
            return sb.toString();
        }

        private int alphaColor(float alpha) {
            return Color.argb((int) (alpha * 255), Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
        }

        public void setLineWidth(float width) {
            linePaint.setStrokeWidth(width);
            errorLinePaint.setStrokeWidth(width);
            tempLinePaint.setStrokeWidth(width);
        }

        public void startPattern(Cell cell) {
            linePath.reset();
            linePath.moveTo(cell.x, cell.y);
            // Starting replaces the whole selection. Because lastCell is still unset on a fresh
            // path, connectIntermediate sees no jump here.
            selectedCells = new LinkedHashSet<>();
            connectIntermediate(cell);
            selectedCells.add(cell);
            tempPath.reset();
            tempPath.moveTo(cell.x, cell.y);
            lastCell = cell;
        }

        // Adds the cell lying between the last cell and the new one when the move skips over it
        private void connectIntermediate(Cell cell) {
            // With no previous cell, start and end are the same cell, so both deltas are zero and
            // no branch adds anything.
            int startRow = (lastCell == null) ? cell.row : lastCell.row;
            int endRow = cell.row;
            int startCol = (lastCell == null) ? cell.column : lastCell.column;
            int endCol = cell.column;

            int deltaRow = startRow - endRow;
            int deltaCol = startCol - endCol;

            // Going from (0,0) to (2,0) gives deltaRow -2 with equal columns, so (1,0) is pulsed
            // and added before the end cell. From (0,2) to (2,0) both deltas are 2, so the center
            // (1,1) is added. A knight-like jump such as (0,0) to (2,1) adds nothing.
            if (Math.abs(deltaRow) == 2 && startCol == endCol) {
                int midRow = (startRow + endRow) / 2;
                if (!cells[midRow][startCol].visited) {
                    pulseCell(cells[midRow][startCol]);
                    selectedCells.add(cells[midRow][startCol].setPosition(midRow, startCol));
                }
            } else if (Math.abs(deltaCol) == 2 && startRow == endRow) {
                int midCol = (startCol + endCol) / 2;
                if (!cells[startRow][midCol].visited) {
                    pulseCell(cells[startRow][midCol]);
                    selectedCells.add(cells[startRow][midCol].setPosition(startRow, midCol));
                }
            } else if (Math.abs(deltaRow) == 2 && Math.abs(deltaCol) == 2) {
                int midRow = (startRow + endRow) / 2;
                int midCol = (startCol + endCol) / 2;
                if (!cells[midRow][midCol].visited) {
                    pulseCell(cells[midRow][midCol]);
                    selectedCells.add(cells[midRow][midCol].setPosition(midRow, midCol));
                }
            }
        }

        public void extendPattern(Cell cell) {
            // The line is extended before intermediates are added. A skipped middle cell lies on
            // the straight segment anyway, so it is drawn.
            linePath.lineTo(cell.x, cell.y);
            connectIntermediate(cell);
            selectedCells.add(cell);
            tempPath.reset();
            tempPath.moveTo(cell.x, cell.y);
            lastCell = cell;
        }

        public void updateTempLine(float x, float y) {
            tempPath.reset();
            tempPath.moveTo(lastCell.x, lastCell.y);
            tempPath.lineTo(x, y);
            // Records the finger position as a zero-radius Cell so drawLines can measure its
            // distance from lastCell.
            tempCell = new Cell(x, y, 0);
        }

        public void drawLines(Canvas canvas, boolean normalMode) {
            if (normalMode) {
                // The committed line and the selected cells are drawn over the grid. Filling them
                // covers each cell's inner highlight, so chosen cells look solid, in the error
                // color when not in normal mode.
                canvas.drawPath(linePath, linePaint);
                for (Cell cell : selectedCells) {
                    cell.drawCell(canvas, normalMode);
                }
            } else {
                canvas.drawPath(linePath, errorLinePaint);
                for (Cell cell : selectedCells) {
                    cell.drawCell(canvas, normalMode);
                }
            }
            // The trailing line is hidden near the last cell and fades in up to farRadius
            float alpha = 1.0f;
            if (tempCell != null) {
                float distance = tempCell.distanceTo(lastCell);
                if (!(distance > farRadius)) {
                    // With hitRadius 90 and farRadius 180, a finger 135 px from the last cell
                    // gives alpha (135 - 90) / 90 = 0.5. Under 90 px gives 0. Beyond 180 px the
                    // value stays at 1.
                    alpha = distance >= hitRadius ? 1.0f * (distance - hitRadius) / hitRadius : 0.0f;
                }
            }
            tempLinePaint.setColor(alphaColor(alpha));
            canvas.drawPath(tempPath, tempLinePaint);
        }
    }

    public interface PatternCallback {
        void onPattern(String s, CellStatus cellStatus);
    }

    public class CellStatus {
        private boolean active;

        public boolean getActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    public class Cell {
        int row;
        int column;
        float x;
        float y;
        float radius;
        Paint normalPaint;
        Paint errorPaint;
        Paint innerPaint;
        boolean animating;
        boolean visited;

        public Cell(float x, float y, float radius) {
            this.x = x;
            this.y = y;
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
            innerPaint.setColor(highlightColor);
            innerPaint.setAntiAlias(true);
            innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        public void drawCell(Canvas canvas, boolean normalMode) {
            // Grid cells are always drawn in the normal color. Only drawLines passes false, for
            // selected cells in error mode.
            canvas.drawCircle(x, y, radius, normalMode ? normalPaint : errorPaint);
        }

        public void drawInner(Canvas canvas) {
            // The white inner circle is 2 px smaller than the cell, leaving a thin colored ring on
            // unselected cells.
            canvas.drawCircle(x, y, radius - 2, innerPaint);
        }

        public boolean hitTest(float touchX, float touchY) {
            // Compares squared distance with the squared hit radius, which avoids a square root.
            // With hitRadius 90, a touch 60 px right and 60 px down from a center hits, because
            // 7200 ≤ 8100.
            return (touchX - x) * (touchX - x) + (y - touchY) * (y - touchY) <= hitRadius * hitRadius;
        }

        public Cell setPosition(int row, int column) {
            this.row = row;
            this.column = column;
            return this;
        }

        public float distanceTo(Cell other) {
            return (float) Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y));
        }
    }
}

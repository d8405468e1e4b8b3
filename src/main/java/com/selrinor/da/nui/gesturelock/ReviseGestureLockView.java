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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashSet;

public class ReviseGestureLockView extends View {

	/**
	 * Every grid loop, the dot array and the tap-through checks in addCrossedDot depend on this
	 * being 3.
	 */
	public final int gridSize = 3;
	public Dot[][] dots = new Dot[gridSize][gridSize];
	public int size;
	public float padding;
	public float cellWidth;
	public float dotRadius;
	public float enlargedRadius;
	public float touchRadius;
	public float touchRange;
	public float strokeWidth;
	public boolean revisePwd;

	public Dot currentDot;

	public GesturePath gesturePath;

	public int normalColor;
	public int errorColor;
	public int whiteColor;

	/**
	 * False while the gesture is shown in the error colour. A touch in that state resets the view
	 * at once instead of waiting for resetRunnable.
	 */
	public boolean normalMode = true;
	public boolean passed = false;
	public boolean interactive = true;

	public Handler handler = new Handler();

	public GestureLockListener listener;

	/**
	 * Posted 1000 ms after each result. It clears the drawing and re-enables touch. Cancelled in
	 * dispatchTouchEvent when the user retries from the error state.
	 */
	public Runnable resetRunnable = new Runnable() {

		@Override
		public void run() {
			resetGesture();
			interactive = true;
		}
	};

	public Token token = new Token();

	public interface GestureLockCallback {
	}

	/**
	 * GesturePath is built after the colours because its paints copy them at construction.
	 * revisePwd is read once here and is not refreshed later.
	 */
	public final void initAttributes(AttributeSet attrs) {
		normalColor = Color.parseColor("#508CEF");
		errorColor = Color.parseColor("#F74C4C");
		whiteColor = Color.parseColor("#FFFFFF");
		gesturePath = new GesturePath();
		revisePwd = PreferenceStore.getBoolean(getContext(), "SPKEY_REVISE_PWD");
	}

	public ReviseGestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public ReviseGestureLockView(Context context) {
		super(context);
		initAttributes(null);
	}

	public ReviseGestureLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is filtered. Returning false for the down event means the rest of that
		// gesture is never delivered to this view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!normalMode) {
				handler.removeCallbacks(resetRunnable);
				resetRunnable.run();
			} else if (!interactive || passed) {
				return false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square view so that onSizeChanged can use the width alone as the grid size.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.size = w;
		layoutDots(w);
	}

	public final void layoutDots(int size) {
		computeSizes(size);
		createDots();
	}

	public final void createDots() {
		for (int i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				// The first index moves along x and the second along y, so dots[i][j] is column i,
				// row j on screen.
				dots[i][j] = new Dot(padding + i * cellWidth, padding + j * cellWidth,
						dotRadius);
			}
		}
	}

	public final void computeSizes(int size) {
		// For size 300: padding 50, cellWidth 100, dot centres at 50/150/250, dotRadius 10,
		// enlargedRadius 15, touchRadius 30, touchRange 60, strokeWidth about 3.3.
		padding = size / 6f;
		cellWidth = size / 3f;
		dotRadius = cellWidth / 10f;
		enlargedRadius = dotRadius * 1.5f;
		// With 0.3 of a cell, the hit circles of neighbouring dots (0.6 of a cell combined) never
		// overlap, so at most one dot matches a point.
		touchRadius = cellWidth * 3f / 10;
		touchRange = touchRadius * 2;

		strokeWidth = dotRadius / 3;
		gesturePath.setStrokeWidth(strokeWidth);
	}

	public final void animateDot(final Dot dot) {
		// The dot grows to 1.5x and shrinks back over 150 ms each way, 300 ms in total. It is
		// locked only when the animation ends.
		ValueAnimator va = ValueAnimator.ofFloat(dotRadius, enlargedRadius);
		va.setDuration(150);
		va.setRepeatCount(1);
		va.setRepeatMode(ValueAnimator.REVERSE);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = Float.parseFloat(animation.getAnimatedValue().toString());
				dot.radius = value;
				invalidate();
			}
		});
		va.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// While pressed is true, onTouchEvent will not start a second animation on this
				// dot.
				dot.pressed = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				dot.pressed = false;
				dot.locked = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		va.start();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Dots are drawn before the path so that selected dots, redrawn solid by GesturePath.draw,
		// cover their white centres.
		drawDots(canvas);
		gesturePath.draw(canvas, normalMode);
	}

	public final void drawDots(Canvas canvas) {
		for (int i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				dots[i][j].drawSelf(canvas, true);
				dots[i][j].drawInner(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();

		int action = event.getAction();

		// Hit-testing runs on every event, so any down, move or up that lands on a dot can trigger
		// its animation.
		currentDot = getDotAt(eventX, eventY);

		if (currentDot != null && !currentDot.pressed && !currentDot.locked) {
			animateDot(currentDot);
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (currentDot != null && !currentDot.locked) {
				gesturePath.startPath(currentDot);
			}
			if (revisePwd && listener != null) {
				listener.onDrawing();
			}
			break;
		// ACTION_UP and ACTION_CANCEL both finish the gesture the same way. A non-empty pattern is
		// checked against the stored one, or goes through the set-new-password flow when
		// SPKEY_IS_PROOF_SUCCESS is set.
		case MotionEvent.ACTION_UP:
			gesturePath.tailPath.reset();
			if (currentDot != null && !currentDot.locked) {
				gesturePath.appendDot(currentDot);
				invalidate();
			}
			if (gesturePath.getPassword() != null && gesturePath.getPassword().length() > 0) {
				if (PreferenceStore.getBoolean(getContext(), "SPKEY_IS_PROOF_SUCCESS")) {
					checkNewPassword();
				} else {
					checkPassword();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (currentDot != null && !currentDot.locked) {
				if (gesturePath.lastDot == null) {
					gesturePath.startPath(currentDot);
				} else {
					gesturePath.appendDot(currentDot);
				}
			}
			if (gesturePath.lastDot != null) {
				gesturePath.updateTail(eventX, eventY);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			gesturePath.tailPath.reset();
			if (currentDot != null && !currentDot.locked) {
				gesturePath.appendDot(currentDot);
				invalidate();
			}
			if (gesturePath.getPassword() != null && gesturePath.getPassword().length() > 0) {
				if (PreferenceStore.getBoolean(getContext(), "SPKEY_IS_PROOF_SUCCESS")) {
					checkNewPassword();
				} else {
					checkPassword();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	public final void checkNewPassword() {
		// Each dot adds exactly one character (1 to 9), so this requires at least 4 dots.
		if (gesturePath.getPassword().length() >= 4) {
			boolean isRevisePwd = PreferenceStore.getBoolean(getContext(), "SPKEY_IS_REVISE_PWD");
		    Log.d("===", String.valueOf(isRevisePwd));
			// On the first entry the pattern is stored and the flag is set, so the next entry is
			// treated as the confirmation.
			if (!isRevisePwd) {// 第一次输入
				PreferenceStore.putString(getContext(), "SPKEY_NEW_PWD_CONTENT", gesturePath.getPassword());
				PreferenceStore.putBoolean(getContext(), "SPKEY_IS_REVISE_PWD", true);
				if (listener != null) {
					listener.onFirstPatternRecorded();
				}
				interactive = false;
				handler.postDelayed(resetRunnable, 1000);
			} else {//第二次输入
				String newPwd = PreferenceStore.getString(getContext(), "SPKEY_NEW_PWD_CONTENT");
				if (!TextUtils.isEmpty(newPwd)) {
					if (TextUtils.equals(newPwd, gesturePath.getPassword())) {
						if (listener != null) {
							listener.onNewPatternConfirmed();
						}
						// Once passed is set, dispatchTouchEvent refuses further gestures until
						// showError clears it.
						passed = true;
					} else {
						if (listener != null) {
							listener.onPatternMismatch();
						}
						normalMode = false;
						invalidate();
						interactive = false;
						handler.postDelayed(resetRunnable, 1000);
					}
				}
			}
		} else {
			if (listener != null) {
				listener.onTooFewPoints();
			}
			interactive = false;
			handler.postDelayed(resetRunnable, 1000);
		}
	}

	public final void checkPassword() {
		String pwdContent = PreferenceStore.getString(getContext(), "SPKEY_PWD_CONTENT");
		if (!TextUtils.isEmpty(pwdContent)) {
			if (TextUtils.equals(pwdContent, gesturePath.getPassword())) {
				if (listener != null) {
					listener.onVerifySuccess();
				}
				interactive = false;
				normalMode = true;
				invalidate();
				handler.postDelayed(resetRunnable, 1000);
			} else {
				if (listener != null) {
					listener.onVerifyFailed();
				}
				interactive = false;
				normalMode = false;
				invalidate();
				handler.postDelayed(resetRunnable, 1000);
			}
		}
	}

	/**
	 * 重置手势并以错误样式显示
	 */
	public void showError() {
		// layoutDots recreates every Dot, which clears pressed and locked as well as the drawn
		// path.
		gesturePath = new GesturePath();
		layoutDots(size);
		normalMode = false;
		passed = false;
		// postInvalidate is used so this can also be called off the UI thread.
		postInvalidate();
	}

	public final void resetGesture() {
		gesturePath = new GesturePath();
		layoutDots(size);
		normalMode = true;
		postInvalidate();
	}

	public final Dot getDotAt(float x, float y) {
		for (int i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				if (dots[i][j].contains(x, y)) {
					// Dot constructors do not set row and column; they are stamped here on each
					// hit.
					return dots[i][j].setPosition(i, j);
				}
			}
		}
		return null;
	}

	public void setCallback(GestureLockCallback callback) {
	}

	/**
	 * 成功或者失败调用
	 */
	public void notifyResult() {
		if (passed) {
			if (listener != null) {
				listener.onSaveSuccess();
			}
		} else {
			if (listener != null) {
				listener.onSaveFailed();
			}
		}
	}

	/**
	 * Unselected dots appear as a 2 px coloured ring, because drawInner covers the centre in
	 * white.
	 */
	public class Dot {

		public float x;
		public float y;
		public float radius;
		public Paint normalPaint;
		public Paint errorPaint;
		public Paint innerPaint;
		public int row;
		public int column;
		public boolean pressed;
		public boolean locked;

		public Dot(float x, float y, float radius) {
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
			innerPaint.setColor(whiteColor);
			innerPaint.setAntiAlias(true);
			innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		}

		public float distanceTo(Dot other) {
			return (float) Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y));
		}

		public void drawSelf(Canvas canvas, boolean normal) {
			canvas.drawCircle(x, y, radius, normal ? normalPaint : errorPaint);
		}

		public void drawInner(Canvas canvas) {
			// The inner circle is 2 px smaller than the dot radius; this gap is the ring width.
			canvas.drawCircle(x, y, radius - 2, innerPaint);
		}

		public boolean contains(float rawX, float rawY) {
			float diff = (rawX - x) * (rawX - x) + (y - rawY) * (y - rawY);
			return diff <= touchRadius * touchRadius;
		}

		public Dot setPosition(int i, int j) {
			this.row = i;
			this.column = j;
			return this;
		}
	}

	public class GesturePath {

		public LinkedHashSet<Dot> selectedDots = new LinkedHashSet<Dot>();

		public Path path = new Path();
		public Path tailPath = new Path();

		public Paint normalPaint;
		public Paint errorPaint;
		public Paint tailPaint;

		public Dot lastDot;

		public Dot cursorDot;

		public GesturePath() {
			normalPaint = new Paint();
			normalPaint.setColor(normalColor);
			normalPaint.setStyle(Paint.Style.STROKE);

			tailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			tailPaint.setColor(getColorWithAlpha(1f));
			tailPaint.setStyle(Paint.Style.STROKE);
			tailPaint.setStrokeCap(Paint.Cap.ROUND);

			errorPaint = new Paint();
			errorPaint.setColor(errorColor);
			errorPaint.setStyle(Paint.Style.STROKE);
		}

		public String getPassword() {
			StringBuilder sb = new StringBuilder();
			for (Dot dot : selectedDots) {
				// Column i and row j map to 1..9 left to right, then top to bottom. For example,
				// i=2, j=1 gives 2+1+3 = 6.
				int index = dot.row + 1 + dot.column * 3;
				sb.append(index);
			}
			return sb.toString();
		}

		public void appendDot(Dot dot) {
			path.lineTo(dot.x, dot.y);
			addCrossedDot(dot);
			selectedDots.add(dot);
			tailPath.reset();
			tailPath.moveTo(dot.x, dot.y);
			lastDot = dot;
		}

		public void startPath(Dot dot) {
			path.reset();
			path.moveTo(dot.x, dot.y);
			selectedDots = new LinkedHashSet<Dot>();
			addCrossedDot(dot);
			selectedDots.add(dot);
			tailPath.reset();
			tailPath.moveTo(dot.x, dot.y);
			lastDot = dot;
		}


		/**
		 * A move that skips the middle dot of a row, a column or a full diagonal also selects that
		 * middle dot first. For example, a move from (0,0) to (2,2) adds (1,1). With no lastDot
		 * both deltas are 0, so nothing is added.
		 */
		public final void addCrossedDot(Dot newDot) {
			int lastRow = lastDot == null ? newDot.row : lastDot.row;
			int newRow = newDot.row;
			int lastColumn = lastDot == null ? newDot.column : lastDot.column;
			int newColumn = newDot.column;

			if (Math.abs(lastRow - newRow) == 2 && lastColumn == newColumn) {
				if (!dots[(lastRow + newRow) / 2][lastColumn].locked) {
					animateDot(dots[(lastRow + newRow) / 2][lastColumn]);
					selectedDots.add(dots[(lastRow + newRow) / 2][lastColumn].setPosition((lastRow + newRow) / 2, lastColumn));
				}
			} else if (Math.abs(lastColumn - newColumn) == 2 && lastRow == newRow) {
				if (!dots[lastRow][(lastColumn + newColumn) / 2].locked) {
					animateDot(dots[lastRow][(lastColumn + newColumn) / 2]);
					selectedDots.add(dots[lastRow][(lastColumn + newColumn) / 2].setPosition(lastRow, (lastColumn + newColumn) / 2));
				}
			} else {
				if (Math.abs(lastRow - newRow) == 2 && Math.abs(lastColumn - newColumn) == 2) {
					if (!dots[(lastRow + newRow) / 2][(lastColumn + newColumn) / 2].locked) {
						animateDot(dots[(lastRow + newRow) / 2][(lastColumn + newColumn) / 2]);
						selectedDots.add(dots[(lastRow + newRow) / 2][(lastColumn + newColumn) / 2]
								.setPosition((lastRow + newRow) / 2, (lastColumn + newColumn) / 2));
					}
				}
			}
		}

		public void setStrokeWidth(float value) {
			normalPaint.setStrokeWidth(value);
			errorPaint.setStrokeWidth(value);
			tailPaint.setStrokeWidth(value);
		}

		public void draw(Canvas canvas, boolean normal) {
			if (normal) {
				canvas.drawPath(path, normalPaint);
				for (Dot dot : selectedDots) {
					dot.drawSelf(canvas, normal);
				}
			} else {
				canvas.drawPath(path, errorPaint);
				for (Dot dot : selectedDots) {
					dot.drawSelf(canvas, normal);
				}
			}
			// The tail fades near the last dot. With touchRadius 30: distance 45 gives alpha 0.5,
			// below 30 gives 0, and beyond 60 gives 1.
			float alpha = 1;
			if (cursorDot != null) {
				float distance = cursorDot.distanceTo(lastDot);
				if (distance > touchRange) {
					alpha = 1;
				} else if (distance >= touchRadius) {
					alpha = 1f * (distance - touchRadius) / (touchRadius);
				} else {
					alpha = 0;
				}
			}
			tailPaint.setColor(getColorWithAlpha(alpha));
			canvas.drawPath(tailPath, tailPaint);
		}

		public final int getColorWithAlpha(float alpha) {
			// Alpha 0..1 is scaled to 0..255; for example, 0.5 gives 127.
			return Color.argb((int) (alpha * 255), Color.red(normalColor),
					Color.green(normalColor), Color.blue(normalColor));
		}

		public void updateTail(float x, float y) {
			tailPath.reset();
			tailPath.moveTo(lastDot.x, lastDot.y);
			tailPath.lineTo(x, y);
			// This is only a point for the distance check in draw; its radius is unused.
			cursorDot = new Dot(x, y, 0);
		}

	}

	public class Token {
	}

	public void setGuestureLockListener(GestureLockListener listener) {
		this.listener = listener;
	}
}

/*
 * Shows an image behind a square crop frame, lets the user pinch-zoom, double-tap zoom and drag
 * it, and exports the framed area as a bitmap whose JPEG fits a size limit. The constructor
 * switches to matrix scaling, creates the tap and scale detectors and registers a one-shot layout
 * listener. On the first layout, fitImage sets the zoom limits and centers the image. onTouch
 * passes each event to the double-tap detector, the scale detector and its own drag logic, and
 * each change to imageMatrix goes through fixTranslation before setImageMatrix.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

public class ZoomImageView extends ImageView implements View.OnTouchListener {

	/**
	 * Set on double tap and cleared by the ScaleAnimator's last frame; while true, further double
	 * taps are ignored.
	 */
	public boolean animating;

	/**
	 * Static, so a fitImage call on any instance resets these limits for every instance, to 2 and
	 * 4 times its minScale.
	 */
	public static float mediumScale = 2;
	public static float maxScale = 4;
	public float minScale = 1;

	/**
	 * 是否尚未完成首次布局时的图片定位，完成后onMeasure方法执行时会对图片进行重新定位
	 */
	public boolean needsInit = true;
	/**
	 * Size of the drawable last fitted; starting at 0 makes the first fitImage call run.
	 */
	public int lastDrawableWidth;
	public int lastDrawableHeight;
	/**
	 * Must be set before the first layout, because fitImage derives verticalPadding and the zoom
	 * limits from it.
	 */
	public int horizontalPadding;

	/**
	 * 图片距离上下两边的距离，使取景框的高度与宽度相同
	 */
	public int verticalPadding;

	/**
	 * 存储矩阵的值的float数组，在getScale方法里使用
	 */
	public final float[] matrixValues = new float[9];
	public GestureDetector.SimpleOnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if (animating)
				return true;// 如果在执行改变缩放大小的动画，则忽略双击事件
			float x = event.getX();
			float y = event.getY();
			// Any scale at or above mediumScale animates back to minScale. animating is set at
			// once so a tap during the first delay is ignored too.
			if (getScale() < mediumScale) {// 如果当前缩放比例小于中等缩放比例，则放大图片
				postDelayed(new ScaleAnimator(mediumScale, x, y),
						ANIMATION_INTERVAL);
				animating = true;
			} else {
				// 当图片放大时，双击应该恢复原大小
				postDelayed(new ScaleAnimator(minScale, x, y),
						ANIMATION_INTERVAL);
				animating = true;
			}
			return true;
		}
	};
	public ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getScale(); // 获取当前的绽放比例值
			float detectorScale = detector.getScaleFactor();// 获取本次手势绽放的比例值
			if (getDrawable() == null)
				return true;
			// A pinch applies only while moving toward the allowed range, and the factor is
			// clamped to land exactly on a limit. Example: at 3.8 with maxScale 4, factor 1.1
			// would give 4.18, so it becomes 4/3.8 ≈ 1.053.
			if ((scale < maxScale && detectorScale > 1.0f)
					|| (scale > minScale && detectorScale < 1.0f)) {
				if (detectorScale * scale < minScale) {
					detectorScale = minScale / scale;
				}
				if (detectorScale * scale > maxScale) {
					detectorScale = maxScale / scale;
				}
				imageMatrix.postScale(detectorScale, detectorScale,
						detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				setImageMatrix(imageMatrix);
			}
			return true;
		}
	};
	public GestureDetector gestureDetector;
	public ScaleGestureDetector scaleDetector;
	/**
	 * fitImage replaces this with a new instance; touch, pinch and animation update it in place.
	 */
	public Matrix imageMatrix = new Matrix();
	/**
	 * 缩放动画执行的间隔，值越大，执行频率越小
	 */
	private static final int ANIMATION_INTERVAL = 16;

	/**
	 * Zooming from 1 to 2 takes 11 frames: 1.07^10 ≈ 1.967 and 1.07^11 ≈ 2.105, and the overshoot
	 * is then divided back out.
	 */
	private static final float SCALE_STEP_BIGGER = 1.07f;
	private static final float SCALE_STEP_SMALLER = 0.93f;

	public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Removes itself on the first layout, so later refits come only from onMeasure.
			if (needsInit) {
				getViewTreeObserver().removeGlobalOnLayoutListener(
						layoutListener);
				fitImage();
				needsInit = false;
			}
		}
	};
	public int touchSlop; // 移动的阈值
	public float lastCenterX;
	public float lastCenterY;
	/**
	 * Becomes true once movement from the anchor passes touchSlop, and stays true until the
	 * pointer count changes.
	 */
	public boolean dragging;
	public int lastPointerCount;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, doubleTapListener);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
		setOnTouchListener(this);
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(layoutListener);
	}

	/**
	 * 获取当前matrix的缩放比例
	 */
	public final float getScale() {
		imageMatrix.getValues(matrixValues);
		// The X scale entry equals the zoom level because the matrix only ever gets uniform scales
		// and translations.
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Reposts itself every ANIMATION_INTERVAL ms until the scale reaches or passes targetScale.
	 * The direction is fixed at construction, and an equal target picks the shrinking step.
	 */
	public class ScaleAnimator implements Runnable {
		public float targetScale;
		public float focusX;
		public float focusY;
		public float scaleStep;

		public ScaleAnimator(float targetScale, float focusX, float focusY) {
			super();
			this.targetScale = targetScale;
			this.focusX = focusX;
			this.focusY = focusY;
			float currentScale = getScale();
			if (currentScale < targetScale) {
				scaleStep = SCALE_STEP_BIGGER;
			} else {
				scaleStep = SCALE_STEP_SMALLER;
			}
		}

		@Override
		public void run() {
			// 对图片进行一次缩放
			imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
			fixTranslation();
			setImageMatrix(imageMatrix);// 更新图片
			// 判断是否已经达到了目标缩放
			float scale = getScale();
			if ((scaleStep > 1.0f && scale < targetScale)
					|| (scaleStep < 1.0f && targetScale < scale)) {
				// 还没有达到目标缩放值，继续下一次缩放
				ZoomImageView.this.postDelayed(this, ANIMATION_INTERVAL);
			} else {
				// 已经达到或越过目标缩放比例，修正与目标值的差值并结束动画
				float deltaScale = targetScale / scale;
				// Example: 2 / 2.105 ≈ 0.95 lands the scale exactly on 2.
				imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
				fixTranslation();
				setImageMatrix(imageMatrix);// 更新图片
				animating = false;
			}
		}
	}

	

	/**
	 * 修正平移，使图片边缘不离开取景框
	 */
	public final void fixTranslation() {
		// Shifts an axis only when the image spans the frame on it, with 0.01 slack for rounding;
		// if both edges show a gap, the right or bottom fix wins. Callers must still call
		// setImageMatrix.
		float deltaX = 0;
		float deltaY = 0;
		RectF rect = getMatrixRectF();

		int width = getWidth();
		int height = getHeight();
		// Adjust horizontal position
		if (rect.width() + 0.01 >= width - horizontalPadding * 2) {
			if (rect.left > horizontalPadding) {
				deltaX = -rect.left + horizontalPadding;
			}
			if (rect.right < width - horizontalPadding) {
				deltaX = width - horizontalPadding - rect.right;
			}
		}

		// Adjust vertical position
		if (rect.height() + 0.01 >= height - verticalPadding * 2) {
			if (rect.top > verticalPadding) {
				deltaY = -rect.top + verticalPadding;
			}
			if (rect.bottom < height - verticalPadding) {
				deltaY = height - verticalPadding - rect.bottom;
			}
		}

		imageMatrix.postTranslate(deltaX, deltaY);
	}

	private RectF getMatrixRectF() {
		RectF rect = new RectF();
		Drawable drawable = getDrawable();
		if (null != drawable) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			imageMatrix.mapRect(rect);
		}
		return rect;
	}

	/**
	 * Renders the view at its current zoom, so it needs a nonzero laid-out size. The crop is a
	 * square of side width minus twice horizontalPadding, taken at the frame's top-left corner.
	 */
	public Bitmap getCompressedBitmap() {
		Bitmap ret = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(ret);
		draw(canvas);
		Bitmap edited = Bitmap.createBitmap(ret, horizontalPadding,
				verticalPadding, this.getWidth() - horizontalPadding * 2,
				this.getWidth() - horizontalPadding * 2);
		if (edited != ret) {
			ret.recycle();
		}
		Log.d("===压缩前", "height" + edited.getHeight() + ",width"
				+ edited.getWidth());
		int maxLength = 8 * 1024;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		edited.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
		byte[] compressed = outputStream.toByteArray();
		// JPEG size grows roughly with pixel count, so each side is scaled by the square root of
		// target/size. For example, a 32768-byte first pass gives sqrt(8192/32768) = 0.5 per side.
		// If the first JPEG is already under the limit, the factor is capped at 1 so the image
		// is not enlarged.
		float firstStepScale = Math.min(1f, (float) Math.sqrt(((float) maxLength)
				/ (float) compressed.length));
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(firstStepScale, firstStepScale);
		ret = Bitmap.createBitmap(edited, 0, 0, edited.getWidth(),
				edited.getHeight(), scaleMatrix, true);
		if (ret != edited) {
			edited.recycle();
		}
		outputStream.reset();
		ret.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
		// Each pass keeps 90 percent of each side, about 81 percent of the pixels, until the JPEG
		// is at most 8192 bytes.
		while (outputStream.toByteArray().length > maxLength) {
			System.out.println(outputStream.toByteArray().length);
			scaleMatrix.setScale((float) 0.90, (float) 0.90);
			Bitmap scaled = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(),
					ret.getHeight(), scaleMatrix, true);
			if (scaled != ret) {
				ret.recycle();
			}
			ret = scaled;
			outputStream.reset();
			ret.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
		}
		Log.d("===压缩后", "height" + ret.getHeight() + ",width" + ret.getWidth());
		return ret;
	}

	/**
	 * 初始化图片，让图片按照取景框适应屏幕的方式
	 */
	public final void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// Refits only when the intrinsic size changed, so relayouts keep the user's zoom. Example:
		// a 1080x1920 view with padding 40 gives a 1000-wide frame and verticalPadding
		// (1920-1000)/2 = 460.
		if (lastDrawableWidth != drawable.getIntrinsicWidth()
				|| lastDrawableHeight != drawable.getIntrinsicHeight()) {
			lastDrawableWidth = drawable.getIntrinsicWidth();
			lastDrawableHeight = drawable.getIntrinsicHeight();
			int canvasWidth = getWidth();
			int canvasHeight = getHeight();
			verticalPadding = (canvasHeight - (canvasWidth - horizontalPadding * 2)) / 2;
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			int availableWidth = canvasWidth - horizontalPadding * 2;
			int availableHeight = canvasHeight - verticalPadding * 2;
			float minScale;
			// In every case minScale ends as the larger of the frame-to-drawable width and height
			// ratios, so the image covers the frame. Example: 500x2000 in a 1000x1000 frame gets
			// max(2, 0.5) = 2, and 500x400 gets 2.5.
			if (drawableWidth < availableWidth && drawableHeight >= availableHeight) {
				minScale = (canvasWidth * 1f - horizontalPadding * 2) / drawableWidth;
			} else {
				minScale = 1;
			}
			if (drawableWidth < availableWidth && drawableHeight < availableHeight) {
				minScale = Math.max((canvasWidth * 1f - horizontalPadding * 2) / drawableWidth, (canvasHeight * 1f - verticalPadding * 2) / drawableHeight);
			}
			if (drawableWidth >= availableWidth && drawableHeight >= availableHeight) {
				minScale = Math.max((canvasWidth * 1f - horizontalPadding * 2) / drawableWidth, (canvasHeight * 1f - verticalPadding * 2) / drawableHeight);
			}
			if (drawableWidth >= availableWidth && drawableHeight < availableHeight) {
				minScale = (canvasHeight * 1f - verticalPadding * 2) / drawableHeight;
			}
			// 图片是否符合贴边现象
			if (drawableWidth >= getWidth() - horizontalPadding * 2 || drawableHeight >= getHeight() - verticalPadding * 2) {
				minScale = Math.max((getWidth() * 1f - horizontalPadding * 2) / drawableWidth, (getHeight() * 1f - verticalPadding * 2) / drawableHeight);
			}
			this.minScale = minScale;
			mediumScale = minScale * 2;
			maxScale = minScale * 4;
			imageMatrix = new Matrix();
			// The drawable is centered first and then scaled about the view center, so it stays
			// centered.
			imageMatrix.postTranslate((canvasWidth - drawableWidth) / 2,
					(canvasHeight - drawableHeight) / 2);
			imageMatrix.postScale(minScale, minScale, canvasWidth / 2,
					canvasHeight / 2);
			setImageMatrix(imageMatrix);
		}

	}

	public void setHorizontalPadding(int padding) {
		horizontalPadding = padding;
	}

	public final boolean isBeyondSlop(float deltaX, float deltaY) {
		return Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth comes from the previous layout, so the first measure is skipped. Until
		// needsInit clears, the layout listener does the fit.
		if (getDrawable() != null && getWidth() != 0) {
			if (!needsInit) {
				fitImage();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) { // 如果双击事件被消费
			return true;
		}
		scaleDetector.onTouchEvent(event);
		int pointerCount = event.getPointerCount();// 有多少手指在控件上
		float x = 0f;
		float y = 0f;
		// The centroid of all fingers drives the drag, so panning keeps working while pinching.
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;
		// 判断手指的数量是否发生了改变
		if (pointerCount != lastPointerCount) {
			// Re-anchoring keeps the centroid jump from a finger going down or up from moving the
			// image.
			dragging = false;
			lastCenterX = x;
			lastCenterY = y;
		}
		lastPointerCount = pointerCount;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastCenterX;
			float dy = y - lastCenterY;
			if (!dragging) {
				dragging = isBeyondSlop(dx, dy);
			}
			if (dragging) {
				if (getDrawable() != null) {
					RectF rect = getMatrixRectF();
					// An axis on which the image fits inside the frame is locked against dragging.
					if (rect.width() <= getWidth() - horizontalPadding * 2) {
						dx = 0;
					}
					if (rect.height() <= getHeight() - verticalPadding * 2) {
						dy = 0;
					}
					imageMatrix.postTranslate(dx, dy);
					fixTranslation();
					setImageMatrix(imageMatrix);
				}
			}
			lastCenterX = x;
			lastCenterY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;
			break;
		}
		return true;
	}
}

/*
 * Lets the user pick a crop rectangle over a centered image. The area outside the rectangle is
 * whitened, the rectangle is outlined, and a quarter-disc handle marks each corner. Touch-down
 * decides whether a corner or the rectangle's inside is dragged. Each move shifts edges by the
 * finger's delta within the view and a minimum size. Lift-up ends the drag and restores the
 * colour. Layout resets the rectangle on size change, and the result is read as percentages.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ScreenSize;

public final class TrimImageView extends AppCompatImageView {
	private static final String TAG = TrimImageView.class.getSimpleName();
	private final int emphasizedColor, pressedColor;
	private float handleRadius, minTrimSize;
	private final RectF trimRect, leftRect, topRect, rightRect, bottomRect;
	private final Paint trimPaint, handlePaint, overlayPaint;
	private float imageHeight, imageWidth;
	private float trimLeft, trimTop, trimRight, trimBottom;
	private float lastTouchX, lastTouchY;
	/**
	 * Bit flags set by pickHandle: 1 left, 2 right, 4 top, 8 bottom, summed for corners (5, 6, 9,
	 * 10), 16 to move the whole rectangle and 0 for no drag.
	 */
	private int dragMode;

	public TrimImageView(@NonNull Context context) {
		this(context, null);
	}
	public TrimImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER);
		emphasizedColor = ContextCompat.getColor(context, R.color.emphasized_orange);
		pressedColor = ContextCompat.getColor(context, R.color.photo_trimming_pressed);
		handleRadius = 16 * ScreenSize.getDensity(context);
		// Both sizes scale with density; minTrimSize is replaced by a quarter of the smaller side
		// on the first layout.
		minTrimSize = (int) (80 * ScreenSize.getDensity(context));
		trimRect = new RectF();
		leftRect = new RectF();
		topRect = new RectF();
		rightRect = new RectF();
		bottomRect = new RectF();
		trimPaint = new Paint();
		trimPaint.setAntiAlias(true);
		trimPaint.setColor(emphasizedColor);
		trimPaint.setStyle(Style.STROKE);
		trimPaint.setStrokeCap(Cap.ROUND);
		trimPaint.setStrokeJoin(Join.ROUND);
		trimPaint.setStrokeWidth(2 * ScreenSize.getDensity(context));
		handlePaint = new Paint();
		handlePaint.setAntiAlias(true);
		handlePaint.setColor(emphasizedColor);
		handlePaint.setStyle(Style.FILL);
		overlayPaint = new Paint();
		overlayPaint.setColor(Color.WHITE);
		overlayPaint.setAlpha(0xc0);
		overlayPaint.setStyle(Style.FILL);
	}

	private RectF handleRect(float x, float y) {
		return new RectF(x - (float) handleRadius, y - (float) handleRadius, x + (float) handleRadius, y + (float) handleRadius);
	}

	/**
	 * Deltas run from the previous event, not the touch-down point, so the last position is
	 * updated after every move even when no case matches.
	 */
	private void moveHandle(float curX, float curY) {
		switch(dragMode) {
		case 5:
			adjustHorizontal(lastTouchX, curX, 1);
			adjustVertical(lastTouchY, curY, 4);
			break;
		case 6:
			adjustHorizontal(lastTouchX, curX, 2);
			adjustVertical(lastTouchY, curY, 4);
			break;
		case 9:
			adjustHorizontal(lastTouchX, curX, 1);
			adjustVertical(lastTouchY, curY, 8);
			break;
		case 10:
			adjustHorizontal(lastTouchX, curX, 2);
			adjustVertical(lastTouchY, curY, 8);
			break;
		case 16:
			moveTrim(lastTouchX, curX, lastTouchY, curY);
			break;
		}
		lastTouchX = curX;
		lastTouchY = curY;
	}

	/**
	 * Edge 1 moves the left side and 2 the right, each clamped to the view and to minTrimSize from
	 * the opposite edge. With left 108, right 972 and minTrimSize 270, dragging the left edge 800
	 * px right stops at 702.
	 */
	private void adjustHorizontal(float lastPos, float curPos, int edge) {
		boolean grow = lastPos < curPos;
		float dist = grow? curPos - lastPos: lastPos - curPos;
		if(1 == edge) {
			trimLeft = grow?
				   Math.min(trimLeft + dist, trimRight - minTrimSize):
				   Math.max(trimLeft - dist, 0);
		}
		if(2 == edge) {
			trimRight = grow?
					    Math.min(trimRight + dist, imageWidth):
					    Math.max(trimRight - dist, trimLeft + minTrimSize);
		}
	}

	/**
	 * Shifts the rectangle without resizing it. trimRect still holds the size from the last
	 * updateRects, keeping width and height on a backward shift, while a forward shift is limited
	 * by the room before the far edge. Dragging 200 px right with left 108 and right 972 in 1080
	 * px gives 216 and 1080.
	 */
	private void moveTrim(float lastX, float curX, float lastY, float curY) {
		boolean grow = lastX < curX;
		float dist = grow? curX - lastX: lastX - curX;
		trimLeft = grow? trimLeft + Math.min(dist, imageWidth - trimRight):
				   Math.max(trimLeft - dist, 0);
		trimRight = grow? Math.min(trimRight + dist, imageWidth): Math.max(trimRight - dist, trimLeft + trimRect.width());
		grow = lastY < curY;
		dist = grow? curY - lastY: lastY - curY;
		trimTop = grow? trimTop + Math.min(dist, imageHeight - trimBottom):
				  trimTop - dist < 0?
					  0:
					  trimTop - dist;
		trimBottom = grow? Math.min(trimBottom + dist, imageHeight): Math.max(trimBottom - dist, trimTop + trimRect.height());
	}

	private void adjustVertical(float lastPos, float curPos, int edge) {
		boolean grow = lastPos < curPos;
		float dist = grow? curPos - lastPos: lastPos - curPos;
		if(4 == edge) {
			trimTop = grow?
					  Math.min(trimTop + dist, trimBottom - minTrimSize):
					  Math.max(trimTop - dist, 0);
		}
		if(8 == edge) {
			trimBottom = grow?
						 Math.min(trimBottom + dist, imageHeight):
						 Math.max(trimBottom - dist, trimTop + minTrimSize);
		}
	}

	/**
	 * Splits the outside area into four bands: full-width strips above and below, and side strips
	 * limited to the rectangle's height so the bands do not overlap.
	 */
	private void updateRects(float left, float top, float right, float bottom) {
		trimRect.set(left, top, right, bottom);
		leftRect.set(0, top, left, bottom);
		topRect.set(0, 0, imageWidth, top);
		rightRect.set(right, top, imageWidth, bottom);
		bottomRect.set(0, bottom, imageWidth, imageHeight);
	}

	private void updateHandleColor() {
		switch(dragMode) {
		case 5:
		case 6:
		case 9:
		case 10:
		case 16:
			trimPaint.setColor(pressedColor);
			handlePaint.setColor(pressedColor);
			break;
		}
	}

	/**
	 * Horizontal and vertical edges are tested separately within handleRadius and summed, so only
	 * a press near a corner yields 5, 6, 9 or 10. A result of 0, 1, 2 or 4 becomes 16 inside the
	 * rectangle and 0 outside.
	 */
	private void pickHandle(float x, float y) {
		dragMode = 0;
		if(trimLeft - handleRadius <= x && trimLeft + handleRadius >= x) {
			dragMode = 1;
		}
		else if(trimRight - handleRadius <= x && trimRight + handleRadius >= x) {
			dragMode = 2;
		}
		if(trimTop - handleRadius <= y && trimTop + handleRadius >= y) {
			dragMode += 4;
		}
		else if(trimBottom - handleRadius <= y && trimBottom + handleRadius >= y) {
			dragMode += 8;
		}
		if(dragMode < 5 && dragMode != 8) {
			if(trimLeft < x && trimRight > x && trimTop < y && trimBottom > y) {
				dragMode = 16;
			}
			else {
				dragMode = 0;
			}
		}
	}

	/**
	 * Returns the edges as percentages of the view size; for example 108 of 1080 px gives 10. It
	 * needs a completed layout, since both sizes are zero before it.
	 */
	public float[] getPercentageOfImageSizeAndTrimSize() {
		float percentX = imageWidth / 100;
		float percentY = imageHeight / 100;
		return new float[]{trimLeft / percentX, trimTop / percentY, trimRight / percentX, trimBottom / percentY};
	}

	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);
		Path path = new Path();
		path.addRect(leftRect, Direction.CW);
		path.addRect(topRect, Direction.CW);
		path.addRect(rightRect, Direction.CW);
		path.addRect(bottomRect, Direction.CW);
		canvas.drawPath(path, overlayPaint);
		canvas.drawRect(trimRect, trimPaint);
		// Angles run clockwise from the positive x axis, so each 90-degree sweep draws the quarter
		// of the handle circle lying inside the rectangle at that corner.
		canvas.drawArc(handleRect(trimLeft, trimTop), 360, 90, true, handlePaint);
		canvas.drawArc(handleRect(trimRight, trimTop), 90, 90, true, handlePaint);
		canvas.drawArc(handleRect(trimLeft, trimBottom), 270, 90, true, handlePaint);
		canvas.drawArc(handleRect(trimRight, trimBottom), 180, 90, true, handlePaint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(imageWidth == right - left && imageHeight == bottom - top) {
			return;
		}
		// Runs when the size changes and resets the selection to 10% to 90% of each side, for
		// example 108 to 972 across 1080 px.
		imageWidth = right - left;
		imageHeight = bottom - top;
		float min = 4;
		float wMin = imageWidth / min;
		float hMin = imageHeight / min;
		// A quarter of the smaller side, so a 1080 by 1440 view gets 270 px.
		minTrimSize = wMin < hMin? wMin: hMin;
		trimLeft = 10 * imageWidth / 100;
		trimTop = 10 * imageHeight / 100;
		trimRight = 90 * imageWidth / 100;
		trimBottom = 90 * imageHeight / 100;
		updateRects(trimLeft, trimTop, trimRight, trimBottom);
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent e) {
		switch(e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = e.getX();
			lastTouchY = e.getY();
			// Recording the down point first makes the first move's delta start from it.
			pickHandle(e.getX(), e.getY());
			updateHandleColor();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			moveHandle(e.getX(), e.getY());
			updateRects(trimLeft, trimTop, trimRight, trimBottom);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			dragMode = 0;
			trimPaint.setColor(emphasizedColor);
			handlePaint.setColor(emphasizedColor);
			invalidate();
			break;
		}
		return true;
	}
}

/*
 * Shows a bitmap through an image matrix that the user can pan, pinch-zoom and double-tap to
 * preset scales, with a gliding scroll after the finger lifts. onMeasure fits the bitmap inside
 * the view and records that fit as the base scale (doubleTapScales[0]) and the fitted size, which
 * clampMatrix uses to bound translation. onTouchEvent edits the matrix directly and leaves the
 * last move offset in delta. A Handler loop, started in init and on window visibility, calls
 * autoScrollStep every interval ms to apply that offset with decay while no finger is down. Each
 * of these paths ends with clampMatrix and setImageMatrix.
 */
package calvizo.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import net.obleza.cssroid.R;

import java.lang.reflect.Method;

public class ExtendableImageView extends ImageView {
	/**
	 * Non-null exactly while the glide loop runs; startAutoScroll and the runnable both check it.
	 */
	private Handler	handler	= null;
	/**
	 * Single matrix shared by touch handling, the glide loop and onMeasure. Only its uniform
	 * scale, MSCALE_X, is read back.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Pivot for pinch scaling, also used by clampMatrix when it resets an out-of-range scale.
	 */
	private final PointF midPoint = new PointF();
	private float currentScale = 1;
	/**
	 * Pointer position, or pinch midpoint, at the previous event; each move's delta is measured
	 * from it.
	 */
	private final PointF lastPoint = new PointF();
	/**
	 * Offset of the last move in pixels. After the finger lifts, it is the per-tick glide step
	 * that autoScrollStep shrinks.
	 */
	private PointF delta = new PointF();
	/** 감속용 */
	private float decreaseRatio = 0.8f;
	/** 스크롤 인터벌 */
	private int interval = 20;
	/** 이미지 최소 축소율 */
	private float minScale = 1;
	/** 이미지 최대 확대율 */
	private float maxScale = 5;
	/**
	 * 0: 비활성화, 1: 드래그 이동, 2: 드래그 스케일링
	 */
	private int touchMode = 0;
	/**
	 * 더블탭 배율 순번
	 */
	private int doubleTapIndex = 0;
	/**
	 * 더블탭 배율
	 */
	private float[] doubleTapScales = {1, 2, 3};
	/**
	 * 마지막 탭 실행 시간
	 */
	private long lastTapTime = 0;
	/**
	 * 더블탭 판정간격
	 */
	private long doubleTapInterval = 250;
	/**
	 * 드래그 스케일링을 위한 이전 두 손가락의 간격(px)
	 */
	private float lastDistance;
	/**
	 * 배율이 적용된 이미지의 가로 길이
	 */
	private int scaledWidth = 0;
	/**
	 * 배율이 적용된 이미지의 세로 길이
	 */
	private int scaledHeight = 0;

	/**
	 * Kept from setImageBitmap so that onMeasure can fit it to the view.
	 */
	private Bitmap bitmap;
	/**
	 * getX(int) and getY(int) are looked up once in init and called by reflection with a pointer
	 * index.
	 */
	private Method getXMethod;
	private Method getYMethod;

	public ExtendableImageView(Context context) {
		super(context);
		init(null);
	}

	public ExtendableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ExtendableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Forces the matrix back into range: first the scale into [minScale, maxScale], then the
	 * translation relative to the base scale. At the base scale the image is pinned to 0,0;
	 * smaller, it stays inside the fitted box; larger, its edges may not pull inside that box. For
	 * example, base 0.5, fitted width 500 and scale 1.0 give relativeScale 2 and an image 1000
	 * wide, so x is held in [-500, 0].
	 */
	private void clampMatrix() {
		float[] values = new float[9];
		matrix.getValues(values);

		float x = values[Matrix.MTRANS_X];
		float y = values[Matrix.MTRANS_Y];
		boolean changed = false;

		// Check scaling
		float scale = values[Matrix.MSCALE_X];
		if (scale < minScale) {
			scale = minScale;
			changed = true;
		} else if (scale > maxScale) {
			scale = maxScale;
			changed = true;
		}

		// Overwrite value array when scale changed
		if (changed) {
			// setScale rebuilds the whole matrix about midPoint and drops the earlier translation,
			// so x and y are read again.
			matrix.setScale(scale, scale, midPoint.x, midPoint.y);
			matrix.getValues(values);
			x = values[Matrix.MTRANS_X];
			y = values[Matrix.MTRANS_Y];
		}

		changed = false;
		// These are 0 until onMeasure has fitted a bitmap, and the view size is used until then.
		float scaledWidth = this.scaledWidth == 0 ? getWidth() : this.scaledWidth;
		float scaledHeight = this.scaledHeight == 0 ? getHeight() : this.scaledHeight;
		float relativeScale = scale / doubleTapScales[0];
		float currentWidth = scaledWidth * relativeScale + x;
		float currentHeight = scaledHeight * relativeScale + y;

		if (Float.compare(scale, doubleTapScales[0]) == 0) {
			// Scale is same as origin scale
			if (x != 0) {
				changed = true;
				x = 0;
			}
			if (y != 0) {
				changed = true;
				y = 0;
			}
		} else if (scale < doubleTapScales[0]) {
			// Scale is smaller than origin scale
			if (currentWidth > scaledWidth) {
				// For example, relativeScale 0.5 and width 500 give an image 250 wide, so x is
				// capped at 250 here and kept at 0 or more below.
				x = (1f - relativeScale) * scaledWidth;
				changed = true;
			}
			if (x < 0) {
				x = 0;
				changed = true;
			}
			if (currentHeight > scaledHeight) {
				y = (1f - relativeScale) * scaledHeight;
				changed = true;
			}
			if (y < 0) {
				y = 0;
				changed = true;
			}
		} else {
			// Scale is larger than origin scale
			if (x > 0) {
				x = 0;
				changed = true;
			} else {
				if (currentWidth < scaledWidth) {
					x = (1f - relativeScale) * scaledWidth;
					changed = true;
				}
			}
			if (y > 0) {
				y = 0;
				changed = true;
			} else {
				if (currentHeight < scaledHeight) {
					y = (1f - relativeScale) * scaledHeight;
					changed = true;
				}
			}
		}
		if (changed) {
			values[Matrix.MTRANS_X] = x;
			values[Matrix.MTRANS_Y] = y;
			matrix.setValues(values);
		}
	}

	private void stopAutoScroll() {
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**
	 * Reads the given pointer through the cached getX(int). If that call fails, it falls back to
	 * getX(), which is the first pointer.
	 */
	private float getEventX(MotionEvent event, int index) {
		if (getXMethod != null) {
			try {
				return (Float) getXMethod.invoke(event, index);
			} catch (Exception e) {
				// Nothing to do
			}
		}
		return event.getX();
	}

	private float getEventY(MotionEvent event, int index) {
		if (getYMethod != null) {
			try {
				return (Float) getYMethod.invoke(event, index);
			} catch (Exception e) {
				// Nothing to do
			}
		}
		return event.getY();
	}

	/**
	 * Multi touch를 위한 두 손가락 사이의 거리를 구한다
	 */
	private float getSpacing(MotionEvent event) {
		float x = getEventX(event, 0) - getEventX(event, 1);
		float y = getEventY(event, 0) - getEventY(event, 1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void init(AttributeSet attrs) {
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);

		if (attrs != null) {
			TypedArray ta = null;
			try {
				ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExtendableImageView);
				
				// Each setting prefers the styleable attribute and otherwise reads an unprefixed
				// plain attribute with a different name and the same default.
				if (ta.hasValue(R.styleable.ExtendableImageView_extendInterval)) {
					interval = ta.getInt(R.styleable.ExtendableImageView_extendInterval, 20);
				} else {
					interval = attrs.getAttributeIntValue(null, "interval", 20);
				}
				if (ta.hasValue(R.styleable.ExtendableImageView_extendDecreaseRatio)) {
					decreaseRatio = ta.getFloat(R.styleable.ExtendableImageView_extendDecreaseRatio, 0.8f);
				} else {
					decreaseRatio = attrs.getAttributeFloatValue(null, "decreaseRatio", 0.8f);
				}
				if (ta.hasValue(R.styleable.ExtendableImageView_extendMinScale)) {
					minScale = ta.getFloat(R.styleable.ExtendableImageView_extendMinScale, 1);
				} else {
					minScale = attrs.getAttributeFloatValue(null, "minScaleRatio", 1);
				}
				if (ta.hasValue(R.styleable.ExtendableImageView_extendMaxScale)) {
					maxScale = ta.getFloat(R.styleable.ExtendableImageView_extendMaxScale, 5);
				} else {
					maxScale = attrs.getAttributeFloatValue(null, "maxScaleRatio", 5);
				}
			} finally {
				if (ta != null) {
					ta.recycle();
				}
			}
		}

		// The loop starts here, before the view is shown; onWindowVisibilityChanged stops and
		// restarts it.
		startAutoScroll();
		// Method lookup and caching
		try {
			getXMethod = MotionEvent.class.getMethod("getX", new Class[] {int.class});
			getYMethod = MotionEvent.class.getMethod("getY", new Class[] {int.class});
		} catch (Exception e) {
			// Failing to find getX(int) or getY(int) aborts construction.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * One glide tick. For example, delta.x 10 with ratio 0.8 moves 8, then 6.4, then 5.12, and so
	 * on; after eleven shrinks it falls below 1, snaps to 0 and the glide ends. lastPoint advances
	 * by the delta before it shrinks.
	 */
	private void autoScrollStep() {
		// 손가락으로 눌려있는 상태이면 스크롤링 발생 안함
		if (touchMode != 0) return;

		// 이동한 거리 반영
		lastPoint.set(lastPoint.x + delta.x, lastPoint.y + delta.y);

		// 속도 감속
		delta.set(delta.x * decreaseRatio, delta.y * decreaseRatio);
		// Snapping steps under 1 px to zero ends the glide instead of letting it drift forever in
		// sub-pixel steps.
		if (-1f < delta.x && delta.x < 1f) delta.x = 0;
		if (-1f < delta.y && delta.y < 1f) delta.y = 0;
		// 행렬 정보에 반영
		matrix.postTranslate(delta.x, delta.y);
		clampMatrix();
		setImageMatrix(matrix);
	}

	/**
	 * Posts a self-reposting runnable on a new Handler bound to the calling thread's Looper. A
	 * non-null handler means the loop is already running, so repeated calls never start a second
	 * one.
	 */
	private void startAutoScroll() {
		if (handler != null) return;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The checks before and after the step let stopAutoScroll, which nulls handler,
				// end the chain even in the middle of a run.
				if (handler == null) return;
				autoScrollStep();
				if (handler == null) return;
				handler.postDelayed(this, interval);
			}
		};
		handler = new Handler();
		handler.postDelayed(runnable, interval);
	}

	private void computeMidPoint(PointF pf, MotionEvent event) {
		float x = getEventX(event, 0) + getEventX(event, 1);
		float y = getEventY(event, 0) + getEventY(event, 1);
		pf.set(x / 2, y / 2);
	}

	@Override
	protected void finalize() throws Throwable {
		stopAutoScroll();

		super.finalize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (bitmap != null) {
			int measuredHeight = getMeasuredHeight();
			int measuredWidth = getMeasuredWidth();
			int imageHeight = bitmap.getHeight();
			int imageWidth = bitmap.getWidth();
			if (0 < imageWidth && 0 < imageHeight) {
				float scale = -1;
				// The fit scale is the smaller of the width and height ratios, so the whole bitmap
				// shows. A 1080x1920 view and a 2160x1080 bitmap give 0.5 and about 1.78, so 0.5
				// wins. If only one side is over 1 px, that ratio alone is used; if neither is,
				// scale stays -1 and nothing changes.
				if (1 < measuredWidth && 1 < measuredHeight) {
					scale = (float) measuredWidth / imageWidth;
					float heightScale = (float) measuredHeight / imageHeight;
					if (!(scale < heightScale)) scale = heightScale;
				} else if (1 < measuredWidth) {
					scale = (float) measuredWidth / imageWidth;
				} else if (1 < measuredHeight) {
					scale = (float) measuredHeight / imageHeight;
				}

				if (0 < scale) {
					// Widens the allowed range to include the fit scale, so clampMatrix never
					// pushes the base view out of range.
					if (scale < minScale)
						minScale = scale;
					else if (scale > maxScale) maxScale = scale;
					// Writes into the array given to setDoubleTapScales, which is stored by
					// reference, so the caller's first entry is replaced.
					if (0 < doubleTapScales.length) doubleTapScales[0] = scale;
					scaledWidth = (int) (scale * bitmap.getWidth());
					scaledHeight = (int) (scale * bitmap.getHeight());
					// setScale resets any pan or zoom back to the fitted view on every measure.
					matrix.setScale(scale, scale);
					setImageMatrix(matrix);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			long currentTime = System.currentTimeMillis();

			// A second down within doubleTapInterval ms counts as a double tap. lastTapTime is
			// cleared, so a third quick tap starts a new pair instead of chaining.
			if (currentTime - lastTapTime < doubleTapInterval) {
				// 더블터치로 스케일링 변경
				lastTapTime = 0L;
				// The index steps through doubleTapScales, whose entries are absolute matrix
				// scales, not multiples of the fit. With the defaults after measuring, the cycle
				// goes fit, 2, 3, and then back to the fit at the origin.
				doubleTapIndex++;
				if (doubleTapIndex >= doubleTapScales.length) {
					doubleTapIndex = 0;

					// 이동값을 초기화한 뒤 처음 배율로 되돌림
					float[] values = new float[9];
					matrix.getValues(values);
					values[Matrix.MTRANS_X] = 0;
					values[Matrix.MTRANS_Y] = 0;
					matrix.setValues(values);

					float scale = doubleTapScales[doubleTapIndex];
					matrix.setScale(scale, scale);
				} else {
					float scale = doubleTapScales[doubleTapIndex];
					// Other entries scale about the tap point, and setScale discards the previous
					// translation.
					matrix.setScale(scale, scale, event.getX(), event.getY());
				}
				// touchMode is left unchanged. After the earlier ACTION_UP it is 0, so moves in
				// this gesture return false without panning.
				break;
			}
			// A single down starts a drag and zeroes delta, which also stops any glide still
			// running.
			lastTapTime = currentTime;
			delta.set(0, 0);
			lastPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 두 손가락 간의 거리를 구함
			float spacing = getSpacing(event);
			lastDistance = spacing;
			// Pinch mode starts only when the fingers are more than 10 px apart; otherwise
			// lastPoint moves to the first pointer and touchMode is kept.
			if (spacing > 10f) {
				computeMidPoint(lastPoint, event);
				touchMode = 2;
			} else {
				lastPoint.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			PointF currentPoint = null;
			if (touchMode == 1) {
				currentPoint = new PointF(event.getX(), event.getY());
			} else if (touchMode == 2) {
				currentPoint = new PointF();
				computeMidPoint(currentPoint, event);
			} else {
				return false;
			}
			// delta drives this move and, if it is the last move, the glide after release.
			delta.set(currentPoint.x - lastPoint.x, currentPoint.y - lastPoint.y);

			// 가로세로 이동
			matrix.postTranslate(delta.x, delta.y);

			// 두손가락 스케일링
			if (touchMode == 2) {
				spacing = getSpacing(event);
				computeMidPoint(midPoint, event);
				// The factor is relative to the previous move: spacing 200 and then 220 gives 1.1,
				// applied about the current midpoint.
				float newScale = spacing / lastDistance;
				currentScale *= newScale;
				lastDistance = spacing;
				matrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
			}
			delta.set(currentPoint.x - lastPoint.x, currentPoint.y - lastPoint.y);
			lastPoint.set(currentPoint.x, currentPoint.y);
			break;
		// Lifting either finger ends both pan and pinch; the remaining finger does nothing until a
		// new down.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			break;
		default:
			break;
		}
		// Runs for every event, double taps included. Returning true keeps the rest of the gesture
		// coming to this view.
		clampMatrix();
		setImageMatrix(matrix);
		return true;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// A hidden window stops the loop, so no ticks are posted while the view is not shown.
		if (visibility == VISIBLE) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	public void setDoubleTapInterval(long doubleTapInterval) {
		this.doubleTapInterval = doubleTapInterval;
	}

	public void setDoubleTapScales(float[] doubleTapScales) {
		this.doubleTapScales = doubleTapScales;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
	}
}

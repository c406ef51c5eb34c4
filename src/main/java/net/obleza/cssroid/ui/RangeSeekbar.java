/*
 * Draws a horizontal bar with two draggable thumbs that select a float sub-range between minValue
 * and maxValue. The constructor reads styled attributes. init then turns the thumb drawables into
 * bitmaps and derives the thumb size, bar padding, bar height and starting selection. onLayout
 * converts the selected values to pixel edges using pixelsPerValue, and onDraw paints the bar,
 * highlight and thumbs from those edges. onTouchEvent moves a thumb while dragging and snaps it on
 * release. Thumb positions are kept as left/right pixel edges and the selected values are
 * recomputed from the right edges through pixelToValue, so the two stay in step only through these
 * methods.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.ViewSizeUtils;

public class RangeSeekbar extends View {
    
    /**
     * Thumb being dragged, set on a down action and cleared on release or cancel; move events
     * change nothing while it is null.
     */
    private Thumb pressedThumb;
    /**
     * One Paint is shared by every draw method, so each sets the color and style it needs;
     * drawSelectedRange relies on drawBackground having just set FILL style.
     */
    private Paint paint;
    protected RectF backgroundRect;
    /**
     * onLayout sets only top and bottom of these three rects; their left and right are written
     * while drawing, so pickThumb hit-tests against the last drawn frame.
     */
    private RectF highlightRect;
    private RectF minThumbRect;
    private RectF maxThumbRect;
    
    private Bitmap minThumbBitmap;
    private Bitmap maxThumbBitmap;
    private Drawable minThumbDrawable;
    private Drawable maxThumbDrawable;
    
    protected float minValue;
    protected float maxValue;
    private float selectedMinValue = 0f;
    private float selectedMaxValue = 0f;
    
    /**
     * Pixel edges of each thumb, measured from the view's left side; these, not the selected
     * values, drive drawing and the drag limits.
     */
    private float minThumbLeft = 0f;
    private float minThumbRight = 0f;
    private float maxThumbLeft = 0f;
    private float maxThumbRight = 0f;
    /**
     * Pixels for one unit of value, set in onLayout and used by every value/pixel conversion and
     * gap limit.
     */
    private float pixelsPerValue;
    
    private float barHeight;
    protected float barLength;
    protected float barPadding;
    private int barColor;
    private int selectedColor;
    private float cornerRadius;
    
    private float step;
    /**
     * Smallest allowed distance between the two selected values, in value units; drag and snap
     * turn it into pixels by multiplying with pixelsPerValue.
     */
    private float minGap;
    private float initialMinValue;
    private float initialMaxValue;
    
    private float thumbWidth;
    private float thumbHeight;
    /**
     * Dimension attributes passed along with the min thumb bitmap to ViewSizeUtils when the thumb
     * size is measured.
     */
    private float thumbWidthDp;
    private float thumbHeightDp;
    
    private float thumbOuterRadius;
    private float thumbInnerRadius;

    protected int screenWidth;

    private OnRangeSeekbarChangeListener listener;
    
    public RangeSeekbar(Context context) {
        this(context, null);
    }
    
    public RangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RangeSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = ScreenSize.getScreenWidth(context);
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekbar);
        try {
            cornerRadius = readCornerRadius(typedArray);
            // The bounds are read before the initial values because readInitialMin and
            // readInitialMax use minValue and maxValue as their defaults.
            minValue = readMinValue(typedArray);
            maxValue = readMaxValue(typedArray);
            initialMinValue = readInitialMin(typedArray);
            initialMaxValue = readInitialMax(typedArray);
            step = readStep(typedArray);
            minGap = readMinGap(typedArray);
            barColor = readBarColor(typedArray);
            selectedColor = readSelectedColor(typedArray);
            minThumbDrawable = readMinThumbDrawable(typedArray);
            maxThumbDrawable = readMaxThumbDrawable(typedArray);
            thumbWidthDp = ViewSizeUtils.getDimensionAttr(typedArray, 2);
            thumbHeightDp = ViewSizeUtils.getDimensionAttr(typedArray, 1);
            
        } finally {
            typedArray.recycle();
        }
        
        // init needs the drawables and values read above, so it runs only after the attributes are
        // read and recycled.
        init();
    }
    
    protected int readBarColor(TypedArray typedArray) {
		return ViewSizeUtils.getColorAttr(typedArray, 0, Color.GRAY);
	}

	protected int readSelectedColor(TypedArray typedArray) {
		return typedArray.getColor(3, Color.BLACK);
	}

	protected Bitmap toBitmap(Drawable drawable) {
    	return ViewSizeUtils.toBitmap(drawable);
	}
	    
	protected float readCornerRadius(TypedArray typedArray) {
    		return typedArray.getFloat(4, 0);
	}
	
    protected float getBarHeight() {
		return ViewSizeUtils.scaleSmall(thumbHeight);
	}

	protected float getBarPadding() {
		return ViewSizeUtils.scaleHalf(thumbWidth);
	}

	/**
	 * The bound and selected values come back boxed as Float.
	 */
	public Number getMaxValue() {
        return maxValue;
    }
    
    public Number getMinValue() {
        return minValue;
    }
    
    public Number getSelectedMaxValue() {
        return selectedMaxValue;
    }
    
    public Number getSelectedMinValue() {
        return selectedMinValue;
    }
    
    protected float getThumbHeight() {
        // Both thumb dimensions come from the min thumb bitmap, so init must create it first; the
        // max thumb's size is never consulted.
        return ViewSizeUtils.getBitmapHeight(minThumbBitmap, thumbHeightDp);
    }

    protected float getThumbWidth() {
        return ViewSizeUtils.getBitmapWidth(minThumbBitmap, thumbWidthDp);
    }
    
    protected float readMinGap(TypedArray typedArray) {
        return typedArray.getFloat(5, 0);
    }
    
    protected Drawable readMinThumbDrawable(TypedArray typedArray) {
        return ViewSizeUtils.getDrawableAttr(typedArray, 6);
    }
    
    protected float readInitialMax(TypedArray typedArray) {
        return typedArray.getFloat(7, maxValue);
    }
    
    protected float readMaxValue(TypedArray typedArray) {
        return typedArray.getFloat(8, 100);
    }
    
    protected int measureHeight(int measureSpec) {
        // Height is the rounded thumb height; an AT_MOST or EXACTLY spec can only shrink it.
        int ret = Math.round(thumbHeight);
        
        if (MeasureSpec.getMode(measureSpec) != MeasureSpec.UNSPECIFIED) {
            ret = Math.min(ret, MeasureSpec.getSize(measureSpec));
        }
        
        return ret;
    }
    
    protected int measureWidth(int measureSpec) {
    	int padding = (int) getResources().getDimension(R.dimen.seekbar_width_padding);
        // The default is the screen width less the padding dimension on each side; any spec other
        // than UNSPECIFIED can only lower it, so an EXACTLY width larger than that is not honored.
        int ret = screenWidth - 2 * padding; // default
        if (MeasureSpec.getMode(measureSpec) != MeasureSpec.UNSPECIFIED) {
            ret = Math.min(ret, MeasureSpec.getSize(measureSpec));
        }
        
        return ret;
    }
    
    protected float readInitialMin(TypedArray typedArray) {
        return typedArray.getFloat(9, minValue);
    }
    
    protected float readMinValue(TypedArray typedArray) {
        return typedArray.getFloat(10, 0);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Call order sets the stacking: bar, then highlight over it, then both thumbs on top;
        // these calls also store the left/right edges that pickThumb reads.
        drawBackground(canvas, paint, backgroundRect);
        drawSelectedRange(canvas, paint, highlightRect);
        drawMinThumb(canvas, paint, minThumbRect);
        drawMaxThumb(canvas, paint, maxThumbRect);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Pixels per value, for example a 1000 px bar over 0..100 gives 10. Float
        // division means an equal min and max give infinity or NaN rather than an
        // exception.
        barLength = getWidth() - 2 * barPadding;
        pixelsPerValue = barLength / (maxValue - minValue);
        
        // The bar is vertically centered on the thumbs, which sit at the bottom of the view; for
        // example height 60, thumb 40 and bar 8 give a top of 36 and a bottom of 44.
        backgroundRect.left = barPadding;
        backgroundRect.top = getHeight() - thumbHeight * 0.5f - barHeight * 0.5f;
        backgroundRect.right = getWidth() - barPadding;
        backgroundRect.bottom = getHeight() - thumbHeight * 0.5f + barHeight * 0.5f;
        
        highlightRect.top = backgroundRect.top;
        highlightRect.bottom = backgroundRect.bottom;
        
        minThumbRect.top = getHeight() - thumbHeight;
        minThumbRect.bottom = getHeight();
        
        // Thumb edges are rebuilt from the selected values on each layout, with each right edge
        // clipped to the view width.
        minThumbLeft = valueToPixel(selectedMinValue);
        minThumbRight = Math.min(minThumbLeft + getThumbWidth(), getWidth());
        
        maxThumbRect.top = minThumbRect.top;
        maxThumbRect.bottom = minThumbRect.bottom;
        
        maxThumbLeft = valueToPixel(selectedMaxValue);
        maxThumbRight = Math.min(maxThumbLeft + getThumbWidth(), getWidth());
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            
        case MotionEvent.ACTION_DOWN:
            // pickThumb returns a thumb for every x, so each down action starts a drag and the
            // listener sees the first position.
            pressedThumb = pickThumb(event.getX());
            if (pressedThumb != null) {
                dragThumb(event);
                if (listener != null) {
                	listener.onValuesChanged(event, getSelectedMinValue(), getSelectedMaxValue(), getId());
                }
            } else {
            	return super.onTouchEvent(event);
            }
            break;
            
        case MotionEvent.ACTION_MOVE:
            if (pressedThumb != null) {
                dragThumb(event);
                if (listener != null) {
                	listener.onValuesChanged(event, getSelectedMinValue(), getSelectedMaxValue(), getId());
                }
            }
            break;
            
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pressedThumb != null) {
                // On release the dragged thumb snaps to a whole value or an end, and the listener
                // then receives the final values even when no thumb was pressed.
                snapThumb(event);
                pressedThumb = null;
            }
            if (listener != null) {
            	listener.onValuesChanged(event, getSelectedMinValue(), getSelectedMaxValue(), getId());
            }
            break;
        }
        
        // Apart from the down path that defers to super, every event is reported as handled, which
        // keeps the rest of the gesture on this view.
        return true;
        
    }
    
    protected Drawable readMaxThumbDrawable(TypedArray typedArray) {
        return ViewSizeUtils.getDrawableAttr(typedArray, 11);
    }
    
    protected float readStep(TypedArray typedArray) {
        return typedArray.getFloat(12, 1);
    }

    protected void init() {
    	thumbOuterRadius = getResources().getDimension(R.dimen.thumb_outer_radius);
    	thumbInnerRadius = getResources().getDimension(R.dimen.thumb_inner_radius);
    	
        // The bitmaps must exist before getThumbWidth and getThumbHeight run, and barPadding and
        // barHeight read the thumb size fields, so these lines keep their order.
        minThumbBitmap = toBitmap(minThumbDrawable);
        maxThumbBitmap = toBitmap(maxThumbDrawable);
        
        thumbWidth = getThumbWidth();
        thumbHeight = getThumbHeight();
        barPadding = getBarPadding();
        barHeight = getBarHeight();
        
        // The initial min is used only when it is above 0 and not past the initial max; for
        // example 20 and 80 on a 0..100 bar start at 20, while an initial min of 0 falls back to
        // minValue.
        if (initialMinValue > 0 && initialMinValue <= initialMaxValue) {
            selectedMinValue = initialMinValue;
        } else {
            selectedMinValue = minValue;
        }
        
        // The initial max is used only when it is below maxValue and not under the initial min;
        // otherwise the selection ends at maxValue.
        if (initialMaxValue < maxValue && initialMaxValue >= initialMinValue) {
            selectedMaxValue = initialMaxValue;
        } else {
            selectedMaxValue = maxValue;
        }
        
        // The rects are created here, before any layout pass writes into them.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundRect = new RectF();
        highlightRect = new RectF();
        minThumbRect = new RectF();
        maxThumbRect = new RectF();
        pressedThumb = null;
    }
    
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }
    
    public void setStartMaxValue(float maxValue) {
    	// Only the value changes: the thumb edges catch up at the next onLayout, and there is no
    	// clamping or redraw here.
    	selectedMaxValue = maxValue;
    }
    
    public void setStartMinValue(float minValue) {
    	selectedMinValue = minValue;
    }
    
    public void reset() {
      selectedMinValue = minValue;
      // Unlike the setters, reset rebuilds the pixel edges at once and redraws; the listener
      // receives null as its event.
      minThumbLeft = valueToPixel(selectedMinValue);
      minThumbRight = Math.min(minThumbLeft + getThumbWidth(), getWidth());
      
      selectedMaxValue = maxValue;
      maxThumbLeft = valueToPixel(selectedMaxValue);
      maxThumbRight = Math.min(maxThumbLeft + getThumbWidth(), getWidth());
      
      if (listener != null) {
        listener.onValuesChanged(null, selectedMinValue, selectedMaxValue, getId());
      }
      
      invalidate();
    }
    
    protected void dragThumb(MotionEvent event) {
        
        // Any exception during the drag is caught and dropped, so the edges keep their last values
        // and the gesture continues.
        try {
            float pixelX = event.getX();
            if (Thumb.MIN.equals(pressedThumb)) {
                dragMinThumb(pixelX);
            } else if (Thumb.MAX.equals(pressedThumb)) {
                dragMaxThumb(pixelX);
            }
            
            invalidate();
        } catch (Exception e) {
        	// nop
        }
        
    }
    
    protected void drawBackground(Canvas canvas, Paint paint, RectF backgroundRect) {
    	paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
    }
    
    private void dragMinThumb(float pixelX) {
        // When the finger is left of the right edge less padding, the left edge follows it,
        // floored at 0. Otherwise the right edge follows but stops minGap values short of the max
        // thumb's right edge; for example, with 10 px per value and minGap 5 it stops 50 px short.
        if (minThumbRight - barPadding > pixelX) {
            minThumbLeft = (pixelX - barPadding) > 0 ? (pixelX - barPadding) : 0;
            minThumbRight = minThumbLeft + thumbWidth;
        } else {
            if(pixelX - barPadding < 0) {
                minThumbRight = thumbWidth;
            } else {
                minThumbRight = maxThumbRight - pixelsPerValue * minGap >= (pixelX + barPadding) ? (pixelX + barPadding) : maxThumbRight - pixelsPerValue * minGap;
            }
            minThumbLeft = minThumbRight - thumbWidth;
        }
        // The value is taken from the new right edge and stays fractional until snapMinThumb
        // rounds it on release.
        selectedMinValue = pixelToValue(minThumbRight);
        
    }
    
    private void dragMaxThumb(float pixelX) {
        // Moving left, the left edge follows the finger but stays at least minGap values right of
        // the min thumb's left edge, and it goes to width minus thumb width when the finger is
        // within the padding of the right end. Moving right, the right edge follows the finger up
        // to the view width.
        if (maxThumbRight - barPadding > pixelX) {
            if (pixelX + barPadding > getWidth()) {
                maxThumbLeft = getWidth() - thumbWidth;
            } else {
                maxThumbLeft = minThumbLeft + pixelsPerValue * minGap >= pixelX - barPadding ? minThumbLeft + pixelsPerValue * minGap : pixelX - barPadding;
            }
            maxThumbRight = maxThumbLeft + thumbWidth;
        } else {
            if(pixelX + barPadding < getWidth()) {
                maxThumbRight = pixelX + barPadding;
            } else {
                maxThumbRight = getWidth();
            }
            maxThumbLeft = maxThumbRight - thumbWidth;
        }
        selectedMaxValue = pixelToValue(maxThumbRight);
    }
    
    private Thumb pickThumb(float x) {
        // A touch left of the min thumb's center picks MIN and one right of the max thumb's center
        // picks MAX; between them the highlight's midpoint splits the choice.
        if (minThumbRect.centerX() > x) {
            return Thumb.MIN;
        }

        if (maxThumbRect.centerX() < x) {
            return Thumb.MAX;
        }
        
        if (highlightRect.centerX() > x) {
        	return Thumb.MIN;
		} else {
			return Thumb.MAX;
		}
    }
    
    /**
     * A release within half a value of the left end snaps to minValue. Near the max thumb it snaps
     * to selectedMax - minGap, floored at minValue. Otherwise the value is rounded to a whole
     * number. The edges are then rebuilt from the value.
     */
    private void snapMinThumb(float pixelX) {
    	// For example, 10 px per value and 20 px padding put this threshold at x <= 25.
    	if (pixelX <= pixelsPerValue / 2 + barPadding) {
			selectedMinValue = minValue;
    	} else if (pixelX >= maxThumbRight - barPadding - pixelsPerValue / 2 - pixelsPerValue * minGap) {
    		selectedMinValue = selectedMaxValue - minGap;
    		if (selectedMinValue < minValue) {
    			selectedMinValue = minValue;
    		}
    	} else {
    		// Rounds the value left by the drag, not a value derived from pixelX.
    		selectedMinValue = (float) Math.round(selectedMinValue);
        }
    	minThumbLeft = valueToPixel(selectedMinValue);
    	minThumbRight = minThumbLeft + thumbWidth;
    }
    
    private void snapMaxThumb(float pixelX) {
    	// Mirrors snapMinThumb: a release within half a value plus minGap of the min thumb snaps
    	// to selectedMin + minGap, and one within half a value of the right end snaps to maxValue.
    	// Anything else rounds the dragged value.
    	if (pixelX <= minThumbLeft + barPadding + pixelsPerValue / 2 + pixelsPerValue * minGap) {
    		selectedMaxValue = selectedMinValue + minGap;
    	} else if (pixelX >= getWidth() - barPadding - pixelsPerValue / 2) {
    		selectedMaxValue = maxValue;
    	} else {
    		selectedMaxValue = (float) Math.round(selectedMaxValue);
        }
    	maxThumbLeft = valueToPixel(selectedMaxValue);
    	maxThumbRight = maxThumbLeft + thumbWidth;
    }

	protected void snapThumb(MotionEvent event) {
        try {
            float pixelX = event.getX();
            if (Thumb.MIN.equals(pressedThumb)) {
                snapMinThumb(pixelX);
            } else if (Thumb.MAX.equals(pressedThumb)) {
                snapMaxThumb(pixelX);
            }
            invalidate();
        } catch (Exception e) {
        	// nop
        }
    }
    
    /**
     * Values at or below minValue map to pixel 0.
     */
    private float valueToPixel(float value) {
        if (value > minValue)
            return (value - minValue) * pixelsPerValue;
        else
            return 0;
    }
    
    /**
     * Inverse of the thumb placement, for example (240 - 40) / 10 = 20 with a 40 px thumb.
     * Results below minValue clamp to minValue.
     */
    private float pixelToValue(float pixel) {
        float factor = (pixel - thumbWidth) / pixelsPerValue;
        return factor < 0 ? minValue : minValue + factor;
    }
    
    protected void drawSelectedRange(Canvas canvas, Paint paint, RectF highlightRect) {
        // The highlight spans from the min thumb's right edge to the max thumb's right edge, each
        // less the padding, and these edges also feed pickThumb.
        highlightRect.left = minThumbRight - barPadding;
        highlightRect.right = maxThumbRight - barPadding;
        paint.setColor(selectedColor);
        canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
    }
    
    protected void drawMaxThumb(Canvas canvas, Paint paint, RectF maxThumbRect) {
        maxThumbRect.left = maxThumbLeft;
        maxThumbRect.right = maxThumbRight;
        // A bitmap thumb is drawn from its top-left corner; without a bitmap, drawThumb paints
        // circles centered in the rect.
        if (maxThumbBitmap != null) {
        	canvas.drawBitmap(maxThumbBitmap, maxThumbRect.left, maxThumbRect.top, paint);
		} else {
			drawThumb(canvas, paint, maxThumbRect);
		}
    }
    
    private void drawThumb(Canvas canvas, Paint paint, RectF rect) {
    	Paint shadowPaint = new Paint(); 
    	shadowPaint.setShadowLayer(8, 0, 2, ContextCompat.getColor(getContext(), R.color.shadow_center));
    	
        // setShadowLayer on shapes is not rendered by hardware acceleration on many platform
        // levels, so the view switches to a software layer before drawing the shadow.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	
    	canvas.drawCircle(rect.centerX(), rect.centerY(), thumbOuterRadius, shadowPaint);
    	paint.setStyle(Paint.Style.FILL);

    	paint.setColor(Color.WHITE);
    	canvas.drawCircle(rect.centerX(), rect.centerY(), thumbOuterRadius, paint);

    	paint.setColor(ContextCompat.getColor(getContext(), R.color.orange));
    	paint.setStyle(Paint.Style.FILL);
    	canvas.drawCircle(rect.centerX(), rect.centerY(), thumbInnerRadius, paint);
		
    	// The shared paint is left in STROKE style; drawBackground sets FILL again at the start of
    	// the next frame.
    	paint.setStyle(Paint.Style.STROKE); 
    	paint.setColor(ContextCompat.getColor(getContext(), R.color.thumb_outer_stroke));
		paint.setStrokeWidth(3);
    	canvas.drawCircle(rect.centerX(), rect.centerY(), thumbOuterRadius, paint);
	}

    protected void drawMinThumb(Canvas canvas, Paint paint, RectF minThumbRect) {
        minThumbRect.left = minThumbLeft;
        minThumbRect.right = minThumbRight;
        if (minThumbBitmap != null) {
        	canvas.drawBitmap(minThumbBitmap, minThumbRect.left, minThumbRect.top, paint);
		} else {
			drawThumb(canvas, paint, minThumbRect);
		}
    }
    
    protected enum Thumb {
        MIN, MAX
    }
    
    /**
     * Receives the triggering event (null when reset calls it), both selected values and the view
     * id.
     */
    public interface OnRangeSeekbarChangeListener {
        void onValuesChanged(MotionEvent event, Number minValue, Number maxValue, int id);
    }
    
}

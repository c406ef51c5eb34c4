/*
 * Draws a two-state switch whose slider drawable moves horizontally: checked puts it at the left
 * edge and unchecked at the right. The on-background fills from the left edge to the slider's
 * centre, and the off-background fills from there to the right edge. init reads drawables, text
 * and sizes from styled attributes or from plain unnamespaced ones, and onMeasure snaps the slider
 * to the end that matches the current state. draw paints from sliderPosition, or from the Scroller
 * while an animation runs. Touch handling moves sliderPosition and settles the state on release
 * through setChecked, while a Handler loop keeps invalidating until both the animation and the
 * touch have ended.
 */
package calvizo.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Scroller;

import net.obleza.cssroid.R;
import app.api.params.AttributeUtils;
import app.api.params.StringUtils;

@Deprecated
public class SlideButton extends CompoundButton{

	public SlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}


	/**
	 * NOTING between gestures, PRESSED when the touch began off the slider, MOVING when it began
	 * on the slider and has moved less than 30px, DRAGGED after a move of 30px or more; the redraw
	 * loop stops only once it is back to NOTING.
	 */
	int touchState=TOUCH_NOTING;
	/**
	 * X of the previous touch event, so each ACTION_MOVE shifts the slider by the finger's change
	 * since then.
	 */
	float lastTouchX=0;
	/**
	 * X where the gesture started; the drag threshold is measured from it.
	 */
	float touchDownX;
	private static final int TOUCH_NOTING=0;
	private static final int TOUCH_PRESSED=1;
	private static final int TOUCH_MOVING=2;
	private static final int TOUCH_DRAGGED=3;

	Context context;

	Drawable offBackground, onBackground, slider;
	/**
	 * These Rects are the ones returned by each drawable's getBounds in init; draw and drawSlider
	 * edit their edges in place and then draw, without calling setBounds.
	 */
	Rect offBackgroundBounds, onBackgroundBounds, sliderBounds, draggedSliderBounds,
		disabledOnBackgroundBounds, disabledOffBackgroundBounds, disabledSliderBounds;
	Drawable disabledOffBackground, disabledOnBackground, disabledSlider, draggedSlider;

	/**
	 * Left edge of the slider in pixels, kept within 0 to viewWidth - sliderWidth, with 0 meaning
	 * checked; while an animation runs it already holds the destination and draw reads the
	 * Scroller instead.
	 */
	int sliderPosition;
	int sliderWidth=40;

	int viewHeight, viewWidth;

	Scroller scroller;

	/**
	 * Delay in milliseconds between the redraws posted by startRedrawLoop.
	 */
	private int interval=20;

	Paint offTextCheckedPaint, offTextPaint, onTextPaint, onCheckedTextPaint;
	String onText, offText;
	int onTextBaseline;
	/**
	 * Half widths are whole pixels used to centre each label on its quarter of the view;
	 * onTextBaseline is half of ascent plus descent from the on-text paint, and both labels use it
	 * for vertical centring.
	 */
	int offTextHalfWidth, onTextHalfWidth;

	float textSize=24f;

	/**
	 * When true the labels are painted after the slider, so they appear above it.
	 */
	boolean drawTextOnTop=true;

	// Decides how a tap or a short move on release toggles the button
	int sliderTouchMode=SLIDER_MODE_RW;
	private static final int SLIDER_MODE_RW=1;
	private static final int SLIDER_MODE_R_ONLY=2;
	private static final int SLIDER_MODE_TAP_ONLY=3;


	/**
	 * Non-null while the redraw loop runs; clearing it makes the pending runnable return without
	 * posting again.
	 */
	private Handler handler;

	/**
	 * Builds the default disabled look: mutate gives the drawable its own state, so the
	 * zero-saturation filter greys only this copy and not other drawables loaded from the same
	 * resource.
	 */
	private Drawable desaturate(Drawable d) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		d = d.mutate();
		d.setColorFilter(f);
		return d;
	}

	/**
	 * Places the slider at x and stretches it to the view height; the dragged drawable takes
	 * precedence over the enabled or disabled choice, and when none was given it is the slider
	 * object itself, sharing its bounds.
	 */
	private void drawSlider(Canvas canvas, int x) {
		if( touchState == TOUCH_DRAGGED){
			draggedSliderBounds.left=x;
			draggedSliderBounds.bottom=viewHeight;
			draggedSliderBounds.right=x+sliderWidth;
			this.draggedSlider.draw(canvas);
		}else if(this.isEnabled()){
			sliderBounds.left=x;
			sliderBounds.bottom=viewHeight;
			sliderBounds.right=x+sliderWidth;
			this.slider.draw(canvas);
		}else{
			disabledSliderBounds.left=x;
			disabledSliderBounds.bottom=viewHeight;
			disabledSliderBounds.right=x+sliderWidth;
			this.disabledSlider.draw(canvas);
		}
	}

	/**
	 * Centres the on label on the left quarter and the off label on the right quarter: with
	 * viewWidth 200 they centre on x 50 and 150. The checked paints are used while the slider's
	 * centre is in the left half.
	 */
	private void drawText(Canvas canvas) {
		boolean isLeft = isSliderOnLeft();
		if (onText != null) {
			canvas.drawText(onText, (viewWidth / 4) - onTextHalfWidth, (viewHeight / 2) - onTextBaseline, isLeft ? onCheckedTextPaint : onTextPaint);
		}
		if (offText != null) {
			canvas.drawText(offText, (viewWidth * 3 / 4) - offTextHalfWidth, (viewHeight / 2) - onTextBaseline, isLeft ? offTextCheckedPaint : offTextPaint);
		}
	}



	/**
	 * Prefers the styled attribute, then an unnamespaced resource id attribute; with neither
	 * present the view cannot be built and an IllegalStateException is thrown.
	 */
	private Drawable loadOffBackground(AttributeSet attrs, Resources res, TypedArray a) {
		int def = 0;
		Drawable d = null;
		if(a.hasValue(R.styleable.SlideButton_slideOffBackground)){
			d=a.getDrawable(R.styleable.SlideButton_slideOffBackground);
		}else{
			def = attrs.getAttributeResourceValue(null, "offBackgroundResId", def);
			if (def != 0) {
				d = res.getDrawable(def);
			}
		}
		if (d == null) {
			throw new IllegalStateException("offBackgroundResId is not set.");
		}
		return d;
	}

	/**
	 * Same lookup order and failure as loadOffBackground, for the on-background.
	 */
	private Drawable loadOnBackground(AttributeSet attrs, Resources res, TypedArray a) {
		int def = 0;
		Drawable d = null;
		if(a.hasValue(R.styleable.SlideButton_slideOnBackground)){
			d=a.getDrawable(R.styleable.SlideButton_slideOnBackground);
		}else{
			def = attrs.getAttributeResourceValue(null, "onBackgroundResId", def);
			if (def != 0) {
				d = res.getDrawable(def);
			}
		}
		if (d == null) {
			throw new IllegalStateException("onBackgroundResId is not set.");
		}
		return d;
	}

	/**
	 * Same lookup order and failure as loadOffBackground, for the slider.
	 */
	private Drawable loadSlider(AttributeSet attrs, Resources res, TypedArray a) {
		Drawable d = null;
		if(a.hasValue(R.styleable.SlideButton_slideSlider)){
			d=a.getDrawable(R.styleable.SlideButton_slideSlider);
		}else{
			int def = 0;
			def = attrs.getAttributeResourceValue(null, "sliderResId", def);
			if (def != 0) {
				d = res.getDrawable(def);
			}
		}
		if (d == null) {
			throw new IllegalStateException("sliderResId is not set.");
		}
		return d;
	}

	/**
	 * Each setting is looked up first as a styled attribute and otherwise as a plain unnamespaced
	 * attribute with its own name; when attrs is null nothing is read and the Scroller is not
	 * created.
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context=context;

		Resources res = context.getResources();

		if (attrs != null) {
			TypedArray a=null;
			try {
				a = this.context.obtainStyledAttributes(attrs, R.styleable.SlideButton);
				this.offBackground = loadOffBackground(attrs, res, a);

				if(a.hasValue(R.styleable.SlideButton_slideDisabledOffBackground)){
					disabledOffBackground=a.getDrawable(R.styleable.SlideButton_slideDisabledOffBackground);
				}else{
					int def = 0;
					def = attrs.getAttributeResourceValue(null, "disabledOffBackgroundResId", def);
					if (def != 0) {
						disabledOffBackground = res.getDrawable(def);
					}
				}
				if (this.disabledOffBackground == null) {
					// A fresh load is desaturated, so the enabled off-background keeps its
					// colours.
					this.disabledOffBackground = this.desaturate(this.loadOffBackground(attrs, res, a));
				}

				this.onBackground = loadOnBackground(attrs, res, a);
				if(a.hasValue(R.styleable.SlideButton_slideDisabledOnBackground)){
					disabledOnBackground=a.getDrawable(R.styleable.SlideButton_slideDisabledOnBackground);
				}else{
					int def = 0;
					def = attrs.getAttributeResourceValue(null, "disabledOnBackgroundResId", def);
					if (def != 0) {
						disabledOnBackground = res.getDrawable(def);
					}
				}
				if (this.disabledOnBackground == null) {
					this.disabledOnBackground = this.desaturate(this.loadOnBackground(attrs, res, a));
				}

				this.slider = loadSlider(attrs, res, a);
				if(a.hasValue(R.styleable.SlideButton_slideDisabledSlider)){
					disabledSlider=a.getDrawable(R.styleable.SlideButton_slideDisabledSlider);
				}else{
					int def = 0;
					def = attrs.getAttributeResourceValue(null, "disabledSliderResId", def);
					if (def != 0) {
						disabledSlider = res.getDrawable(def);
					}
				}
				if (this.disabledSlider == null) {
					this.disabledSlider = this.desaturate(this.loadSlider(attrs, res, a));
				}

				if(a.hasValue(R.styleable.SlideButton_slideDraggedSlider)){
					draggedSlider=a.getDrawable(R.styleable.SlideButton_slideDraggedSlider);
				}else{
					int def = 0;
					def = attrs.getAttributeResourceValue(null, "draggedSliderResId", def);
					if (def != 0) {
						draggedSlider = res.getDrawable(def);
					}
				}
				if (this.draggedSlider == null) {
					// Without its own drawable, dragging shows the normal slider.
					this.draggedSlider = this.slider;
				}


				if(a.hasValue(R.styleable.SlideButton_slideDrawTextOnTop)){
					drawTextOnTop=a.getBoolean(R.styleable.SlideButton_slideDrawTextOnTop, true);
				}else{
					drawTextOnTop=AttributeUtils.getBooleanAttribute(res, attrs, null, "drawTextOnTop", true);
				}
				if(a.hasValue(R.styleable.SlideButton_slideSliderWidth)){
					sliderWidth=(int)a.getDimension(R.styleable.SlideButton_slideSliderWidth, 40);
				}else{
					String _sliderWidth=AttributeUtils.getStringAttribute(res, attrs, null, "sliderWidth");
					// Dip values are scaled by screen density, so "20dp" at density 2 gives 40px;
					// other text is read as whole pixels.
					if(StringUtils.isNotBlank(_sliderWidth) && (_sliderWidth.endsWith("dip") || _sliderWidth.endsWith("dp"))){
						sliderWidth=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(_sliderWidth.replace("dip", "").replace("dp", "")), res.getDisplayMetrics());
					}else if(StringUtils.isNotBlank(_sliderWidth)){
						sliderWidth=Integer.parseInt(_sliderWidth);
					}
				}
				if(a.hasValue(R.styleable.SlideButton_slideSliderTouchMode)){
					sliderTouchMode=a.getInt(R.styleable.SlideButton_slideSliderTouchMode, 1);
				}else{
					sliderTouchMode=AttributeUtils.getIntAttribute(res, attrs, null, "touchMode", 1);
					// Legacy values outside 1 to 3 fall back to mode 1.
					if(sliderTouchMode!=1 && sliderTouchMode != 2 && sliderTouchMode != 3){
						sliderTouchMode=1;
					}
				}

				// Bounds are captured only after every drawable is final, since draggedSlider may
				// be the slider itself.
				this.disabledOnBackgroundBounds=this.disabledOnBackground.getBounds();
				this.disabledOffBackgroundBounds=this.disabledOffBackground.getBounds();
				this.disabledSliderBounds=this.disabledSlider.getBounds();
				this.draggedSliderBounds=this.draggedSlider.getBounds();

				this.offBackgroundBounds=this.offBackground.getBounds();
				this.onBackgroundBounds=this.onBackground.getBounds();
				this.sliderBounds=this.slider.getBounds();

				int offTextColor=Color.WHITE;
				if(a.hasValue(R.styleable.SlideButton_slideOffTextColor)){
					offTextColor = a.getColor(R.styleable.SlideButton_slideOffTextColor, Color.WHITE);
				}else{
					offTextColor=AttributeUtils.getColorAttribute(res, attrs, null, "offTextColor", Color.WHITE);
				}

				int onTextColor=Color.WHITE;
				if(a.hasValue(R.styleable.SlideButton_slideOnTextColor)){
					onTextColor = a.getColor(R.styleable.SlideButton_slideOnTextColor, Color.WHITE);
				}else{
					onTextColor=AttributeUtils.getColorAttribute(res, attrs, null, "onTextColor", Color.WHITE);
				}

				int onCheckedTextColor=Color.WHITE;
				if(a.hasValue(R.styleable.SlideButton_slideOnCheckedTextColor)){
					onCheckedTextColor = a.getColor(R.styleable.SlideButton_slideOnCheckedTextColor, Color.WHITE);
				}else{
					onCheckedTextColor=AttributeUtils.getColorAttribute(res, attrs, null, "onCheckedTextColor", Color.WHITE);
				}

				String _textSize=null;
				int dimensionType=-1;
				if(a.hasValue(R.styleable.SlideButton_slideTextSize)){
					textSize=a.getDimension(R.styleable.SlideButton_slideTextSize, 24f);
				}else{
					_textSize=AttributeUtils.getStringAttribute(res, attrs, null, "textSize");
					if(StringUtils.isNotBlank(_textSize)){
						// Recognised suffixes are converted to pixels, so "12sp" with a scaled
						// density of 2 gives 24; a value without one is taken as pixels.
						if(_textSize.endsWith("px")){
							dimensionType=TypedValue.COMPLEX_UNIT_PX;
							_textSize=_textSize.replace("px", "");
						}else if(_textSize.endsWith("sp")){
							dimensionType=TypedValue.COMPLEX_UNIT_SP;
							_textSize=_textSize.replace("sp", "");
						}else if(_textSize.endsWith("pt")){
							dimensionType=TypedValue.COMPLEX_UNIT_PT;
							_textSize=_textSize.replace("pt", "");
						}else if(_textSize.endsWith("dip")){
							dimensionType=TypedValue.COMPLEX_UNIT_DIP;
							_textSize=_textSize.replace("dip", "");
						}
						if(dimensionType!=-1){
							textSize=TypedValue.applyDimension(dimensionType, Float.parseFloat(_textSize), res.getDisplayMetrics());
						}else{
							textSize=Float.parseFloat(_textSize);
						}
					}
				}
				if(a.hasValue(R.styleable.SlideButton_slideOffText)){
					offText=a.getString(R.styleable.SlideButton_slideOffText);
				}else{
					offText=AttributeUtils.getStringAttribute(res, attrs, null, "offText");
				}
				// Paints are created only for labels that are set, and drawText skips null labels,
				// so those paints are never used.
				if (this.offText != null) {
					offTextCheckedPaint = new Paint();
					offTextCheckedPaint.setAntiAlias(true);
					offTextCheckedPaint.setTextSize(textSize);
					offTextCheckedPaint.setColor(offTextColor);
					// The cast happens before the division, so a measured width of 51.7 gives 25.
					offTextHalfWidth = (int) offTextCheckedPaint.measureText(this.offText) / 2;

					offTextPaint = new Paint();
					offTextPaint.setAntiAlias(true);
					offTextPaint.setTextSize(textSize);
					offTextPaint.setColor(offTextColor);
				}
				if(a.hasValue(R.styleable.SlideButton_slideOnText)){
					onText=a.getString(R.styleable.SlideButton_slideOnText);
				}else{
					onText=AttributeUtils.getStringAttribute(res, attrs, null, "onText");
				}
				if (this.onText != null) {
					onTextPaint = new Paint();
					onTextPaint.setAntiAlias(true);
					onTextPaint.setTextSize(textSize);
					onTextPaint.setColor(onTextColor);
					onTextHalfWidth = (int) onTextPaint.measureText(this.onText) / 2;
					Paint.FontMetrics fontMetrics = onTextPaint.getFontMetrics();
					// Ascent is negative, so this offset is usually negative; subtracting it moves
					// the baseline below the centre line and centres the glyphs.
					onTextBaseline = (int) ((fontMetrics.ascent + fontMetrics.descent) / 2);

					onCheckedTextPaint = new Paint();
					onCheckedTextPaint.setAntiAlias(true);
					onCheckedTextPaint.setTextSize(textSize);
					onCheckedTextPaint.setColor(onCheckedTextColor);
				}
			} finally {
				// Recycled even when a required drawable is missing and an exception escapes.
				if(a!=null){
					a.recycle();
				}
			}
			scroller = new Scroller(this.context);
			// Re-applying the current state sets sliderPosition to its end, and forceFinished
			// drops the animation so the first frame is still; onMeasure sets the real position
			// once the width is known.
			this.setChecked(this.isChecked());
			scroller.forceFinished(true);
		}
	}

	private boolean hitTest(Rect r, MotionEvent motion) {
		return r.contains((int) motion.getX(), (int) motion.getY());
	}

	/**
	 * True when the slider's centre lies left of the view's centre, doubled to avoid halving
	 * integers: with viewWidth 200 and sliderWidth 40, position 79 gives 198 < 200 (left) and 80
	 * gives 200 (right).
	 */
	private boolean isSliderOnLeft() {
		return (sliderPosition * 2) + sliderWidth < viewWidth;
	}

	/**
	 * With playAnime false the slider jumps straight to its end: setChecked has already moved
	 * sliderPosition there, and draw reads it once the Scroller is finished.
	 */
	public void setChecked(boolean isChecked, boolean playAnime) {
		this.setChecked(isChecked);
		if (!playAnime) {
			scroller.forceFinished(true);
		}
	}

	@Override
	public void setChecked(boolean isChecked) {
		super.setChecked(isChecked);
		// The scroller is null until init creates it, for instance while the superclass
		// constructor runs.
		if (scroller!=null) {
			if (!scroller.isFinished()) {
				// Aborting first settles any running scroll before the new one starts.
				scroller.abortAnimation();
			}
			// Checked scrolls to 0 and unchecked to viewWidth - sliderWidth; with width 200 and
			// slider 40, unchecking from 0 scrolls by 160.
			if (isChecked) {
				scroller.startScroll(sliderPosition, 0, -sliderPosition, 0);
			} else {
				int to = viewWidth - sliderWidth;
				scroller.startScroll(sliderPosition, 0, to - sliderPosition, 0);
			}
			scroller.computeScrollOffset();
			// sliderPosition takes the destination at once, and the visible movement comes from
			// the Scroller in draw.
			sliderPosition = scroller.getFinalX();
		}
	}

	/**
	 * Overrides draw without calling the superclass, so only the backgrounds, slider and labels
	 * painted here appear.
	 */
	@Override
	public void draw(Canvas canvas) {
		int x;
		if (this.scroller.isFinished()) {
			x = sliderPosition;
		} else {
			scroller.computeScrollOffset();
			x = scroller.getCurrX();
			// Requests the next frame until the animation finishes.
			invalidate();
		}

		// The split between the on and off backgrounds follows the slider's centre.
		int d = x + (sliderWidth / 2);

		if (this.isEnabled()) {
			onBackgroundBounds.right=d;
			onBackgroundBounds.bottom=viewHeight;

			offBackgroundBounds.left=d;
			offBackgroundBounds.bottom=viewHeight;
			offBackgroundBounds.right=viewWidth;

			this.offBackground.draw(canvas);
			// The on-background is drawn last, over the off-background; its left edge stays as it
			// is in the drawable's bounds.
			this.onBackground.draw(canvas);
		} else {
			disabledOnBackgroundBounds.right=d;
			disabledOnBackgroundBounds.bottom=viewHeight;

			disabledOffBackgroundBounds.left=d;
			disabledOffBackgroundBounds.bottom=viewHeight;
			disabledOffBackgroundBounds.right=viewWidth;

			this.disabledOffBackground.draw(canvas);
			this.disabledOnBackground.draw(canvas);
		}

		if (this.drawTextOnTop) {
			this.drawSlider(canvas, x);
			this.drawText(canvas);
		} else {
			this.drawText(canvas);
			this.drawSlider(canvas, x);
		}
	}

	/**
	 * Records the measured size and snaps the slider to the end for the current state, which
	 * replaces any position set before the width was known.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewHeight =this.getMeasuredHeight();
		int viewWidth = this.viewWidth =this.getMeasuredWidth();

		if (isChecked()) {
			sliderPosition = 0;
		} else {
			sliderPosition = viewWidth - sliderWidth;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motion) {
		// A disabled view does not consume the touch.
		if (!this.isEnabled()) {
			return false;
		}
		Rect r = new Rect();
		this.getDrawingRect(r);
		int action = motion.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchX =motion.getX();
			this.touchDownX =motion.getX();
			// A touch strictly inside the slider's span starts a move; anywhere else it is a press
			// that can only tap.
			if(this.sliderPosition < this.lastTouchX && this.lastTouchX < this.sliderPosition+this.sliderWidth){
				this.touchState = TOUCH_MOVING;
			}else{
				this.touchState = TOUCH_PRESSED;
			}
			// ACTION_MOVE only changes sliderPosition, so this loop supplies the redraws during a
			// drag.
			startRedrawLoop();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a gesture that started on the slider moves it.
			if(this.touchState != TOUCH_PRESSED){
				// a move of 30px or more from the touch-down point counts as a drag
				if(Math.abs(this.touchDownX - motion.getX()) >= 30 ){
					this.touchState = TOUCH_DRAGGED;
				}else{
					this.touchState = TOUCH_MOVING;
				}
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				float touchX = motion.getX();
				float dx = touchX - this.lastTouchX;
				lastTouchX = touchX;
				// The slider follows the finger and is clamped to the track; with width 200 and
				// slider 40, position 150 plus 20 becomes 160.
				sliderPosition = (int) (sliderPosition + dx);
				if (sliderPosition< 0) {
					sliderPosition = 0;
				} else if (sliderPosition > viewWidth - sliderWidth) {
					sliderPosition = viewWidth - sliderWidth;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (this.touchState) {
			// A real drag settles on the side holding the slider's centre, whatever the touch
			// mode.
			case TOUCH_DRAGGED:
				if (isSliderOnLeft()) {
					this.setChecked(true);
				} else {
					this.setChecked(false);
				}
				break;
			case TOUCH_PRESSED:
				// Mode 2 ignores presses that began off the slider.
				if(this.sliderTouchMode == SLIDER_MODE_RW || this.sliderTouchMode == SLIDER_MODE_TAP_ONLY){
					this.handleTap(r, motion);
				}
				break;
			case TOUCH_MOVING:
				switch(this.sliderTouchMode){
				case SLIDER_MODE_RW:
					// Mode 1 takes the slider's side when released inside the view, and otherwise
					// returns it to the current state's end.
					if (this.hitTest(r, motion) ) {
						this.setChecked(this.isSliderOnLeft());
					} else {
						this.setChecked(isChecked());
					}
					break;
				case SLIDER_MODE_R_ONLY:
					// Modes 2 and 3 treat a short move on the slider as a tap.
					this.handleTap(r, motion);
					break;
				case SLIDER_MODE_TAP_ONLY:
					this.handleTap(r, motion);
					break;
				}
				break;
			default:
				break;
			}
			this.touchState=TOUCH_NOTING;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture settles on the side the slider is on.
			this.setChecked(this.isSliderOnLeft());
			this.touchState=TOUCH_NOTING;
			break;
		}
		return true;
	}

	/**
	 * Toggles when released inside the view's drawing rect; outside it, re-applies the current
	 * state, which scrolls a moved slider back to its end.
	 */
	private void handleTap(Rect r, MotionEvent motion) {
		if (this.hitTest(r, motion)) {
			this.setChecked(!this.isChecked());
		} else {
			this.setChecked(this.isChecked());
		}
	}


	// Keeps invalidating until the scroll animation has finished and no touch is active
	private void startRedrawLoop() {
		// A non-null handler means a loop is already running, so repeated touches do not start
		// another.
		if (this.handler == null) {
			Runnable run = new Runnable() {
				public void run() {
					// Returns once the loop has been stopped by clearing handler, for instance
					// when the window was hidden.
					if ((SlideButton.this.handler == null) || (SlideButton.this.scroller == null)) {
						return;
					}
					SlideButton.this.invalidate();
					if (SlideButton.this.scroller.isFinished()
							&& (SlideButton.this.touchState == TOUCH_NOTING)) {
						SlideButton.this.handler = null;
					} else {
						SlideButton.this.handler.postDelayed(this, interval);
					}
				}
			};
			this.handler = new Handler();
			handler.postDelayed(run, interval);
		}
	}




	/**
	 * Hiding the window clears handler, which ends the redraw loop on its next run.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility != VISIBLE) {
			this.handler = null;
		}
	}





	/**
	 * Used from the next post of the redraw loop on.
	 */
	public void setInterval(int interval){
		this.interval=interval;
	}

	/**
	 * Values other than 1, 2 or 3 fall back to 1.
	 */
	public void setSliderTouchMode(int mode){
		if(mode==1 || mode == 2 || mode == 3){
			this.sliderTouchMode = mode;
		}else{
			this.sliderTouchMode = 1;
		}
	}

	/**
	 * sliderPosition is brought back in line with the new width at the next onMeasure or
	 * setChecked.
	 */
	public void setSliderWidth(int sliderWidth) {
		this.sliderWidth = sliderWidth;
	}

	public void setTextOnTop(boolean drawTextOnTop){
		this.drawTextOnTop = drawTextOnTop;
	}

}

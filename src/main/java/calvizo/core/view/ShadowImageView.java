/*
 * ShadowImageView is an ImageView that reserves extra right and bottom padding and paints a
 * blurred rectangle behind its drawable before drawing the drawable itself. Shadow color, offsets,
 * radius and width come from styled attributes or name-based lookups when the view is inflated,
 * and from setters afterwards. onMeasure sizes the view using the drawable's cached intrinsic size
 * plus the enlarged padding, then calls initShadowPaint so the paint exists before onDraw uses it.
 * The drawable and its intrinsic size are cached in fields by setImageDrawable, which the resource
 * and URI setters route through.
 */
package calvizo.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Method;

import net.obleza.cssroid.R;
import app.api.params.AttributeUtils;
import app.api.params.Settings;

/**
 * ImageView that draws a drop shadow behind its drawable.
 */
public class ShadowImageView extends ImageView {

	/**
	 * Resolves the size to use for one dimension from the desired size, a maximum and the measure spec.
	 */
	private int clampMeasure(int desiredSize, int maxSize, int measureSpec) {
		// For example, an AT_MOST spec of 200 with a desired size of 250 yields 200. An
		// UNSPECIFIED spec ignores the spec size and only applies maxSize. EXACTLY always returns
		// the spec size, even when it is smaller than desiredSize.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.AT_MOST:
				// don't exceed the spec size or the maximum
				return Math.min(Math.min(desiredSize, specSize), maxSize);
			case MeasureSpec.UNSPECIFIED:
				// don't exceed the maximum
				return Math.min(desiredSize, maxSize);
			case MeasureSpec.EXACTLY:
				return specSize;
			default:
				return desiredSize;
		}
	}

	/**
	 * Same as View#resolveSizeAndState().
	 */
	public static int applyMeasureState(int measuredSize, int measureSpec, int childMeasuredState) {
		// For example, an AT_MOST spec of 100 with a measured size of 150 returns 100 with
		// MEASURED_STATE_TOO_SMALL set, so the parent can see that the content did not fit.
		// UNSPECIFIED leaves measuredSize unchanged.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.AT_MOST:
				if (specSize < measuredSize) {
					measuredSize = specSize | MEASURED_STATE_TOO_SMALL;
				}
				break;
			case MeasureSpec.EXACTLY:
				measuredSize = specSize;
				break;
		}
		// Only the bits inside MEASURED_STATE_MASK are taken from childMeasuredState, which keeps
		// them separate from the size bits.
		return measuredSize | (childMeasuredState & MEASURED_STATE_MASK);
	}

	boolean adjustViewBounds;
	Drawable drawable;
	/**
	 * Both limits are Integer.MAX_VALUE, so in clampMeasure they never restrict a size and only
	 * the measure spec does.
	 */
	private final int maxHeight = Integer.MAX_VALUE;
	private final int maxWidth = Integer.MAX_VALUE;
	Paint shadowPaint;
	int shadowColor = Color.BLACK;
	float shadowDx = 10f;
	float shadowDy = 10f;
	float shadowRadius = 6f;
	/**
	 * Pixels added to the right and bottom padding so the offset shadow has room to appear inside
	 * the view.
	 */
	int shadowWidth = 15;

	boolean legacyLayout;

	/**
	 * The right and bottom values already include shadowWidth, both after adjustPadding and after
	 * initShadowPaint re-reads the real padding.
	 */
	int paddingLeft, paddingTop, paddingRight, paddingBottom, intrinsicHeight, intrinsicWidth;

	Matrix drawMatrix;
	/**
	 * Reused on every draw: first to draw the shadow with unit scale, then to draw the drawable
	 * with its original scale.
	 */
	private Matrix shadowMatrix;

	public ShadowImageView(Context context) {
		super(context);
		adjustPadding();
		shadowMatrix = new Matrix();
	}

	public ShadowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShadowParams(attrs);
		adjustPadding();
		shadowMatrix = new Matrix();
	}

	public ShadowImageView(Context context, AttributeSet attributes, int defaultStyle) {
		super(context, attributes, defaultStyle);
		setShadowParams(attributes);
		adjustPadding();
		// True when the app targets API 17 or lower. Only this constructor sets it, and when true
		// onMeasure does not let one dimension grow beyond its first estimate.
		legacyLayout = context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR1;
		shadowMatrix = new Matrix();
	}

	protected void initShadowPaint() {
		if (shadowPaint == null) {
			shadowPaint = new Paint();
			// setLayerType is looked up by reflection, and any failure is caught so that the paint
			// is still created and configured.
			try {
				// shadow layers need a software layer
				Method method = View.class.getMethod("setLayerType", int.class, Paint.class);
				method.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
			}
			catch (Exception e) {
				if (Settings.isEnabled())
					e.getMessage();
			}
			// The shadow values are copied into the paint only when the paint is created. Changing
			// them later through the setters does not affect a paint that already exists.
			shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
		paddingTop = getPaddingTop();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingBottom = getPaddingBottom();
	}

	protected void adjustPadding() {
		paddingTop = getPaddingTop();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingBottom = getPaddingBottom();
		// The shadow room is added on top of the padding as it is now. The fields are then raised
		// by the same amount so that they match the view's real padding.
		super.setPadding(paddingLeft, paddingTop,
		                 paddingRight + shadowWidth,
		                 paddingBottom + shadowWidth);
		paddingRight += shadowWidth;
		paddingBottom += shadowWidth;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public float getShadowDx() {
		return shadowDx;
	}

	public float getShadowDy() {
		return shadowDy;
	}

	public Paint getShadowPaint() {
		return shadowPaint;
	}

	public float getShadowRadius() {
		return shadowRadius;
	}

	public int getShadowWidth() {
		return shadowWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn when there is no drawable or either intrinsic dimension is zero. When
		// there is no drawable, onMeasure sets both dimensions to -1.
		if (drawable != null && intrinsicWidth != 0 && intrinsicHeight != 0) {
			drawMatrix = getImageMatrix();
			// The shortcut draws the drawable with no translation and no shadow. It is only taken
			// when there is no image matrix and no left or top padding.
			if (drawMatrix == null && paddingTop == 0 && paddingLeft == 0) {
				drawable.draw(canvas);
			}
			else {
				int saveCount = canvas.getSaveCount();
				canvas.save();

				canvas.translate(paddingLeft, paddingTop);

				float[] values = new float[9];

				if (drawMatrix != null) {
					canvas.concat(drawMatrix);
				}

				// The scale factors are read from the combined canvas matrix, after the padding
				// translation and the image matrix have been applied.
				canvas.getMatrix().getValues(values);
				float scaleX = values[Matrix.MSCALE_X];
				float scaleY = values[Matrix.MSCALE_Y];

				Rect bounds = drawable.copyBounds();

				if (!bounds.isEmpty()) {
					// The shadow size in screen pixels is the intrinsic size times the scale. For
					// example, 100 px at scaleX 0.5 gives 50. At a scale of 1 or more, a measured
					// width of 215 with shadowWidth 15 gives 200 instead.
					float shadowRight = drawable.getIntrinsicWidth() * scaleX;
					float shadowBottom = drawable.getIntrinsicHeight() * scaleY;

					// unless scaled down, the shadow covers the whole view minus the shadow width
					if (!(scaleX < 1.0)) {
						shadowRight = (getMeasuredWidth() - shadowWidth);
					}

					if (!(scaleY < 1.0)) {
						shadowBottom = (getMeasuredHeight() - shadowWidth);
					}

					canvas.getMatrix().getValues(values);

					// Setting the scale to 1 means the rectangle coordinates, and the blur and
					// offset of the shadow layer, are applied in unscaled pixels.
					values[Matrix.MSCALE_X] = 1.0f;
					values[Matrix.MSCALE_Y] = 1.0f;

					shadowMatrix.setValues(values);
					canvas.setMatrix(shadowMatrix);
					canvas.drawRect(bounds.left, bounds.top,
					                bounds.left + shadowRight, bounds.top + shadowBottom,
					                shadowPaint);

					canvas.getMatrix().getValues(values);
				}

				// The original scale is put back so the drawable is drawn at the image matrix's
				// size, with the rest of the transform left as the canvas matrix holds it after
				// the shadow.
				values[Matrix.MSCALE_X] = scaleX;
				values[Matrix.MSCALE_Y] = scaleY;

				shadowMatrix.setValues(values);
				canvas.setMatrix(shadowMatrix);
				drawable.draw(canvas);

				// This undoes the save, translate, concat and both setMatrix calls, so the canvas
				// state does not leak to later drawing.
				canvas.restoreToCount(saveCount);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureSpecWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measureSpecHeightMode = MeasureSpec.getMode(heightMeasureSpec);

		float desiredAspect = 0.0f;
		boolean resizeWidth = false;
		boolean resizeHeight = false;
		int w = 0;
		int h = 0;

		// Without a drawable, w and h stay 0 and only the padding contributes to the size.
		if (drawable == null) {
			intrinsicWidth = intrinsicHeight = -1;
		}
		else {
			w = intrinsicWidth;
			h = intrinsicHeight;
			if (w <= 0) w = 1;
			if (h <= 0) h = 1;

			// Calculate desired aspect ratio of view based on available dimensions
			if (adjustViewBounds) {
				// A dimension can only be resized to follow the aspect ratio when its spec is not
				// EXACTLY.
				resizeWidth = measureSpecWidthMode != MeasureSpec.EXACTLY;
				resizeHeight = measureSpecHeightMode != MeasureSpec.EXACTLY;

				desiredAspect = (float) w / h;
			}
		}

		int paddingLeft = this.paddingLeft;
		int paddingRight = this.paddingRight;
		int paddingTop = this.paddingTop;
		int paddingBottom = this.paddingBottom;

		int widthSize;
		int heightSize;

		// Example: a 200x100 drawable (aspect 2), an AT_MOST width of 400, an EXACTLY height of
		// 130 and right/bottom padding of 15. widthSize is 215 and heightSize is 130. The actual
		// aspect is 215/115, so newWidth = 2*115+15 = 245. This is re-clamped to 245 and accepted.
		if (resizeWidth || resizeHeight) {

			/* If we get here, it means we want to resize to match the drawables aspect ratio, and we have
			 * at least one of the widths or heights available to us.
			 */

			// Get the max possible width given our constraints
			widthSize = clampMeasure(w + paddingLeft + paddingRight, maxWidth, widthMeasureSpec);

			// Get the max possible height given our constraints
			heightSize = clampMeasure(h + paddingTop + paddingBottom, maxHeight, heightMeasureSpec);

			if (desiredAspect != 0.0f) {
				float actualAspect = (widthSize - paddingLeft - paddingRight) /
				                     (float) (heightSize - paddingTop - paddingBottom);
				// The tolerance treats tiny floating point differences as a match, which leaves
				// both sizes unchanged.
				if (Math.abs(actualAspect - desiredAspect) > 0.0000001) {
					boolean done = false;

					// Try adjusting width to be proportional to height.
					if (resizeWidth) {
						int newWidth = (int) (desiredAspect *
						                      (heightSize - paddingTop - paddingBottom)) +
						               paddingLeft + paddingRight;
						// Allow the width to outgrow its original estimate if height is fixed.
						if (!resizeHeight && !legacyLayout) {
							widthSize = clampMeasure(newWidth, maxWidth, widthMeasureSpec);
						}
						// Width is preferred. Height is only recomputed from the width when the
						// proportional width does not fit.
						if (newWidth <= widthSize) {
							widthSize = newWidth;
							done = true;
						}
					}

					// Try adjusting height to be proportional to width.
					if (!done && resizeHeight) {
						int newHeight = (int) ((widthSize - paddingLeft - paddingRight) /
						                       desiredAspect) +
						                paddingTop + paddingBottom;
						heightSize = newHeight;
						// Allow the height to outgrow its original estimate if width is fixed.
						if (!resizeWidth && !legacyLayout) {
							heightSize = clampMeasure(newHeight, maxHeight, heightMeasureSpec);
						}
					}
				}
			}
		}
		else {
			/* No resize is required */
			widthSize = Math.max(w + paddingLeft + paddingRight, getSuggestedMinimumWidth());
			// In this branch, the suggested minimum sizes and the measured state bits are applied.
			// The resize branch applies neither.
			heightSize = Math.max(h + paddingTop + paddingBottom, getSuggestedMinimumHeight());

			widthSize = applyMeasureState(widthSize, widthMeasureSpec, 0);
			heightSize = applyMeasureState(heightSize, heightMeasureSpec, 0);
		}

		// Creating the paint here makes sure it exists before the first onDraw. It also refreshes
		// the padding fields from the view.
		initShadowPaint();

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		super.setAdjustViewBounds(adjustViewBounds);
		this.adjustViewBounds = adjustViewBounds;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// The resolved drawable is passed back through setImageDrawable so that the cached
		// drawable and its intrinsic size follow the new image.
		setImageDrawable(getDrawable());
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		setImageDrawable(getDrawable());
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// When the same drawable is set again, the cached intrinsic size is not refreshed. When
		// the drawable is null, the old sizes stay until onMeasure resets them.
		if (this.drawable != drawable) {
			this.drawable = drawable;
			if (drawable != null) {
				intrinsicHeight = drawable.getIntrinsicHeight();
				intrinsicWidth = this.drawable.getIntrinsicWidth();
			}
		}
	}

	public void setShadowColor(int shadowColor) {
		// A value of -1 means "leave unchanged". This matches the -1 default used for the
		// name-based attribute lookups.
		if (shadowColor != -1)
			this.shadowColor = shadowColor;
	}

	public void setShadowDx(float shadowDx) {
		if (shadowDx != -1)
			this.shadowDx = shadowDx;
	}

	public void setShadowDy(float shadowDy) {
		if (shadowDy != -1)
			this.shadowDy = shadowDy;
	}

	public void setShadowPaint(Paint shadowPaint) {
		this.shadowPaint = shadowPaint;
	}

	protected void setShadowParams(AttributeSet attributes) {
		Resources resources = getResources();
		if (attributes != null) {
			TypedArray typedArray = null;
			try {
				typedArray = getContext().obtainStyledAttributes(attributes,
						R.styleable.ShadowImageView);
				// Each styleable attribute wins when present. Otherwise a lookup by plain
				// attribute name is tried, and its -1 default makes the setter keep the field's
				// initial value.
				if (typedArray.hasValue(R.styleable.ShadowImageView_shadowImageWidth)) {
					shadowWidth = typedArray.getDimensionPixelSize(R.styleable.ShadowImageView_shadowImageWidth, 15);
				}
				else {
					setShadowWidth(AttributeUtils.getIntAttribute(resources, attributes, null, "shadowWidth", -1));
				}
				if (typedArray.hasValue(R.styleable.ShadowImageView_shadowImageColor)) {
					shadowColor = typedArray.getInt(R.styleable.ShadowImageView_shadowImageColor, Color.BLACK);
				}
				else {
					setShadowColor(AttributeUtils.getIntAttribute(resources, attributes, null, "shadowColor", -1));
				}
				if (typedArray.hasValue(R.styleable.ShadowImageView_shadowImageRadius)) {
					shadowRadius = typedArray.getDimension(R.styleable.ShadowImageView_shadowImageRadius, 6.0f);
				}
				else {
					setShadowRadius(AttributeUtils.getFloatAttribute(resources, attributes, null, "shadowRadius", -1.0f));
				}
				if (typedArray.hasValue(R.styleable.ShadowImageView_shadowImageDx)) {
					shadowDx = typedArray.getDimension(R.styleable.ShadowImageView_shadowImageDx, 10.0f);
				}
				else {
					setShadowDx(AttributeUtils.getFloatAttribute(resources, attributes, null, "shadowDx", -1.0f));
				}
				if (typedArray.hasValue(R.styleable.ShadowImageView_shadowImageDy)) {
					shadowDy = typedArray.getDimension(R.styleable.ShadowImageView_shadowImageDy, 10.0f);
				}
				else {
					setShadowDy(AttributeUtils.getFloatAttribute(resources, attributes, null, "shadowDy", -1.0f));
				}
			}
			finally {
				// The TypedArray is recycled even when reading an attribute throws.
				if (typedArray != null) {
					typedArray.recycle();
				}
			}
		}
	}

	public void setShadowRadius(float shadowRadius) {
		if (shadowRadius != -1f)
			this.shadowRadius = shadowRadius;
	}

	public void setShadowWidth(int shadowWidth) {
		if (shadowWidth != -1)
			this.shadowWidth = shadowWidth;
	}
}

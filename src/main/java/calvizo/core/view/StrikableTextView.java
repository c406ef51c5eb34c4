/*
 * Draws a TextView with an optional horizontal line across its full width, painted after the text
 * and a little below the middle. Colour, stroke width and whether to draw are read once from
 * styled attributes or from plain unnamespaced ones. The setters store new values, which onDraw
 * applies the next time it runs.
 */
package calvizo.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import net.obleza.cssroid.R;

public class StrikableTextView extends TextView {

    boolean strikeLine = false;
    
    int lineColor;
    
    float strokeWidth;

	Paint linePaint;

    public StrikableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StrikableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }    

    public StrikableTextView(Context context) {
        super(context);
        init(null);
    }
    
	/**
	 * Lookup order for each setting is the styled attribute, then an unnamespaced one, then white,
	 * 1 and off; with attrs null the fields keep 0 for colour and width and no line is drawn until
	 * setStrikeLine.
	 */
	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = null;
			try {
				a = this.getContext().obtainStyledAttributes(attrs, R.styleable.StrikableTextView);
				if(a.hasValue(R.styleable.StrikableTextView_strikeLineColor)){
					this.lineColor=a.getColor(R.styleable.StrikableTextView_strikeLineColor, Color.WHITE);
				}else{
					String _lineColor = attrs.getAttributeValue(null, "line_color");
					if(_lineColor==null){
						this.lineColor=Color.WHITE;
					}else{
						// Color.parseColor accepts strings such as "#RRGGBB" and throws for text
						// it cannot parse.
						this.lineColor=Color.parseColor(_lineColor);
					}
				}
				if(a.hasValue(R.styleable.StrikableTextView_strikeStrokeWidth)){
					this.strokeWidth=a.getDimension(R.styleable.StrikableTextView_strikeStrokeWidth, 1f);
				}else{
					// The legacy width is a plain float, used as pixels.
					this.strokeWidth= attrs.getAttributeFloatValue(null, "stroke_width", 1f);
				}
				if(a.hasValue(R.styleable.StrikableTextView_strikeLine)){
					this.strikeLine=a.getBoolean(R.styleable.StrikableTextView_strikeLine, false);
				}else{
					this.strikeLine=attrs.getAttributeBooleanValue(null, "strike_line", false);
				}
			} finally {
				if (a != null) {
					a.recycle();
				}
			}
		}
		this.linePaint = new Paint();
	}

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        if (strikeLine) {
        	// Colour and width are set on every draw, so setter changes show when the view is next
        	// drawn.
        	this.linePaint.setColor(this.lineColor);
        	this.linePaint.setStrokeWidth(this.strokeWidth);
	        // Dividing by 1.8 puts the line just below the middle: a height of 90 gives y 50.
	        int vertical = (int) (this.getHeight()/ 1.8);
	        canvas.drawLine(0, vertical, this.getWidth(), vertical, this.linePaint);
        }
    }

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setStrikeLine(boolean strike) {
		this.strikeLine = strike;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

}

/*
 * Draws a bar chart with one filled rectangle per integer in barValues, scaled against
 * maxVerticalValue. The constructor reads the color, label drawable and sizes from styled
 * attributes and derives side and bottom margins from the label bitmap. onLayout turns the view
 * size into the chart width, left edge and baseline, and onDraw uses them to draw the bars.
 * setMaxVerticalValue does not redraw, so call refresh afterwards.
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
import android.view.View;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.ViewSizeUtils;

/**
 * 値段棒グラフのView
 */
public class PriceBarChartView extends View {

    /**
     * onMeasureで幅の算出に使う画面幅
     */
    private int screenWidth;
    /**
     * 棒グラフの縦軸の最大値
     */
    private int maxVerticalValue = 10;
    /**
     * onLayoutで設定される棒グラフ全体の描画幅
     */
    private float chartWidth;
    /**
     * 棒グラフの左座標
     */
    private float barLeft;
    /**
     * 棒グラフの下部座標
     */
    private float barBottom;
    /**
     * bar描画にあたった色Paint
     */
    private Paint barPaint;
    /**
     * 棒グラフの色
     */
    private int barColor;
    /**
     * 棒グラフの左右の余白（描画開始位置のX座標）
     */
    private float sideMargin;
    /**
     * デフォルトの高さ
     */
    private float defaultHeight;
    /**
     * ラベル枠高さ
     */
    private float labelHeight;
    /**
     * Bottom用Padding
     */
    private float bottomMargin;
    /**
     * 棒グラフのもつべき縦の値リスト
     */
    private List<Integer> barValues;

    public PriceBarChartView(Context context) {
        this(context, null);
    }
    public PriceBarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public PriceBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The screen width is read once here and used only in onMeasure.
        screenWidth = ScreenSize.getScreenWidth(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriceBarChartView);
        Drawable barDrawable;
        float labelWidthDimen;
        float labelHeightDimen;
        try {
            // Attribute indices: 0 is the bar color (gray by default), 4 is the label drawable, 2
            // and 1 are the label width and height dimensions, and 3 is the default height (0 by
            // default).
            barColor = ViewSizeUtils.getColorAttr(a, 0, Color.GRAY);
            barDrawable = ViewSizeUtils.getDrawableAttr(a, 4);
            labelWidthDimen = ViewSizeUtils.getDimensionAttr(a, 2);
            labelHeightDimen = ViewSizeUtils.getDimensionAttr(a, 1);
            defaultHeight = a.getDimension(3, 0f);

        } finally {
            // Recycling in finally frees the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        // The label bitmap is not drawn; it only sizes the margins.
        Bitmap label = ViewSizeUtils.toBitmap(barDrawable);
        float labelWidth = ViewSizeUtils.getBitmapWidth(label, labelWidthDimen);
        labelHeight = ViewSizeUtils.getBitmapHeight(label, labelHeightDimen);
        sideMargin = ViewSizeUtils.scaleHalf(labelWidth);
        bottomMargin = ViewSizeUtils.scaleSmall(labelHeight);
    }

    /**
     * 各バーの描画を行う
     */
    private void drawBars(Canvas canvas) {
        // A null or empty list draws nothing.
        if(barValues == null || barValues.isEmpty()){
            return;
        }
        final int valueCount= barValues.size();
        // The bars share the chart width evenly. For example, a width of 300 with 3 values gives
        // 100 per bar, so bar i spans barLeft + 100·i to barLeft + 100·(i+1).
        final float barWidth = chartWidth/valueCount;

        // Pixels per unit value. For example, a barBottom of 200 with a maximum of 10 gives 20, so
        // a value of 4 puts the top at 200 − 80 = 120.
        final float valueUnitHeight = barBottom/ maxVerticalValue;
        for (int i = 0; i < valueCount; i++) {

            float barHeight = barValues.get(i);
            RectF rect = new RectF();
            rect.left = barLeft + (barWidth * i);
            // Values above maxVerticalValue put the top above the view's top edge.
            barHeight = barBottom - (barHeight * valueUnitHeight);
            rect.top = barHeight;
            rect.right = barLeft + (barWidth * (i + 1));
            rect.bottom = barBottom;
            canvas.drawRect(rect, barPaint);
        }
    }

    public void refresh() {
        invalidate();
    }

    /**
     * @return 縦軸の最大値
     */
    public int getMaxVerticalValue() {
        return maxVerticalValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBars(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Layout-time geometry that drawBars depends on, including the paint, so drawing uses the
        // current width and height.
        chartWidth = getWidth() - (sideMargin * 2f);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);
        barLeft = sideMargin;
        // The baseline leaves room for the label. For example, a height of 300, a labelHeight of
        // 40 and a bottomMargin of 20 give 300 − 22 − 10 = 268.
        barBottom = getHeight() - (labelHeight * 0.55f) - (bottomMargin * 0.5f);
    }

    /**
     * View自身の幅・高さの設定<br>
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is resolved from the spec and the cached screen width; the height is resolved
        // from the spec and defaultHeight.
        setMeasuredDimension(ViewSizeUtils.resolveWidthWithPadding(getContext(), widthMeasureSpec, screenWidth),
                ViewSizeUtils.resolveSize(heightMeasureSpec, defaultHeight));
    }

    /**
     * Replaces the values and schedules a redraw.
     */
    public void setChartDateList(List<Integer> dateList) {
        barValues = dateList;
        invalidate();
    }

    public void setMaxVerticalValue(int maxVerticalValue) {
        this.maxVerticalValue = maxVerticalValue;
    }

}

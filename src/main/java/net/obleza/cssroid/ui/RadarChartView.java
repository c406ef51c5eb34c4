/*
 * Draws a six-axis radar chart that compares two lists of scores: a filled and outlined polygon
 * for the model scores, and a dashed outline for the type scores. The chart sits on a five-ring
 * grid, and each axis is labelled with its name and the model score. onLayout fixes the centre and
 * the label anchor, setChartDateList stores the data and asks for a redraw, and onDraw renders
 * everything through drawChart. All drawing helpers share one Paint, so each step must set colour,
 * style, width and path effect before it draws.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ScreenSize;

import kotlin.jvm.internal.Intrinsics;

public final class RadarChartView extends View {
    public static final Companion companion = new Companion(null);
    /**
     * Axis count; the grid, polygon, circle and label loops all assume each score list has at
     * least this many entries.
     */
    private static final int VERTEX_NUM = 6;
    /**
     * The angle between neighbouring axes, which is 2π divided by the six vertices (60 degrees).
     */
    private static final double VERTEX_AXIS_UNIT = 1.0471975511965976d;

    private List<Float> carModelScores;
    private List<Float> carTypeScores;
    /**
     * Filled in by onLayout; until then it stays at (0,0), so drawing relies on layout having run
     * first.
     */
    private final Point center;
    /**
     * The top of the chart area, height/2 minus radius, used as the anchor for the side labels.
     */
    private int labelTopY;
    private final Paint paint;
    /**
     * The pixel distance from the centre to the outer grid ring, which a score of 5 reaches.
     */
    private final int radius;

    public RadarChartView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0, so
        // the shorter constructors can fall back to those defaults.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public RadarChartView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.center = new Point();
        this.radius = dpToPx(110);
    }

    public RadarChartView(Context context) {
        this(context, null, 0, 6, null);
    }

    public RadarChartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    private final void drawChart(Canvas canvas) {
        List<Float> modelScores = this.carModelScores;
        // Nothing is drawn, not even the white background, until both lists have been set and are
        // non-empty.
        if (modelScores == null || modelScores.isEmpty()) {
            return;
        }
        List<Float> typeScores = this.carTypeScores;
        if (typeScores == null || typeScores.isEmpty()) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        this.paint.setStrokeWidth(dpToPx(1));
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.border_secondary));
        this.paint.setStyle(Paint.Style.STROKE);
        drawGrid(canvas);
        this.paint.setStrokeWidth(dpToPx(1));
        // The light orange fill at alpha 145 of 255 leaves the grid lines visible underneath.
        this.paint.setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.light_orange), 145));
        this.paint.setStyle(Paint.Style.FILL);
        drawPolygon(canvas, modelScores);
        this.paint.setStrokeWidth(dpToPx(3));
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.light_orange));
        this.paint.setStyle(Paint.Style.STROKE);
        // The same polygon is drawn a second time as a 3px stroke to give the fill a solid
        // outline.
        drawPolygon(canvas, modelScores);
        this.paint.setStyle(Paint.Style.FILL);
        drawVertexCircles(canvas, modelScores);
        this.paint.setStrokeWidth(dpToPx(3));
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.inactive_grey_dark));
        this.paint.setStyle(Paint.Style.STROKE);
        // Dashes 3dp long with 3dp gaps mark out the type polygon from the model one.
        this.paint.setPathEffect(new DashPathEffect(new float[]{dpToPx(3), dpToPx(3)}, 0.0f));
        drawPolygon(canvas, typeScores);
        // The effect must be cleared here, or the vertex circles and label text that follow would
        // use the dashed paint.
        this.paint.setPathEffect(null);
        this.paint.setStyle(Paint.Style.FILL);
        drawVertexCircles(canvas, typeScores);
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.text_primary));
        this.paint.setStyle(Paint.Style.FILL);
        // Labels show only the model scores; the type scores get no numbers.
        drawLabels(canvas, modelScores);
    }

    private final void drawPolygon(Canvas canvas, List<Float> vertexLengths) {
        Path path = new Path();
        // One extra step closes the polygon back at the first vertex.
        for (int i = 0; i < VERTEX_NUM + 1; i++) {
            // Wraps step 6 back to index 0.
            int index = i % VERTEX_NUM;
            Point vertexPoint = vertexPoint(index, vertexLengths.get(index).floatValue());
            if (i == 0) {
                path.moveTo(vertexPoint.x, vertexPoint.y);
            } else {
                path.lineTo(vertexPoint.x, vertexPoint.y);
            }
        }
        canvas.drawPath(path, this.paint);
    }

    private final void drawGrid(Canvas canvas) {
        for (int level = 1; level < 6; level++) {
            // Rings at lengths 1 to 5 match the score scale, so ring 5 lies on the full radius.
            List levelLengths = Collections.nCopies(VERTEX_NUM, (float) level);
            Intrinsics.checkNotNullExpressionValue(levelLengths, "nCopies(...)");
            drawPolygon(canvas, levelLengths);
        }
        for (int i = 0; i < VERTEX_NUM; i++) {
            // Spokes run from the centre to the outer ring on every axis.
            Point vertexPoint = vertexPoint(i, 5.0f);
            canvas.drawLine(this.center.x, this.center.y, vertexPoint.x, vertexPoint.y, this.paint);
        }
    }

    private final void drawVertexCircles(Canvas canvas, List<Float> vertices) {
        for (int i = 0; i < VERTEX_NUM; i++) {
            Point vertexPoint = vertexPoint(i, vertices.get(i).floatValue());
            // A radius of 3.5 scaled by density; scaleToPx takes a float so the half unit is kept.
            canvas.drawCircle(vertexPoint.x, vertexPoint.y, scaleToPx(3.5f), this.paint);
        }
    }

    private final void drawLabels(Canvas canvas, List<Float> labels) {
        String[] itemNames = getResources().getStringArray(R.array.car_review_item_name_value);
        Intrinsics.checkNotNullExpressionValue(itemNames, "getStringArray(...)");
        // The right and left labels in the upper half are placed 14dp below the top of the chart
        // area.
        int upperSideY = this.labelTopY + dpToPx(14);
        // For the lower labels this offset is later measured up from the bottom edge, because
        // reverse is true for them.
        int lowerSideY = this.labelTopY + dpToPx(19);
        String topName = itemNames[0];
        Intrinsics.checkNotNullExpressionValue(topName, "get(...)");
        // A y of 0 puts the top label at the top edge of the view, and in the call for index 3 the
        // same 0 with reverse puts the bottom label against the bottom edge.
        drawLabelWithValue(canvas, topName, labels.get(0).floatValue(), this.center.x, 0, false);
        String upperRightName = itemNames[1];
        Intrinsics.checkNotNullExpressionValue(upperRightName, "get(...)");
        drawLabelWithValue(canvas, upperRightName, labels.get(1).floatValue(), this.center.x + this.radius, upperSideY, false);
        String lowerRightName = itemNames[2];
        Intrinsics.checkNotNullExpressionValue(lowerRightName, "get(...)");
        drawLabelWithValue(canvas, lowerRightName, labels.get(2).floatValue(), this.center.x + this.radius, lowerSideY, true);
        String bottomName = itemNames[3];
        Intrinsics.checkNotNullExpressionValue(bottomName, "get(...)");
        drawLabelWithValue(canvas, bottomName, labels.get(3).floatValue(), this.center.x, 0, true);
        String lowerLeftName = itemNames[4];
        Intrinsics.checkNotNullExpressionValue(lowerLeftName, "get(...)");
        drawLabelWithValue(canvas, lowerLeftName, labels.get(4).floatValue(), this.center.x - this.radius, lowerSideY, true);
        String upperLeftName = itemNames[5];
        Intrinsics.checkNotNullExpressionValue(upperLeftName, "get(...)");
        drawLabelWithValue(canvas, upperLeftName, labels.get(5).floatValue(), this.center.x - this.radius, upperSideY, false);
    }

    private final void drawLabelWithValue(Canvas canvas, String labelText, float value, int x, int y, boolean reverse) {
        // One decimal place, so 3.0f prints as "3.0" and 4.25f is rounded to one digit.
        String valueText = new DecimalFormat("0.0").format(value);
        Rect labelBounds = measureText(labelText, R.dimen.text_size_xs, false);
        Intrinsics.checkNotNull(valueText);
        Rect valueBounds = measureText(valueText, R.dimen.text_size_n, true);
        // The space between the name and the value is half the height of the name text.
        int gap = (int) (labelBounds.height() * 0.5f);
        // When reversed, y is measured from the bottom edge of the view.
        if (reverse) {
            y = getHeight() - y;
            // This moves y up by the full block height, so the block ends at the given distance
            // from the bottom; with height 500, y 0, label 20, gap 10 and value 30, y becomes 440
            // and the value box ends at 500.
            y -= (labelBounds.height() + gap) + valueBounds.height();
        }
        int labelBottom = y + labelBounds.height();
        // getTextBounds returns bounds relative to the baseline, so subtracting bounds.bottom puts
        // the glyphs' lowest pixel at labelBottom.
        int labelBaseline = labelBottom - labelBounds.bottom;
        // The text is centred on x by moving it left by half its measured width.
        drawText(canvas, labelText, x - (labelBounds.width() / 2), labelBaseline, R.dimen.text_size_xs, false);
        // The value is placed one gap below the label, with its lowest pixel at labelBottom plus
        // the gap plus the value height.
        int valueBaseline = labelBottom + (gap + valueBounds.height()) - valueBounds.bottom;
        drawText(canvas, valueText, x - (valueBounds.width() / 2), valueBaseline, R.dimen.text_size_n, true);
    }

    private final void drawText(Canvas canvas, String text, int x, int y, int textSizeRes, boolean bold) {
        // This changes the shared paint's size and typeface, and they stay in effect for whatever
        // is drawn next.
        this.paint.setTextSize(getResources().getDimension(textSizeRes));
        this.paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        canvas.drawText(text, x, y, this.paint);
    }

    // Axes start at the top and go clockwise; a length of 5 reaches the full radius.
    private final Point vertexPoint(int vertexIndex, float vertexLength) {
        // Subtracting π/2 turns index 0 to point straight up, and since screen y grows downward,
        // increasing angles go clockwise.
        double angle = (vertexIndex * VERTEX_AXIS_UNIT) - 1.5707963267948966d;
        Point point = new Point();
        // The length is scaled so 5 equals radius; with radius 110dp a score of 2.5 lands 55dp
        // from the centre, and the (int) cast truncates any fraction.
        point.x = (int) (this.center.x + (Math.cos(angle) * ((this.radius * vertexLength) / 5)));
        point.y = (int) (this.center.y + (Math.sin(angle) * ((this.radius * vertexLength) / 5)));
        return point;
    }

    private final int scaleToPx(float value) {
        // Multiplies by the density from ScreenSize and truncates toward zero.
        return (int) (ScreenSize.getDensity(getContext()) * value);
    }

    private final int dpToPx(int dp) {
        return scaleToPx(dp);
    }

    private final Rect measureText(String text, int textSizeRes, boolean bold) {
        Rect rect = new Rect();
        // The size and typeface must match the ones drawText will use, or the measured bounds
        // would not fit the drawn text.
        this.paint.setTextSize(getResources().getDimension(textSizeRes));
        this.paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        this.paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        drawChart(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout so the labels and chart follow the current view size.
        this.labelTopY = (getHeight() / 2) - this.radius;
        this.center.x = getWidth() / 2;
        this.center.y = getHeight() / 2;
    }

    public final void setChartDateList(List<Float> carModelScoreList, List<Float> carTypeScoreList) {
        Intrinsics.checkNotNullParameter(carModelScoreList, "carModelScoreList");
        Intrinsics.checkNotNullParameter(carTypeScoreList, "carTypeScoreList");
        this.carModelScores = carModelScoreList;
        this.carTypeScores = carTypeScoreList;
        // invalidate schedules a fresh onDraw that uses the new lists.
        invalidate();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}

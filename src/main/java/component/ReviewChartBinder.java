/*
 * Fills the review chart section with one text row per rated aspect, pairing the resource label
 * array with the averages in the review result by index. The chart is rebuilt from scratch on each
 * call and hidden when the result holds no averages.
 */
package component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.carreview.CarReviewListDto;

/**
 * The car detail's review chart, one row for each rated aspect of the model
 * (design, ride, room, load, ease of driving, upkeep) with its average.
 */
public final class ReviewChartBinder {

    public ReviewChartBinder(View root, CarReviewListDto result) {
        if (root == null || result.getAveEvaluationFmc() == null) {
            return;
        }
        LinearLayout chart = root.findViewById(R.id.car_review_chart_section_layout);
        chart.removeAllViews();
        String[] labels = root.getResources().getStringArray(R.array.car_review_chart_labels);
        List<Float> values = result.getAveEvaluationFmc().getCarEvaluationList();
        // Stops at the shorter of the two lists, so six labels and seven values give six rows and
        // the extra value is dropped.
        for (int i = 0; i < values.size() && i < labels.length; i++) {
            TextView row = new TextView(root.getContext());
            row.setText(root.getContext().getString(R.string.label_detail_car_review_chart_row, labels[i], values.get(i)));
            chart.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        chart.setVisibility(values.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

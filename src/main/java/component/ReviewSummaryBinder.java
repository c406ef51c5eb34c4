package component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.carreview.AveEvaluationFmcDto;
import net.obleza.cssroid.dto.carreview.AveEvaluationStarDto;
import net.obleza.cssroid.dto.carreview.CarReviewListDto;

/**
 * The head of the car detail's review section: model and body type, the
 * overall score with its stars, and the number of reviews.
 */
public final class ReviewSummaryBinder {

    public ReviewSummaryBinder(View root, CarReviewListDto result) {
        AveEvaluationFmcDto fmc = result.getAveEvaluationFmc();
        if (root == null || fmc == null) {
            return;
        }
        Context context = root.getContext();
        TextView name = root.findViewById(R.id.car_review_summary_name);
        TextView score = root.findViewById(R.id.car_review_summary_score);
        TextView stars = root.findViewById(R.id.car_review_summary_stars);
        TextView count = root.findViewById(R.id.car_review_summary_count);
        name.setText(TextUtils.isEmpty(fmc.getBodytypeName()) ? fmc.getShashuName()
                : context.getString(R.string.label_detail_car_review_name, fmc.getShashuName(), fmc.getBodytypeName()));
        score.setText(fmc.getCarGeneralEvaluation());
        StringBuilder starText = new StringBuilder();
        for (AveEvaluationStarDto star : fmc.getEvaluationStarList()) {
            // "1" a full star, "0.5" a half one, anything else an empty one
            String value = star.getStar();
            starText.append("1".equals(value) ? "★" : "0.5".equals(value) ? "☆" : "・");
        }
        stars.setText(starText);
        count.setText(context.getString(R.string.label_detail_car_review_count, fmc.getReviewCount()));
    }
}

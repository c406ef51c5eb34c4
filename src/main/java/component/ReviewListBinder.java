/*
 * Fills the review list container from a review result and routes taps to the fragment's
 * openReviewWebPage, passing either one review's URL or the model's catalog review URL. The newest
 * list takes priority; only when it is empty are the good and bad lists shown, each after its own
 * heading. The container is cleared first, so binding again replaces the rows instead of adding to
 * them.
 */
package component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.carreview.CarReviewDto;
import net.obleza.cssroid.dto.carreview.CarReviewListDto;
import net.obleza.cssroid.fragment.detail.CarDetailCarReviewFragment;

/**
 * The reviews of the car detail's review section: the newest ones, or (when
 * the good and bad lists were asked for) those two lists under their headings. A tap opens the
 * review's page; the link under them the model's review page.
 */
public final class ReviewListBinder {

    public ReviewListBinder(View root, CarReviewListDto result, final CarDetailCarReviewFragment fragment) {
        if (root == null) {
            return;
        }
        LinearLayout container = root.findViewById(R.id.car_review_list_container);
        container.removeAllViews();
        if (!result.getNewestList().isEmpty()) {
            addRows(container, result.getNewestList(), fragment);
        } else {
            addHeading(container, R.string.label_detail_car_review_good, result.getGoodList());
            addRows(container, result.getGoodList(), fragment);
            addHeading(container, R.string.label_detail_car_review_bad, result.getBadList());
            addRows(container, result.getBadList(), fragment);
        }
        View link = root.findViewById(R.id.car_review_list_link);
        final String catalogUrl = result.getAveEvaluationFmc() != null ? result.getAveEvaluationFmc().getCatalogReviewUrl() : null;
        // The link is hidden when there is no average data or its catalog URL is empty; the
        // listener is set either way, but a hidden link cannot be tapped.
        link.setVisibility(TextUtils.isEmpty(catalogUrl) ? View.GONE : View.VISIBLE);
        link.setOnClickListener(v -> fragment.openReviewWebPage(catalogUrl));
    }

    private static void addHeading(LinearLayout container, int label, List<CarReviewDto> reviews) {
        if (reviews.isEmpty()) {
            return;
        }
        TextView heading = new TextView(container.getContext());
        heading.setText(label);
        container.addView(heading);
    }

    /**
     * Each row is inflated without attaching and added afterwards, showing the title and an info
     * line built from nickname, contribution date and overall score.
     */
    private static void addRows(LinearLayout container, List<CarReviewDto> reviews, final CarDetailCarReviewFragment fragment) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (final CarReviewDto review : reviews) {
            View row = inflater.inflate(R.layout.detail_cardetail_car_review_item, container, false);
            ((TextView) row.findViewById(R.id.car_review_item_title)).setText(review.getTitle());
            ((TextView) row.findViewById(R.id.car_review_item_info)).setText(container.getContext().getString(
                    R.string.label_detail_car_review_info, review.getNickname(), review.getContributeDate(),
                    review.getCarGeneralEvaluation()));
            // A row whose review has no URL gets no click listener, so tapping it does nothing.
            if (!TextUtils.isEmpty(review.getReviewUrl())) {
                row.setOnClickListener(v -> fragment.openReviewWebPage(review.getReviewUrl()));
            }
            container.addView(row);
        }
    }
}

/*
 * Places headers, then reviews, then at most one footer in a single position range. Positions
 * below headers.size() are headers, the next items.size() positions are reviews, and any remaining
 * position is the footer. Header and footer views come from the caller and are moved into a
 * FrameLayout wrapper when bound, while review rows are inflated and filled by ReviewHolder. Every
 * mutator calls notifyDataSetChanged, so no add or remove is animated.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.ReviewDto;

/**
 * The shop reviews on the car detail page, with header views (the shop's
 * evaluation summary) above and one footer view (more reviews / paging) below. Each review uses
 * the shop-navi review row.
 */
public final class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A tap on a review. The Java fragment overrides onReviewClick, the Kotlin one onReviewClicked. */
    public interface OnReviewClickListener {
        /**
         * Forwards to onReviewClicked, so a listener may override either method; the adapter only
         * calls this one.
         */
        default void onReviewClick(ReviewDto reviewDto) {
            onReviewClicked(reviewDto);
        }

        /**
         * Does nothing by default, so a listener that overrides neither method ignores taps.
         */
        default void onReviewClicked(ReviewDto reviewDto) {
        }
    }

    /**
     * A header's type is 1000 plus its index, which gives each header its own type and its own
     * holder; reviews and the footer use the small values 2 and 3.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    private final OnReviewClickListener listener;
    private final List<View> headers = new ArrayList<>();
    private final List<ReviewDto> items = new ArrayList<>();
    /**
     * A second addFooterView call replaces the first footer.
     */
    private View footer;

    public ReviewAdapter(OnReviewClickListener listener) {
        this.listener = listener;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    /**
     * addHeader and addFooter are aliases of the methods with the View suffix.
     */
    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void addFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        addFooterView(view);
    }

    public void removeFooter() {
        footer = null;
        notifyDataSetChanged();
    }

    public void addItems(List<ReviewDto> reviews) {
        // A null list is ignored, and reviews are appended after the existing ones, so paging adds
        // to the end.
        if (reviews != null) {
            items.addAll(reviews);
            notifyDataSetChanged();
        }
    }

    public void addItem(ReviewDto review) {
        items.add(review);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Example: with two headers, position 1 gets type 1001.
            return TYPE_HEADER * 1000 + position;
        }
        // Example: with 2 headers and 5 reviews, positions 2 to 6 are reviews and position 7 is
        // the footer; without a footer, no position reaches the footer branch.
        return position - headers.size() < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type of 1000 or more is a header, and subtracting 1000 recovers its index in the
        // header list.
        if (viewType >= TYPE_HEADER * 1000) {
            return new WrapperHolder(parent.getContext(), headers.get(viewType - TYPE_HEADER * 1000));
        }
        if (viewType == TYPE_FOOTER) {
            return new WrapperHolder(parent.getContext(), footer);
        }
        return new ReviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shopnavi_review_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReviewHolder) {
            // Subtracts the header count to index into the review list.
            final ReviewDto item = items.get(position - headers.size());
            ((ReviewHolder) holder).bind(item);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReviewClick(item);
                }
            });
        } else if (holder instanceof WrapperHolder) {
            ((WrapperHolder) holder).attach(getItemViewType(position) == TYPE_FOOTER ? footer
                    : headers.get(position));
        }
    }

    /** Holds a header or the footer; the view moves into the holder's frame when bound. */
    private static final class WrapperHolder extends RecyclerView.ViewHolder {
        WrapperHolder(Context context, View view) {
            // The holder's own view is a new FrameLayout, so a header or footer can move between
            // holders without itemView changing.
            super(new FrameLayout(context));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            attach(view);
        }

        void attach(View view) {
            FrameLayout frame = (FrameLayout) itemView;
            // Does nothing when the view is null or already sits in this frame.
            if (view == null || view.getParent() == frame) {
                return;
            }
            // A View can have only one parent, so it is first detached from any other frame;
            // otherwise addView would throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Removes whatever the frame held before, so each wrapper shows a single view.
            frame.removeAllViews();
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static final class ReviewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView starImage;
        private final TextView evaluationPointText;
        private final TextView contributeDateText;
        private final TextView commentText;
        private final TextView nicknameText;
        private final TextView carInfoText;
        private final View replyLayout;

        ReviewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.shopnavi_review_item_title);
            starImage = view.findViewById(R.id.shopnavi_review_item_evaluation_star_text);
            evaluationPointText = view.findViewById(R.id.shopnavi_review_item_evaluation_point_text);
            contributeDateText = view.findViewById(R.id.shopnavi_review_item_contributedate_text);
            commentText = view.findViewById(R.id.shopnavi_review_item_comment_text);
            nicknameText = view.findViewById(R.id.shopnavi_review_item_nickname_text);
            carInfoText = view.findViewById(R.id.shopnavi_review_item_carinfo_text);
            replyLayout = view.findViewById(R.id.shopnavi_review_item_reply_layout);
        }

        void bind(ReviewDto item) {
            Context context = itemView.getContext();
            titleText.setText(item.getTitle());
            String evaluation = item.getShopGeneralEvaluation();
            evaluationPointText.setText(evaluation);
            // A missing rating, or one equal to the form_to_sign string, gets the inactive color
            // and the zero-star icon.
            boolean noEvaluation = TextUtils.isEmpty(evaluation)
                    || TextUtils.equals(evaluation, context.getString(R.string.form_to_sign));
            evaluationPointText.setTextColor(ContextCompat.getColor(context,
                    noEvaluation ? R.color.text_inactive : R.color.text_emphasized));
            // Example: "3.6" rounds to 4 and shows the four-star icon, while text that does not
            // parse gives 0 stars.
            starImage.setImageResource(evaluationIcon(noEvaluation ? 0 : Math.round(parse(evaluation))));
            contributeDateText.setText(item.getContributeDate());
            commentText.setText(item.getComment());
            nicknameText.setText(context.getString(R.string.label_shopnavi_review_honorific_format, item.getNickname()));
            StringBuilder builder = new StringBuilder();
            // Maker, model and grade are joined with spaces and the purchase date follows in
            // parentheses; an empty grade is left out together with its space.
            builder.append(item.getMakerName()).append(" ").append(item.getShashuName());
            if (!TextUtils.isEmpty(item.getGradeName())) {
                builder.append(" ").append(item.getGradeName());
            }
            builder.append(" (").append(item.getPurchaseDate()).append(")");
            carInfoText.setText(builder.toString());
            // The shop reply block shows only when a reply date is present.
            replyLayout.setVisibility(TextUtils.isEmpty(item.getShopReplyDate()) ? View.GONE : View.VISIBLE);
        }

        private static float parse(String value) {
            try {
                // Text that Float cannot parse returns 0, which evaluationIcon shows as zero
                // stars.
                return Float.parseFloat(value);
            } catch (NumberFormatException e) {
                return 0f;
            }
        }

        private static int evaluationIcon(int grade) {
            // Clamps the grade: 0 or below gives the zero icon, and anything above 4 gives the
            // five-star icon.
            if (grade <= 0) {
                return R.drawable.icon_evaluation_0;
            } else if (grade == 1) {
                return R.drawable.icon_evaluation_1;
            } else if (grade == 2) {
                return R.drawable.icon_evaluation_2;
            } else if (grade == 3) {
                return R.drawable.icon_evaluation_3;
            } else if (grade == 4) {
                return R.drawable.icon_evaluation_4;
            }
            return R.drawable.icon_evaluation_5;
        }
    }
}

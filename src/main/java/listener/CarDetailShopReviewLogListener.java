package listener;

/**
 * The car detail's log of a tap on one of the shop's reviews
 * ({@code CarDetailShopReviewFragment} calls logShopReviewClick,
 * {@code CarDetailShopReviewLoadMoreFragment} onReviewDetailOpened).
 */
public interface CarDetailShopReviewLogListener {

    void logShopReviewClick();

    default void onReviewDetailOpened() {
        logShopReviewClick();
    }
}

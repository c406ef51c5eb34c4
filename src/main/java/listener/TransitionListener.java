package listener;

/** The car detail opens the shop's full review list. */
public interface TransitionListener {

    void showShopReviewList();
}

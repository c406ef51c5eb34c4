package listener;

/** Written for issue 11: the car detail opens the shop's full review list. */
public interface TransitionListener {

    void showShopReviewList();
}

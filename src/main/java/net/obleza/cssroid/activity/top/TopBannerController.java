/*
 * Drives the two banners at the top of the start screen: a list of unfinished inquiries and a
 * single price-change item. The InquiryUnCompleteController field loads, builds and removes
 * inquiry rows and reports back through the listener methods here, which log analytics and either
 * open the car detail or hand the car to the inquiry state. Banner views are looked up once from
 * rootView in the constructor, while showPriceChange looks up the outer container and the
 * notification banner from the activity it is given. The inquiryTracked flag lets the shown event
 * be sent at most once per active load.
 */
package net.obleza.cssroid.activity.top;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.favorite.FavoriteActivity;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.ListSourceType;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.InquiryUnCompleteController;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PriceChangeUtils;
import net.obleza.cssroid.util.ViewUtils;

class TopBannerController implements InquiryUnCompleteController.InquiryUnCompleteListener {
    /**
     * Loads and removes inquiry rows and calls back into this object; cancelInquiryUnComplete
     * releases it.
     */
    private final InquiryUnCompleteController actionHelper = new InquiryUnCompleteController();
    private FragmentActivity activity;
    private View rootView;
    /**
     * Reset to false by each active load in onLoaded and set to true once
     * trackInquiryUnCompleteShown sends its event, so scrolling past the banner again does not
     * repeat the event.
     */
    private boolean inquiryTracked = false;
    private LinearLayout inquiryUncompleteLayout;
    private TextView inquiryUncompleteTitle;
    private FrameLayout inquiryUncompleteItem;
    private LinearLayout priceChangeLayout;
    /**
     * Set only inside showPriceChange; the remove click handler reads this and notificationLayout
     * later, so they must have been looked up before any click.
     */
    private View dynamicInfoView;
    private LinearLayout notificationLayout;

    TopBannerController(FragmentActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        // Must run before any show/hide method, since those dereference the fields it fills.
        findViews();
    }

    private void hideInquiryUncomplete() {
        inquiryUncompleteLayout.setVisibility(View.GONE);
    }

    private void hidePriceChangeLayout() {
        priceChangeLayout.setVisibility(View.GONE);
    }

    private void findViews() {
        inquiryUncompleteLayout = rootView.findViewById(R.id.inquiry_un_complete);
        inquiryUncompleteTitle = rootView.findViewById(R.id.inquiry_un_complete_title);
        inquiryUncompleteItem = rootView.findViewById(R.id.inquiry_un_complete_item);
        priceChangeLayout = rootView.findViewById(R.id.price_change);
    }

    //連続でリストアイテムをタップしないようにv.setEnabled(false)し、500ミリ秒後に解除する
    private void openCarDetailThrottled(final View v, Usedcar4ListDto usedCar4ListDto,
                                        Activity activity) {
        // The view is disabled before navigating, so a second tap within the window is ignored.
        v.setEnabled(false);
        NavigationIntents.openCarDetail(activity, usedCar4ListDto);
        // Posting to the main looper puts the re-enable on the UI thread, 500 ms later, whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 500);
    }

    @Override
    public void onLoaded(boolean isActive) {
        // An active load shows the banner and clears inquiryTracked, so the next fully visible
        // check sends the shown event again.
        if (isActive) {
            showInquiryUncomplete();
            inquiryTracked = false;
        } else {
            hideInquiryUncomplete();
        }
    }

    @Override
    public void onRemoveClick(View v, Usedcar4ListDto usedCar4ListDto) {
        AnalyticsTracker.getInstance(activity.getApplication())
                .sendTopInquiryUnCompleteDelete();
        // The tapped view's parent is passed as the row to remove from inquiryUncompleteLayout,
        // with this object as the listener for the result.
        actionHelper.removeItem(activity, inquiryUncompleteLayout, (View) v.getParent(), usedCar4ListDto, this);
    }

    @Override
    public void onContactClick(View v, Usedcar4ListDto usedCar4ListDto, boolean isItemIconClicked) {
        // Position of the tapped view among its siblings, used as the analytics and state index;
        // for the third child it is 2.
        int index = ((ViewGroup) v.getParent()).indexOfChild(v);

        // The icon path logs the telephone tap with the shop flag and starts the inquiry form; any
        // other tap logs a button tap and opens the car detail.
        if (isItemIconClicked) {
            AnalyticsTracker.getInstance(activity.getApplication()).sendTopInquiryUnCompleteTelButtonTap(index,
                    usedCar4ListDto.getShop4List().isPpcComsqFlg());
            startInquiryForm(usedCar4ListDto, index);
        } else {
            AnalyticsTracker.getInstance(activity.getApplication()).sendTopInquiryUnCompleteButtonTap(index);
            openCarDetailThrottled(v, usedCar4ListDto, activity);
        }
    }

    @Override
    public void onItemClick(View v, Usedcar4ListDto usedCar4ListDto, boolean isItemIconClicked, boolean isPlatBSupport) {
        int index = ((ViewGroup) v.getParent()).indexOfChild(v);

        if (isItemIconClicked) {
            // The shop flag is sent as the string "1" when true and "0" when false.
            String isInquiryAble = usedCar4ListDto.getShop4List().isPpcComsqFlg() ? "1" : "0";
            //問い合わせボタン
            AnalyticsTracker.getInstance(activity.getApplication())
                    .sendTopInquiryUnCompleteTap(index, false, true,
                            isInquiryAble);
            startInquiryForm(usedCar4ListDto, index);
        } else {
            // The plat-B support value is only reported on this non-icon path; the icon path
            // always sends false and an empty string instead.
            AnalyticsTracker.getInstance(activity.getApplication())
                    .sendTopInquiryUnCompleteTap(index, isPlatBSupport, false, "");
            openCarDetailThrottled(v, usedCar4ListDto, activity);
        }
    }

    private void startInquiryForm(Usedcar4ListDto usedcar4ListDto, int index) {
        // Only a BaseFragmentActivity can take the car into its state; for any other activity the
        // tap does nothing further.
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseActivity = (BaseFragmentActivity) activity;
            baseActivity.sendUsedcar4ListWithIndexToState(usedcar4ListDto, 40, index);
        }
    }

    private void showInquiryUncomplete() {
        inquiryUncompleteLayout.setVisibility(View.VISIBLE);
    }

    private void showPriceChangeLayout() {
        priceChangeLayout.setVisibility(View.VISIBLE);
    }

    //価格変動の商品の表示と消し方
    void showPriceChange(final Activity activity, FavoriteListDto listDto) {
        // The application context is kept because the remove click handler uses it after this
        // method has returned.
        final Context applicationContext = activity.getApplicationContext();

        dynamicInfoView = activity.findViewById(R.id.dynamic_info_view);
        notificationLayout = activity.findViewById(R.id.notification);

        int changeCount = PriceChangeUtils.countPriceChanges(applicationContext, listDto);
        // With no price changes, the outer container is hidden only when the notification banner
        // is also gone, so a visible notification keeps it open; the price-change layout itself is
        // left as it is.
        if (changeCount <= 0) {
            if (notificationLayout.getVisibility() == View.GONE && dynamicInfoView != null) {
                dynamicInfoView.setVisibility(View.GONE);
            }
            return;
        }

        if (dynamicInfoView != null) {
            dynamicInfoView.setVisibility(View.VISIBLE);
        }

        final View priceChangeItemView;
        //価格変動を表すビューを探す
        View v = priceChangeLayout.findViewWithTag("PriceChangeView");
        if (v != null) {
            priceChangeItemView = v;
        } else {
            priceChangeItemView = LayoutInflater.from(activity).inflate(R.layout.top_price_change_item, priceChangeLayout, false);
            priceChangeItemView.setTag("PriceChangeView");
            priceChangeLayout.addView(priceChangeItemView);
            // The layout is made visible only when the item is first inflated here.
            showPriceChangeLayout();
        }
        priceChangeItemView.findViewById(R.id.info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //お気に入りListにIntent
                Intent intent = new Intent(activity, FavoriteActivity.class);
                //アクティビティの二重起動の対策
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
        });
        //✖ボタンを押すとビューを消す
        priceChangeItemView.findViewById(R.id.remove_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the tagged item, hides its layout and collapses the outer container when
                // the notification banner is also hidden.
                if ((View)v.getParent() != null) {
                    ViewUtils.removeViewByTag(priceChangeLayout, "PriceChangeView");
                    hidePriceChangeLayout();
                    if (notificationLayout.getVisibility() == View.GONE && dynamicInfoView != null) {
                        dynamicInfoView.setVisibility(View.GONE);
                    }
                }

                // Saved whether or not the view was removed, so the current changes count as read.
                PriceChangeUtils.saveCurrentReadTime(applicationContext);
            }
        });

    }

    void loadInquiryUnComplete(FragmentActivity activity) {
        // Hidden first; it becomes visible again only when the load reports an active result
        // through onLoaded.
        hideInquiryUncomplete();
        actionHelper.loadInquiries(this, inquiryUncompleteLayout, activity);
    }

    public void cancelInquiryUnComplete() {
        actionHelper.release();
    }

    /**
     * Unlike the remove button, this leaves the outer container's visibility and the saved read
     * time untouched.
     */
    void removePriceChange() {
        ViewUtils.removeViewByTag(priceChangeLayout, "PriceChangeView");
        hidePriceChangeLayout();
    }

    public void trackInquiryUnCompleteShown() {
        // Both the title and the first item area must be fully on screen and not covered before
        // the event is sent, and only when it has not been sent since the last active load.
        if (!inquiryTracked && ViewUtils.isFullyVisibleNotCovered(inquiryUncompleteTitle, null) &&
                ViewUtils.isFullyVisibleNotCovered(inquiryUncompleteItem, null)) {
            AnalyticsTracker.getInstance(activity.getApplication()).sendTopInquiryUnCompleteShown();
            inquiryTracked = true;
        }
    }

}

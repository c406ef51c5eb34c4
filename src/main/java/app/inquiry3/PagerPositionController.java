/*
 * Tracks which photo page is current and which one the carousel should target, and moves a
 * ViewPager, a RecyclerView carousel and a thumbnail strip to match. onPageSelectionChanged
 * derives currentPage and targetPage from initialPage, shifting one of them by one when there are
 * 20 or more pages and initialPage is at least 12; the scroll methods then read targetPage and the
 * userSelected flag. Several methods cast the adapter to PagerHost, so it must implement that
 * interface or a ClassCastException is thrown. The analytics methods report only while
 * userSelected is false.
 */
package app.inquiry3;

import android.app.Application;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import detail.photo.PhotoGalleryPagerAdapter;
import detail.photo.PhotoPagerAdapter;
import detail.photo.ThumbnailStripAdapter;

import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.WrapContentHeightViewPager;

public class PagerPositionController {
    private int currentPage;
    private final androidx.viewpager.widget.PagerAdapter pagerAdapter;
    /**
     * -1 means nothing is pending, which isPageReady requires; the three-argument constructor
     * leaves it at 0.
     */
    private int pendingPage;
    private final ThumbnailStripAdapter listener;
    private int targetPage;
    private final int initialPage;
    /**
     * Set by applySelection(false) or setUserSelected; when true, scrolls go to targetPage and the
     * view events are not sent.
     */
    private boolean userSelected;

    public interface PagerHost {
        int getPageCount();

        boolean isPageVisible(int position);
    }

    public PagerPositionController(PhotoPagerAdapter adapter, ThumbnailStripAdapter listener,
                                   int initialPage, int pendingPage) {
        this.pagerAdapter = adapter;
        this.listener = listener;
        this.initialPage = initialPage;
        this.pendingPage = pendingPage;
    }

    public PagerPositionController(PhotoGalleryPagerAdapter adapter, ThumbnailStripAdapter listener,
                                   int defaultPage) {
        this.pagerAdapter = adapter;
        this.listener = listener;
        this.initialPage = defaultPage;
    }

    /** Returns the third value of the first row matching (requested, provided), otherwise provided. */
    private int lookupMapped(int requested, int provided, int[][] mappings) {
        for (int[] row : mappings) {
            if (requested == row[0] && provided == row[1]) {
                return row[2];
            }
        }
        return provided;
    }

    /**
     * Selected: current is initialPage and target may step back one, e.g. 25 pages and initialPage
     * 14 give target 13. Not selected: target is initialPage and current may step forward one,
     * e.g. 20 pages and initialPage 12 give current 13.
     */
    private void applySelection(boolean selected) {
        if (selected) {
            this.currentPage = this.initialPage;
            updateTargetPage();
        } else {
            this.userSelected = true;
            this.targetPage = this.initialPage;
            updateCurrentPage();
        }
    }

    private void updateCurrentPage() {
        if (((PagerHost) this.pagerAdapter).getPageCount() >= 20) {
            if (this.initialPage >= 12) {
                this.currentPage = this.initialPage + 1;
            } else {
                this.currentPage = this.initialPage;
            }
        } else {
            this.currentPage = this.initialPage;
        }
    }

    private void updateTargetPage() {
        if (((PagerHost) this.pagerAdapter).getPageCount() >= 20) {
            if (this.initialPage >= 12) {
                this.targetPage = this.initialPage - 1;
            } else {
                this.targetPage = this.initialPage;
            }
        } else {
            this.targetPage = this.initialPage;
        }
    }

    public int mapPosition(int requested, int visible) {
        // Only (12, 13) maps to 12 and (12, 11) to 11; any other pair returns visible, e.g. (5,
        // 13) gives 13.
        return lookupMapped(requested, visible, new int[][]{{12, 13, 12}, {12, 11, 11}});
    }

    /**
     * Returns 12 only when selected, the current page is 12 and there are 20 or more pages.
     * Otherwise it returns pagerAdapter.getCount() - 1, which is -1 when that is 0.
     */
    public int resolveLastPosition(boolean isSelected) {
        int lastIndex = this.pagerAdapter.getCount() - 1;
        int totalPages = ((PagerHost) this.pagerAdapter).getPageCount();
        boolean onPage12 = this.currentPage == 12;
        if (isSelected && onPage12 && totalPages >= 20) {
            return 12;
        }
        return lastIndex;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public String getPageLabel() {
        // Both 12 and 13 give the label "13"; any other page gets the fixed text below.
        if (this.currentPage == 12 || this.currentPage == 13) {
            return String.valueOf(13);
        }
        return "\u6700\u5f8c";
    }

    public int getTargetPage() {
        return this.targetPage;
    }

    public boolean isPageReady() {
        return ((PagerHost) this.pagerAdapter).isPageVisible(this.currentPage) && this.pendingPage == -1;
    }

    public boolean isNearEnd(int position) {
        // remaining counts pages from position to the end; e.g. 40 pages, position 15 and current
        // page 12 give 25 remaining and true.
        int remaining = this.pagerAdapter.getCount() - position;
        boolean onPage12 = this.currentPage == 12;
        boolean onLast = (this.pagerAdapter.getCount() - 1) == this.currentPage;
        return onLast || (remaining >= 20 && onPage12);
    }

    public void sendCurrentPageEvents(Application application) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(application);
        boolean onPage12 = this.currentPage == 12;
        boolean onLast = this.currentPage == this.pagerAdapter.getCount() - 1;
        // Both events fire when page 12 is also the last page, which happens with 13 pages.
        if (onPage12 && !this.userSelected) {
            tracker.sendCarDetailShowCVArea13();
        }
        if (onLast && !this.userSelected) {
            tracker.sendCarDetailShowCVAreaLast();
        }
    }

    public void sendPicturesEvent(Application application) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(application);
        if (this.currentPage == 5 && !this.userSelected) {
            tracker.sendCarDetailShowPicturesArea6();
        }
    }

    public void restorePosition(RecyclerView carouselView, LinearLayoutManager layoutManager,
                                ViewPager pager, int restoredPage, RecyclerView.SmoothScroller scrollHelper) {
        // The carousel scrolls to targetPage and the strip selects it, while the pager moves to
        // restoredPage, which may differ.
        scrollHelper.setTargetPosition(this.targetPage);
        layoutManager.startSmoothScroll(scrollHelper);
        carouselView.setLayoutManager(layoutManager);
        pager.setCurrentItem(restoredPage, true);
        carouselView.refreshDrawableState();
        this.listener.setSelectedIndex(this.targetPage);
    }

    public void setUserSelected(boolean selected) {
        // Overrides the flag applySelection may have set; takes effect on the next scroll or event
        // call.
        this.userSelected = selected;
    }

    public void onPageSelectionChanged(boolean selected) {
        applySelection(selected);
    }

    /**
     * The strip selection is always set to defaultPage first. When user-selected, the carousel
     * aims one before targetPage, but never below 0.
     */
    public void scrollToPage(RecyclerView carouselView, LinearLayoutManager layoutManager,
                             ViewPager pager, int selectedPage, int defaultPage,
                             RecyclerView.SmoothScroller scrollHelper) {
        this.listener.setSelectedIndex(defaultPage);
        if (this.userSelected) {
            pager.setCurrentItem(this.targetPage, true);
            scrollHelper.setTargetPosition(Math.max(this.targetPage - 1, 0));
            layoutManager.startSmoothScroll(scrollHelper);
            carouselView.setLayoutManager(layoutManager);
        } else {
            // Without user selection the carousel is not scrolled and targetPage is not used.
            pager.setCurrentItem(selectedPage, true);
        }
    }

    public void scrollPager(WrapContentHeightViewPager pager, int selectedPage, int defaultPage) {
        this.listener.setSelectedIndex(defaultPage);
        if (this.userSelected) {
            // Same choice as scrollToPage, without moving any carousel.
            pager.setCurrentItem(this.targetPage, true);
        } else {
            pager.setCurrentItem(selectedPage, true);
        }
    }

}

/*
 * Shows the photos of a parcelled PhotoListHolder as swipeable pages, with a "current/total"
 * toolbar title and previous/next arrow buttons. onCreate reads the intent extras and closes the
 * screen when there are no photos. Otherwise setupViewPager builds the pager and paging buttons
 * and can jump to an "index" extra. Each page change and each SyncStateNotifier start or stop
 * event goes through updateNavigationArrows. It hides both arrows while the notifier reports no
 * sync, and otherwise shows only the arrows that have a page to move to.
 */
package net.obleza.cssroid.activity.shopnavi;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import detail.photo.PhotoGalleryPagerAdapter;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.detail.SyncStateNotifier;
import net.obleza.cssroid.dto.PhotoListHolder;
import net.obleza.cssroid.util.ViewAnimations;

public class ShopGalleryActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Parcelled photo data from the "detail" extra; setupViewPager reads its photo list, so it
     * must be loaded first.
     */
    private PhotoListHolder detailDto;
    private ViewPager viewPager = null;
    /**
     * Number of photos, used as the title denominator and to hide the next arrow on the last page.
     */
    private int pageCount = 0;
    private View prevButton;
    private View nextButton;
    private int shortAnimTime;
    private RelativeLayout pagingButtonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //インテント情報取得
        Bundle extras = getIntent().getExtras();

        // レイアウト適応
        setContentView(R.layout.shop_gallery);

        // 遷移元から取得した情報を反映
        if (!loadDetailFromBundle(extras)) {
            //表示できるデータがない場合は終了
            finish();
            // Returning here skips the toolbar and pager setup, which would otherwise read a
            // missing or empty photo list.
            return;
        }

        //Toolbarを設定
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);

        enableHomeAsUp();

        // Duration passed to the fade animations used when sync events change the arrows.
        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        setupViewPager(extras);
    }

    /**
     * Returns false when extras are absent, when the "detail" parcel is missing or when it holds
     * no photos; the parcel is stored in detailDto in every case where extras exist.
     */
    private boolean loadDetailFromBundle(Bundle extras) {
        if (extras == null) {
            return false;
        }
        detailDto = extras.getParcelable("detail");
        return detailDto != null && !detailDto.getPhotoList().isEmpty();

    }

    private void setupViewPager(Bundle extras) {
        pageCount = detailDto.getPhotoList().size();
        if (pageCount <= 0) {
            return;
        }

        //ページング用ボタンの設定
        prevButton = findViewById(R.id.view_pager_image_prev);
        nextButton = findViewById(R.id.view_pager_image_next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // ページング用ボタン領域の高さを幅に合わせて設定
        pagingButtonLayout = findViewById(R.id.paging_button);
        // The width is only known after layout, so the height is set on the first global layout
        // pass and the listener then removes itself so later layouts do not repeat it; a width of
        // 400 px gives a height of 300 px.
        pagingButtonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pagingButtonLayout.getLayoutParams();
                // ページング用ボタンの高さを縦横比が4：3になるように指定
                layoutParams.height = (int) (pagingButtonLayout.getWidth() * MAGIC_NUMBER_75);
                pagingButtonLayout.setLayoutParams(layoutParams);
                pagingButtonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Marking the notifier as syncing before the first onPageSelected call makes
        // updateNavigationArrows show the arrows instead of hiding them.
        SyncStateNotifier.setSyncing(true);

        // ViewPagerを取得
        viewPager = findViewById(R.id.gallery_viewpager);
        // アダプターを作成
        PhotoGalleryPagerAdapter adapter = new PhotoGalleryPagerAdapter(getSupportFragmentManager(), detailDto.getPhotoList(), pageCount, false);
        // アダプターをViewPagerに適用
        viewPager.setAdapter(adapter);
        // ページの切り替えを検知する為に、リスナーをセット
        viewPager.addOnPageChangeListener(this);

        // Without an "index" extra the pager stays on the first page.
        if(extras.containsKey("index")) {
            viewPager.setCurrentItem(extras.getInt("index"));
        }
        // Called directly because no page change event fires when the pager stays on page 0, so
        // the title and arrows would otherwise never be set.
        onPageSelected(viewPager.getCurrentItem());
    }

    private boolean isViewPagerReady() {
        // False before setupViewPager has assigned all three views and after onDestroy clears
        // viewPager, so arrow updates are skipped then.
        return viewPager != null && prevButton != null && nextButton != null;
    }

    /**
     * animate is true for sync events, which fade the arrows, and false for page selection, which
     * switches visibility at once.
     */
    private void updateNavigationArrows(boolean animate) {
        if(!isViewPagerReady()) return;
        if (!SyncStateNotifier.isSyncing() ) {
            if (animate) {
                ViewAnimations.fadeOut(prevButton, shortAnimTime);
                ViewAnimations.fadeOut(nextButton, shortAnimTime);
            } else {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
            return;
        }
        // Converts the zero-based item to one-based: with 5 photos, item 0 hides prev and item 4
        // hides next, and with 1 photo both stay hidden.
        int pageIndex = viewPager.getCurrentItem() + 1;
        if(pageIndex == 1) {
            prevButton.setVisibility(View.GONE);
        } else if (animate){
            ViewAnimations.fadeIn(prevButton, shortAnimTime);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if(pageIndex == pageCount) {
            nextButton.setVisibility(View.GONE);
        } else if (animate) {
            ViewAnimations.fadeIn(nextButton, shortAnimTime);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the arrows with fading whenever the shared sync state starts or stops.
     */
    private final SyncStateNotifier.SyncStateListener detailListener = new SyncStateNotifier.SyncStateListener() {
        @Override
        public void onSyncStarted() {
            updateNavigationArrows(true);
        }

        @Override
        public void onSyncStopped() {
            updateNavigationArrows(true);
        }
    };


    @Override
    protected void onDestroy() {
        // Detaching the adapter and nulling the field makes isViewPagerReady false for any arrow
        // update that arrives afterwards.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        SyncStateNotifier.getInstance().removeListener(detailListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SyncStateNotifier.getInstance().addListener(detailListener);
    }

    /**
     * スクロール状態が変化した時に呼ばれるメソッド
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 現在表示するページが変更された時に呼ばれるメソッド
     */
    @Override
    public void onPageSelected(int position) {
        // Position 2 out of 7 photos gives the title "3/7".
        int current = position + 1;
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(current + "/" + pageCount);
        }
        updateNavigationArrows(false);
    }

    /**
     * ページスクロール時に呼ばれるメソッド
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * "次の画像"、"前の画像"ボタン押下時の処理
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // arrowScroll moves one page, and the resulting onPageSelected call updates the title and
        // arrows.
        if (id == R.id.view_pager_image_next) {
            viewPager.arrowScroll(View.FOCUS_RIGHT); //次の画像へ移動
        } else if (id == R.id.view_pager_image_prev) {
            viewPager.arrowScroll(View.FOCUS_LEFT); //前の画像へ移動
        }
    }

    private static final float MAGIC_NUMBER_75 = 0.75F;
}

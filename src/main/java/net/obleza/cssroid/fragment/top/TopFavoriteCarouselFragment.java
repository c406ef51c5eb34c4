/*
 * Shows up to five of the user's favorite cars that are still posted in a RecyclerView carousel
 * and passes taps on them to the host activity. onAttach keeps the host as CarouselListener when
 * it implements that interface, and onViewCreated finds the RecyclerView and adds margins.
 * showFavorites, called once the view exists, maps the favorites to used-car DTOs, keeps the
 * posted ones, caps them at five and installs a RecommendLargeAdapter. The adapter callback sends
 * an analytics event the first time item 0 is recycled, using scrollReported as a one-shot flag.
 */
package net.obleza.cssroid.fragment.top;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function1;

import carlist.UsedCarListAdapter;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.top.TopRecommendActivity;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ListUtils;

import app.carlist6.RecommendLargeAdapter;

import ui.shopnavi.MarginItemDecoration;

public final class TopFavoriteCarouselFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    public static final String TAG = TopFavoriteCarouselFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private CarouselListener listener;
    /**
     * Set once the scroll event has been sent, and no shown code sets it back to false, so the
     * event goes out at most once per fragment instance.
     */
    private boolean scrollReported = false;

    private void setupRecyclerView(View view) {
        rootView = view;
        recyclerView = (RecyclerView) view.findViewById(R.id.top_favorite_recycler_view);
        // A decoration is added each time onViewCreated runs, and each run has a freshly inflated
        // RecyclerView.
        recyclerView.addItemDecoration(MarginItemDecoration.forTopCarousel(requireContext()));
    }

    private static Usedcar4ListDto getUsedcarOf(FavoriteDto favorite) {
        return favorite.getUsedcar();
    }

    private static Usedcar4ListDto applyMapper(Function1 mapper, Object favorite) {
        return (Usedcar4ListDto) mapper.invoke(favorite);
    }

    private static boolean isPostedCar(Usedcar4ListDto usedcar) {
        return usedcar.isPosted();
    }

    /**
     * 掲載中のお気に入り車両を最大5件まで表示する
     */
    public final void showFavorites(List<? extends FavoriteDto> favoriteList) {
        // Returns quietly when the fragment is detached or the list is empty, and in those cases
        // the RecyclerView keeps whatever adapter it already had.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (favoriteList.isEmpty()) {
            return;
        }
        final Function1<FavoriteDto, Usedcar4ListDto> mapper = favorite -> getUsedcarOf(favorite);
        // Filtering happens before the cap, so cars that are not posted take no slots. For
        // example, seven favorites with six posted give six DTOs, and the carousel shows the first
        // five in their original order.
        final List<Usedcar4ListDto> usedcars = ListUtils.safeSubList(ListUtils.filter(ListUtils.map(favoriteList, favorite -> applyMapper(mapper, favorite)), usedcar -> isPostedCar(usedcar)), 0, 5);
        // This method needs recyclerView, which setupRecyclerView assigns, so it must be called
        // only after onViewCreated.
        FragmentActivity hostActivity = requireActivity();
        UsedCarListAdapter.UsedCarListener usedcarListener = new UsedCarListAdapter.UsedCarListener() {
            @Override
            public void onItemRecycled(int position) {
                if (TopFavoriteCarouselFragment.this.getActivity() == null) {
                    return;
                }
                // Recycling of the first item counts as a sign that the user scrolled past it, and
                // the position check ignores the recycling of any later item.
                if (!TopFavoriteCarouselFragment.getScrollReported(TopFavoriteCarouselFragment.this) &&
                        position == 0) {
                    TopFavoriteCarouselFragment.setScrollReported(TopFavoriteCarouselFragment.this, true);
                    Activity hostActivity = TopFavoriteCarouselFragment.this.getActivity();
                    AnalyticsTracker.getInstance(hostActivity.getApplication()).sendTopFavoriteScrolled();
                }
            }

            @Override
            public void onItemClick(int position, Usedcar4ListDto usedcar4ListDto) {
                // The host must implement CarouselListener, because onAttach leaves listener null
                // otherwise and this tap would then fail.
                CarouselListener carouselListener = TopFavoriteCarouselFragment.getListener(TopFavoriteCarouselFragment.this);
                carouselListener.onFavoriteSelected(position, usedcar4ListDto);
            }
        };
        RecommendLargeAdapter adapter = new RecommendLargeAdapter(hostActivity, usedcars, usedcarListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted here, and only a later item tap
        // needs the listener.
        if (context instanceof CarouselListener) {
            listener = (CarouselListener) context;
        }
    }

    public interface CarouselListener {
        void onFavoriteSelected(int index, Usedcar4ListDto usedcar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inside TopRecommendActivity the carousel uses its own layout, and both layouts must
        // contain top_favorite_recycler_view.
        int layout = (getActivity() instanceof TopRecommendActivity) ? R.layout.top_top_recommend_favorite_carousel : R.layout.top_top_favorite_carousel;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
    }

    public static final class Companion {
        private Companion() {}
    }

    /**
     * The anonymous adapter listener reads and writes the fragment's private state through these
     * static accessors.
     */
    public static final boolean getScrollReported(TopFavoriteCarouselFragment fragment) {
        return fragment.scrollReported;
    }

    public static final CarouselListener getListener(TopFavoriteCarouselFragment fragment) {
        return fragment.listener;
    }

    public static final void setScrollReported(TopFavoriteCarouselFragment fragment, boolean value) {
        fragment.scrollReported = value;
    }
}

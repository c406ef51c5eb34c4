/*
 * Shows a half modal listing areas in an expandable list, drawn by an AreaListPopup inside the
 * binding's root, and reports the choice to the host activity through AreaSelectListener. open
 * stores the area to highlight and installs a back-press callback. It then fills the list from
 * cached areas or fetches them through ApiRequestFactory, showing the container once the list is
 * set. A child choice, the popup's click callback, the close button and a back press while visible
 * all end in reopenAreaPopup. That call cancels any pending load, forgets the highlight, removes
 * the back callback and hides the container, sending onPopupDismissed through hide's callback.
 */
package net.obleza.cssroid.fragment.top;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

import area.AreaListPopup;

import app.binding.TopRecommendAreaHalfModalBinding;

import java.util.List;

import net.obleza.cssroid.dto.AreaDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.fragment.BaseBindingFragment;
import net.obleza.cssroid.ui.TouchDisabledFrameLayout;
import net.obleza.cssroid.util.AlertDialogHelper;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

/**
 * おすすめのエリア選択ハーフモーダル。
 */
public final class TopRecommendAreaHalfModalFragment
        extends BaseBindingFragment<TopRecommendAreaHalfModalBinding>
        implements View.OnClickListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    public static final String TAG =
            TopRecommendAreaHalfModalFragment.class.getSimpleName();

    /** エリア選択をアクティビティへ通知するリスナー */
    public interface AreaSelectListener {
        /**
         * Receives an empty AreaDto from the popup's click callback, or when no area exists at the
         * chosen position.
         */
        void onAreaSelected(AreaDto area);
        void onPopupDismissed();
    }

    private AreaListPopup areaPopup;
    private AreaSelectListener listener;
    private AreaDto selectedArea;

    /**
     * Kept across open calls and never cleared by resetState, so later opens reuse it instead of
     * fetching again.
     */
    private List<? extends AreaDto> cachedAreas;
    /**
     * Held so resetState can cancel a fetch still in flight.
     */
    private SingleRequestTask<List<AreaDto>> areaLoader;
    private OnBackPressedCallback backPressedCallback;

    @Override
    protected TopRecommendAreaHalfModalBinding createBinding(
            LayoutInflater inflater, ViewGroup container) {
        // Inflates with the fragment's own getLayoutInflater() rather than the inflater argument.
        return TopRecommendAreaHalfModalBinding.inflate(getLayoutInflater(), container, false);
    }

    /** ハーフモーダルを閉じる。 */
    public void reopenAreaPopup() {
        // State is reset first, so a pending load is cancelled and the back callback removed
        // before the container hides.
        resetState();
        postShowPopup();
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing AreaSelectListener is notified; with any other host, selections
        // and dismissals go unreported.
        listener = context instanceof AreaSelectListener ? (AreaSelectListener) context : null;
    }

    @Override
    public void onBindingCreated(TopRecommendAreaHalfModalBinding binding) {
        super.onBindingCreated(binding);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
        // The popup needs the binding's root, which exists only from this point.
        setupAreaPopup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending load and removes the back callback if the fragment goes away while
        // open.
        resetState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // ------------------------------------------------------------------ public

    public void open(AreaDto selected) {
        this.selectedArea = selected;

        // A fresh callback is registered on every open. reopenAreaPopup removes it again, and it
        // is also tied to the view lifecycle.
        installBackCallback();

        // An empty cache counts as missing and triggers a new fetch.
        if (cachedAreas != null && !cachedAreas.isEmpty()) {
            showAreaList(cachedAreas, selectedArea);
            hidePopupView();
        } else {
            loadAreas();
        }
    }

    // ------------------------------------------------------------------ 初期化

    private void bindClickListeners() {
        // The close button hides the modal without reporting any area, unlike onClick below.
        getBinding().closeButton.setOnClickListener(this::onRootClick);
    }

    private void onRootClick(View v) {
        reopenAreaPopup();
    }

    private void installBackCallback() {
        // When isVisible() is true the back press closes the modal. Otherwise the callback disables
        // itself before re-dispatching, so the press reaches the next handler instead of looping
        // back here.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isVisible()) {
                    reopenAreaPopup();
                } else {
                    setEnabled(false);
                    ComponentActivity activity = getActivity();
                    if (activity != null) {
                        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
                        if (dispatcher != null) {
                            dispatcher.onBackPressed();
                        }
                    }
                }
            }
        };
        // getViewLifecycleOwner requires the view to exist, so open must be called after
        // onViewCreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
    }

    private void setupAreaPopup() {
        TouchDisabledFrameLayout popupRoot = getBinding().getRoot();
        areaPopup = new AreaListPopup(popupRoot, requireContext());
        // This fragment serves as all three listeners of the popup.
        areaPopup.setListeners(this, this, this);
        areaPopup.initialize();
    }

    private void loadAreas() {
        // Fetches with an empty FilterConditionDto. Errors show the network error dialog, and
        // cancellation is ignored.
        areaLoader = ApiRequestFactory.fetchAreaList(
            requireActivity(),
            new SingleRequestTask.ResultListener<List<AreaDto>>() {
                @Override
                public void onSuccess(List<AreaDto> areaDtoList) {
                    cachedAreas = areaDtoList;
                    showAreaList(areaDtoList, selectedArea);
                    hidePopupView();
                }

                @Override
                public void onError(int errorCode) {
                    AlertDialogHelper
                            .createNetworkErrorDialog()
                            .show(requireActivity().getSupportFragmentManager(), "err_network");
                }

                @Override
                public void onCancelled() {
                    // ignore
                }
            },
            new FilterConditionDto());
    }

    // ------------------------------------------------------------------ 表示

    private void postShowPopup() {
        TopRecommendAreaHalfModalFragment self = this;
        // The listener is read when hide's callback runs, so a host detached by then gets no
        // onPopupDismissed.
        getBinding().container.hide(() -> {
            if (self.listener != null) {
                self.listener.onPopupDismissed();
            }
        });
    }

    private void resetState() {
        if (areaLoader != null) {
            areaLoader.cancel();
        }
        areaLoader = null;
        selectedArea = null;
        if (backPressedCallback != null) {
            // Removing the callback lets later back presses reach other handlers.
            backPressedCallback.remove();
        }
    }

    /**
     * Makes the container visible; called once the list has been filled.
     */
    private void hidePopupView() {
        getBinding().container.show();
    }

    private void showAreaList(List<? extends AreaDto> areas, AreaDto preSelected) {
        if (areaPopup == null || areas == null) {
            return;
        }
        // The highlight is matched by area code; no preselection passes null.
        areaPopup.setAreaList(areas, preSelected != null ? preSelected.getCd() : null);
    }

    // ------------------------------------------------------------------ イベント

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true marks group clicks as handled, so tapping a group header does not expand
        // or collapse it.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        AreaDto selectedAreaDto;
        // Falls back to an empty AreaDto when the popup is missing or has no area at that
        // position, so the listener never receives null.
        if (areaPopup != null
                && (selectedAreaDto = areaPopup.getArea(groupPosition, childPosition)) != null) {
            // ok
        } else {
            selectedAreaDto = new AreaDto();
        }

        if (listener != null) {
            listener.onAreaSelected(selectedAreaDto);
        }
        reopenAreaPopup();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Reports a new empty AreaDto and then hides the modal.
        AreaDto area = new AreaDto();
        if (listener != null) {
            listener.onAreaSelected(area);
        }
        reopenAreaPopup();
    }
}

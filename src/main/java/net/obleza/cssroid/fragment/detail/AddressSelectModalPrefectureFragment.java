/*
 * Shows the prefectures of one region as a tappable list under the region name, and passes row
 * taps, close and back on to the parent fragment. Instances come from the factory in INSTANCE,
 * which stores the list and region in the arguments bundle that onBindingCreated reads later. The
 * parent is looked up in onAttach and kept in listener. Every callback checks it for null, so if
 * the parent does not implement SelectionListener the screen still shows but taps do nothing.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.DetailAddressSelectModalPrefectureBinding;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.fragment.BaseBindingFragment;

public final class AddressSelectModalPrefectureFragment extends BaseBindingFragment<DetailAddressSelectModalPrefectureBinding> {
    /**
     * Set in onAttach; null when there is no parent fragment or the parent does not implement
     * SelectionListener.
     */
    private AddressSelectModalFragment.SelectionListener listener;
    private static final String TAG;
    /**
     * newInstance writes these keys and onBindingCreated reads them, so both must use the same
     * constant or the list and region arrive empty.
     */
    private static final String ARG_PREFECTURE_LIST = "prefectureList";
    private static final String ARG_REGION = "region";

    /**
     * The factory's constructor is private, so this is its only instance.
     */
    public static final PrefectureFragmentFactory INSTANCE = new PrefectureFragmentFactory();

    static {
        String simpleName = AddressSelectModalPrefectureFragment.class.getSimpleName();
        TAG = simpleName;
    }

    private static void onCloseButtonClicked(AddressSelectModalPrefectureFragment fragment, View view) {
        AddressSelectModalFragment.SelectionListener selectionListener = fragment.listener;
        if (selectionListener != null) {
            selectionListener.onCloseRequested();
        }
    }

    private static void onBackButtonClicked(AddressSelectModalPrefectureFragment fragment, View view) {
        AddressSelectModalFragment.SelectionListener selectionListener = fragment.listener;
        if (selectionListener != null) {
            selectionListener.onBackRequested();
        }
    }

    @Override
    protected DetailAddressSelectModalPrefectureBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return DetailAddressSelectModalPrefectureBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onBindingCreated(DetailAddressSelectModalPrefectureBinding binding) {
        super.onBindingCreated(binding);
        Bundle arguments = getArguments();
        List<String> prefectures;
        // A missing bundle and a missing list both fall back to an empty list, so the adapter gets
        // zero rows rather than a null.
        if (arguments == null || (prefectures = arguments.getStringArrayList(ARG_PREFECTURE_LIST)) == null) {
            prefectures = CollectionsKt.emptyList();
        }
        Bundle regionArguments = getArguments();
        // With no arguments the region is null, and a TextView shows null text as empty.
        String region = regionArguments != null ? regionArguments.getString(ARG_REGION) : null;
        binding.regionText.setText(region);
        // The click handler indexes the same list the adapter was built from, so a tap on position
        // 2 reports items.get(2).
        final List<String> items = prefectures;
        binding.prefectureListView.setAdapter(new InquiryItemAdapter(prefectures, new InquiryItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The field is read at tap time rather than captured, so it reflects the most
                // recent onAttach.
                AddressSelectModalFragment.SelectionListener selectionListener = listener;
                if (selectionListener != null) {
                    selectionListener.onPrefectureSelected(items.get(position));
                }
            }
        }));
        binding.closeButton.setOnClickListener(view -> onCloseButtonClicked(this, view));
        binding.backButton.setOnClickListener(view -> onBackButtonClicked(this, view));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        AddressSelectModalFragment.SelectionListener selectionListener = parentFragment instanceof AddressSelectModalFragment.SelectionListener ? (AddressSelectModalFragment.SelectionListener) parentFragment : null;
        this.listener = selectionListener;
    }

    public static final class PrefectureFragmentFactory {
        private PrefectureFragmentFactory() {
        }

        public final AddressSelectModalPrefectureFragment newInstance(List<String> prefectures, String region) {
            AddressSelectModalPrefectureFragment addressSelectModalPrefectureFragment = new AddressSelectModalPrefectureFragment();
            Bundle bundle = new Bundle();
            // The copy is needed because the bundle stores only an ArrayList; a null prefectures
            // argument throws here.
            bundle.putStringArrayList(ARG_PREFECTURE_LIST, new ArrayList<>(prefectures));
            bundle.putString(ARG_REGION, region);
            addressSelectModalPrefectureFragment.setArguments(bundle);
            return addressSelectModalPrefectureFragment;
        }

        public final String getTagName() {
            return AddressSelectModalPrefectureFragment.TAG;
        }
    }
}

/*
 * Shows a list of regions and reports the tapped region, or a close request, to the parent
 * fragment when that parent implements SelectionListener. The region list travels from the
 * factory's newInstance through the arguments bundle to onBindingCreated. Unlike the prefecture
 * screen there is no back button, only close.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.DetailAddressSelectModalRegionBinding;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.fragment.BaseBindingFragment;

public final class AddressSelectModalRegionFragment extends BaseBindingFragment<DetailAddressSelectModalRegionBinding> {
    /**
     * Resolved in onAttach. It stays null if the parent does not implement SelectionListener, and
     * then taps and close are ignored.
     */
    private AddressSelectModalFragment.SelectionListener listener;
    private static final String TAG;
    /**
     * Shared key between newInstance, which writes the list, and onBindingCreated, which reads it.
     */
    private static final String ARG_REGION_LIST = "regionList";

    public static final RegionFragmentFactory INSTANCE = new RegionFragmentFactory();

    static {
        // The simple class name serves as the tag that getTagName returns.
        String simpleName = AddressSelectModalRegionFragment.class.getSimpleName();
        TAG = simpleName;
    }

    private static void onCloseButtonClicked(AddressSelectModalRegionFragment fragment, View view) {
        AddressSelectModalFragment.SelectionListener selectionListener = fragment.listener;
        if (selectionListener != null) {
            selectionListener.onCloseRequested();
        }
    }

    @Override
    protected DetailAddressSelectModalRegionBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return DetailAddressSelectModalRegionBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onBindingCreated(DetailAddressSelectModalRegionBinding binding) {
        super.onBindingCreated(binding);
        Bundle arguments = getArguments();
        List<String> regions;
        // With no bundle or no list the list is empty, so the screen shows zero rows rather than
        // failing.
        if (arguments == null || (regions = arguments.getStringArrayList(ARG_REGION_LIST)) == null) {
            regions = CollectionsKt.emptyList();
        }
        // Adapter positions index this list, so onRegionSelected receives the text of the tapped
        // row.
        final List<String> items = regions;
        binding.regionListView.setAdapter(new InquiryItemAdapter(regions, new InquiryItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AddressSelectModalFragment.SelectionListener selectionListener = listener;
                if (selectionListener != null) {
                    selectionListener.onRegionSelected(items.get(position));
                }
            }
        }));
        binding.closeButton.setOnClickListener(view -> onCloseButtonClicked(this, view));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        // Only the parent fragment is checked, not the activity or the context.
        AddressSelectModalFragment.SelectionListener selectionListener = parentFragment instanceof AddressSelectModalFragment.SelectionListener ? (AddressSelectModalFragment.SelectionListener) parentFragment : null;
        this.listener = selectionListener;
    }

    public static final class RegionFragmentFactory {
        private RegionFragmentFactory() {
        }

        public final String getTagName() {
            return AddressSelectModalRegionFragment.TAG;
        }

        public final AddressSelectModalRegionFragment newInstance(List<String> regions) {
            AddressSelectModalRegionFragment addressSelectModalRegionFragment = new AddressSelectModalRegionFragment();
            Bundle bundle = new Bundle();
            // putStringArrayList takes only an ArrayList, which is why the list is copied; a null
            // regions list throws here.
            bundle.putStringArrayList(ARG_REGION_LIST, new ArrayList<>(regions));
            addressSelectModalRegionFragment.setArguments(bundle);
            return addressSelectModalRegionFragment;
        }
    }
}

/*
 * Runs a bottom-aligned dialog whose content is one StepHost fragment; the host receives the
 * dialog's arguments and swaps the list steps in its own child container. The walk's state is kept
 * in the host and saved and restored with it: the chosen prefecture's code and name, its city list
 * and whether the city list is showing. A city pick reaches the caller through resultListener(),
 * which uses the factory's listener or else the parent fragment. Back pops the host's step stack
 * and dismisses the dialog once nothing is left to pop.
 */
package net.obleza.cssroid.fragment.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.CityMstListDto;

/**
 * The address picker of the full-modal inquiry's step 2. It walks region,
 * prefecture and city ({@link AddressSelectModalRegionFragment}, then
 * {@link AddressSelectModalPrefectureFragment} for the prefectures and again for the cities of the
 * chosen prefecture, loaded by {@link ApiRequestFactory#fetchCityMst}). Opened with a prefecture it
 * starts at that prefecture's cities. The choice goes to the {@link ResultListener} it was made for.
 * The steps sit in a {@link StepHost} inside the dialog: they report to their parent fragment as
 * {@link SelectionListener}, which the dialog itself cannot implement (Java refuses a class
 * implementing its own nested interface).
 */
public final class AddressSelectModalFragment extends DialogFragment {

    /** What the region and prefecture steps report to their parent. */
    public interface SelectionListener {
        void onRegionSelected(String region);

        /** A prefecture, or a city on the city step. */
        void onPrefectureSelected(String name);

        void onBackRequested();

        void onCloseRequested();
    }

    /** What the modal reports to the step that opened it. */
    public interface ResultListener {
        /**
         * Gets the prefecture code and name, the city list that was shown and the chosen city
         * name, just before onSelectionFinished.
         */
        void onSelectionResult(String prefectureCd, String prefectureName, CityMstListDto cityMstList, String city);

        /** The chosen prefecture's cities have loaded (the prefecture step is done). */
        void onCitiesLoaded();

        /** A city was chosen and the modal closes. */
        void onSelectionFinished();
    }

    public static final Factory factory = new Factory();

    private static final String ARG_PREFECTURE_NAME = "prefectureName";

    /**
     * Set only by the factory and not kept in any Bundle, so it is null after the system recreates
     * the fragment; resultListener() then falls back to the parent fragment.
     */
    private ResultListener resultListener;

    public static final class Factory {
        private Factory() {
        }

        /**
         * A null prefecture name, or one not in prefecture_value, makes the walk start at the
         * region step; a null or empty city list makes the host fetch the cities again.
         */
        public AddressSelectModalFragment newInstance(String prefectureName, CityMstListDto cityMstList,
                                                      ResultListener listener) {
            AddressSelectModalFragment fragment = new AddressSelectModalFragment();
            Bundle args = new Bundle();
            args.putString(ARG_PREFECTURE_NAME, prefectureName);
            args.putParcelable(CityMstListDto.class.getName(), cityMstList);
            fragment.setArguments(args);
            fragment.resultListener = listener;
            return fragment;
        }

        public String getTag() {
            return AddressSelectModalFragment.class.getSimpleName();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is set, which is why it sits here rather than in
        // onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Done in onStart, once the window exists: the dialog spans the full width, takes its
            // content's height and sits at the bottom of the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.detail_address_select_modal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh start; after recreation the child fragment manager restores the host
        // itself, and replacing it would discard the restored steps.
        if (savedInstanceState == null) {
            StepHost host = new StepHost();
            // The host gets the same arguments, so it finds the start prefecture and city list
            // under the same keys; commitNow adds it before this method returns.
            host.setArguments(getArguments());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.address_select_modal_container, host)
                    .commitNow();
        }
    }

    @Nullable
    private ResultListener resultListener() {
        // Caches the parent fragment when no listener was passed in; returns null when neither
        // exists, and callers then skip the report.
        if (resultListener == null && getParentFragment() instanceof ResultListener) {
            resultListener = (ResultListener) getParentFragment();
        }
        return resultListener;
    }

    /** Walks region, prefecture and city inside the modal. */
    public static final class StepHost extends Fragment implements SelectionListener {
        private static final String STATE_PREFECTURE_CD = "prefectureCd";
        private static final String STATE_PREFECTURE_NAME = "prefectureName";
        private static final String STATE_CITY_STEP = "cityStep";

        /**
         * All four walk fields go into onSaveInstanceState; cityStep is true while the city list
         * is the current step.
         */
        private String prefectureCd;
        private String prefectureName;
        private CityMstListDto cityList;
        private boolean cityStep;
        /**
         * The pending city fetch, cleared by each of its callbacks and cancelled in onDestroyView.
         */
        private SingleRequestTask<List<CityMstDto>> cityRequest;

        private AddressSelectModalFragment modal() {
            return (AddressSelectModalFragment) getParentFragment();
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.detail_address_select_modal_steps, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (savedInstanceState != null) {
                // The steps come back by themselves.
                prefectureCd = savedInstanceState.getString(STATE_PREFECTURE_CD);
                prefectureName = savedInstanceState.getString(STATE_PREFECTURE_NAME);
                cityList = BundleCompat.getParcelable(savedInstanceState, CityMstListDto.class.getName(), CityMstListDto.class);
                cityStep = savedInstanceState.getBoolean(STATE_CITY_STEP);
                return;
            }
            Bundle args = getArguments();
            String startPrefecture = args != null ? args.getString(ARG_PREFECTURE_NAME) : null;
            CityMstListDto startCities = args != null
                    ? BundleCompat.getParcelable(args, CityMstListDto.class.getName(), CityMstListDto.class) : null;
            // The start prefecture picks the first step: a name at index i of prefecture_value
            // starts at its cities with code prefecture_key[i], while a null or unknown name
            // starts at the region list.
            String startCode = prefectureCodeOf(startPrefecture);
            if (startCode == null) {
                // The first step is committed without back stack, so Back on it finds an empty
                // stack and dismisses the modal.
                showStep(AddressSelectModalRegionFragment.INSTANCE.newInstance(
                        Arrays.asList(getResources().getStringArray(R.array.address_region_names))), false);
                return;
            }
            prefectureCd = startCode;
            prefectureName = startPrefecture;
            // A passed-in list is reused only when it has cities; otherwise the same prefecture's
            // cities are fetched, still as a first step without back stack.
            if (startCities != null && startCities.getCityMstDtos() != null && !startCities.getCityMstDtos().isEmpty()) {
                cityList = startCities;
                showCities(false);
            } else {
                loadCities(false);
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(STATE_PREFECTURE_CD, prefectureCd);
            outState.putString(STATE_PREFECTURE_NAME, prefectureName);
            // The city list is saved so the city step can still report it after recreation without
            // fetching again.
            outState.putParcelable(CityMstListDto.class.getName(), cityList);
            outState.putBoolean(STATE_CITY_STEP, cityStep);
        }

        @Override
        public void onDestroyView() {
            // A fetch still running when the view goes is cancelled, since its success would
            // commit a step into this host's container.
            if (cityRequest != null) {
                cityRequest.cancel();
                cityRequest = null;
            }
            super.onDestroyView();
        }

        @Override
        public void onRegionSelected(String region) {
            List<String> regions = Arrays.asList(getResources().getStringArray(R.array.address_region_names));
            int[] firstIndex = getResources().getIntArray(R.array.address_region_first_index);
            String[] names = getResources().getStringArray(R.array.prefecture_value);
            int index = regions.indexOf(region);
            // A region name not in address_region_names does nothing.
            if (index < 0) {
                return;
            }
            // A region's prefectures run from its first index up to the next region's first index,
            // or to the end of prefecture_value for the last region; e.g. with first indexes {0,
            // 2, 5} and 8 names, region 1 gets names 2 to 4 and region 2 gets 5 to 7.
            int end = index + 1 < firstIndex.length ? firstIndex[index + 1] : names.length;
            List<String> prefectures = new ArrayList<>(Arrays.asList(names).subList(firstIndex[index], end));
            // Added to the back stack, so Back from the prefectures returns to the regions.
            showStep(AddressSelectModalPrefectureFragment.INSTANCE.newInstance(prefectures, region), true);
        }

        @Override
        public void onPrefectureSelected(String name) {
            // On the city step the name is a city: the listener gets the result and then the
            // finish call, and the dialog closes even when there is no listener.
            if (cityStep) {
                ResultListener listener = modal().resultListener();
                if (listener != null) {
                    listener.onSelectionResult(prefectureCd, prefectureName, cityList, name);
                    listener.onSelectionFinished();
                }
                modal().dismissAllowingStateLoss();
                return;
            }
            // A prefecture pick stores the name and code, then fetches the cities; a name with no
            // code leaves the current list showing, as loadCities returns at once.
            prefectureName = name;
            prefectureCd = prefectureCodeOf(name);
            loadCities(true);
        }

        @Override
        public void onBackRequested() {
            // The step under any popped entry is a region or prefecture list, so cityStep goes
            // false; with an empty stack the current step is the first one and Back closes the
            // modal.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                cityStep = false;
                getChildFragmentManager().popBackStack();
            } else {
                modal().dismissAllowingStateLoss();
            }
        }

        @Override
        public void onCloseRequested() {
            modal().dismissAllowingStateLoss();
        }

        private void loadCities(final boolean addToBackStack) {
            FragmentActivity activity = getActivity();
            // Without an activity or a prefecture code nothing is fetched and the current step
            // stays.
            if (activity == null || prefectureCd == null) {
                return;
            }
            cityRequest = ApiRequestFactory.fetchCityMst(activity, new SingleRequestTask.ResultListener<List<CityMstDto>>() {
                @Override
                public void onCancelled() {
                    cityRequest = null;
                }

                @Override
                public void onError(int code) {
                    cityRequest = null;
                }

                @Override
                public void onSuccess(List<CityMstDto> result) {
                    cityRequest = null;
                    // The answer can arrive after the host has left its parent; it is dropped
                    // then.
                    if (!isAdded()) {
                        return;
                    }
                    cityList = new CityMstListDto();
                    // A null answer becomes an empty list, so the city step then shows no rows.
                    cityList.setCityMstDtos(result != null ? result : new ArrayList<>());
                    ResultListener listener = modal().resultListener();
                    if (listener != null) {
                        // The caller hears that the prefecture step is done before the city list
                        // replaces it.
                        listener.onCitiesLoaded();
                    }
                    // Uses the back stack flag the fetch was started with: true after a pick, so
                    // Back returns to the prefectures, and false for the start prefecture.
                    showCities(addToBackStack);
                }
            }, prefectureCd);
        }

        private void showCities(boolean addToBackStack) {
            List<String> cities = new ArrayList<>();
            for (CityMstDto city : cityList.getCityMstDtos()) {
                cities.add(city.cityName);
            }
            cityStep = true;
            // The city step reuses the prefecture list fragment, given the prefecture name where
            // the prefecture step gets the region name.
            showStep(AddressSelectModalPrefectureFragment.INSTANCE.newInstance(cities, prefectureName), addToBackStack);
        }

        private void showStep(Fragment step, boolean addToBackStack) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                    .replace(R.id.address_select_modal_steps, step);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            // Allows a commit after the state was saved, since a fetch can finish then; that step
            // change may be lost in that case.
            transaction.commitAllowingStateLoss();
        }

        /** The code (prefecture_key) of a prefecture name (prefecture_value), or null for none. */
        private String prefectureCodeOf(String name) {
            if (name == null) {
                return null;
            }
            String[] names = getResources().getStringArray(R.array.prefecture_value);
            String[] codes = getResources().getStringArray(R.array.prefecture_key);
            // prefecture_value and prefecture_key are parallel arrays: the name's index picks the
            // code, and an index past the end of prefecture_key gives null.
            int index = Arrays.asList(names).indexOf(name);
            return index >= 0 && index < codes.length ? codes[index] : null;
        }
    }
}

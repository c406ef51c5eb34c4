/*
 * Base class for the inquiry input steps of the car detail half modal. It holds the form state
 * those steps share: the request, selection state, city list, used car list and operation flags
 * sit in package-private fields that subclasses fill and read. The host is taken from the activity
 * in onAttach. The layout helpers then switch the modal between a rounded card with a visible
 * header and a full white sheet, depending on screen height, and call into the parent fragment,
 * which must be a CarDetailInquiryHalfModalParentFragment. The track methods send each field's
 * first-edit analytics event once and record in operationFlags what has been sent.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ScreenSize;

public class BaseCarDetailHalfModalInquiryInputFragment extends BaseFragment {
    /**
     * Set through setInputFocused; this class only stores the value.
     */
    boolean inputFocused;
    boolean keyboardVisible;
    /**
     * Returned by isSubmitEnabled. Nothing in this class assigns it, so it stays false unless a
     * subclass sets it.
     */
    boolean submitEnabled;

    CityMstListDto cityMstList;
    /**
     * Null until onAttach finds an activity that implements InputFragmentHost. The layout helpers
     * call it without a null check, so they need such an activity.
     */
    InputFragmentHost host = null;

    InquiryRequestDto inquiryRequest;
    InquiryResultIssueDto resultIssue;

    InquirySelectionStateDto selectionState;

    Usedcar4ListDto usedCar4List;

    /**
     * Must be set before any track method runs, because each one dereferences it.
     */
    InquiryInputFormOperationFlagDto operationFlags;

    public interface BackPressListener {
        void onBackPressed();
    }

    public interface InputFragmentHost {
        void hideSpinner();

        void onInputClosed();

        void setBackgroundRes(int resId);

        void setTopMarginDp(int topMarginDp);
    }

    public interface InquiryDataProvider {
        InquiryRequestDto getInquiryRequest();

        boolean isKeyboardVisible();
    }

    /**
     * Spinner adapter whose closed view uses the common header layout and shows the selected
     * label.
     */
    static class HeaderSpinnerAdapter extends ArrayAdapter<String> {
        private final LayoutInflater inflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when none is recycled; a reused view just gets its label
                // updated.
                convertView = this.inflater.inflate(R.layout.common_spinner_header, parent, false);
            }
            String label = getItem(position);
            // A null item leaves the old text in a recycled view.
            if (label != null) {
                ((TextView) convertView.findViewById(R.id.selected_item)).setText(label);
            }
            return convertView;
        }

        HeaderSpinnerAdapter(Context context, String[] labels) {
            super(context, R.layout.common_spinner_header, labels);
            this.inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an InputFragmentHost leaves host as it was, which is null at
        // first.
        if (context instanceof InputFragmentHost) {
            this.host = (InputFragmentHost) context;
        }
    }

    void setKeyboardVisible(boolean visible) {
        this.keyboardVisible = visible;
    }

    protected void showKeyboard(final EditText editText) {
        // The request runs 10 ms later on the main looper. It is skipped if the fragment has lost
        // its context by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager;
                if (BaseCarDetailHalfModalInquiryInputFragment.this.getContext() != null && (inputMethodManager = (InputMethodManager) BaseCarDetailHalfModalInquiryInputFragment.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 10);
    }

    public boolean isKeyboardVisible() {
        return this.keyboardVisible;
    }

    void setInputFocused(boolean focused) {
        this.inputFocused = focused;
    }

    public InquirySelectionStateDto getSelectionState() {
        return this.selectionState;
    }

    void applyRoundedBackground() {
        // The parent must be a CarDetailInquiryHalfModalParentFragment, or the cast throws. The
        // modal gets an 8 dp top margin and rounded top corners, and the header is shown.
        if (getParentFragment() != null) {
            // The 8 dp margin goes with the rounded background; updateVisibility sets 0 dp and
            // plain white for the other layout.
            this.host.setTopMarginDp(8);
            this.host.setBackgroundRes(R.drawable.shape_half_modal_top_left_and_right_round_white);
            ((CarDetailInquiryHalfModalParentFragment) getParentFragment()).setHeaderVisibility(View.VISIBLE);
        }
    }

    void updateVisibility() {
        if (getActivity() != null && getParentFragment() != null) {
            // On a tall screen the spinner is hidden and the header shown, while the margin and
            // background stay as they were. Other screens get no margin, a white background and no
            // header.
            if (ScreenSize.isTallScreen(getActivity())) {
                this.host.hideSpinner();
                ((CarDetailInquiryHalfModalParentFragment) getParentFragment()).setHeaderVisibility(View.VISIBLE);
                return;
            }
            this.host.setTopMarginDp(0);
            this.host.setBackgroundRes(R.color.white);
            ((CarDetailInquiryHalfModalParentFragment) getParentFragment()).setHeaderVisibility(View.GONE);
        }
    }

    void forwardView(View view) {
        // Does nothing while the fragment has no parent.
        if (getParentFragment() != null) {
            ((CarDetailInquiryHalfModalParentFragment) getParentFragment()).scrollToFavoriteCartLater(view);
        }
    }

    public boolean isSubmitEnabled() {
        return this.submitEnabled;
    }

    /**
     * Sends the event only the first time, because the flag is set after sending and later edits
     * skip it. With no activity nothing is sent and the flag stays unset, so the next edit tries
     * again.
     */
    void trackNameEditOnce() {
        if (!this.operationFlags.isNameEditFirstOperation() && getActivity() != null) {
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendDetailInquiryInputNameEdit();
            this.operationFlags.setNameEditFirstOperation(true);
        }
    }

    void trackPhoneticEditOnce() {
        if (!this.operationFlags.isPhoneticEditFirstOperation() && getActivity() != null) {
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendDetailInquiryInputPhoneticEdit();
            this.operationFlags.setPhoneticEditFirstOperation(true);
        }
    }

    void trackCityEditOnce() {
        if (!this.operationFlags.isCityEditFirstOperation() && getActivity() != null) {
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendDetailInquiryInputCityEdit();
            this.operationFlags.setCityEditFirstOperation(true);
        }
    }

    void trackPrefectureEditOnce() {
        if (!this.operationFlags.isPrefectureEditFirstOperation() && getActivity() != null) {
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendDetailInquiryInputPrefectureEdit();
            this.operationFlags.setPrefectureEditFirstOperation(true);
        }
    }

    void trackInquiryDetailEditOnce() {
        if (!this.operationFlags.isInquiryDetailFirstOperation() && getActivity() != null) {
            // The only event here that carries the selection state.
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendDetailInquiryInputInquiryDetailEdit(this.selectionState);
            this.operationFlags.setInquiryDetailFirstOperation(true);
        }
    }

    void trackMailAddressEditOnce() {
        if (!this.operationFlags.isMailAddressEditFirstOperation() && getActivity() != null) {
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendDetailInquiryInputMailAddressEdit();
            this.operationFlags.setMailAddressEditFirstOperation(true);
        }
    }

    void trackInquiryTypeEditOnce() {
        // Follows the same once-only rule as the others with the two checks in the opposite order,
        // which gives the same result.
        if (getActivity() != null && !this.operationFlags.isInquiryTypeFirstOperation()) {
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendDetailInquiryInputInquiryTypeEdit();
            this.operationFlags.setInquiryTypeFirstOperation(true);
        }
    }
}

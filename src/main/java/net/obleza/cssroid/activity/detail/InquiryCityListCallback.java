/*
 * Handles the city list for the after-login flow started by InquiryUserDataCallback. Both outcomes
 * end by pushing the parent's request, issue, flags and city list into the half modal fragment,
 * together with the activity's list item and the fragment's current selection; on success, the
 * cities are first stored in the parent's list.
 */
package net.obleza.cssroid.activity.detail;

import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import net.obleza.cssroid.activity.inquiry.CityListCallback;
import net.obleza.cssroid.dto.CityMstDto;

class InquiryCityListCallback extends CityListCallback {
    InquiryCityListCallback(InquiryUserDataCallback parent, FragmentActivity activity, Spinner prefectureSpinner, boolean isFirst) {
        super(activity, prefectureSpinner, isFirst);
        this.parent = parent;
    }

    final InquiryUserDataCallback parent;

    @Override
    public void onSuccess(List<CityMstDto> result) {
        super.onSuccess(result);
        parent.cityList.setCityMstDtos(result);
        GalleryActivity.getHalfModalFragmentOf(parent.gallery).updateInquiryData(parent.request,
                parent.resultIssue,
                GalleryActivity.getListItem(parent.gallery),
                GalleryActivity.getHalfModalFragmentOf(parent.gallery).getSelectionState(),
                parent.operationFlag, parent.cityList, parent.showQuestionEdit, parent.showZipCodeEdit);
    }

    @Override
    public void onError(int result) {
        super.onError(result);
        // On error, prefecture and municipality are cleared before the push, so the form shows no
        // partial address.
        parent.request.setPrefectureName("");
        parent.request.setMunicipality("");
        GalleryActivity.getHalfModalFragmentOf(parent.gallery).updateInquiryData(parent.request,
                parent.resultIssue,
                GalleryActivity.getListItem(parent.gallery),
                GalleryActivity.getHalfModalFragmentOf(parent.gallery).getSelectionState(),
                parent.operationFlag, parent.cityList, parent.showQuestionEdit, parent.showZipCodeEdit);
    }
}

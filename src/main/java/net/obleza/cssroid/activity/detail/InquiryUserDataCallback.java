/*
 * Finishes a paused inquiry once member data arrives after login. It copies the member's details
 * into the shared request, then either reloads cities, submits directly, fetches cities for the
 * member's prefecture through InquiryCityListCallback, or pushes the snapshot straight into the
 * half modal fragment. All access to the activity goes through GalleryActivity's package-level
 * static accessors, and every branch reads the attached half modal fragment.
 */
package net.obleza.cssroid.activity.detail;

import android.text.TextUtils;

import app.api.request.ApiRequestFactory;
import cart.animation.CartAnimatorFactory;
import app.detail.equip.DetailFormatUtil;

import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.login.UserDataDto;
import net.obleza.cssroid.managers.LoginManager;

class InquiryUserDataCallback implements LoginManager.LoginCallback {
    /**
     * GalleryActivity passes itself as both gallery and activity; gallery is used for the
     * accessors and activity for API and context calls.
     */
    final GalleryActivity gallery;
    final InquiryRequestDto request;
    final GalleryActivity activity;
    final CityMstListDto cityList;
    final InquiryResultIssueDto resultIssue;
    final InquiryInputFormOperationFlagDto operationFlag;
    final boolean showQuestionEdit;
    final boolean showZipCodeEdit;

    InquiryUserDataCallback(GalleryActivity gallery, InquiryRequestDto request, GalleryActivity activity, CityMstListDto cityList, InquiryResultIssueDto resultIssue, InquiryInputFormOperationFlagDto operationFlag, boolean showQuestionEdit, boolean showZipCodeEdit) {
        this.gallery = gallery;
        this.request = request;
        this.activity = activity;
        this.cityList = cityList;
        this.resultIssue = resultIssue;
        this.operationFlag = operationFlag;
        this.showQuestionEdit = showQuestionEdit;
        this.showZipCodeEdit = showZipCodeEdit;
    }

    @Override
    public boolean shouldShowError(int statusCode) {
        // Errors from the user data request are always shown.
        return true;
    }

    @Override
    public void onUserData(UserDataDto data) {
        // The login menu item is hidden as soon as member data arrives.
        GalleryActivity.getInquiryMenuItem(gallery).setVisible(false);
        fillRequest(request, data);
        // With the type selection shown, only the city list is reloaded; the request was filled
        // just above.
        if (GalleryActivity.getHalfModalFragmentOf(gallery).isTypeSelectShown()) {
            GalleryActivity.showCityList(gallery);
        } else if (!CartAnimatorFactory.create(activity).isEnabled()
                && DetailFormatUtil.isInquiryReady(activity, GalleryActivity.getHalfModalFragmentOf(gallery).getSelectionState(), request)) {
            // The input is closed before the inquiry is submitted with the fragment's selection
            // and the activity's favorite list.
            gallery.onInputClosed();
            GalleryActivity.getHalfModalController(gallery).submitInquiry(
                    GalleryActivity.getHalfModalFragmentOf(gallery),
                    GalleryActivity.getHalfModalFragmentOf(gallery).getSelectionState(),
                    GalleryActivity.getFavoriteList(gallery));
        } else if (!TextUtils.isEmpty(request.getPrefectureName())) {
            // With a prefecture name, the city list is fetched first and kept in cityLoader so
            // onStop can cancel it; InquiryCityListCallback then pushes the data.
            GalleryActivity.setCityLoader(gallery, ApiRequestFactory.fetchCityMst(activity, new InquiryCityListCallback(this, activity, null, true), request.getPrefectureCd()));
        } else {
            GalleryActivity.getHalfModalFragmentOf(gallery).updateInquiryData(request, resultIssue, GalleryActivity.getListItem(gallery),
                    GalleryActivity.getHalfModalFragmentOf(gallery).getSelectionState(), operationFlag, cityList, showQuestionEdit, showZipCodeEdit);
        }
    }

    /**
     * Copies the member's name, kana, zip code, address and mail into the request. Also used by
     * CarDetailActivity after a login from its half modal.
     */
    static void fillRequest(InquiryRequestDto request, UserDataDto data) {
        StringBuilder nameBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getData().getSei())) {
            nameBuilder.append(data.getData().getSei());
        }
        if (!TextUtils.isEmpty(data.getData().getMei())) {
            if (nameBuilder.length() > 0) {
                nameBuilder.append("　");
            }
            nameBuilder.append(data.getData().getMei());
        }
        if (!TextUtils.isEmpty(nameBuilder.toString())) {
            request.setName(nameBuilder.toString());
        }
        StringBuilder kanaBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getData().getSeiKana())) {
            kanaBuilder.append(data.getData().getSeiKana());
        }
        if (!TextUtils.isEmpty(data.getData().getMeiKana())) {
            if (kanaBuilder.length() > 0) {
                kanaBuilder.append("　");
            }
            kanaBuilder.append(data.getData().getMeiKana());
        }
        if (!TextUtils.isEmpty(kanaBuilder.toString())) {
            request.setKanaName(kanaBuilder.toString());
        }
        if (!TextUtils.isEmpty(data.getData().getZipParent())) {
            request.setZipCd1(data.getData().getZipParent());
        }
        if (!TextUtils.isEmpty(data.getData().getZipBranch())) {
            request.setZipCd2(data.getData().getZipBranch());
        }
        // Prefecture code and city are copied only along with a non-empty area name.
        if (!TextUtils.isEmpty(data.getData().getAreaName())) {
            request.setPrefectureName(data.getData().getAreaName());
            request.setPrefectureCd(data.getData().getAreaCd());
            if (!TextUtils.isEmpty(data.getData().getCityName())) {
                request.setMunicipality(data.getData().getCityName());
            }
        }
        if (!TextUtils.isEmpty(data.getData().getEmail())) {
            request.setMailAddress(data.getData().getEmail());
        }
        // The mail magazine field is always set to an empty string, whatever the member data
        // holds.
        request.setMailMagazine("");
    }
}

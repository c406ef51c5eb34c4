/*
 * Takes the logged-in user's profile and fills the inquiry request with it, then picks the next
 * step of the half-modal inquiry. fetchUserData creates it with the controller's current state and
 * passes the same activity as both owner and hostActivity. onUserData copies each non-empty
 * profile field into the request and clears the mail-magazine value. It then shows the form,
 * submits directly, or refreshes the half-modal, fetching cities first when a prefecture name is
 * set.
 */
package net.obleza.cssroid.activity.detail;

import android.text.TextUtils;

import app.api.request.ApiRequestFactory;
import cart.animation.CartAnimatorFactory;
import app.detail.equip.DetailFormatUtil;

import java.util.List;

import net.obleza.cssroid.activity.inquiry.CityListCallback;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.login.UserDataDto;
import net.obleza.cssroid.managers.LoginManager;

class UserDataCallback implements LoginManager.LoginCallback {
    final InquiryRequestDto inquiryRequest;
    final InquiryResultIssueDto resultIssue;
    final CityMstListDto cityListDto;
    final InquiryInputFormOperationFlagDto operationFlag;
    final boolean questionEditFlag;
    final boolean zipCodeEditFlag;
    /**
     * Used only as the context for the cart animator, the readiness check and the city fetch;
     * owner is used for the activity's fields and methods.
     */
    final LoanSimulatorActivity hostActivity;
    final LoanSimulatorActivity owner;


    UserDataCallback(LoanSimulatorActivity activity, InquiryRequestDto inquiryRequestDto, LoanSimulatorActivity loanDetailActivity, CityMstListDto cityMstListDto, InquiryResultIssueDto inquiryResultIssueDto, InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto, boolean isQuestionEdit, boolean isZipCodeEdit) {
        owner = activity;
        inquiryRequest = inquiryRequestDto;
        hostActivity = loanDetailActivity;
        cityListDto = cityMstListDto;
        resultIssue = inquiryResultIssueDto;
        operationFlag = inquiryInputFormOperationFlagDto;
        questionEditFlag = isQuestionEdit;
        zipCodeEditFlag = isZipCodeEdit;
    }

    @Override
    public void onUserData(UserDataDto userDataDto) {
        // Assumes onPrepareOptionsMenu has already assigned this menu item.
        owner.loginInquiryMenuItem.setVisible(false);

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(userDataDto.getData().getSei())) {
            sb.append(userDataDto.getData().getSei());
        }
        if (!TextUtils.isEmpty(userDataDto.getData().getMei())) {
            if (0 < sb.length()) {
                sb.append("　");
            }
            sb.append(userDataDto.getData().getMei());
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            inquiryRequest.setName(sb.toString());
        }

        // The kana name is built the same way from getSeiKana and getMeiKana.
        sb = new StringBuilder();
        if (!TextUtils.isEmpty(userDataDto.getData().getSeiKana())) {
            sb.append(userDataDto.getData().getSeiKana());
        }
        if (!TextUtils.isEmpty(userDataDto.getData().getMeiKana())) {
            if (0 < sb.length()) {
                sb.append("　");
            }
            sb.append(userDataDto.getData().getMeiKana());
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            inquiryRequest.setKanaName(sb.toString());
        }

        if (!TextUtils.isEmpty(userDataDto.getData().getZipParent())) {
            inquiryRequest.setZipCd1(userDataDto.getData().getZipParent());
        }

        if (!TextUtils.isEmpty(userDataDto.getData().getZipBranch())) {
            inquiryRequest.setZipCd2(userDataDto.getData().getZipBranch());
        }

        // The prefecture code is copied only together with a non-empty area name, and the
        // municipality only within that branch.
        if (!TextUtils.isEmpty(userDataDto.getData().getAreaName())) {
            inquiryRequest.setPrefectureName(userDataDto.getData().getAreaName());
            inquiryRequest.setPrefectureCd(userDataDto.getData().getAreaCd());

            if (!TextUtils.isEmpty(userDataDto.getData().getCityName())) {
                inquiryRequest.setMunicipality(userDataDto.getData().getCityName());
            }
        }

        if (!TextUtils.isEmpty(userDataDto.getData().getEmail())) {
            inquiryRequest.setMailAddress(userDataDto.getData().getEmail());
        }

        // The mail-magazine value is reset to an empty string on every call, whatever the profile
        // holds.
        inquiryRequest.setMailMagazine("");

        // When the type-selection step is showing, the cities are reloaded and the inquiry form
        // fragment shown, and nothing else runs.
        if (owner.getHalfModalParentFragment().isTypeSelectShown()) {
            owner.loadCityListForInquiry();
            owner.showInquiryForm();
            return;
        } else if (!CartAnimatorFactory.create(hostActivity).isEnabled() && DetailFormatUtil.isInquiryReady(hostActivity, owner.getHalfModalParentFragment().getSelectionState(), inquiryRequest)) {
            owner.onInputClosed();
            owner.inquiryController.submitInquiry(owner.getHalfModalParentFragment(), owner.getHalfModalParentFragment().getSelectionState(), owner.favoriteList);
            return;
        }

        // 都市コードマスタの取得
        if (!TextUtils.isEmpty(inquiryRequest.getPrefectureName())) {
            // 都市コードマスタの取得
            owner.cityListRequest = ApiRequestFactory.fetchCityMst(hostActivity, new CityListCallback(hostActivity, null, true) {
                @Override
                public void onSuccess(List<CityMstDto> cityMstDtoList) {
                    super.onSuccess(cityMstDtoList);
                    // The fetched cities fill the city list object captured at construction, and
                    // that object then goes to the fragment.
                    cityListDto.setCityMstDtos(cityMstDtoList);
                    owner.getHalfModalParentFragment().updateInquiryData(inquiryRequest, resultIssue, owner.carListDto, owner.getHalfModalParentFragment().getSelectionState(), operationFlag, cityListDto, questionEditFlag, zipCodeEditFlag);
                }

                @Override
                public void onError(int errorCode) {
                    // On failure the prefecture and municipality are blanked, but the half-modal
                    // is still refreshed with the rest of the filled request.
                    super.onError(errorCode);
                    inquiryRequest.setPrefectureName("");
                    inquiryRequest.setMunicipality("");
                    owner.getHalfModalParentFragment().updateInquiryData(inquiryRequest, resultIssue, owner.carListDto, owner.getHalfModalParentFragment().getSelectionState(), operationFlag, cityListDto, questionEditFlag, zipCodeEditFlag);
                }
            }, inquiryRequest.getPrefectureCd());
        } else {
            // With no prefecture name there are no cities to fetch, so the half-modal is refreshed
            // straight away.
            owner.getHalfModalParentFragment().updateInquiryData(inquiryRequest, resultIssue, owner.carListDto, owner.getHalfModalParentFragment().getSelectionState(), operationFlag, cityListDto, questionEditFlag, zipCodeEditFlag);
        }
    }

    @Override
    public boolean shouldShowError(int errorCode) {
        return true;
    }
}

/*
 * Shows the inquiry confirmation for the request passed in the intent, listing the target car and
 * the selected favorites, and hosts a recommendation fragment whose cars can be added before
 * sending. On submit, a copy of the request gets plan "0" for each added car, the favorites are
 * merged with the added cars, and everything goes to InquiryCompleteActivity under
 * REQUEST_COMPLETE. That screen's result is mapped back to this activity's caller: a completed
 * inquiry finishes this screen, and -11 returns to input just like the modify button. The scroll
 * listener registered in onCreate is removed again in onDestroy.
 */
package net.obleza.cssroid.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;

import favorites.inquiry.FavoriteMerger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.inquiry.InquiryConfirmRecommendFragment;

/**
 * 問い合わせ内容確認画面.
 *
 * 入力画面 (request 0) または詳細のハーフモーダル (request 1004, isTransitionInputForm) から開かれる.
 * 送信で問い合わせ完了画面を開き, その結果を呼び出し元の約束に合わせて返す:
 * 入力画面へは 完了 RESULT_OK / 修正 -12, ハーフモーダルへは 完了 -13 / 修正 RESULT_OK.
 */
public class InquiryConfirmActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code for the completion screen; onActivityResult ignores any other code.
     */
    private static final int REQUEST_COMPLETE = 1;

    /**
     * Stays null when onCreate finishes early for a missing request, which is why onDestroy checks
     * it.
     */
    private InquiryConfirmScreen screen;
    private InquiryRequestDto inquiryRequest;
    private InquiryResultIssueDto inquiryResultIssue;
    private Usedcar4ListDto usedcar;
    private FavoriteListDto favoriteList;
    /**
     * Starts empty so that contains() and putStringArrayListExtra never see null when the extra is
     * absent.
     */
    private ArrayList<String> cartAddedBukkenCds = new ArrayList<>();
    private List<String> originalCvBukkenCds;
    private boolean isTransitionInputForm;
    private boolean inquiryInputSkip;
    private boolean inputZipMode;
    private boolean bulkInquiry;

    /**
     * Kept in a field so that onDestroy removes the same instance; a fresh method reference would
     * not match the registered one.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = this::onConfirmScrolled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // The request is required; without it the activity finishes before setContentView.
        if (extras == null || extras.getParcelable(InquiryRequestDto.class.getName()) == null) {
            finish();
            return;
        }
        inquiryRequest = extras.getParcelable(InquiryRequestDto.class.getName());
        inquiryResultIssue = extras.getParcelable(InquiryResultIssueDto.class.getName());
        usedcar = extras.getParcelable(Usedcar4ListDto.class.getName());
        favoriteList = extras.getParcelable(FavoriteListDto.class.getName());
        ArrayList<String> cartCds = extras.getStringArrayList("cartAddedBukkenCds");
        if (cartCds != null) {
            cartAddedBukkenCds = cartCds;
        }
        isTransitionInputForm = extras.getBoolean("isTransitionInputForm", false);
        inquiryInputSkip = extras.getBoolean("inquiryInputSkip", false);
        inputZipMode = extras.getBoolean("inputZipMode", false);
        bulkInquiry = extras.getBoolean("inquiryCompleteBulkInquiry", false);

        setContentView(R.layout.new_inquiry_inquiryconfirm);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        enableHomeAsUp();

        screen = new InquiryConfirmScreen(this, inquiryRequest);
        // In zip mode only the zip code is shown as the address, with null for the rest.
        if (inputZipMode) {
            screen.setAddressText(inquiryRequest.getZipCd(), null);
        }
        addCarEntries();

        screen.submitButton.setOnClickListener(this);
        screen.submitButton2.setOnClickListener(this);
        screen.modifyButton.setOnClickListener(this);
        screen.scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        // Computed on every creation, but the fragment is added only when savedInstanceState is
        // null, so a recreation does not add a second fragment under the same tag.
        originalCvBukkenCds = BukkenCodeCollector.companion.collectBukkenCodes(usedcar, favoriteList);
        if (savedInstanceState == null) {
            FavoriteListDto cartFavorites = FavoriteMerger.filterFavorites(favoriteList, cartAddedBukkenCds);
            addFragment(R.id.inquiry_confirm_recommend_container,
                    InquiryConfirmRecommendFragment.newInstance(originalCvBukkenCds, cartAddedBukkenCds, cartFavorites),
                    InquiryConfirmRecommendFragment.TAG);
        }
    }

    /** 問い合わせる車両: 対象の車両, 続いて選択中のお気に入り (カートの車両はカート欄) */
    private void addCarEntries() {
        if (usedcar != null) {
            screen.addUsedCarEntry(usedcar, planEntry(usedcar.getBukkenCd()), false);
        }
        if (favoriteList == null) {
            return;
        }
        // Skips unselected favorites, those without a car, and the target car itself, so the
        // target is never listed twice.
        for (FavoriteDto favorite : favoriteList.getFavoriteList()) {
            if (!favorite.isSelected() || favorite.getUsedcar() == null
                    || (usedcar != null && usedcar.getBukkenCd().equals(favorite.getBukkenCd()))) {
                continue;
            }
            // The cart flag is only set when there is a target car; with usedcar null, every
            // favorite is a normal entry.
            boolean isCart = usedcar != null && cartAddedBukkenCds.contains(favorite.getBukkenCd());
            screen.addUsedCarEntry(favorite.getUsedcar(), planEntry(favorite.getBukkenCd()), isCart);
        }
    }

    private Map.Entry<String, String> planEntry(String bukkenCd) {
        // A car with no chosen plan gets "0"; with selectedPlan {A: "2"}, A yields "2" and B
        // yields "0".
        String plan = inquiryRequest.getSelectedPlan().get(bukkenCd);
        return new AbstractMap.SimpleEntry<>(bukkenCd, plan == null ? "0" : plan);
    }

    private InquiryConfirmRecommendFragment getRecommendFragment() {
        return (InquiryConfirmRecommendFragment) findFragmentByTag(InquiryConfirmRecommendFragment.TAG);
    }

    private void onConfirmScrolled() {
        InquiryConfirmRecommendFragment recommend = getRecommendFragment();
        // Scroll events can arrive before the fragment has created its view, so tracking waits for
        // the view.
        if (recommend != null && recommend.getView() != null) {
            recommend.trackAreaShown();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.inquiry_confirm_submit_button || id == R.id.inquiry_confirm_submit_button2) {
            // Both send buttons take the same path; the flag only picks which analytics event is
            // sent.
            submit(id == R.id.inquiry_confirm_submit_button);
        } else if (id == R.id.inquiry_confirm_modify_button) {
            AnalyticsTracker.getInstance(getApplication()).sendInquiryConfirmModifyButtonTapped();
            returnToInput();
        }
    }

    /** 入力し直す */
    private void returnToInput() {
        if (isTransitionInputForm) {
            Intent data = new Intent();
            data.putExtra("isTransitionInputForm", true);
            data.putExtra(FavoriteListDto.class.getName(), favoriteList);
            setResult(RESULT_OK, data);
        } else {
            setResult(-12);
        }
        finish();
    }

    /** 確認画面で追加された車両も含めて問い合わせ完了画面へ送る */
    private void submit(boolean upper) {
        InquiryConfirmRecommendFragment recommend = getRecommendFragment();
        // Without the fragment nothing is added, and the request is sent as entered.
        List<Usedcar4ListDto> added = recommend != null ? recommend.getAllSectionUsedcars() : Collections.emptyList();
        ArrayList<String> addedCds = new ArrayList<>();
        for (Usedcar4ListDto car : added) {
            addedCds.add(car.getBukkenCd());
        }

        InquiryRequestDto request = inquiryRequest.copy();
        // A new map is filled so the plan map held by inquiryRequest is not written to, and a
        // later resend starts from the original plans.
        Map<String, String> planMap = new HashMap<>(request.getSelectedPlan());
        for (String code : addedCds) {
            // Added cars get plan "0", overwriting any entry already present for the same code.
            planMap.put(code, "0");
        }
        request.setSelectedPlan(planMap);
        FavoriteListDto sendList = FavoriteMerger.mergeFavorites(null, favoriteList, added);

        // Original codes first, then added ones: [A, B] and [C] give [A, B, C].
        List<String> inquiryCds = new ArrayList<>(originalCvBukkenCds);
        inquiryCds.addAll(addedCds);
        if (upper) {
            AnalyticsTracker.getInstance(getApplication()).sendInquiryConfirmUpperSendButtonTapped(inquiryCds);
        } else {
            AnalyticsTracker.getInstance(getApplication()).sendInquiryConfirmLowerSendButtonTapped(inquiryCds);
        }

        Intent intent = new Intent(this, InquiryCompleteActivity.class);
        intent.putExtra(InquiryRequestDto.class.getName(), request);
        intent.putExtra(InquiryResultIssueDto.class.getName(), inquiryResultIssue);
        intent.putExtra(Usedcar4ListDto.class.getName(), usedcar);
        intent.putExtra(FavoriteListDto.class.getName(), sendList);
        intent.putStringArrayListExtra("originalCvBukkenCds", new ArrayList<>(originalCvBukkenCds));
        // An empty list is sent when there is no fragment, so the completion screen never gets a
        // null list.
        intent.putStringArrayListExtra("confirmDisplayBukkenCds",
                recommend != null ? new ArrayList<>(recommend.getShownBukkenCds()) : new ArrayList<>());
        intent.putStringArrayListExtra("confirmCvBukkenCds", addedCds);
        intent.putStringArrayListExtra("cartAddedBukkenCds", cartAddedBukkenCds);
        intent.putExtra("inquiryCompleteBulkInquiry", bulkInquiry);
        intent.putExtra("inputZipMode", inputZipMode);
        if (recommend != null) {
            intent.putExtra("confirmCvBukkenCdsByCategory", recommend.getSectionTypes());
        }
        startActivityForResult(intent, REQUEST_COMPLETE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_COMPLETE) {
            return;
        }
        // Completion is accepted either from RESULT_OK or from the IsInquiryCompleted flag, so a
        // result carrying that flag with another code still counts as done; any other result
        // leaves this screen open unless it is -11.
        boolean completed = resultCode == RESULT_OK
                || (data != null && data.getBooleanExtra("IsInquiryCompleted", false));
        if (completed) {
            // The completion screen's data is passed through unchanged to this activity's caller.
            setResult(isTransitionInputForm ? -13 : RESULT_OK, data);
            finish();
        } else if (resultCode == -11) {
            // 送信した入力内容に誤りがあった
            returnToInput();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including a return from the completion screen when it does not
        // finish this one.
        AnalyticsTracker.getInstance(getApplication()).sendInquiryConfirmInfo(inquiryInputSkip);
    }

    @Override
    protected void onDestroy() {
        // Calling the observer after it is no longer alive throws, so removal is only attempted
        // while it is alive.
        if (screen != null && screen.scrollView.getViewTreeObserver().isAlive()) {
            screen.scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        super.onDestroy();
    }
}

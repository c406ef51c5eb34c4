/*
 * Runs the screen shown after an inquiry is submitted: onCreate reads the request, issue key,
 * selected car and favorites from the intent, keeps the content hidden and starts the inquiry
 * request, and createInquiryCallback reveals the content only on a "0" status. After a successful
 * non-bulk inquiry, fetchFavoriteCompleteIssue gets a fresh issue key and loadRecommendCarList
 * fills the recommend fragment and the half modal. From there, cars can be sent as one-tap
 * inquiries (immediately, or after a five-second undoable snackbar countdown), sent in bulk from
 * the half modal, or passed to a new input or complete screen. The countdown is coordinated
 * through oneTapInProgress, oneTapCancelled, pendingRunnable and snackbar, which every cancel path
 * resets. One-tap and half-modal requests reuse the doubleKey in halfModalIssueResult, so an issue
 * fetch must succeed before each send. onDestroy clears the task fields so that late callbacks can
 * see the screen is gone.
 */
package net.obleza.cssroid.activity.inquiry

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import app.api.request.ApiRequestFactory
import viewmode.ViewFlagFactory
import campaign.CampaignFlag
import cart.animation.CartAnimatorFactory

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import app.storage.FavoriteDao
import favorites.inquiry.FavoriteMerger
import favorites.inquiry.InquiryHistory
import feature.FeatureFlag

import kotlinx.coroutines.launch

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.activity.campaign.CampaignInputActivity
import net.obleza.cssroid.dto.FavoriteDto
import net.obleza.cssroid.dto.FavoriteListDto
import net.obleza.cssroid.dto.InquiryRequestDto
import net.obleza.cssroid.dto.InquiryResultDto
import net.obleza.cssroid.dto.InquiryResultIssueDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.fragment.dialog.InquiryCompletePurchaseDialogFragment
import net.obleza.cssroid.fragment.inquiry.InquiryCompleteAccordionMessageFragment
import net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment
import net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment
import net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendHalfModalCompleteFragment
import net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendHalfModalFragment
import net.obleza.cssroid.managers.ApiResult
import net.obleza.cssroid.managers.InquiryCompleteRecommendManager
import net.obleza.cssroid.managers.InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto
import net.obleza.cssroid.managers.InquiryUnCompleteManager
import net.obleza.cssroid.managers.LoginManager
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.AdjustTracker
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.CampaignUtils
import net.obleza.cssroid.util.InquiryUnCompletePushHelper
import net.obleza.cssroid.util.LoadStateStore
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.NewArrivalPrefs
import net.obleza.cssroid.util.PreferenceUtils
import net.obleza.cssroid.util.ReviewDialogHelper

import app.api.core.QueueResult
import app.api.core.QueueTask
import app.api.core.SingleRequestTask

import app.api.params.StringUtils

/**
 * 問い合わせ完了画面
 */
class InquiryCompleteActivity :
    BaseFragmentActivity(),
    View.OnClickListener,
    AlertDialogFragment.AlertDialogResultListener,
    InquiryCompleteRecommendHalfModalFragment.OnInquiryEventClickListener,
    InquiryCompleteRecommendFragment.RecommendCallback,
    InquiryCompleteHalfModalRecommendHalfModalFragment.OnInquiryEventClickListener {

    /**
     * Set by showHalfModalFragment. Used to show recommendation lists and the complete state, and
     * to put a car back after a failed or cancelled one-tap.
     */
    private var recommendHalfModalFragment: InquiryCompleteRecommendHalfModalFragment? = null
    /**
     * One-shot guard, so the banner-shown event is sent at most once per activity instance,
     * however often the user scrolls.
     */
    private var completeBannerShown = false
    private var scrollView: ScrollView? = null
    private var novaCampaignEntryLayout: View? = null
    /**
     * Countdown tick posted on handler. Null means no tick is scheduled; every cancel path removes
     * it from handler before clearing it.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * The countdown snackbar, kept so cancel paths can fade and dismiss it; onShown stores the
     * same instance again through setSnackbar.
     */
    private var snackbar: Snackbar? = null
    /**
     * Retap toast added to the content root. showRetapToast and showInquiryCompleteSnackbar remove
     * any existing one first, so at most one is attached at a time.
     */
    private var retapView: View? = null
    /**
     * Main inquiry task. onDestroy cancels it and sets it to null, and callbacks treat null as
     * "screen destroyed" and ignore their result.
     */
    private var inquiryRequestTask: QueueTask? = null
    /**
     * Shared by the one-tap, half-modal one-tap and half-modal button requests; each start
     * replaces the reference, and onDestroy cancels whichever was started last.
     */
    private var oneTapRequestTask: QueueTask? = null
    /**
     * Issue fetch started after a successful non-bulk inquiry; its listener ignores results once
     * this is null.
     */
    private var doubleKeyTask: SingleRequestTask<InquiryResultIssueDto>? = null
    /**
     * Shared by requestOneTapIssue, requestHalfModalOneTapIssue and requestRecommendIssue, so
     * starting one drops the reference to the one before.
     */
    private var oneTapIssueTask: SingleRequestTask<InquiryResultIssueDto>? = null
    private var selectedCar: Usedcar4ListDto? = null
    private var favoriteList: FavoriteListDto? = null
    /**
     * Issue DTO from the intent. Its doubleKey goes with the main inquiry and is compared with
     * saved state on recreation.
     */
    private var initialIssueDto: InquiryResultIssueDto? = null
    /**
     * Issue fetched after the main inquiry succeeds; onFixRequested and onInquiryRequested hand it
     * to the next screen.
     */
    private var bulkIssueResult: InquiryResultIssueDto? = null
    /**
     * Source of the doubleKey for every one-tap and half-modal request. Each successful issue
     * fetch overwrites it, and onRecommendBulkSelected forwards it.
     */
    private var halfModalIssueResult: InquiryResultIssueDto? = null
    /**
     * Set only when the main inquiry succeeds, then written to saved state under "IssueDoubleKey".
     */
    private var issueDoubleKey: String? = null
    /**
     * Read from the extras with a "0" default and forwarded only to the bulk analytics event.
     */
    private var sameShashuListSize: String? = null
    private var similarShashuListSize: String? = null
    private var inquiryRequest: InquiryRequestDto? = null
    /**
     * Written to saved state. When it comes back true, onCreate restarts to top instead of showing
     * this screen again.
     */
    private var isCompleted: Boolean = false
    /**
     * True when this screen was launched by onInquiryRequested. It changes the error dialog, which
     * favorites are deleted, the review and purchase prompts, and the analytics event.
     */
    private var bulkInquiry = false
    private var inputZipMode = false
    /**
     * True from the start of a countdown until its snackbar is dismissed. While set, further
     * one-tap taps only show the retap toast.
     */
    private var oneTapInProgress = false
    /**
     * Set by every cancel path before dismissal, so the snackbar's onDismissed callback puts the
     * car back in its fragment.
     */
    private var oneTapCancelled = false
    /**
     * Comes from a serializable extra and falls back to an empty array; forwarded to the
     * completion analytics event.
     */
    private var confirmCvBukkenCdsByCategory: Array<Array<String>>? = null

    /**
     * From the "originalCvBukkenCds" extra, otherwise collected from selectedCar and favoriteList;
     * passed to the recommendation request.
     */
    private var originalCvBukkenCds: List<String> = emptyList()
    private var confirmDisplayBukkenCds: List<String> = emptyList()
    private var confirmCvBukkenCds: List<String> = emptyList()
    /**
     * Codes already in the cart. They remove recommendations and are forwarded to later screens;
     * createInquiryCallback may append the "cartExcludeBukken" marker to it.
     */
    private var cartAddedBukkenCds: List<String> = emptyList()

    /**
     * Finishes with RESULT_OK only when campaign input returns RESULT_OK; any other result leaves
     * this screen open.
     */
    private val campaignInputLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            finishOnCampaignResult(result.resultCode)
        }

    /**
     * Closes this screen when the complete or input screen started from it returns OK or CANCELED.
     * The back handler returns CANCELED, so backing out of the nested screen also closes this one,
     * while codes such as -10 or -11 keep it open.
     */
    private val inquiryInputLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK || result.resultCode == RESULT_CANCELED) {
                finish()
            }
        }

    /**
     * Re-checks the banner on each scroll, because it may only become fully visible after the user
     * scrolls.
     */
    private val scrollChangedListener =
        ViewTreeObserver.OnScrollChangedListener {
            sendCompleteBannerShownIfVisible()
        }

    /**
     * Main-looper handler for countdown ticks. removeCallbacks only works on the handler that
     * posted the runnable, so every tick goes through this instance.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Sets RESULT_CANCELED with the IsInquiryCompleted extra, then disables itself and dispatches
     * back again so the next handler (default finish) runs. While enabled, the dispatch would
     * return to this same callback. The finally block turns it back on for the next press.
     */
    override fun createBackPressedCallback(): OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val intent = Intent().putExtra("IsInquiryCompleted", true)
                    setResult(RESULT_CANCELED, intent)
                    isEnabled = false
                    this@InquiryCompleteActivity.onBackPressedDispatcher
                        .onBackPressed()
                } finally {
                    isEnabled = true
                }
            }
        }

    /**
     * Always reports false.
     */
    fun isBackButtonEnabled(): Boolean = false

    /**
     * Sends a one-tap inquiry for one recommended car. It uses a copy of the request limited to
     * that car, a one-item favorite list and the doubleKey that requestOneTapIssue has just stored
     * in halfModalIssueResult. On success the recommend cassette is marked completed and the car
     * is cleared from uncompleted codes, pushes and favorites. Every failure path puts the
     * cassette back.
     */
    private fun sendOneTapInquiry(
        carCheck: Usedcar4ListDto,
        trackingFlag: Boolean,
    ) {
        // With no request or a failed copy, no request is sent and no callback runs.
        val copyRequest = filterAndCopyRequest(listOf(carCheck)) ?: return

        val favoriteListDto = FavoriteListDto()
        favoriteListDto.favoriteList.add(FavoriteMerger.helper.toFavorite(carCheck))

        val resultListener =
            object : QueueTask.QueueListener {
                override fun onAllSuccess(responses: List<QueueResult>) {
                    // Checks the main inquiry task, which onDestroy clears, to ignore results that
                    // arrive after teardown.
                    if (inquiryRequestTask == null) {
                        removeCarFromRecommendFragment(carCheck)
                        return
                    }

                    val appContext = applicationContext
                    // Only the last queued response is read as the inquiry result.
                    val resultDto =
                        responses[responses.size - 1].value as InquiryResultDto
                    // Tagged AlertDialogFinishToInput, so OK on this dialog finishes with result
                    // -11 through onDialogButtonClicked.
                    if (resultDto.isError) {
                        val params = StringUtils.joinCollection(resultDto.getErrorParams(appContext), "\n")
                        val dialog =
                            AlertDialogHelper.createDialogWithMessageOk(
                                0,
                                getString(R.string.msg_err_inquiry_failed) + "\n" + params,
                            )
                        dialog.show(supportFragmentManager, "AlertDialogFinishToInput")
                        removeCarFromRecommendFragment(carCheck)
                        AnalyticsTracker.getInstance(application).sendInquiryCompleteFixSystemError()
                        return
                    }

                    // "0" is the only success status; any other status is handled like a network
                    // error.
                    if ("0" == resultDto.status) {
                        val bukkenList = ArrayList<Usedcar4ListDto>()
                        for (item in listOf(carCheck)) {
                            // The car counts as sent only if its code is a key of bukkenMap, so
                            // bukkenList holds zero or one car.
                            if (resultDto.bukkenMap
                                    .containsKey(item.bukkenCd)
                            ) {
                                bukkenList.add(item)
                            }
                        }

                        val failedBukkens =
                            resultDto.getFailedBukkens(carCheck, favoriteList)
                        val singleErrWarning = getString(R.string.msg_err_inquiry_failed_warning)

                        // Each failed item is followed by the warning text; two items give
                        // item1+warning+item2+warning in one dialog.
                        if (failedBukkens.isNotEmpty()) {
                            val sb = StringBuilder()
                            for (item in failedBukkens) {
                                sb.append(item)
                                sb.append(singleErrWarning)
                            }
                            val dialog =
                                AlertDialogHelper.createDialogWithMessageOk(
                                    0,
                                    sb.toString(),
                                )
                            dialog.show(supportFragmentManager, "AlertDialog")
                            removeCarFromRecommendFragment(carCheck)
                            AnalyticsTracker.getInstance(application).sendInquiryCompleteFixExpiredPropertySelect()
                        } else {
                            showInquiryCompleteSnackbar()

                            val recommend = findFragmentByTag(InquiryCompleteRecommendFragment.TAG) as InquiryCompleteRecommendFragment?
                            recommend?.markCassetteCompleted(carCheck)

                            val codes = ArrayList<String>(bukkenList.size)
                            for (item in bukkenList) {
                                codes.add(item.bukkenCd)
                            }
                            // Cleanup uses only confirmed codes. If bukkenMap lacks the car, these
                            // calls get an empty list, while the snackbar and the completed mark
                            // still appear.
                            InquiryUnCompleteManager.getInstance().removeCodes(applicationContext, codes)
                            InquiryUnCompletePushHelper.cancelPushForCodes(applicationContext, codes, false)
                            for (item in bukkenList) {
                                deleteFavoriteByBukkenCd(item.bukkenCd)
                            }
                            InquiryHistory.helper.saveRecentCodes(this@InquiryCompleteActivity, codes)

                            val bukkenMap = resultDto.bukkenMap
                            val inquiredBukkens = ArrayList<String>(bukkenMap.size)
                            // Analytics receives the map's values, not its codes.
                            for (entry in bukkenMap.entries) {
                                inquiredBukkens.add(entry.value)
                            }
                            AnalyticsTracker.getInstance(application).sendInquiryCompleteOneTapButtonTapped(
                                copyRequest,
                                inquiredBukkens,
                                carCheck,
                                trackingFlag,
                            )
                        }
                    } else {
                        removeCarFromRecommendFragment(carCheck)
                        showNetworkErrorDialog()
                        AnalyticsTracker.getInstance(application).sendInquiryCompleteFixNetworkError()
                    }
                }

                override fun onError(
                    task: QueueTask,
                    statusCode: Int,
                    errorCode: Int,
                ) {
                    removeCarFromRecommendFragment(carCheck)
                    when (statusCode) {
                        // These statuses log the user out without any dialog; every other status
                        // shows the network error.
                        204, 401, 403 -> {
                            LoginManager.getInstance().logout(applicationContext)
                        }
                        else -> {
                            showNetworkErrorDialog()
                            AnalyticsTracker.getInstance(application).sendInquiryCompleteFixNetworkError()
                        }
                    }
                }

                override fun onCancelled(
                    task: QueueTask,
                    code: Int,
                ) {
                    // Cancellation counts as failure: the cassette is put back and the generic
                    // failure dialog shown.
                    removeCarFromRecommendFragment(carCheck)
                    showInquiryFailedDialog()
                }
            }

        // Stored so onDestroy can cancel it.
        oneTapRequestTask =
            ApiRequestFactory.startInquiry(
                this,
                resultListener,
                halfModalIssueResult?.doubleKey,
                copyRequest,
                favoriteListDto,
            )
    }

    /**
     * Keeps only recommendations that can still be sent. First it keeps posted cars, then
     * inquiry-type cars whose shop does not match any cart favorite, then cars whose code is not
     * in cartCvCds, and finally the first 10. Example: 30 candidates that all pass give 10 cars;
     * 12 posted, 11 inquiry-type with new shops and 1 already in the cart give 10.
     */
    private fun filterSelectableCars(
        candidates: List<Usedcar4ListDto>?,
        cartCvCds: Set<String>,
        cartFavoriteList: FavoriteListDto,
        maxListSize: Int,
    ): List<Usedcar4ListDto> {
        // A null source list gives an empty result.
        if (candidates == null) return emptyList()
        val postedList = ArrayList<Usedcar4ListDto>()
        for (car in candidates) {
            if (car.isPosted) {
                postedList.add(car)
            }
        }
        // Excludes cars of shops that are already in the cart
        val inquiryList = ArrayList<Usedcar4ListDto>()
        for (car in postedList) {
            // Posted cars that are not inquiry-type are dropped here as well, not only those
            // sharing a cart shop.
            if (car.isInquiryType) {
                val cartList: List<FavoriteDto> = cartFavoriteList.favoriteList
                var inCart = false
                // Linear scan per car, so the cost is candidates times cart size; the first shop
                // match ends the scan.
                for (f in cartList) {
                    if (f.usedcar.shop4List.shopCd == car.shop4List.shopCd) {
                        inCart = true
                        break
                    }
                }
                if (!inCart) {
                    inquiryList.add(car)
                }
            }
        }
        val filtered = ArrayList<Usedcar4ListDto>()
        for (car in inquiryList) {
            if (!cartCvCds.contains(car.bukkenCd)) {
                filtered.add(car)
            }
        }
        // The cap is a fixed 10; any caller limit is applied to the input before this runs.
        return filtered.take(10)
    }

    /**
     * Fetches a fresh issue before a half-modal one-tap. On a "0" status it stores the issue in
     * halfModalIssueResult and sends the inquiry; otherwise the car goes back to the half modal.
     */
    private fun requestHalfModalOneTapIssue(
        carCheck: Usedcar4ListDto,
        trackingFlag: Boolean,
    ) {
        oneTapIssueTask =
            ApiRequestFactory.fetchInquiryResultIssue(
                this,
                object : SingleRequestTask.ResultListener<InquiryResultIssueDto> {
                    override fun onSuccess(issueDto: InquiryResultIssueDto?) {
                        // Null after onDestroy, so the car is only put back and nothing is sent.
                        if (oneTapIssueTask == null) {
                            removeCarFromHalfModalFragment(carCheck)
                            return
                        }
                        // Also true for a null DTO. The car is put back silently, with no dialog.
                        if (issueDto?.status != "0") {
                            removeCarFromHalfModalFragment(carCheck)
                            return
                        }
                        halfModalIssueResult = issueDto
                        sendHalfModalOneTapInquiry(carCheck, trackingFlag)
                    }

                    override fun onCancelled() {
                        removeCarFromHalfModalFragment(carCheck)
                        showInquiryFailedDialog()
                    }

                    override fun onError(statusCode: Int) {
                        removeCarFromHalfModalFragment(carCheck)
                        showNetworkErrorDialog()
                    }
                },
            )
    }

    /**
     * Fetches the issue used by later half-modal actions once recommendations have loaded. On a
     * "0" status it stores the issue and fills the half modal; cancel or error dismisses the half
     * modal with feedback.
     */
    private fun requestRecommendIssue(recommendCars: InquiryCompleteRecommendCarListDto) {
        oneTapIssueTask =
            ApiRequestFactory.fetchInquiryResultIssue(
                this,
                object : SingleRequestTask.ResultListener<InquiryResultIssueDto> {
                    override fun onSuccess(issueDto: InquiryResultIssueDto?) {
                        if (oneTapIssueTask != null && issueDto?.status == "0") {
                            halfModalIssueResult = issueDto
                            // With the default limit of 0 nothing is trimmed first, but
                            // filterSelectableCars still caps each list at 10.
                            val filtered = filterRecommendCarList(recommendCars)
                            recommendHalfModalFragment?.showRecommendList(filtered)
                        }
                    }

                    override fun onCancelled() {
                        if (oneTapIssueTask != null) {
                            recommendHalfModalFragment?.dismissWithFeedback()
                        }
                    }

                    override fun onError(statusCode: Int) {
                        if (oneTapIssueTask != null) {
                            recommendHalfModalFragment?.dismissWithFeedback()
                        }
                    }
                },
            )
    }

    /**
     * Stops the pending tick and drops the snackbar reference without dismissing the snackbar.
     */
    private fun clearCountdown() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        pendingRunnable = null
        if (snackbar != null) {
            snackbar = null
        }
    }

    /**
     * For each selected favorite, saves its code to recent history and records it as the last
     * inquired car; unselected entries and a null DTO are skipped.
     */
    private fun trackSelectedFavorites(dto: FavoriteListDto?) {
        if (dto != null) {
            for (fav in dto.favoriteList) {
                if (!fav.isSelected) continue
                val usedcar = fav.usedcar
                InquiryHistory.helper.saveRecentCodes(this, listOf(usedcar.bukkenCd))
                NewArrivalPrefs.saveLastInquiredCar(usedcar)
            }
        }
    }

    /**
     * Sends the banner-shown event once the banner is fully on screen. A GONE banner or a missing
     * view leaves the flag unset, so a later scroll can still send it.
     */
    private fun sendCompleteBannerShownIfVisible() {
        if (!completeBannerShown) {
            val view = novaCampaignEntryLayout
            if (view != null) {
                if (view.visibility == View.GONE) return
                if (isFullyVisible(view)) {
                    completeBannerShown = true
                    AnalyticsTracker.getInstance(application).sendCompleteBannerShown()
                }
            }
        }
    }

    /**
     * Sets the fixed bulk options on a copied request: stock and estimate on, visit, condition and
     * other off, detail text empty. A null request is ignored.
     */
    private fun applyBulkInquiryFlags(request: InquiryRequestDto?) {
        if (request != null) {
            request.setStockFlg(true)
            request.setEstimateFlg(true)
            request.setVisitFlg(false)
            request.setConditionFlg(false)
            request.setOtherFlg(false)
            request.setDetailText("")
        }
    }

    /**
     * Its tag makes OK restart to top through onDialogButtonClicked.
     */
    private fun showBulkInquiryErrorDialog() {
        AlertDialogHelper
            .createDialogWithTitleMessageAndButton(
                R.string.label_inquiry_complete_recommend_error_dialog_title,
                null,
                R.string.label_inquiry_complete_recommend_error_dialog_message,
                R.string.label_inquiry_complete_top,
            ).show(supportFragmentManager, "AlertDialogInquiryCompleteBulkInquiry")
    }

    /**
     * Builds the same-shashu and similar-shashu lists for display. A limit of 0 keeps each source
     * list whole; a positive limit keeps only its first n before filtering. Example with 20: the
     * first 20 same-shashu cars are filtered and at most 10 remain.
     */
    private fun filterRecommendCarList(
        recommendCars: InquiryCompleteRecommendCarListDto,
        maxListSize: Int = 0,
    ): InquiryCompleteRecommendCarListDto {
        // Cart codes and cart favorites are computed once and shared by both lists.
        val cartCvCds = collectCartBukkenCds()
        val cartFavoriteList = buildFavoriteListForCart()

        val filteredSameShashuList =
            filterSelectableCars(
                if (maxListSize == 0) {
                    recommendCars.recommendSameShashuList
                } else {
                    recommendCars.recommendSameShashuList.take(maxListSize)
                },
                cartCvCds,
                cartFavoriteList,
                maxListSize,
            )

        val filteredSimilarShashuList =
            filterSelectableCars(
                if (maxListSize == 0) {
                    recommendCars.recommendSimilarShashuList
                } else {
                    recommendCars.recommendSimilarShashuList.take(maxListSize)
                },
                cartCvCds,
                cartFavoriteList,
                maxListSize,
            )

        return InquiryCompleteRecommendCarListDto(filteredSameShashuList, filteredSimilarShashuList)
    }

    /**
     * Drops empty codes and duplicates.
     */
    private fun collectCartBukkenCds(): Set<String> =
        cartAddedBukkenCds.asSequence().filter { it.isNotEmpty() }.toSet()

    /**
     * Keeps favorites whose code is in cartAddedBukkenCds. When there is no favorite list, the
     * result's list is null rather than empty.
     */
    private fun buildFavoriteListForCart(): FavoriteListDto {
        val cartFavoriteList = FavoriteListDto()
        val originalList = favoriteList?.favoriteList
        if (originalList != null) {
            val fav = ArrayList<FavoriteDto>()
            for (item in originalList) {
                if (cartAddedBukkenCds.contains(item.bukkenCd)) {
                    fav.add(item)
                }
            }
            cartFavoriteList.favoriteList = fav.toMutableList()
        } else {
            cartFavoriteList.favoriteList = null
        }
        return cartFavoriteList
    }

    /**
     * Runs only after a non-bulk inquiry succeeds. For logged-out users it deletes the selected
     * car and the selected favorites through deleteFavoriteByBukkenCd; logged-in users keep them.
     * It then fetches a new issue, and on a "0" status loads recommendations. Cancel and error do
     * nothing, so no recommendations are requested.
     */
    private fun fetchFavoriteCompleteIssue() {
        val carCheck = selectedCar
        if (carCheck != null && !LoginManager.isLoggedIn(this)) {
            deleteFavoriteByBukkenCd(carCheck.bukkenCd)
        }

        val favorites = favoriteList
        if (favorites != null) {
            for (item in favorites.favoriteList) {
                // Skips unselected items and skips everything for a logged-in user.
                if (!item.isSelected || LoginManager.isLoggedIn(this)) continue
                deleteFavoriteByBukkenCd(item.bukkenCd)
            }
        }

        doubleKeyTask =
            ApiRequestFactory.fetchInquiryResultIssue(
                this,
                object : SingleRequestTask.ResultListener<InquiryResultIssueDto> {
                    override fun onSuccess(response: InquiryResultIssueDto?) {
                        // Results after onDestroy, or with a non-"0" status, are dropped.
                        if (doubleKeyTask != null && "0" == response?.status) {
                            bulkIssueResult = response
                            loadRecommendCarList()
                        }
                    }

                    override fun onCancelled() {}

                    override fun onError(statusCode: Int) {}
                },
            )
    }

    /**
     * Recommend-fragment version of the issue fetch: on a "0" status it stores the issue and sends
     * the one-tap inquiry; every failure puts the cassette back.
     */
    private fun requestOneTapIssue(
        carCheck: Usedcar4ListDto,
        trackingFlag: Boolean,
    ) {
        oneTapIssueTask =
            ApiRequestFactory.fetchInquiryResultIssue(
                this,
                object : SingleRequestTask.ResultListener<InquiryResultIssueDto> {
                    override fun onSuccess(issueDto: InquiryResultIssueDto?) {
                        if (oneTapIssueTask == null) {
                            removeCarFromRecommendFragment(carCheck)
                            return
                        }
                        if (issueDto?.status != "0") {
                            removeCarFromRecommendFragment(carCheck)
                            return
                        }
                        halfModalIssueResult = issueDto
                        sendOneTapInquiry(carCheck, trackingFlag)
                    }

                    override fun onCancelled() {
                        removeCarFromRecommendFragment(carCheck)
                        showInquiryFailedDialog()
                    }

                    override fun onError(statusCode: Int) {
                        removeCarFromRecommendFragment(carCheck)
                        showNetworkErrorDialog()
                    }
                },
            )
    }

    /**
     * Handles the main inquiry result. An error result leads to a dialog back to input, and a
     * non-"0" status to a bulk or network dialog. On success it records completion, cleans up
     * favorites, shows the content, shows review and purchase prompts and failure warnings, clears
     * uncompleted codes and pushes, shows banners and sends analytics.
     */
    private fun createInquiryCallback(): QueueTask.QueueListener =
        object : QueueTask.QueueListener {
            override fun onAllSuccess(responses: List<QueueResult>) {
                val appContext = applicationContext
                val resultDto =
                    responses[responses.size - 1].value as InquiryResultDto
                // The result is cast first, but nothing is shown after onDestroy has cleared the
                // task.
                if (inquiryRequestTask == null) return
                if (resultDto.isError) {
                    val params = StringUtils.joinCollection(resultDto.getErrorParams(appContext), "\n")
                    val dialog =
                        AlertDialogHelper.createDialogWithMessageOk(
                            0,
                            getString(R.string.msg_err_inquiry_failed) + "\n" + params,
                        )
                    dialog.show(supportFragmentManager, "AlertDialogFinishToInput")
                    return
                }
                // In bulk mode a bad status restarts to top through the bulk dialog; otherwise OK
                // on the network dialog finishes with result -10.
                if ("0" != resultDto.status) {
                    if (bulkInquiry) {
                        showBulkInquiryErrorDialog()
                        return
                    }
                    val dialog = AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null)
                    dialog.show(supportFragmentManager, "AlertDialogFinish")
                    return
                }

                // These two values go into saved state, so a recreated screen can tell the inquiry
                // already succeeded.
                this@InquiryCompleteActivity.issueDoubleKey = initialIssueDto?.doubleKey
                isCompleted = true

                // Non-bulk success starts the issue fetch that leads to recommendations. Bulk
                // success deletes every passed favorite, selected or not, and loads no
                // recommendations.
                if (!bulkInquiry) {
                    fetchFavoriteCompleteIssue()
                } else {
                    val favorites = favoriteList?.favoriteList
                    if (favorites != null) {
                        for (fav in favorites) {
                            deleteFavoriteByBukkenCd(fav.bukkenCd)
                        }
                    }
                }

                val messageFragment =
                    findFragmentByTag(InquiryCompleteAccordionMessageFragment.TAG) as InquiryCompleteAccordionMessageFragment?
                messageFragment?.setMessageVisible(resultDto.isNewMailTmpRegister)

                // Reveals the content that onCreate hid until the inquiry succeeded.
                findViewById<View>(R.id.inquiry_complete_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.fragment_tab).visibility = View.VISIBLE

                findViewById<View>(R.id.top_back_button).setOnClickListener {
                    AnalyticsTracker
                        .getInstance(application)
                        .sendInquiryCompleteTopBackTap()
                    NavigationIntents.restartToTop(
                        this@InquiryCompleteActivity,
                    )
                }

                // Bulk only: counts the inquiry for review and may show the purchase dialog 3
                // seconds later.
                if (bulkInquiry) {
                    ReviewDialogHelper.countInquiry(appContext)
                    showPurchaseDialogIfNeeded()
                }

                val failedBukkens =
                    resultDto.getFailedBukkens(
                        selectedCar,
                        favoriteList,
                    )
                val errWarning = getString(R.string.msg_err_inquiry_failed_warning)

                // Any failed item shows the warning dialog. The review request runs only in bulk
                // mode and only when nothing failed.
                if (failedBukkens.isNotEmpty()) {
                    val sb = StringBuilder()
                    for (item in failedBukkens) {
                        sb.append(item)
                        sb.append(errWarning)
                    }
                    val dialog =
                        AlertDialogHelper.createDialogWithMessageOk(0, sb.toString())
                    dialog.show(supportFragmentManager, "AlertDialog")
                } else if (bulkInquiry) {
                    ReviewDialogHelper.requestReview(
                        this@InquiryCompleteActivity,
                    )
                }

                // The selected car is always included. Favorites are included only when selected
                // and confirmed in bukkenMap.
                val bukkenCdList = ArrayList<String>()
                val inquiredCar = selectedCar
                if (inquiredCar != null) {
                    bukkenCdList.add(inquiredCar.bukkenCd)
                }

                val bukkenMap = resultDto.bukkenMap
                val favorites = favoriteList
                if (favorites != null) {
                    for (fav in favorites.favoriteList) {
                        if (fav.isSelected && bukkenMap.containsKey(fav.bukkenCd)) {
                            bukkenCdList.add(fav.bukkenCd)
                        }
                    }
                }

                InquiryUnCompleteManager.getInstance().removeCodes(this@InquiryCompleteActivity.applicationContext, bukkenCdList)
                InquiryUnCompletePushHelper.cancelPushForCodes(this@InquiryCompleteActivity.applicationContext, bukkenCdList, false)
                InquiryHistory.helper.saveRecentCodes(appContext, bukkenCdList)

                // Banners are set after the content becomes visible, so the scroll check can see
                // them.
                updateNovaBannerVisibility()
                showCampaignEntryIfNeeded()

                val request =
                    intent.extras?.getParcelable<InquiryRequestDto>(InquiryRequestDto::class.java.name)
                // Analytics and tracking run only when the intent carried a request.
                if (request != null) {
                    // Counts selected favorites; the selected-car branch passes count+1. Example:
                    // a car plus 2 selected favorites reports 3.
                    var selectedCount = 0
                    val selectedFavorites = favoriteList?.favoriteList
                    if (selectedFavorites != null) {
                        for (fav in selectedFavorites) {
                            if (fav.isSelected) {
                                selectedCount++
                            }
                        }
                    }

                    val resultBukkenMap = resultDto.bukkenMap
                    val inquiredBukkens = ArrayList<String>(resultBukkenMap.size)
                    for (entry in resultBukkenMap.entries) {
                        inquiredBukkens.add(entry.value)
                    }

                    val cvBukkenCdsList = listOf(originalCvBukkenCds, confirmCvBukkenCds)
                    // With the cart animator disabled, the "cartExcludeBukken" marker is appended
                    // to the field itself, so later filters and intents also carry it.
                    if (!CartAnimatorFactory.create(appContext).isEnabled) {
                        cartAddedBukkenCds = cartAddedBukkenCds + "cartExcludeBukken"
                    }

                    val car = selectedCar
                    if (car != null) {
                        InquiryHistory.helper.saveRecentCodes(this@InquiryCompleteActivity.applicationContext, listOf(car.bukkenCd))
                        var trackedCars: List<Usedcar4ListDto> = listOf(car)
                        // Selected favorites are added to the tracked cars only when the cart list
                        // is non-empty and does not start with the marker. Example: an empty cart
                        // with the animator disabled becomes ["cartExcludeBukken"], so only the
                        // car is tracked.
                        if (cartAddedBukkenCds.isNotEmpty() && "cartExcludeBukken" != cartAddedBukkenCds[0]) {
                            val cartFavorites = favoriteList?.favoriteList
                            if (cartFavorites != null && !cartFavorites.isEmpty()) {
                                trackedCars =
                                    trackedCars +
                                    favoriteList!!
                                        .favoriteList
                                        .filter { it.isSelected }
                                        .map { it.usedcar }
                            }
                        }
                        AnalyticsTracker.getInstance(application).sendInquiryCompleteInfo(
                            request,
                            selectedCount + 1,
                            trackedCars,
                            inquiredBukkens,
                            cartAddedBukkenCds,
                            cvBukkenCdsList,
                            confirmCvBukkenCdsByCategory,
                        )
                        NewArrivalPrefs.saveLastInquiredCar(car)
                    } else {
                        // This branch needs favoriteList to be non-null; the !! throws otherwise.
                        val cars =
                            favoriteList!!
                                .favoriteList
                                .filter { it.isSelected }
                                .map { it.usedcar }
                        // Bulk screens send the bulk event with the two list sizes; others send
                        // the standard completion event.
                        if (!bulkInquiry) {
                            AnalyticsTracker.getInstance(application).sendInquiryCompleteInfo(
                                request,
                                selectedCount,
                                cars,
                                inquiredBukkens,
                                cartAddedBukkenCds,
                                cvBukkenCdsList,
                                confirmCvBukkenCdsByCategory,
                            )
                        } else {
                            AnalyticsTracker.getInstance(application).sendInquiryCompleteBulkInfo(
                                request,
                                selectedCount,
                                cars,
                                inquiredBukkens,
                                sameShashuListSize,
                                similarShashuListSize,
                            )
                        }
                        trackSelectedFavorites(favoriteList)
                    }

                    AdjustTracker.trackTransactionConfirmation(this@InquiryCompleteActivity.applicationContext, resultDto)
                    // Runs after the analytics events, and only when a request was present.
                    NewArrivalPrefs.updateState(application, true)
                }
            }

            override fun onError(
                task: QueueTask,
                statusCode: Int,
                errorCode: Int,
            ) {
                when (statusCode) {
                    // These statuses only log the user out; others show the bulk dialog in bulk
                    // mode or the network dialog (result -10 on OK).
                    204, 401, 403 -> {
                        LoginManager.getInstance().logout(applicationContext)
                    }
                    else -> {
                        if (bulkInquiry) {
                            showBulkInquiryErrorDialog()
                        } else {
                            val dialog = AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null)
                            dialog.show(supportFragmentManager, "AlertDialogFinish")
                        }
                    }
                }
            }

            override fun onCancelled(
                task: QueueTask,
                code: Int,
            ) {
                // A cancelled main inquiry closes the screen with RESULT_CANCELED.
                setResult(RESULT_CANCELED)
                finish()
            }
        }

    /**
     * Loads recommendations in lifecycleScope, so the coroutine ends with the activity. On success
     * the recommend fragment gets each list trimmed to 20 and then filtered (at most 10 each), and
     * the issue fetch for the half modal starts. On error the fragment gets null.
     */
    private fun loadRecommendCarList() {
        lifecycleScope.launch {
            val result =
                InquiryCompleteRecommendManager().getRecommendList(
                    this@InquiryCompleteActivity,
                    originalCvBukkenCds,
                    confirmDisplayBukkenCds,
                    confirmCvBukkenCds,
                    50,
                    50,
                )
            val recommendFragment =
                findFragmentByTag(InquiryCompleteRecommendFragment.TAG) as InquiryCompleteRecommendFragment?

            when (result) {
                is ApiResult.Success -> {
                    // If the screen is not resumed, the result is dropped and no issue fetch
                    // starts.
                    if (!this@InquiryCompleteActivity.isResumed) return@launch
                    val filtered = filterRecommendCarList(result.data, 20)
                    recommendFragment?.showRecommend(filtered)
                    // Gets the unfiltered data; requestRecommendIssue filters it again without the
                    // 20 pre-trim.
                    requestRecommendIssue(result.data)
                }
                is ApiResult.Error -> {
                    recommendFragment?.showRecommend(null)
                }
            }
        }
    }

    /**
     * Adds the fragment under the tag that createInquiryCallback later looks up.
     */
    private fun showMessageFragment() {
        addFragment(
            R.id.fragment_message_container,
            InquiryCompleteAccordionMessageFragment.newInstance(),
            InquiryCompleteAccordionMessageFragment.TAG,
        )
    }

    /**
     * Keeps a direct reference as well as the tag, because several callbacks use the field instead
     * of looking up the fragment.
     */
    private fun showHalfModalFragment() {
        val fragment = InquiryCompleteRecommendHalfModalFragment.create()
        addFragment(
            R.id.inquiry_complete_recommend_half_modal_container,
            fragment,
            InquiryCompleteRecommendHalfModalFragment.TAG,
        )
        recommendHalfModalFragment = fragment
    }

    private fun showRecommendFragment() {
        addFragment(
            R.id.fragment_recommend_container,
            InquiryCompleteRecommendFragment(),
            InquiryCompleteRecommendFragment.TAG,
        )
    }

    /**
     * Reverses showCassetteDeselected, which runs when a one-tap starts, by calling
     * showCassetteSelected. Does nothing if the fragment is absent.
     */
    private fun removeCarFromRecommendFragment(carCheck: Usedcar4ListDto) {
        val recommend = findFragmentByTag(InquiryCompleteRecommendFragment.TAG) as InquiryCompleteRecommendFragment?
        recommend?.showCassetteSelected(carCheck)
    }

    /**
     * Returns the car to the half modal through forwardDto; null-safe before the fragment exists.
     */
    private fun removeCarFromHalfModalFragment(carCheck: Usedcar4ListDto) {
        val halfModal =
            recommendHalfModalFragment
        halfModal?.forwardDto(carCheck)
    }

    /**
     * Opens InquiryInputActivity in bulk mode with a copied request limited to the chosen cars,
     * the bulk flags, the given issue, the zip mode, the cart codes and the cars as favorites. It
     * then finishes this screen so back does not return here. With no request, the request extra
     * is null.
     */
    private fun startBulkInquiryInput(
        carList: List<Usedcar4ListDto>,
        issueDto: InquiryResultIssueDto?,
    ) {
        val copyRequest = filterAndCopyRequest(carList)
        applyBulkInquiryFlags(copyRequest)
        val intent = Intent(this, InquiryInputActivity::class.java)
        intent.putExtra("inquiryCompleteBulkInquiry", true)
        intent.putExtra(InquiryRequestDto::class.java.name, copyRequest)
        intent.putExtra(InquiryResultIssueDto::class.java.name, issueDto)
        intent.putExtra("inputZipMode", inputZipMode)
        intent.putStringArrayListExtra("cartAddedBukkenCds", ArrayList(cartAddedBukkenCds))
        val dto = FavoriteListDto()
        for (car in carList) {
            dto.favoriteList.add(FavoriteMerger.helper.toFavorite(car))
        }
        intent.putExtra(FavoriteListDto::class.java.name, dto)
        startActivity(intent)
        finish()
    }

    /**
     * Fully visible means shown, non-zero size, and a global visible rect at least as large as the
     * view. Example: a 300px-tall banner with 200px on screen gives false.
     */
    private fun isFullyVisible(view: View): Boolean {
        if (view.isShown && view.height > 0 && view.width > 0) {
            val rect = Rect()
            if (view.getGlobalVisibleRect(rect) && rect.height() >= view.height && rect.width() >= view.width) {
                return true
            }
        }
        return false
    }

    /**
     * Updates the stored flag for that code through FavoriteDao and sets the "refreshFavorite"
     * preference to true.
     */
    private fun deleteFavoriteByBukkenCd(code: String) {
        val dao = FavoriteDao(this.contentResolver)
        dao.updateQFlagByBukkenCd(code)
        PreferenceUtils.putBoolean(applicationContext, "refreshFavorite", true)
    }

    /**
     * Stops any countdown before asking to open the campaign page in an external browser; the
     * answer comes back through onDialogButtonClicked under "openInExternalBrowser".
     */
    private fun openAppCampaignPage() {
        cancelOneTap()
        AlertDialogHelper
            .createOpenInExternalBrowserDialog(getString(R.string.url_app_campaign))
            .show(supportFragmentManager, "openInExternalBrowser")
        AnalyticsTracker.getInstance(application).sendOpenInExternalBrowserShow()
    }

    /**
     * cancelOneTap only starts the fade-out, so oneTapInProgress is cleared at once here, before
     * onDismissed runs.
     */
    private fun launchCampaignInput() {
        cancelOneTap()
        oneTapInProgress = false
        AnalyticsTracker.getInstance(application).sendInquiryCompleteCampaignEntryTap()
        val intent = Intent(this, CampaignInputActivity::class.java)
        intent.putExtra("mail_address", inquiryRequest?.mailAddress)
        campaignInputLauncher.launch(intent)
    }

    /**
     * Same cancel-and-clear as launchCampaignInput, then asks to open the campaign URL in an
     * external browser and logs the tap.
     */
    private fun openNovaCampaignPage() {
        cancelOneTap()
        oneTapInProgress = false
        AlertDialogHelper
            .createOpenInExternalBrowserDialog(getString(R.string.url_nova_campaign))
            .show(supportFragmentManager, "openInExternalBrowser")
        AnalyticsTracker.getInstance(application).sendCompleteBannerAreaClick()
    }

    /**
     * Only RESULT_OK is passed on and closes the screen.
     */
    private fun finishOnCampaignResult(resultCode: Int) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Logs which surface the undo came from, then cancels the countdown.
     */
    private fun onUndoClicked(isHalfModal: Boolean) {
        if (isHalfModal) {
            AnalyticsTracker
                .getInstance(application)
                .sendInquiryCompleteHalfModalInquiryUndoBtnClick()
        } else {
            AnalyticsTracker
                .getInstance(application)
                .sendInquiryCompleteInquiryUndoBtnClick()
        }
        undoOneTap()
    }

    /**
     * Unlike cancelOneTap, dismisses through startDismissAnimation, which shows the cancel toast
     * after the fade.
     */
    private fun undoOneTap() {
        if (oneTapInProgress) {
            oneTapCancelled = true
            pendingRunnable?.let { handler.removeCallbacks(it) }
            pendingRunnable = null
            startDismissAnimation()
        }
    }

    /**
     * Keeps the toast for 4 seconds, fades it out over 0.5 seconds, then removes it. With the
     * 0.5-second fade-in this is about 5 seconds on screen.
     */
    private fun animateRetapViewOut(
        view: View,
        contentView: ViewGroup,
    ) {
        view
            .animate()
            .alpha(0f)
            .setDuration(500)
            .setStartDelay(4000)
            .withEndAction {
                removeRetapView(contentView)
            }.start()
    }

    /**
     * Removes whatever retapView holds at that moment and clears the field.
     */
    private fun removeRetapView(contentView: ViewGroup) {
        val view = retapView
        if (view != null) {
            contentView.removeView(view)
            retapView = null
        }
    }

    /**
     * Copies the request and replaces its selected plans with one "0" entry per car code. Example:
     * cars A and B give {A:"0", B:"0"}, and duplicate codes collapse. Returns null when there is
     * no request or the copy fails.
     */
    private fun filterAndCopyRequest(bukkenList: List<Usedcar4ListDto>): InquiryRequestDto? {
        val request = inquiryRequest ?: return null
        val copied = request.copy() ?: return null
        val planMap = HashMap<String, String>()
        for (item in bukkenList) {
            planMap[item.bukkenCd] =
                "0"
        }
        copied.setSelectedPlan(planMap)
        return copied
    }

    /**
     * Fades the snackbar out over 0.5 seconds, then dismisses it. The dismissal runs onDismissed,
     * which clears the tick and oneTapInProgress. The cancel toast appears only if the countdown
     * was cancelled, not when it ran out.
     */
    private fun startDismissAnimation() {
        snackbar
            ?.view
            ?.animate()
            ?.alpha(0f)
            ?.setDuration(500)
            ?.withEndAction {
                snackbar?.dismiss()
                if (oneTapCancelled) {
                    showOneTapCancelToast()
                }
            }?.start()
    }

    /**
     * When the campaign is available, clears the stored entry-complete time. If the request has an
     * inquiry item, it records the completion time and, with the campaign flag on, shows the entry
     * area. inquiryRequest must be non-null here.
     */
    private fun showCampaignEntryIfNeeded() {
        if (CampaignUtils.isCampaignEntryAvailable(this)) {
            PreferenceUtils.remove(this, "prefKeyCampaignEntryCompleteTime")
            val inqRequest = inquiryRequest
            if (CampaignUtils.Companion.hasInquiryItem(inqRequest!!)) {
                PreferenceUtils.putLong(
                    this,
                    "prefKeyInquiryCompleteTimeForCampaign",
                    System.currentTimeMillis(),
                )
                if (CampaignFlag.isEnabled(this)) {
                    findViewById<View>(R.id.inquiry_campaign_entry_layout).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A GONE banner also stops the scroll listener from sending the banner-shown event.
     */
    private fun updateNovaBannerVisibility() {
        if (ViewFlagFactory.getCpnFlags(this).isListEnabled()) {
            novaCampaignEntryLayout?.visibility = View.VISIBLE
        } else {
            novaCampaignEntryLayout?.visibility = View.GONE
        }
    }

    private fun showInquiryFailedDialog() {
        val dialog =
            AlertDialogHelper.createDialogWithMessageOk(
                0,
                getString(
                    R.string.msg_err_inquiry_failed,
                ),
            )
        dialog.show(supportFragmentManager, "AlertDialog")
    }

    private fun showNetworkErrorDialog() {
        val dialog = AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null)
        dialog.show(supportFragmentManager, "AlertDialog")
    }

    private fun showPurchaseDialog() {
        val purchaseDialog = InquiryCompletePurchaseDialogFragment()
        purchaseDialog.show(supportFragmentManager, "purchaseDialog")
    }

    /**
     * Snackbars here are LENGTH_INDEFINITE, so the attached callback is what fades and dismisses
     * them.
     */
    private fun showSnackbar(sb: Snackbar) {
        sb.addCallback(SnackbarFadeCallback(sb))
        sb.show()
    }

    /**
     * On show, fades the bar in over 0.5 seconds, holds it for 4 seconds, fades it out over 0.5
     * seconds, then dismisses it.
     */
    private inner class SnackbarFadeCallback(
        private val bar: Snackbar,
    ) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onShown(transientBottomBar: Snackbar) {
            bar.view
                .animate()
                .alpha(1f)
                .setDuration(500)
                .withEndAction {
                    bar.view
                        .animate()
                        .alpha(0f)
                        .setDuration(500)
                        .setStartDelay(4000)
                        .withEndAction { bar.dismiss() }
                        .start()
                }.start()
        }
    }

    /**
     * Uses the issue from fetchFavoriteCompleteIssue, while onRecommendBulkSelected uses
     * halfModalIssueResult.
     */
    override fun onFixRequested(selectedCarList: List<Usedcar4ListDto>) {
        startBulkInquiryInput(selectedCarList, bulkIssueResult)
    }

    override fun onDialogButtonClicked(
        tag: String?,
        bundle: Bundle?,
        which: Int,
    ) {
        // Routes dialog answers by tag; the two finish tags return -10 and -11 to the caller, and
        // unknown tags are ignored.
        when (tag) {
            "AlertDialogInquiryCompleteBulkInquiry" -> NavigationIntents.restartToTop(this)
            "AlertDialogFinish" -> {
                setResult(-10)
                finish()
            }
            "review.Complete" -> ReviewDialogHelper.handleReviewResult(application, tag, which)
            "AlertDialogFinishToInput" -> {
                setResult(-11)
                finish()
            }
            "openInExternalBrowser" -> handleExternalBrowserResult(bundle, which)
        }
    }

    /**
     * Same cancel steps as cancelOneTap. Because it does not go through startDismissAnimation, no
     * cancel toast appears; onDismissed still puts the car back.
     */
    override fun onRecommendCleared() {
        if (oneTapInProgress) {
            oneTapCancelled = true
            pendingRunnable?.let { handler.removeCallbacks(it) }
            pendingRunnable = null
            snackbar
                ?.view
                ?.animate()
                ?.alpha(0f)
                ?.setDuration(500)
                ?.withEndAction {
                    snackbar?.dismiss()
                }?.start()
        }
    }

    fun setSnackbar(bar: Snackbar?) {
        snackbar = bar
    }

    /**
     * Builds a five-second error toast on a blank indefinite snackbar. It hides the default text,
     * makes the background transparent, resets offset and alpha to 0 for the fade-in, removes side
     * margins, and inserts the inflated toast layout first.
     */
    fun showOneTapCancelToast() {
        val snackbarView = findViewById<View>(R.id.inquiry_complete_layout)
        val sb = Snackbar.make(snackbarView, "", Snackbar.LENGTH_INDEFINITE)
        val sbView = sb.view as ViewGroup
        val sbText = sbView.findViewById<TextView?>(R.id.snackbar_text)
        sbText?.visibility = View.INVISIBLE
        sbView.setBackgroundResource(R.drawable.shape_toast_bg_trans)
        sbView.animate().cancel()
        sbView.translationY = 0f
        sbView.alpha = 0f
        sbView.setPadding(0, 0, 0, 0)

        val rootViewParams = sb.view.layoutParams as ViewGroup.MarginLayoutParams
        rootViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        rootViewParams.leftMargin = 0
        rootViewParams.rightMargin = 0

        val toastView = LayoutInflater.from(snackbarView.context).inflate(R.layout.toast_error_inquiry, null)

        val bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_l)
        val sideMargin = resources.getDimensionPixelSize(R.dimen.margin_s)
        val customViewParams = toastView.findViewById<View>(R.id.toast_layout).layoutParams as ViewGroup.MarginLayoutParams
        customViewParams.setMargins(sideMargin, 0, sideMargin, bottomMargin)
        toastView.findViewById<TextView>(R.id.toast_message).text =
            getString(R.string.label_inquiry_complete_one_tap_cancel)

        sbView.addView(toastView, 0)
        showSnackbar(sb)
    }

    /**
     * Shows the one-tap success snackbar with the same styling, removing any retap toast first so
     * the two do not overlap.
     */
    fun showInquiryCompleteSnackbar() {
        val snackbarView = findViewById<View>(R.id.inquiry_complete_layout)
        val sb = Snackbar.make(snackbarView, "", Snackbar.LENGTH_INDEFINITE)
        val sbView = sb.view as ViewGroup
        val sbText = sbView.findViewById<TextView?>(R.id.snackbar_text)
        sbText?.visibility = View.INVISIBLE
        sbView.setBackgroundResource(R.drawable.shape_toast_bg_trans)
        sbView.animate().cancel()
        sbView.translationY = 0f
        sbView.alpha = 0f
        sbView.setPadding(0, 0, 0, 0)

        val rootViewParams = sb.view.layoutParams as ViewGroup.MarginLayoutParams
        rootViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        rootViewParams.leftMargin = 0
        rootViewParams.rightMargin = 0

        val customSnackbarView = LayoutInflater.from(snackbarView.context).inflate(R.layout.snackbar_inquiry_complete, null)

        val bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_l)
        val sideMargin = resources.getDimensionPixelSize(R.dimen.margin_s)
        val customViewParams =
            customSnackbarView.findViewById<View>(R.id.inquiry_snack_bar_layout).layoutParams as ViewGroup.MarginLayoutParams
        customViewParams.setMargins(sideMargin, 0, sideMargin, bottomMargin)

        sbView.addView(customSnackbarView, 0)
        retapView?.let { dismissRetapView(it) }
        showSnackbar(sb)
    }

    /**
     * The feature flag picks immediate or countdown mode; in neither mode the tap does nothing. A
     * tap during a running one-tap only shows the retap toast. Otherwise the car is taken out of
     * the half-modal list and either sent at once or counted down.
     */
    override fun onHalfModalOneTapSelected(
        selectedCar: Usedcar4ListDto,
        trackingFlag: Boolean,
    ) {
        val oneTapFeedback = FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK
        if (oneTapFeedback.isImmediateMode(this)) {
            if (oneTapInProgress) {
                showRetapToast()
                return
            }
            val halfModal =
                findFragmentByTag(InquiryCompleteRecommendHalfModalFragment.TAG) as InquiryCompleteRecommendHalfModalFragment?
            halfModal?.refreshRecommendList(selectedCar)
            requestHalfModalOneTapIssue(selectedCar, trackingFlag)
            return
        }
        if (oneTapFeedback.isCountdownMode(this)) {
            if (oneTapInProgress) {
                showRetapToast()
                return
            }
            val halfModal =
                findFragmentByTag(InquiryCompleteRecommendHalfModalFragment.TAG) as InquiryCompleteRecommendHalfModalFragment?
            halfModal?.refreshRecommendList(selectedCar)
            startOneTapCountdown(selectedCar, true, trackingFlag)
        }
    }

    /**
     * Sends a bulk inquiry straight from the half modal for every car in both lists, without a
     * countdown, using the bulk flags and halfModalIssueResult's doubleKey.
     */
    override fun onHalfModalButtonSelected(
        sameShashuList: List<Usedcar4ListDto>,
        similarShashuList: List<Usedcar4ListDto>,
        buttonPosition: InquiryCompleteHalfModalRecommendHalfModalFragment.Companion.ButtonPosition,
    ) {
        val bukkenList = sameShashuList + similarShashuList
        val copyRequest = filterAndCopyRequest(bukkenList) ?: return
        applyBulkInquiryFlags(copyRequest)

        val dto = FavoriteListDto()
        for (car in bukkenList) {
            dto.favoriteList.add(FavoriteMerger.helper.toFavorite(car))
        }

        val resultListener =
            object : QueueTask.QueueListener {
                override fun onAllSuccess(responses: List<QueueResult>) {
                    // Results are ignored when oneTapRequestTask is null.
                    if (oneTapRequestTask == null) return

                    val resultDto = responses[responses.size - 1].value as InquiryResultDto

                    if ("0" == resultDto.status) {
                        val confirmedList = ArrayList<Usedcar4ListDto>()
                        for (item in bukkenList) {
                            if (resultDto.bukkenMap.containsKey(item.bukkenCd)) {
                                confirmedList.add(item)
                            }
                        }

                        // The complete view lists every requested car, while the recommend marks
                        // and the cleanup use only cars confirmed in bukkenMap.
                        val completeList = InquiryCompleteRecommendHalfModalCompleteFragment.InquiryCompleteList(bukkenList)
                        recommendHalfModalFragment?.showCompleteFragment(completeList, resultDto.isNewMailTmpRegister)

                        val recommend = findFragmentByTag(InquiryCompleteRecommendFragment.TAG) as InquiryCompleteRecommendFragment?
                        recommend?.markCompletedCars(confirmedList)

                        val codes = ArrayList<String>(confirmedList.size)
                        for (item in confirmedList) {
                            codes.add(item.bukkenCd)
                        }
                        InquiryUnCompleteManager.getInstance().removeCodes(applicationContext, codes)
                        InquiryUnCompletePushHelper.cancelPushForCodes(applicationContext, codes, false)
                        for (item in confirmedList) {
                            deleteFavoriteByBukkenCd(item.bukkenCd)
                        }
                        InquiryHistory.helper.saveRecentCodes(this@InquiryCompleteActivity, codes)

                        val bukkenMap = resultDto.bukkenMap
                        val inquiredBukkens = ArrayList<String>(bukkenMap.size)
                        for (entry in bukkenMap.entries) {
                            inquiredBukkens.add(entry.value)
                        }
                        AnalyticsTracker.getInstance(application).sendInquiryCompleteHalfModalButtonTapped(
                            copyRequest,
                            inquiredBukkens,
                            sameShashuList,
                            similarShashuList,
                            buttonPosition,
                        )
                    } else {
                        showBulkInquiryErrorDialog()
                    }
                }

                override fun onError(
                    task: QueueTask,
                    statusCode: Int,
                    errorCode: Int,
                ) {
                    showBulkInquiryErrorDialog()
                }

                // Cancellation shows nothing and changes no state.
                override fun onCancelled(
                    task: QueueTask,
                    code: Int,
                ) {}
            }

        oneTapRequestTask =
            ApiRequestFactory.startInquiry(
                this,
                resultListener,
                halfModalIssueResult?.doubleKey,
                copyRequest,
                dto,
            )
    }

    /**
     * Posts on a new main-looper Handler 3000 ms later, so the countdown cleanup on the field
     * handler does not affect it.
     */
    fun showPurchaseDialogIfNeeded() {
        if (ReviewDialogHelper.canShowPurchaseDialog(this)) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    showPurchaseDialog()
                },
                3000,
            )
        }
    }

    /**
     * Starts the five-second undoable countdown. Once the snackbar has faded in, the deadline is
     * set to now plus 5000 ms and a tick runs every 100 ms. When the deadline passes, the snackbar
     * is dismissed and the issue fetch starts. onDismissed then clears the tick, puts the car back
     * if it was cancelled, and clears oneTapInProgress.
     */
    fun startOneTapCountdown(
        selectedCar: Usedcar4ListDto,
        isHalfModal: Boolean,
        trackingFlag: Boolean,
    ) {
        // A second call while one countdown runs is ignored, so only one car can be pending.
        if (oneTapInProgress) return
        clearCountdown()
        oneTapInProgress = true
        oneTapCancelled = false

        val snackbarView = findViewById<View>(R.id.inquiry_complete_layout)
        snackbar = Snackbar.make(snackbarView, "", Snackbar.LENGTH_INDEFINITE)

        val inflater = LayoutInflater.from(snackbarView.context)
        val customSnackbarView = inflater.inflate(R.layout.snackbar_inquiry_progress, null)
        val snackbarMessage =
            customSnackbarView.findViewById<TextView>(
                R.id.snackbar_message,
            )
        val snackbarCancel =
            customSnackbarView.findViewById<TextView>(
                R.id.snackbar_cancel,
            )

        snackbarMessage.text = getString(R.string.label_inquiry_complete_one_tap_countdown, 5)
        snackbarCancel.setOnClickListener {
            onUndoClicked(isHalfModal)
        }

        // Set only when the fade-in ends, so the five seconds count from when the snackbar is
        // fully visible.
        var deadline = 0L
        // Updates the countdown and sends the inquiry once the deadline has passed
        val runnableObj: Runnable =
            object : Runnable {
                override fun run() {
                    val remaining = deadline - SystemClock.elapsedRealtime()
                    if (remaining > 0) {
                        // Rounds up to whole seconds: 4001 ms shows 5, 4000 ms shows 4, 1 ms shows
                        // 1.
                        val seconds = ((remaining + 999) / 1000).toInt()
                        snackbarMessage.text = getString(R.string.label_inquiry_complete_one_tap_countdown, seconds)
                        // Re-posting every 100 ms keeps the shown second at most 0.1 seconds
                        // behind.
                        handler.postDelayed(this, 100)
                        return
                    }
                    // oneTapCancelled is still false here, so the dismissal neither shows the
                    // cancel toast nor puts the car back; oneTapInProgress clears once the
                    // snackbar is gone, while the request may still be in flight.
                    startDismissAnimation()
                    if (isHalfModal) {
                        requestHalfModalOneTapIssue(selectedCar, trackingFlag)
                    } else {
                        requestOneTapIssue(selectedCar, trackingFlag)
                    }
                }
            }
        pendingRunnable = runnableObj

        val sbView = snackbar?.view as ViewGroup
        snackbar?.addCallback(
            object : Snackbar.Callback() {
                override fun onDismissed(
                    transientBottomBar: Snackbar?,
                    event: Int,
                ) {
                    // Runs for every dismissal reason: deadline, undo, cancel, onPause or swipe.
                    pendingRunnable?.let { handler.removeCallbacks(it) }
                    pendingRunnable = null
                    if (oneTapCancelled) {
                        if (isHalfModal) {
                            removeCarFromHalfModalFragment(selectedCar)
                        } else {
                            removeCarFromRecommendFragment(selectedCar)
                        }
                    }
                    oneTapInProgress = false
                }

                override fun onShown(sb: Snackbar) {
                    // If the countdown was cancelled before the bar appeared, the runnable is null
                    // and no tick starts.
                    val runnable = pendingRunnable
                    if (runnable != null) {
                        val startTime = 5000L
                        sb.view
                            .animate()
                            .alpha(1f)
                            .setDuration(500)
                            .withEndAction {
                                deadline = SystemClock.elapsedRealtime() + startTime
                                handler.post(runnable)
                            }.start()
                        setSnackbar(sb)
                    }
                }
            },
        )

        // Starts invisible at the base position, so the onShown fade-in is the only way it
        // appears.
        sbView.animate().cancel()
        sbView.translationY = 0f
        sbView.alpha = 0f
        val sbText = sbView.findViewById<TextView?>(R.id.snackbar_text)
        sbText?.visibility = View.INVISIBLE
        sbView.setBackgroundResource(R.drawable.shape_toast_bg_trans)
        sbView.setPadding(0, 0, 0, 0)

        val bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_l)
        val sideMargin = resources.getDimensionPixelSize(R.dimen.margin_s)
        val customViewParams =
            customSnackbarView.findViewById<View>(R.id.inquiry_snack_bar_progress_layout).layoutParams as ViewGroup.MarginLayoutParams
        customViewParams.setMargins(sideMargin, 0, sideMargin, bottomMargin)

        sbView.addView(customSnackbarView, 0)
        snackbar?.show()
    }

    /**
     * Replaces any existing retap toast with a new one at the bottom of the content root, raised
     * above the snackbar. Example: a 120px snackbar and a 16px margin give a bottom margin of
     * 136px. It fades in over 0.5 seconds, then animateRetapViewOut takes over.
     */
    fun showRetapToast() {
        retapView?.let { dismissRetapView(it) }
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        val context = contentView.context
        val layoutInflater = LayoutInflater.from(context)
        val toastView = layoutInflater.inflate(R.layout.toast_error_inquiry, contentView, false)
        toastView.findViewById<TextView>(R.id.toast_message).text =
            getString(R.string.label_inquiry_complete_one_tap_re_tap)
        val margin = context.resources.getDimensionPixelSize(R.dimen.margin_m)
        val snackbarHeight = snackbar?.view?.height ?: 0
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.bottomMargin = snackbarHeight + margin
        contentView.addView(toastView, layoutParams)
        retapView = toastView
        toastView.alpha = 0f
        toastView
            .animate()
            .alpha(1f)
            .setDuration(500)
            .withEndAction {
                animateRetapViewOut(toastView, contentView)
            }.start()
    }

    override fun onDialogCancelled(
        tag: String?,
        bundle: Bundle?,
    ) {}

    /**
     * Cancels the view's animations first so their end actions do not run after it is removed.
     */
    fun dismissRetapView(view: View) {
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        view.animate().cancel()
        view.clearAnimation()
        contentView.removeView(view)
        retapView = null
    }

    /**
     * Marks the countdown as cancelled so onDismissed puts the car back, stops the tick, and fades
     * out the snackbar without the cancel toast. Does nothing when no countdown is running.
     */
    fun cancelOneTap() {
        if (oneTapInProgress) {
            oneTapCancelled = true
            pendingRunnable?.let { handler.removeCallbacks(it) }
            pendingRunnable = null
            snackbar
                ?.view
                ?.animate()
                ?.alpha(0f)
                ?.setDuration(500)
                ?.withEndAction {
                    snackbar?.dismiss()
                }?.start()
        }
    }

    /** A link in the recommend list leaves the screen, like cancelOneTap. */
    override fun onExternalLinkTapped() = cancelOneTap()

    /** Closing the half modal ends a one-tap started there. */
    override fun onFeedbackRequested() = onRecommendCleared()

    /**
     * Opens another complete screen in bulk mode. It carries a copied request with the bulk flags,
     * bulkIssueResult, the cart codes, both list sizes and the chosen cars as favorites. That
     * screen has no selected car, so its onCreate sends the inquiry for the favorites; its result
     * comes back through inquiryInputLauncher.
     */
    override fun onInquiryRequested(
        selectedCarList: List<Usedcar4ListDto>,
        sameShashuListSize: String,
        similarShashuListSize: String,
    ) {
        val copyRequest = filterAndCopyRequest(selectedCarList)
        applyBulkInquiryFlags(copyRequest)

        val intent = Intent(this, InquiryCompleteActivity::class.java)
        intent.putExtra("inquiryCompleteBulkInquiry", true)
        intent.putExtra(InquiryRequestDto::class.java.name, copyRequest)
        intent.putExtra(InquiryResultIssueDto::class.java.name, bulkIssueResult)
        intent.putStringArrayListExtra("cartAddedBukkenCds", ArrayList(cartAddedBukkenCds))
        intent.putExtra("sameShashuListSize", sameShashuListSize)
        intent.putExtra("similarShashuListSize", similarShashuListSize)
        val dto = FavoriteListDto()
        for (car in selectedCarList) {
            dto.favoriteList.add(FavoriteMerger.helper.toFavorite(car))
        }
        intent.putExtra(FavoriteListDto::class.java.name, dto)
        inquiryInputLauncher.launch(intent)
    }

    /**
     * Recommend-fragment version of the half-modal handler. The cassette is deselected first; a
     * failure or cancel later selects it again through removeCarFromRecommendFragment.
     */
    override fun onOneTapInquiryRequested(
        selectedCar: Usedcar4ListDto,
        trackingFlag: Boolean,
    ) {
        val oneTapFeedback = FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK
        if (oneTapFeedback.isImmediateMode(this)) {
            if (oneTapInProgress) {
                showRetapToast()
                return
            }
            val recommend =
                findFragmentByTag(InquiryCompleteRecommendFragment.TAG) as InquiryCompleteRecommendFragment?
            recommend?.showCassetteDeselected(selectedCar)
            requestOneTapIssue(selectedCar, trackingFlag)
            return
        }
        if (oneTapFeedback.isCountdownMode(this)) {
            if (oneTapInProgress) {
                showRetapToast()
                return
            }
            val recommend =
                findFragmentByTag(InquiryCompleteRecommendFragment.TAG) as InquiryCompleteRecommendFragment?
            recommend?.showCassetteDeselected(selectedCar)
            startOneTapCountdown(selectedCar, false, trackingFlag)
        }
    }

    override fun onClick(v: View) {
        // These checks are independent ifs, so only the view whose id matches acts. Each opens the
        // purchase site with a fixed query string.
        if (v.id == R.id.inquiry_complete_purchase_lead_modal_bulk_button) {
            AnalyticsTracker.getInstance(application).sendInquiryCompleteBulkAssessmentButton()
            NavigationIntents.openUrl(this, getString(R.string.url_site_kaitori) + "?vos=incskapckzz10469471")
        }
        if (v.id == R.id.inquiry_complete_purchase_lead_modal_auction_button) {
            AnalyticsTracker.getInstance(application).sendInquiryCompleteAuctionButton()
            NavigationIntents.openUrl(this, getString(R.string.url_site_kaitori) + "?vos=incskapckzz10469472")
        }
        if (v.id == R.id.inquiry_assessment_price) {
            // Only the assessment link cancels a running countdown, and it clears the in-progress
            // flag at once.
            cancelOneTap()
            oneTapInProgress = false
            AnalyticsTracker.getInstance(application).sendInquiryCompleteExamineAssessmentPriceTap()
            NavigationIntents.openUrl(this, getString(R.string.url_site_kaitori) + "?vos=dcsrprsb201906111ta")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        if (extras != null) {
            // Read before the saved-state check, so it is set even on the early-return paths.
            inquiryRequest = extras.getParcelable(InquiryRequestDto::class.java.name)
        }

        if (savedInstanceState != null) {
            // A restored completed screen restarts to top and returns before setContentView, so
            // the inquiry is not sent again.
            if (savedInstanceState.getBoolean("IsCompleteKey", false).also {
                    isCompleted = it
                }
            ) {
                NavigationIntents.restartToTop(this)
                return
            }
        }

        setContentView(R.layout.new_inquiry_inquirycomplete)
        scrollView = findViewById(R.id.inquiry_complete_layout)
        novaCampaignEntryLayout = findViewById(R.id.inquiry_nova_campaign_entry_layout)
        scrollView?.viewTreeObserver?.addOnScrollChangedListener(scrollChangedListener)

        val toolBar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolBar)

        // Content stays hidden until createInquiryCallback reports success.
        findViewById<View>(R.id.inquiry_complete_layout).visibility = View.GONE
        findViewById<View>(R.id.fragment_tab).visibility = View.GONE

        if (extras != null) {
            initialIssueDto = extras.getParcelable(InquiryResultIssueDto::class.java.name)
            selectedCar = extras.getParcelable(Usedcar4ListDto::class.java.name)
            favoriteList = extras.getParcelable(FavoriteListDto::class.java.name)

            val listOriginal = extras.getStringArrayList("originalCvBukkenCds")
            if (listOriginal != null) {
                this.originalCvBukkenCds = listOriginal.toList()
            } else {
                // Without the extra, the codes come from the selected car and the favorite list.
                this.originalCvBukkenCds =
                    BukkenCodeCollector.companion.collectBukkenCodes(selectedCar, favoriteList)
            }

            val listFixed = extras.getStringArrayList("confirmDisplayBukkenCds")
            if (listFixed != null) {
                this.confirmDisplayBukkenCds = listFixed.toList()
            } else {
                this.confirmDisplayBukkenCds = emptyList()
            }

            val listF = extras.getStringArrayList("confirmCvBukkenCds")
            if (listF != null) {
                this.confirmCvBukkenCds = listF.toList()
            } else {
                this.confirmCvBukkenCds = emptyList()
            }

            bulkInquiry = extras.getBoolean("inquiryCompleteBulkInquiry", false)
            inputZipMode = extras.getBoolean("inputZipMode", false)

            val addedCdList = extras.getStringArrayList("cartAddedBukkenCds")
            if (addedCdList != null) {
                this.cartAddedBukkenCds = addedCdList.toList()
            } else {
                this.cartAddedBukkenCds = emptyList()
            }

            sameShashuListSize = extras.getString("sameShashuListSize", "0")
            similarShashuListSize = extras.getString("similarShashuListSize", "0")

            val byCategory =
                extras
                    .getSerializable(
                        "confirmCvBukkenCdsByCategory",
                    ) as? Array<Array<String>>
            confirmCvBukkenCdsByCategory = byCategory ?: arrayOf()

            // On recreation, compares the saved key (null until success) with the intent's
            // doubleKey. If they match, which also happens when both are null, a network error
            // dialog returns to input and no inquiry is sent.
            if (savedInstanceState != null) {
                val issueDto = initialIssueDto
                if (TextUtils.equals(
                        issueDto?.doubleKey,
                        savedInstanceState.getString("IssueDoubleKey"),
                    )
                ) {
                    val alertDialogFragment =
                        AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null)
                    alertDialogFragment.show(supportFragmentManager, "AlertDialogFinishToInput")
                    return
                }
            }

            // With a selected car, startInquiryRequest sends the car with the favorites; otherwise
            // startInquiry sends only the favorites.
            if (selectedCar != null) {
                inquiryRequestTask =
                    ApiRequestFactory.startInquiryRequest(
                        this,
                        createInquiryCallback(),
                        initialIssueDto?.doubleKey,
                        inquiryRequest,
                        selectedCar,
                        favoriteList,
                    )
            } else {
                inquiryRequestTask =
                    ApiRequestFactory.startInquiry(
                        this,
                        createInquiryCallback(),
                        initialIssueDto?.doubleKey,
                        inquiryRequest,
                        favoriteList,
                    )
            }
        }

        findViewById<View>(R.id.inquiry_assessment_price).setOnClickListener(this)

        // Fragments are added after the inquiry starts, but before its callback can look them up
        // by tag.
        showMessageFragment()
        showRecommendFragment()
        showHalfModalFragment()

        findViewById<View>(R.id.inquiry_campaign_entry_btn).setOnClickListener {
            launchCampaignInput()
        }
        findViewById<View>(R.id.inquiry_campaign_agreement).setOnClickListener {
            openAppCampaignPage()
        }

        // Changes the top button label unless LoadStateStore reports the unannounced state.
        if (!LoadStateStore.isUnannounced(this)) {
            val btn = findViewById<Button>(R.id.top_back_button)
            btn.setText(R.string.label_inquiry_complete_home)
        }

        findViewById<View>(R.id.inquiry_nova_campaign_entry_btn).setOnClickListener {
            openNovaCampaignPage()
        }
    }

    override fun onDestroy() {
        // Tasks are cancelled and set to null so listeners that check these fields ignore late
        // results; oneTapRequestTask is cancelled but keeps its reference.
        inquiryRequestTask?.cancel()
        inquiryRequestTask = null
        doubleKeyTask?.cancel()
        doubleKeyTask = null
        oneTapIssueTask?.cancel()
        oneTapIssueTask = null
        oneTapRequestTask?.cancel()
        snackbar = null
        pendingRunnable?.let { handler.removeCallbacks(it) }
        pendingRunnable = null
        super.onDestroy()

        // The listener is removed only while the observer is still alive.
        val viewTreeObserver = scrollView?.viewTreeObserver
        if (viewTreeObserver != null && viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        }
    }

    override fun onPause() {
        // Leaving mid-countdown counts as failure: a dialog is shown and the snackbar is dismissed
        // without a fade, and onDismissed puts the car back because oneTapCancelled is set.
        if (oneTapInProgress) {
            showInquiryFailedDialog()
            oneTapCancelled = true
            snackbar?.dismiss()
            pendingRunnable?.let { handler.removeCallbacks(it) }
            pendingRunnable = null
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, but only when a request was passed.
        if (inquiryRequest != null) {
            trackPageView("問い合わせ完了")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to detect a completed or duplicate inquiry after recreation.
        outState.putString("IssueDoubleKey", issueDoubleKey)
        outState.putBoolean("IsCompleteKey", isCompleted)
    }

    /**
     * Uses halfModalIssueResult, unlike onFixRequested.
     */
    override fun onRecommendBulkSelected(selectedCarList: List<Usedcar4ListDto>) {
        startBulkInquiryInput(selectedCarList, halfModalIssueResult)
    }

    fun setToast(view: View) {
        retapView = view
    }

    /**
     * Half-modal version of sendOneTapInquiry. It checks oneTapRequestTask instead of the main
     * task, has no isError or failed-item branch, and also refreshes the half modal's detail. A
     * non-"0" status, an error or a cancel puts the car back and shows a dialog.
     */
    fun sendHalfModalOneTapInquiry(
        selectedCar: Usedcar4ListDto,
        trackingFlag: Boolean,
    ) {
        val copyRequest = filterAndCopyRequest(listOf(selectedCar)) ?: return

        val dto = FavoriteListDto()
        dto.favoriteList.add(FavoriteMerger.helper.toFavorite(selectedCar))

        val resultListener =
            object : QueueTask.QueueListener {
                override fun onAllSuccess(responses: List<QueueResult>) {
                    if (oneTapRequestTask == null) {
                        removeCarFromHalfModalFragment(selectedCar)
                        return
                    }
                    val resultDto = responses[responses.size - 1].value as InquiryResultDto

                    if ("0" == resultDto.status) {
                        val bukkenList = ArrayList<Usedcar4ListDto>()
                        for (item in listOf(selectedCar)) {
                            // As in the recommend path, only a code present in bukkenMap goes on
                            // to cleanup, so the list holds zero or one car.
                            if (resultDto.bukkenMap
                                    .containsKey(item.bukkenCd)
                            ) {
                                bukkenList.add(item)
                            }
                        }

                        showInquiryCompleteSnackbar()
                        recommendHalfModalFragment?.refreshRecommendDetail(selectedCar)
                        val recommend = findFragmentByTag(InquiryCompleteRecommendFragment.TAG) as InquiryCompleteRecommendFragment?
                        recommend?.markCassetteCompleted(selectedCar)

                        val codes = ArrayList<String>(bukkenList.size)
                        for (item in bukkenList) {
                            codes.add(item.bukkenCd)
                        }
                        InquiryUnCompleteManager.getInstance().removeCodes(applicationContext, codes)
                        InquiryUnCompletePushHelper.cancelPushForCodes(applicationContext, codes, false)
                        for (item in bukkenList) {
                            deleteFavoriteByBukkenCd(item.bukkenCd)
                        }
                        InquiryHistory.helper.saveRecentCodes(this@InquiryCompleteActivity, codes)

                        val bukkenMap = resultDto.bukkenMap
                        val inquiredBukkens = ArrayList<String>(bukkenMap.size)
                        for (entry in bukkenMap.entries) {
                            inquiredBukkens.add(entry.value)
                        }
                        AnalyticsTracker.getInstance(application).sendInquiryCompleteHalfModalOneTapButtonTapped(
                            copyRequest,
                            inquiredBukkens,
                            selectedCar,
                            trackingFlag,
                        )
                    } else {
                        removeCarFromHalfModalFragment(selectedCar)
                        showNetworkErrorDialog()
                        AnalyticsTracker.getInstance(application).sendInquiryCompleteHalfModalFixNetworkError()
                    }
                }

                override fun onError(
                    task: QueueTask,
                    statusCode: Int,
                    errorCode: Int,
                ) {
                    removeCarFromHalfModalFragment(selectedCar)
                    showNetworkErrorDialog()
                    AnalyticsTracker.getInstance(application).sendInquiryCompleteHalfModalFixNetworkError()
                }

                override fun onCancelled(
                    task: QueueTask,
                    code: Int,
                ) {
                    removeCarFromHalfModalFragment(selectedCar)
                    showInquiryFailedDialog()
                }
            }

        oneTapRequestTask =
            ApiRequestFactory.startInquiry(
                this,
                resultListener,
                halfModalIssueResult?.doubleKey,
                copyRequest,
                dto,
            )
    }

    companion object
}

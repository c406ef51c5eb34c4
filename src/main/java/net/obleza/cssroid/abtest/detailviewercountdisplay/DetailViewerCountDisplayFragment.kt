/*
 * Shows a bottom banner with a rounded count of how many people viewed a car in the past 24 hours,
 * with inquiry, phone, scroll-to-top and close buttons. The host passes the car detail and phone
 * flag through setUsedCarDetail before the view exists. onViewCreated then binds the views, sets
 * up the phone and inquiry buttons and wires the clicks. If at least one action remains, it
 * requests the count from the API. A successful result is rounded, styled with spans and slid in
 * after a 15-second delay; an error, a cancellation or a rounded count of zero hides the root view
 * instead. isShowing and pendingRequest are shared by the delayed reveal, hideViewerCount and
 * onDestroyView.
 */
package net.obleza.cssroid.abtest.detailviewercountdisplay

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import java.util.Locale

import app.api.core.SingleRequestTask
import app.api.request.ApiRequestFactory

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.detail.CarDetailActivity
import net.obleza.cssroid.dto.CarDetailRealTimeDisplayCountDto
import net.obleza.cssroid.dto.Shop4ListDto
import net.obleza.cssroid.dto.Usedcar4DetailDto
import net.obleza.cssroid.fragment.BaseFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.BarrageGuardButton
import net.obleza.cssroid.ui.CommonTextView
import net.obleza.cssroid.util.ViewHelper

class DetailViewerCountDisplayFragment : BaseFragment() {
    /**
     * Held so hideViewerCount and onDestroyView can cancel it; onDestroyView also sets it to null,
     * and onSuccess checks for that.
     */
    private var pendingRequest: SingleRequestTask<CarDetailRealTimeDisplayCountDto>? = null
    /**
     * True from the moment a count is applied until the slide-in ends or hideViewerCount runs; the
     * delayed reveal only animates while it is still true.
     */
    private var isShowing: Boolean = false
    /**
     * Assigned in onCreateView; the API and animation callbacks hide this whole view.
     */
    private lateinit var rootView: View
    private lateinit var viewerCountDisplayLayout: View
    /**
     * These lateinit views are assigned by bindViews in onViewCreated, so any method that touches
     * them earlier throws.
     */
    private lateinit var viewerCountDisplayInquiryButton: BarrageGuardButton
    private lateinit var viewerCountDisplayTelNoButton: TextView
    private lateinit var viewerCountText: CommonTextView

    private var usedCarDetail: Usedcar4DetailDto? = null
    private var inquiryHidden: Boolean = false// 問い合わせ非表示かつ電話無効の場合は件数を取得しない
    private var telEnabled: Boolean = false// 電話ボタンの有効有無

    companion object {
        @JvmField
        val TAG: String = DetailViewerCountDisplayFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): DetailViewerCountDisplayFragment = DetailViewerCountDisplayFragment()

        /**
         * 端数処理のルール
         * - 1～4 -> 0件表示
         * - 5～9 -> 5件表示
         * - 10～998 -> 10件未満の端数を切り捨て
         * - 999以上 -> 「999件」表示
         */
        private fun roundViewerCount(count: Int): Int {
            // Examples: 3 gives 0, which hides the banner, 7 gives 5, 247 gives 240, 998 gives 990
            // and 1500 gives 999, so the result never has more than three digits.
            return when {
                count < 5 -> 0
                count < 10 -> 5
                count < 999 -> (count / 10) * 10
                else -> 999
            }
        }

        /**
         * Starts the activity's inquiry flow first, then records the tap with the analytics
         * tracker.
         */
        private fun onInquiryClick(carDetailActivity: CarDetailActivity, view: View) {
            carDetailActivity.startInquiry()

            val analyticsTracker = AnalyticsTracker.getInstance(carDetailActivity.application)
            analyticsTracker.sendViewerCountDisplayInquiryTapped()
        }

        private fun onTelClick(carDetailActivity: CarDetailActivity, view: View) {
            carDetailActivity.onTelButtonClicked(13)
        }

        private fun onScrollToTopClick(carDetailActivity: CarDetailActivity, view: View) {
           carDetailActivity.scrollToTop()
        }

        /**
         * Hides the close button at once so it cannot be tapped again during the slide-out.
         */
        private fun onCloseClick(closeButton: ImageView, fragment: DetailViewerCountDisplayFragment, view: View) {
            closeButton.visibility = View.GONE
            fragment.hideWithAnimation()
        }

        // アニメーション実行中並びに非表示中の場合
        // アニメーションが実行されるのを回避するために
        // まだ表示されていない場合のみアニメーションを開始させる。
        private fun showAnimationIfVisible(fragment: DetailViewerCountDisplayFragment, view: View, animation: Animation) {
            if (fragment.isShowing) {
                view.visibility = View.VISIBLE
                view.startAnimation(animation)
            }
        }
    }

    // region バインド

    private fun bindViews(viewGroup: View) {
        viewerCountDisplayLayout = viewGroup.requireViewById(R.id.detail_viewer_count_display_layout)
        viewerCountDisplayInquiryButton = viewGroup.requireViewById(R.id.detail_inquiry_button)
        viewerCountDisplayTelNoButton = viewGroup.requireViewById(R.id.detail_tel_button)
        viewerCountText = viewGroup.requireViewById(R.id.detail_viewer_count_text)
    }

    // endregion

    private fun requestViewerCount() {
        // Asks for the count only when the inquiry-hidden flag is off and at least one of the two
        // buttons is still laid out; otherwise the banner has no action to offer and nothing is
        // requested.
        if (!inquiryHidden && (viewerCountDisplayInquiryButton.visibility != View.GONE
                        || viewerCountDisplayTelNoButton.visibility != View.GONE)) {

            // Returns without a request when no car detail or property code is set, for example
            // when setUsedCarDetail was not called before the view was created.
            val bukkenCd: String? = usedCarDetail?.bukkenCd ?: return

            pendingRequest = ApiRequestFactory.fetchBukkenRealTimeCount(requireActivity(), object : SingleRequestTask.ResultListener<CarDetailRealTimeDisplayCountDto> {
                override fun onSuccess(result: CarDetailRealTimeDisplayCountDto?) {
                    // A result that arrives after onDestroyView has cleared pendingRequest is ignored, so a
                    // late callback does not touch a torn-down view.
                    if (pendingRequest != null && result != null) {
                        applyViewerCount(result)
                    }
                }

                // An error or a cancellation hides the whole banner instead of leaving it without
                // a count.
                override fun onError(errorCode: Int) {
                    rootView.visibility = View.GONE
                }

                override fun onCancelled() {
                    rootView.visibility = View.GONE
                }

            }, arrayListOf(bukkenCd))
        }
    }

    private fun applyViewerCount(detailCount: CarDetailRealTimeDisplayCountDto) {
        // Only the first entry of the list is read; an empty list or a null value hides the
        // banner.
        if (detailCount.carDisplayCountList.firstOrNull()?.value != null) {
            val count = detailCount.carDisplayCountList.firstOrNull()?.value?.uuCountFor24h ?: 0
            val viewerCount = roundViewerCount(count)
            if (viewerCount == 0) {
                rootView.visibility = View.GONE
            } else {
                // The number is grouped in the Japanese style, but the rounded value is at most
                // 999, so no separator is ever inserted.
                val text = getString(R.string.label_detail_viewer_count_text, String.format(Locale.JAPAN, "%,d", viewerCount))

                val spannableStringBuilder = SpannableStringBuilder(text)
                // The spans sit at fixed character offsets in the formatted label: the first two
                // characters get 15sp, and the number, expected to start at index 7, is coloured,
                // enlarged and made bold.
                spannableStringBuilder.setSpan(AbsoluteSizeSpan(15, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The span length is the digit count of the rounded value; for 240 the number
                // covers indices 7 up to, but not including, 10.
                val spanNumberEnd = 7 + viewerCount.toString().length
                spannableStringBuilder.setSpan(ForegroundColorSpan(getResources().getColor(R.color.emphasized_orange, requireContext().theme)), 7, spanNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.setSpan(AbsoluteSizeSpan(18, true), 7, spanNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 7, spanNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                viewerCountText.text = spannableStringBuilder

                // The raw count, not the rounded one, is passed on for analytics.
                showViewerCountAnimated(count)
            }
        } else {
            rootView.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the phone button is set up before the inquiry check, both feed the
        // visibility test in requestViewerCount, and the request goes out last.
        bindViews(view)
        updateTelButton()
        hideInquiryIfNotInquiryType()
        setupClickListeners(view)
        requestViewerCount()
    }

    // 問い合わせが非表示タイプの場合
    private fun hideInquiryIfNotInquiryType() {
        // A null detail or a null flag does not count as a non-inquiry type; only an explicit
        // false hides the button, and inquiryHidden is set only when calling is also disabled.
        if (usedCarDetail?.isInquiryType == false) {
            viewerCountDisplayInquiryButton.visibility = View.GONE
            if (!telEnabled) inquiryHidden = true
        }
    }

    private fun setupClickListeners(view: View) {
        val activity = requireActivity()
        // CarDetailActivityでのみ処理を行う
        if (activity is CarDetailActivity) {
            // Outside CarDetailActivity none of the buttons gets a listener.
            viewerCountDisplayInquiryButton.setOnClickListener { v -> onInquiryClick(activity, v) }
            viewerCountDisplayTelNoButton.setOnClickListener { v -> onTelClick(activity, v) }
            val scrollToTopButton = view.requireViewById<ImageView>(R.id.viewer_count_display_scroll_to_top_button)
            scrollToTopButton.setOnClickListener { v -> onScrollToTopClick(activity, v) }
            val clickCloseButton = view.requireViewById<ImageView>(R.id.survey_close_btn_image_view)
            // The close button passes itself and this fragment to the companion handler, which
            // needs both.
            clickCloseButton.setOnClickListener { v -> onCloseClick(clickCloseButton, this, v) }
        }
    }

    private fun updateTelButton() {
        val shopDetail: Shop4ListDto? = usedCarDetail?.shopDetail
        // When the PPC flag is set, the Android-specific PPC number is used instead of the shop's
        // regular number; a null shop detail yields no number.
        val telNo: String? = if (shopDetail?.isPpcComsqFlg ?: false) shopDetail?.comsqPpcTelNoAndroid else shopDetail?.telNo
        // An empty or missing number hides the button and returns before isEnabled is set.
        if (TextUtils.isEmpty(telNo)) {
            viewerCountDisplayTelNoButton.visibility = View.GONE
            return
        } else if (shopDetail?.isPpcComsqFlg ?: false) {
            // PPC numbers get their own background, and the disabled style is applied on top when
            // calling is off.
            viewerCountDisplayTelNoButton.background = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.selector_detail_free_tel_footer_btn_custom_disable, null)
            if (!telEnabled) {
                ViewHelper.setDisabledTelButtonStyle(getContext(), viewerCountDisplayTelNoButton);
            }
        }
        viewerCountDisplayTelNoButton.isEnabled = telEnabled
    }

    // 表示待ちの場合のみ通信を中止して非表示にする
    fun hideViewerCount() {
        // アニメーションが存在する時だけ中止
        if (isShowing) {
            // Cancels any request still held and hides the banner; clearing isShowing also stops
            // the delayed reveal from animating.
            pendingRequest?.cancel()
            rootView.visibility = View.GONE
            isShowing = false
        }
    }

    /**
     * Must be called before the view is created, because onViewCreated reads both values.
     */
    fun setUsedCarDetail(
        usedCar4DetailDto: Usedcar4DetailDto,
        telEnabled: Boolean
    ) {
        this.usedCarDetail = usedCar4DetailDto
        this.telEnabled = telEnabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.car_detail_viewer_count_display_layout, container, false)
        getArguments()

        return rootView
    }

    private fun showViewerCountAnimated(count: Int) {
        // アニメーションを用意
        val animation = AnimationUtils.loadAnimation(rootView.context, R.anim.slide_in_up)
        animation.duration = 300
        // Set before the delay so that hideViewerCount can stop the reveal during the wait.
        isShowing = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            // When the slide-in finishes, the host activity is told the banner is shown and the
            // raw count is tracked; isShowing then drops to false, so hideViewerCount no longer
            // acts.
            override fun onAnimationEnd(animation: Animation?) {
                val activity = requireActivity()
                if (activity is CarDetailActivity) {
                    activity.onViewerCountDisplayShown()
                    val analyticsTracker = AnalyticsTracker.getInstance(activity.application)
                    analyticsTracker.sendShowViewerCountDisplay(count)
                }
                isShowing = false
            }

            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        val view = rootView
        // The reveal runs 15000 ms later on the root view's message queue and goes through
        // showAnimationIfVisible, which checks isShowing.
        view.postDelayed({ showAnimationIfVisible(this, view, animation) }, 15000)
    }

    private fun hideWithAnimation() {
        // Slides the banner down over 300 ms and sets it to GONE only when the animation ends;
        // isShowing is left unchanged.
        val slideDownAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_down)
        slideDownAnimation.duration = 300
        slideDownAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) { rootView.visibility = View.GONE }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        rootView.startAnimation(slideDownAnimation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels before clearing the reference; the null then turns any late onSuccess into a
        // no-op.
        pendingRequest?.cancel()
        pendingRequest = null
    }
}

/*
 * Runs a full-screen inquiry form for one used car. The form has three input steps, shown either
 * as two ViewPager pages (the paged layout) or as three stacked child-fragment containers; the
 * InquiryFlags strategy set in onAttach picks the layout and also sets auto-advance, scrolling and
 * bottom-button behaviour. newInstance packs the inputs into arguments, preInit restores them, and
 * setupPages builds the step fragments. show() registers a back callback and slides the modal in,
 * then resolveInitialStep picks the first step to open, or goes straight to the confirm screen.
 * updateButtons recomputes buttons and the remaining-steps label after each change; agreeing
 * copies child input into the shared InquiryRequestDto and opens confirmation.
 */
package net.obleza.cssroid.fragment.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.activity.OnBackPressedCallback
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.binding.CarDetailInquiryFullModalBinding
import app.inquiry2.InquiryFlags
import app.inquiry2.InquiryFlagsFactory
import app.inquiry.log.InquiryLogSender
import app.detail.comparison.InquiryPagerAdapter
import app.inquiry3.InquiryTemplate
import app.detail.equip.DetailFormatUtil

import net.obleza.cssroid.ObleZaApplication
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.CityMstListDto
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto
import net.obleza.cssroid.dto.InquiryRequestDto
import net.obleza.cssroid.dto.InquiryResultIssueDto
import net.obleza.cssroid.dto.InquirySelectionStateDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UserInfo
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.CarTextSpans
import net.obleza.cssroid.util.InputMethodUtils
import net.obleza.cssroid.util.InquiryInputStore
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.ScreenSize
import net.obleza.cssroid.util.StringUtils
import net.obleza.cssroid.util.ViewAnimations
import net.obleza.cssroid.util.ViewUtils

/**
 * The overrides setTemplateState, onCloseRequested, sendLog and bindView, together with the two
 * dialog callbacks, are the entry points this class takes from the interfaces it implements.
 */
class CarDetailInquiryFullModalFragment :
    BaseBindingFragment<CarDetailInquiryFullModalBinding>(),
    AlertDialogFragment.AlertDialogResultListener,
    InquiryDetailListener {

    /**
     * Restored from arguments. It fills the car header, gives the bukkenCd key for the
     * selected-plan map and is passed to the confirm screen.
     */
    private var usedCar: Usedcar4ListDto? = null
    /**
     * Restored from arguments, then replaced by step1Fragment's selectionState whenever
     * saveInputState runs at step 1 or later. It is reported to the listener and used for the flag
     * fields.
     */
    private var selectionState: InquirySelectionStateDto? = null
    /**
     * Read from the arguments by TemplateButtonController.helper and passed unchanged to the
     * step-1 fragment or the pager adapter.
     */
    private var templateBtnSelectedMap: Map<InquiryTemplate, Boolean> = mutableMapOf()
    private var cityMstList: CityMstListDto? = null
    private var operationFlag: InquiryInputFormOperationFlagDto? = null
    private var showQuestionEdit: Boolean = false
    /**
     * Reset to false whenever the second page or the step-2 container is shown. Its value at close
     * or finish is what the listener receives.
     */
    private var showZipCodeEdit: Boolean = false
    /**
     * This flag, skipTypeSelectAndShowAddress and showDetailInputStep are read only by
     * resolveInitialStep to choose the first step.
     */
    private var showTypeSelectStep: Boolean = false
    private var skipTypeSelectAndShowAddress: Boolean = false
    private var showDetailInputStep: Boolean = false
    /**
     * Created in onViewCreated. Until then every log call through the safe-call operator is
     * skipped.
     */
    private var inputLogger: InquiryLogSender? = null
    /**
     * Assigned in onAttach. Any method that reads it, including preInit through
     * updateBottomLayout, must run after attach.
     */
    private lateinit var strategy: InquiryFlags
    /**
     * The IME visibility last seen by the insets listener. It lets adjustFocusForKeyboard run only
     * on a change, and bindView uses it to choose between scrolling and showing the keyboard.
     */
    private var isKeyboardShown = false
    /**
     * Set in onViewCreated from ScreenSize.isTallScreen. It is passed as the showKeyboard
     * argument, so input focus is moved automatically only when it is true.
     */
    private var isTablet = false
    /**
     * Set once the close confirmation is accepted. From then on setTemplateState returns at once
     * and no longer refreshes buttons or auto-advances.
     */
    private var hasDialogResult = false
    /**
     * In the paged layout step1Fragment and page2Fragment are taken from the pager adapter when
     * their page is shown. In the stacked layout step1Fragment, step2Fragment and step3Fragment
     * are set in setupPages. All four are cleared in onDestroyView.
     */
    private var step1Fragment: CarDetailInquiryFullModalStep1Fragment? = null
    private var page2Fragment: CarDetailInquiryFullModalPage2Fragment? = null
    private var step2Fragment: CarDetailInquiryFullModalStep2Fragment? = null
    private var step3Fragment: CarDetailInquiryFullModalStep3Fragment? = null
    private var pagerAdapter: InquiryPagerAdapter? = null
    /**
     * The host activity if it implements OnStateChangedListener, otherwise null, so notifications
     * are dropped.
     */
    private var listener: OnStateChangedListener? = null
    private var backCallback: OnBackPressedCallback? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * The shared request DTO. It is handed to the child fragments at creation and filled from them
     * in saveInputState and fillInquiryFlags before it is passed to the confirm screen.
     */
    private var inquiryRequest: InquiryRequestDto? = null
    private var inquiryResultIssue: InquiryResultIssueDto? = null

    /**
     * Wires the footer buttons, a tap detector that dismisses the keyboard, and an insets listener
     * that pads the root above the keyboard.
     */
    private fun setupListeners() {
        binding.fullModalCloseButton.setOnClickListener { onCloseClick() }
        binding.fullModalNextButton.setOnClickListener { onNextButtonClick() }
        binding.fullModalBackButton.setOnClickListener {
            onBackToStep1Click()
        }
        binding.fullModalAgreeBtn.setOnClickListener {
            onAgreeClick()
        }

        // A single tap anywhere clears focus from a focused EditText and hides the soft keyboard.
        // Returning false leaves the tap unconsumed.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val focus = activity?.currentFocus
                if (focus != null && focus is EditText) {
                    focus.clearFocus()
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(focus.windowToken, 0)
                }
                return false
            }
        })
        // Returning false lets the touch reach the normal handling. performClick on ACTION_UP
        // keeps the click and accessibility event that a touch listener would otherwise suppress.
        binding.root.setOnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP) v.performClick()
            false
        }

        binding.fullModalScrollView.setOnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP) v.performClick()
            false
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val imePadding = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The bottom padding is the keyboard inset minus the system bar inset, never below zero.
            // Example: keyboard 800 px, navigation bar 48 px gives 752 px.
            v.setPadding(v.paddingStart, v.paddingTop, v.paddingEnd, maxOf(0, imePadding.bottom - systemPadding.bottom))

            // Comparing with the cached flag makes adjustFocusForKeyboard run once per show or
            // hide, not on every insets dispatch.
            val isShown = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (isKeyboardShown != isShown) {
                isKeyboardShown = isShown
                adjustFocusForKeyboard(isShown)
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * When the keyboard appears, the focused edit field's id is mapped to its title view and the
     * scroll view moves that title to the top; for example, focus in name_edit scrolls to
     * name_title. Any other focused id causes no scroll. When the keyboard hides, focus is
     * cleared.
     */
    private fun adjustFocusForKeyboard(keyboardShown: Boolean) {
        if (keyboardShown) {
            val focusViewId = when (activity?.currentFocus?.id) {
                R.id.inquiry_detail_input_fragment_inquiry_question_edit -> R.id.inquiry_detail_input_title
                R.id.name_edit -> R.id.name_title
                R.id.kana_edit -> R.id.kana_title
                R.id.mail_address_edit -> R.id.mail_address_edit_title
                else -> null
            }
            focusViewId?.let { id ->
                binding.root.findViewById<View>(id)?.let { scrollToView(it) }
            }
        } else {
            activity?.currentFocus?.clearFocus()
        }
    }

    private fun scrollToPosition(top: Int, smooth: Boolean = true) {
        // Posted so the scroll runs after any pending layout pass and uses settled positions.
        binding.root.post {
            if (smooth) {
                binding.fullModalScrollView.smoothScrollTo(0, top)
            } else {
                binding.fullModalScrollView.scrollTo(0, top)
            }
        }
    }

    private fun scrollToView(view: View) {
        // The target offset is the top of the rectangle that ViewUtils.getRectInGroup returns for
        // the view within the scroll view.
        val rect = ViewUtils.getRectInGroup(binding.fullModalScrollView, view)
        scrollToPosition(rect.top)
    }

    /**
     * Shows the border and button bar only when the strategy has bottom buttons, and always starts
     * with the back button hidden. The bottom layout is then measured unconstrained and its height
     * is added to the content height.
     */
    private fun updateBottomLayout() {
        val hasButtons = strategy.hasBottomButtons()
        binding.fullModalBottomBorder.visibility = if (hasButtons) View.VISIBLE else View.GONE
        binding.fullModalBottomButtonLayout.visibility = if (hasButtons) View.VISIBLE else View.GONE
        binding.fullModalBackButton.visibility = View.GONE
        // bottomLayoutの高さ分だけ本文の高さを補正
        binding.fullModalBottomLayout.measure(
            View.MeasureSpec.makeMeasureSpec(binding.fullModalBottomLayout.width, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Example: a content height of 1000 px and a measured bottom layout of 120 px set the
        // content to 1120 px.
        val overlayHeight = binding.fullModalContent.layoutParams.height + binding.fullModalBottomLayout.measuredHeight
        ViewUtils.setLayoutHeight(binding.fullModalContent, overlayHeight)
    }

    private fun bindCarInfo(car: Usedcar4ListDto?) {
        // With no car, the header keeps its layout defaults.
        car ?: return
        val infoBinding = binding.carInfo
        infoBinding.carImage.loadImage(car.photoPathL)
        infoBinding.makerName.text = car.makerName
        infoBinding.shashuName.text = StringUtils.join(car.shashuName, car.siGradeName, " ")
        infoBinding.totalPrice.text = CarTextSpans.buildFavoriteTotalPrice(context, car, R.color.emphasized_orange)
        infoBinding.price.text = CarTextSpans.buildFavoritePriceText(context, car)
        infoBinding.mileage.text = CarTextSpans.buildMileageLabel(context, car.mileageDisp)
        infoBinding.year.text = CarTextSpans.buildYearLabel(context, car.yearShortDisp)
    }

    /**
     * Moves the pager to page 0, then takes the step-1 fragment from the adapter for that page.
     * The bottom layout fades out and back in for 150 ms each before the optional focus and button
     * refresh. With withAnim false the duration is 0, so the callback runs synchronously. It logs
     * page view 1.
     */
    private fun showStep1(withAnim: Boolean, showKeyboard: Boolean = false, animContainer: Boolean = true) {
        binding.fullModalViewPager.setCurrentItem(0, withAnim)
        step1Fragment = pagerAdapter?.getStep1Fragment()
        val duration = if (withAnim) 150 else 0
        animateHeightThen(binding.fullModalBottomLayout, duration) {
            if (showKeyboard) step1Fragment?.focusDetailIfRequired()
            if (animContainer) {
                updateButtons()
            }
        }
        inputLogger?.sendLogPageView(1, true)
    }

    /**
     * Works like showStep1 for page 1, with two differences. clearSteps resets the page's inner
     * steps, and the focus and refresh are posted once more to the pager so they run after the
     * page has laid out. It logs page view 2.
     */
    private fun showPage2(withAnim: Boolean, showKeyboard: Boolean = false, animContainer: Boolean = true) {
        showZipCodeEdit = false
        binding.fullModalViewPager.setCurrentItem(1, withAnim)
        page2Fragment = pagerAdapter?.getPage2Fragment()
        page2Fragment?.clearSteps()
        val duration = if (withAnim) 150 else 0
        animateHeightThen(binding.fullModalBottomLayout, duration) {
            binding.fullModalViewPager.post {
                if (showKeyboard) page2Fragment?.focusInput()
                if (animContainer) {
                    updateButtons()
                }
            }
        }
        inputLogger?.sendLogPageView(2, false)
    }

    /**
     * Saves the children's input, then finishes only if isAllStepsDone passes. The agree tap and
     * login state are logged whether or not the form was complete.
     */
    private fun onAgreeClick() {
        InputMethodUtils.hideKeyboard(requireActivity(), binding.root)
        saveInputState()
        if (isAllStepsDone()) {
            finishInquiry(false)
        }
        val isLoggedIn = (requireActivity().application as ObleZaApplication).isLoggedIn
        inputLogger?.sendLogAgreeButtonTap(selectionState!!, isLoggedIn)
    }

    /**
     * Only the paged layout has a page to go back to. Page 2's input is written into the request
     * first, so it is kept when page 1 is shown.
     */
    private fun onBackToStep1Click() {
        if (!strategy.isPagedLayout()) return
        InputMethodUtils.hideKeyboard(requireActivity(), binding.root)
        inquiryRequest?.let { page2Fragment?.updateRequest(it) }
        showStep1(true, isTablet)
    }

    /**
     * Does nothing when detached from the activity. Otherwise the order is: fill the flag fields,
     * store user info, hide the modal and notify the listener, then open the confirm screen with
     * the request, issue, car, selection and disabledPermission.
     */
    private fun finishInquiry(fillFlags: Boolean, disabledPermission: Boolean = false) {
        val a = activity ?: return
        fillInquiryFlags()
        sendInquiryIfLoggedIn(fillFlags)
        hideAndReset()
        NavigationIntents.openInquiryConfirm(a, inquiryRequest, inquiryResultIssue, usedCar, selectionState, disabledPermission)
    }

    /**
     * Converts each selection boolean into "1" or "0"; a null selectionState gives "0" for all
     * five. Example: isQuotation true and isStock false give estimateFlg "1" and stockFlg "0". It
     * also blanks or nulls the zip, phone, trade-in and profile fields.
     */
    private fun fillInquiryFlags() {
        inquiryRequest?.apply {
            estimateFlg = if (selectionState?.isQuotation == true) "1" else "0"
            conditionFlg = if (selectionState?.isCondition == true) "1" else "0"
            stockFlg = if (selectionState?.isStock == true) "1" else "0"
            setVisitFlg(if (selectionState?.isVisit == true) "1" else "0")
            otherFlg = if (selectionState?.isOther == true) "1" else "0"
            zipCd1 = ""
            zipCd2 = ""
            // The existing plan map is reused, or a new one is made. The current car's bukkenCd is
            // mapped to "0", and the key is "" when there is no car.
            val plan = getSelectedPlan() ?: mutableMapOf<String, String>()
            plan.put(usedCar?.bukkenCd ?: "", "0")
            setSelectedPlan(plan)
            tel = ""
            contactTimezone = null
            tradeIn = ""
            tradeComment = ""
            sex = ""
            age = null
            plannedBuyTime = null
        }
    }

    /**
     * Runs only when fillFlags is false, which is the agree path. For a user who is not logged in
     * it only calls InquiryInputStore.accessor.isExpired and returns. For a logged-in user with a
     * request it stores the request's user fields.
     */
    private fun sendInquiryIfLoggedIn(fillFlags: Boolean) {
        if (!fillFlags) {
            val isLoggedIn = (requireActivity().application as ObleZaApplication).isLoggedIn
            if (!isLoggedIn) {
                InquiryInputStore.accessor.isExpired(requireContext())
                return
            }
            inquiryRequest?.let { sendInquiryRequest(it) }
        }
    }

    private fun sendInquiryRequest(inquiryRequest: InquiryRequestDto) {
        // UserInfo is built positionally from the request, with null in the sixth argument.
        val userInfo = UserInfo(
            inquiryRequest.name,
            inquiryRequest.kanaName,
            inquiryRequest.prefectureCd,
            inquiryRequest.prefectureName,
            inquiryRequest.municipality,
            null,
            inquiryRequest.mailAddress,
            inquiryRequest.mailMagazine
        )
        // The built UserInfo is handed to InquiryInputStore.accessor.saveUserInfo, which keeps it
        // for this context.
        InquiryInputStore.accessor.saveUserInfo(requireContext(), userInfo)
    }

    /**
     * The listener is notified at once, not after the 300 ms slide. The back callback is released
     * only when the slide ends.
     */
    private fun finishAndNotify() {
        ViewAnimations.slideOutDown(binding.root, 300) {
            releaseBackCallback()
        }
        listener?.onStateChanged(selectionState, showZipCodeEdit)
    }

    /**
     * Unlike finishAndNotify, this hides the root immediately without animation and releases the
     * back callback before notifying.
     */
    private fun hideAndReset() {
        binding.root.visibility = View.GONE
        releaseBackCallback()
        listener?.onStateChanged(selectionState, showZipCodeEdit)
    }

    /**
     * Disables the callback and detaches it from the dispatcher. A second call does nothing
     * because the field is then null.
     */
    private fun releaseBackCallback() {
        backCallback?.isEnabled = false
        backCallback?.remove()
        backCallback = null
    }

    /**
     * Asks for confirmation with a Yes/No dialog shown in the child fragment manager. A Yes answer
     * is handled in onDialogButtonClicked.
     */
    fun onCloseClick() {
        val dialog = AlertDialogHelper.createDialogWithTitleMessageButtons(
            R.string.label_detail_full_close_confirm_message,
            R.string.yes,
            R.string.no
        )
        AlertDialogHelper.setReferParentFragment(dialog)
        dialog.show(childFragmentManager, null)
    }

    /**
     * Bound to viewLifecycleOwner, so the dispatcher drops it when the view is destroyed. While it
     * is registered, the back key opens the close dialog instead of leaving the screen.
     */
    private fun registerBackCallback() {
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onCloseClick()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback!!)
    }

    /**
     * The initial step is chosen only after the 300 ms slide-in completes.
     */
    private fun showStep1Delayed() {
        ViewAnimations.slideInUp(binding.root, 300) {
            moveToNextStep()
        }
    }

    /**
     * 表示条件に応じて処理を変化させる段階符号
     */
    enum class FullModalStep(val value: Int) {
        /**
         * The paged and stacked variants share values 1 to 3, so fromValue needs isPaged to tell
         * them apart. ALL_COMPLETED (-1) is in neither lookup list, so fromValue never returns it;
         * only resolveInitialStep produces it.
         */
        PAGE1_STEP1(1),
        PAGE2_STEP2(2),
        PAGE2_STEP3(3),
        STEP1(1),
        STEP2(2),
        STEP3(3),
        ALL_COMPLETED(-1),
        ;
        /** The step number the log sender reports (the same as value). */
        val step: Int get() = value

        companion object {
            private val pageSteps = listOf(PAGE1_STEP1, PAGE2_STEP2, PAGE2_STEP3)
            private val steps = listOf(STEP1, STEP2, STEP3)

            /**
             * Example: fromValue(2) gives STEP2, fromValue(2, true) gives PAGE2_STEP2, and an
             * unknown value such as 7 falls back to STEP1 even in paged mode.
             */
            fun fromValue(value: Int, isPaged: Boolean = false): FullModalStep {
                val candidates = if (isPaged) pageSteps else steps
                return candidates.find { it.value == value } ?: STEP1
            }
        }
    }

    /**
     * Arguments must be restored before the header and the bottom layout are built. The label
     * starts at 3 remaining until updateButtons recounts.
     */
    private fun preInit(args: Bundle?) {
        args?.let { restoreArguments(it) }
        bindCarInfo(usedCar)
        updateBottomLayout()
        updateRemainingLabel(3)
    }

    /**
     * The item id is mapped with the stacked variants, so only 1 and 2 can auto-advance.
     * Auto-advance happens only when the strategy allows it and forceShow is false.
     */
    override fun setTemplateState(itemId: Int, forceShow: Boolean) {
        if (hasDialogResult) {
            return
        }
        updateButtons()
        if (strategy.isAutoAdvance()) {
            if (!forceShow) {
                when (FullModalStep.fromValue(itemId)) {
                    FullModalStep.STEP1 -> {
                        if (isSecondPageShown()) return
                        val hasAddress = DetailFormatUtil.hasValidAddress(context, inquiryRequest)
                        // With a valid address the step-2 container is revealed without scrolling
                        // or a button refresh, and step 3 is opened straight after it. Without
                        // one, the view scrolls to step 2 when the strategy scrolls to next steps.
                        showPage2Container(!hasAddress && strategy.scrollsToNextStep(), !hasAddress)
                        if (hasAddress) {
                            showStep3Container(strategy.scrollsToNextStep(), isTablet)
                        }
                    }
                    FullModalStep.STEP2 -> {
                        if (isStep3Shown()) return
                        // Jumps without animation to the bottom of the step-2 container, then
                        // reveals step 3 300 ms later.
                        scrollToPosition(binding.fullModalFragmentContainer2.bottom, false)
                        binding.root.postDelayed({
                            showStep3Container(strategy.scrollsToNextStep(), isTablet)
                        }, 300L)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * preInit must come first because setupPages passes the restored request, selection, template
     * map and city list to the child fragments.
     */
    override fun onBindingCreated(binding: CarDetailInquiryFullModalBinding) {
        super.onBindingCreated(binding)
        preInit(arguments)
        setupListeners()
        setupPages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isTablet = ScreenSize.isTallScreen(activity)
        val tracker = AnalyticsTracker.getInstance(requireActivity().application)
        // The logger is built with the strategy and operation flag, so strategy must already be
        // set by onAttach.
        inputLogger = InquiryLogSender(tracker!!, strategy, operationFlag)
    }

    /**
     * 現在表示中のステップを判定
     */
    private fun currentStep(): FullModalStep =
        if (strategy.isPagedLayout()) {
            // The deepest step is checked first, because in the paged layout step 3 is shown only
            // on page 2, so page 2 is also true then.
            when {
                isStep3Shown() -> FullModalStep.PAGE2_STEP3
                isSecondPageShown() -> FullModalStep.PAGE2_STEP2
                else -> FullModalStep.PAGE1_STEP1
            }
        } else {
            when {
                isStep3Shown() -> FullModalStep.STEP3
                isSecondPageShown() -> FullModalStep.STEP2
                else -> FullModalStep.STEP1
            }
        }

    /**
     * In the paged layout the adapter owns the page fragments and step references are fetched
     * later. In the stacked layout all three fragments go into their containers in one
     * transaction, under their TAGs.
     */
    private fun setupPages() {
        if (strategy.isPagedLayout()) {
            pagerAdapter = InquiryPagerAdapter(this, binding.fullModalViewPager, inquiryRequest, selectionState, templateBtnSelectedMap, cityMstList)
            binding.fullModalViewPager.adapter = pagerAdapter
            binding.fullModalFragmentContainer1.visibility = View.GONE
            binding.fullModalViewPager.visibility = View.VISIBLE
        } else {
            val transaction = childFragmentManager.beginTransaction()
            val step1 = CarDetailInquiryFullModalStep1Fragment.newInstance(inquiryRequest, selectionState, templateBtnSelectedMap)
            transaction.replace(binding.fullModalFragmentContainer1.id, step1, CarDetailInquiryFullModalStep1Fragment.TAG)
            step1Fragment = step1
            val step2 = CarDetailInquiryFullModalStep2Fragment.newInstance(inquiryRequest, cityMstList)
            transaction.replace(binding.fullModalFragmentContainer2.id, step2, CarDetailInquiryFullModalStep2Fragment.TAG)
            step2Fragment = step2
            val step3 = CarDetailInquiryFullModalStep3Fragment.newInstance(inquiryRequest)
            transaction.replace(binding.fullModalFragmentContainer3.id, step3, CarDetailInquiryFullModalStep3Fragment.TAG)
            step3Fragment = step3
            transaction.commit()
        }
    }

    private fun saveInputState() {
        // Does nothing without a request. The current step's value (1 to 3) selects which children
        // copy into it; for example, at value 2 step 1 and the page-2 or step-2 fragment fill the
        // request, and step 3 is skipped. Paged values line up with stacked ones, so the same
        // thresholds work for both layouts.
        inquiryRequest?.let { req ->
            val stepValue = currentStep().value
            if (FullModalStep.STEP1.value <= stepValue) {
                step1Fragment?.fillRequestDto(req)
                selectionState = step1Fragment?.selectionState
            }
            if (FullModalStep.STEP2.value <= stepValue ) {
                page2Fragment?.updateRequest(req)
                step2Fragment?.fillAddressFields(req)
            }
            if (FullModalStep.STEP3.value <= stepValue) {
                step3Fragment?.fillRequestDto(req)
            }
        }
    }

    /**
     * 全ステップの入力が完了しているか判定
     */
    private fun isAllStepsDone(): Boolean {
        // A missing fragment counts as incomplete. In the paged layout, if page 2 is missing or
        // detached the result is step 1 alone, and if its step 3 is hidden the result is steps 1
        // and 2. The stacked layout uses the return values of updateAddressErrors and
        // updateContactErrors.
        val step1 = step1Fragment?.isFormValid ?: false
        val step2: CarDetailInquiryFullModalPage2Fragment?
        var step2Complete: Boolean
        var step3Complete: Boolean

        if (strategy.isPagedLayout()) {
            step2 = page2Fragment
            if (step2 == null || step2.isDetached) return step1
            step2Complete = page2Fragment?.canProceedStep2() ?: false
            step3Complete = if (page2Fragment?.isStep3Visible() == true) {
                page2Fragment?.canProceedStep3() ?: false
            } else {
                return step1 && step2Complete
            }
        } else {
            step2Complete = step2Fragment?.updateAddressErrors() ?: false
            step3Complete = step3Fragment?.updateContactErrors() ?: false
        }
        return step1 && step2Complete && step3Complete
    }

    private fun isStep1Pending(): Boolean {
        // True when a step-1 fragment exists and reports no invalid input. It is false when there
        // is none.
        return step1Fragment?.let { !it.hasInvalidInput() } ?: false
    }

    private fun isStep2Incomplete(): Boolean {
        // Uses the page-2 fragment first, taking the negation of isStep2Valid. Otherwise it uses
        // the step-2 fragment with the negation of isAddressInvalid. With neither, it returns
        // DetailFormatUtil.hasValidAddress on the request.
        return page2Fragment?.let {
            !it.isStep2Valid()
        } ?:
        step2Fragment?.let {
            !it.isAddressInvalid()
        } ?: DetailFormatUtil.hasValidAddress(context, inquiryRequest)
    }
    private fun isSecondPageShown(): Boolean {
        // A non-null page2Fragment means the paged layout, so the pager index decides. Otherwise,
        // including in the paged layout before page 2 is first shown, the step-2 container's
        // visibility decides.
        val page2 = page2Fragment
        if (page2 != null) {
            return binding.fullModalViewPager.currentItem == 1
        }
        return binding.fullModalFragmentContainer2.visibility == View.VISIBLE
    }

    private fun isStep3Incomplete(): Boolean {
        // Same fallback order as isStep2Incomplete: page 2's isStep3Valid negated, then step 3's
        // isContactInvalid negated, then DetailFormatUtil.isContactValid on the request.
        return page2Fragment?.let {
            !it.isStep3Valid()
        } ?:
        step3Fragment?.let {
            !it.isContactInvalid()
        } ?: DetailFormatUtil.isContactValid(inquiryRequest)
    }

    private fun isStep3Shown(): Boolean {
        val page2 = page2Fragment
        if (page2 != null) {
            // In the paged layout step 3 counts as shown only when page 2 is current and its inner
            // step 3 is visible.
            return binding.fullModalViewPager.currentItem == 1 && page2.isStep3Visible()
        }
        return binding.fullModalFragmentContainer3.visibility == View.VISIBLE
    }

    /**
     * The container always fades in. It scrolls only when both withAnim and the strategy allow it,
     * and the second argument is passed on as the button-refresh switch.
     */
    private fun showPage2Container(withAnim: Boolean, withAnimScroll: Boolean = true) {
        showZipCodeEdit = false
        val fragment2 = binding.fullModalFragmentContainer2
        revealView(fragment2, true, withAnim && strategy.scrollsToNextStep(), withAnimScroll)
    }

    private fun showStep3Container(withAnim: Boolean, showKeyboard: Boolean) {
        // The check runs before revealView makes the container visible, so the height is reduced
        // only on the first reveal.
        if (!strategy.hasBottomButtons() && !isStep3Shown()) {
            // step3初回表示時は本文の高さをmargin_l分だけ縮める
            ViewUtils.setLayoutHeight(binding.fullModalContent, binding.fullModalContent.layoutParams.height - resources.getDimensionPixelSize(R.dimen.margin_l))
        }
        val fragment3 = binding.fullModalFragmentContainer3
        // Focus moves into step 3 only after the reveal's posted block runs, so the view is laid
        // out first.
        revealView(fragment3, true, withAnim, true) {
            if (showKeyboard) step3Fragment?.focusInput()
        }
    }

    /**
     * Stacked next button on step 1: reveals step 2 only when the step-1 form is valid.
     */
    private fun onStep1Complete() {
        step1Fragment?.let {
            if (it.isFormValid) {
                showPage2Container(strategy.scrollsToNextStep(), true)
            }
        }
    }

    /**
     * 住所入力を確定して、step3を表示
     */
    private fun onStep2Complete() {
        // Requires a valid step 1 first. updateAddressErrors must then return true before step 3
        // is revealed.
        if (step1Fragment?.isFormValid == true) {
            step2Fragment?.let {
                if (it.updateAddressErrors()) {
                    showStep3Container(strategy.scrollsToNextStep(), isTablet)
                }
            }
        }
    }

    /**
     * Paged next button on page 1: switches to page 2 with animation when step 1 is valid.
     */
    private fun onStep1Click() {
        step1Fragment?.let {
            if (it.isFormValid) {
                showPage2(true, isTablet)
            }
        }
    }

    /**
     * Paged next button on page 2: opens the inner step 3 once canProceedStep2 passes.
     */
    private fun onPage2Click() {
        page2Fragment?.let {
            if (it.canProceedStep2()) {
                showStep2Page(isTablet)
            }
        }
    }

    private fun onNextButtonClick() {
        InputMethodUtils.hideKeyboard(requireActivity(), binding.root)
        // The step is taken before the handlers run, so the log records the step at tap time even
        // if the handler advances. Step-3 values do nothing here.
        val step = currentStep()
        when (step) {
            FullModalStep.STEP1 -> {
                onStep1Complete()
            }
            FullModalStep.STEP2 -> {
                onStep2Complete()
            }
            FullModalStep.PAGE1_STEP1 -> onStep1Click()
            FullModalStep.PAGE2_STEP2 -> onPage2Click()
            else -> {}
        }
        inputLogger?.sendLogNextButtonTap(step.value)
    }

    /**
     * Replays the earlier steps without animation so that the resolved step opens on a consistent
     * screen. For STEP3, container 1 is shown, container 2 is revealed with no scroll or refresh,
     * and then step 3 is revealed. ALL_COMPLETED finishes with fillFlags true, which skips storing
     * user info, and with disabledPermission true.
     */
    private fun moveToNextStep() {
        when (resolveInitialStep()) {
            FullModalStep.STEP1 -> {
                showStepContainer(true, isTablet)
            }
            FullModalStep.STEP2 -> {
                showStepContainer(false, false)
                showPage2Container(strategy.scrollsToNextStep(), true)
            }
            FullModalStep.STEP3 -> {
                showStepContainer(false, false)
                showPage2Container(false, false)
                showStep3Container(strategy.scrollsToNextStep(), isTablet)
            }
            FullModalStep.PAGE1_STEP1 -> {
                showStep1(false, isTablet, true)
            }
            FullModalStep.PAGE2_STEP2 -> {
                showStep1(false, false, false)
                showPage2(true, isTablet, true)
            }
            FullModalStep.PAGE2_STEP3 -> {
                showStep1(false, false, false)
                showStep2Page(isTablet, true)
            }
            FullModalStep.ALL_COMPLETED -> {
                finishInquiry(true, true)
            }
        }
    }

    /**
     * Makes the step-1 container visible. It refreshes buttons only when asked and focuses the
     * detail field when showKeyboard is set.
     */
    private fun showStepContainer(animContainer: Boolean, showKeyboard: Boolean) {
        binding.fullModalFragmentContainer1.visibility = View.VISIBLE
        if (animContainer) {
            updateButtons()
        }
        if (showKeyboard) {
            step1Fragment?.focusDetailIfRequired()
        }
    }

    private fun resolveInitialStep(): FullModalStep {
        // The first matching branch ends the when even if it does not return. For example,
        // skipTypeSelectAndShowAddress with an incomplete inquiry skips the later isInquiryReady
        // branch and falls through to the selection check.
        when {
            skipTypeSelectAndShowAddress -> {
                if (DetailFormatUtil.isInquiryReady(requireContext(), selectionState, inquiryRequest)) {
                    return FullModalStep.ALL_COMPLETED
                }
            }
            showTypeSelectStep -> {
                if (!strategy.isAutoAdvance()) {
                    return if (strategy.isPagedLayout()) FullModalStep.PAGE1_STEP1 else FullModalStep.STEP1
                }
            }
            DetailFormatUtil.isInquiryReady(requireContext(), selectionState, inquiryRequest) -> {
                return FullModalStep.ALL_COMPLETED
            }
        }
        // The detail-input request forces step 1 only when the strategy does not auto-advance.
        val showDetailInput = showDetailInputStep && !strategy.isAutoAdvance()
        // Example: stacked layout, all three flags false, inquiry not ready, selection valid and
        // no valid address gives STEP2. With a valid address it gives STEP3.
        if (DetailFormatUtil.isSelectionValid(selectionState, inquiryRequest) && !showDetailInput) {
            return if (!DetailFormatUtil.hasValidAddress(context, inquiryRequest)) {
                if (strategy.isPagedLayout()) FullModalStep.PAGE2_STEP2 else FullModalStep.STEP2
            } else {
                if (strategy.isPagedLayout()) FullModalStep.PAGE2_STEP3 else FullModalStep.STEP3
            }
        }
        return if (strategy.isPagedLayout()) FullModalStep.PAGE1_STEP1 else FullModalStep.STEP1
    }

    /**
     * Fades in over 300 ms or shows at once. The posted block runs after layout, so view.top is
     * current when scrolling. finishListener is skipped too when the view was already visible.
     */
    private fun revealView(
        view: View,
        withAnimVisibility: Boolean,
        withAnimScroll: Boolean,
        refreshButtons: Boolean,
        finishListener: () -> Unit = {}
    ) {
        if (view.visibility == View.VISIBLE) {
            // 既に表示済みの場合は何もしない
            return
        }
        if (withAnimVisibility) {
            ViewAnimations.fadeInAlpha(view, 300, null)
        } else {
            view.visibility = View.VISIBLE
        }
        view.post {
            if (withAnimScroll) {
                scrollToPosition(view.top)
            }
            if (refreshButtons) {
                updateButtons()
            }
            finishListener()
        }
    }

    private fun showStep2Page(showKeyboard: Boolean = false, animContainer: Boolean = true) {
        // The pager is moved to page 2 without animation first, because step 3 lives inside that
        // page. Nothing more happens if page2Fragment is still null.
        if (binding.fullModalViewPager.currentItem != 1) {
            showPage2(false, false, false)
        }
        page2Fragment?.let { page2 ->
            page2.showStep3(true, 300) {
                if (showKeyboard) page2Fragment?.focusInput()
                if (animContainer) updateButtons()
            }
        }
    }

    /**
     * At 0 the completed label is shown. Otherwise the count is drawn at size 24 in orange inside
     * the remaining-steps string; for example, 2 shows two steps left.
     */
    private fun updateRemainingLabel(remainingCount: Int) {
        if (remainingCount == 0) {
            binding.fullModalRemainingText.setText(R.string.label_detail_full_step_completed)
        } else {
            binding.fullModalRemainingText.text = CarTextSpans.buildNumberSizedText(
                requireContext(),
                R.string.label_detail_full_step_remaining,
                remainingCount,
                24,
                R.color.emphasized_orange
            )
        }
    }

    /**
     * Recomputes all controls from the five flags. With bottom buttons, back appears on the second
     * page when the strategy allows it, next stays until step 3 is shown, and agree needs all
     * three flags. Otherwise step 3's own agree button is updated.
     */
    private fun updateButtons() {
        val step2Shown = isSecondPageShown()
        val step3Shown = isStep3Shown()
        val step1IsPending = isStep1Pending()
        val step2Incomplete = isStep2Incomplete()
        val step3Incomplete = isStep3Incomplete()
        if (strategy.hasBottomButtons()) {
            binding.fullModalBackButton.visibility =
                if (step2Shown && strategy.showsBackButton()) View.VISIBLE else View.GONE
            binding.fullModalNextButton.visibility =
                if (!step3Shown) View.VISIBLE else View.GONE
            binding.fullModalNextButton.setUpdatingEnabled(
                if (step2Shown) step1IsPending && step2Incomplete else step1IsPending
            )
            binding.fullModalAgreeBtn.visibility =
                if (step3Shown) View.VISIBLE else View.GONE
            binding.fullModalAgreeBtn.setUpdatingEnabled(step1IsPending && step2Incomplete && step3Incomplete)

            val margin =
                if (binding.fullModalBackButton.visibility == View.VISIBLE) resources.getDimensionPixelSize(R.dimen.margin_xs) else resources.getDimensionPixelSize(R.dimen.margin_l)
            binding.fullModalNextButton.layoutParams =
                (binding.fullModalNextButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = margin
                }
            binding.fullModalAgreeBtn.layoutParams =
                (binding.fullModalAgreeBtn.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = margin
                }
        } else {
            if (step3Shown) {
                step3Fragment?.setAgreeEnabled(step1IsPending && step2Incomplete && step3Incomplete)
            }
        }
        // The remaining count is the number of false flags. For example, true, false and false
        // give 2.
        updateRemainingLabel(listOf(step1IsPending, step2Incomplete, step3Incomplete).count { !it })
    }

    /**
     * Fades the view out and back in for duration milliseconds each, so 150 gives about 300 ms,
     * then runs finishListener. The isAdded checks stop the chain if the fragment is removed
     * during the fade. A duration of 0 runs the listener synchronously.
     */
    private fun animateHeightThen(view: View, duration: Int, finishListener: () -> Unit) {
        if (duration > 0) {
            val replaceAction = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isAdded) return
                    finishListener()
                }
            }
            ViewAnimations.fadeOutAlpha(view, duration, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isAdded) return
                    ViewAnimations.fadeInAlpha(view, duration, replaceAction)
                }
            })
        } else {
            finishListener()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CarDetailInquiryFullModalBinding {
        return CarDetailInquiryFullModalBinding.inflate(inflater, container, false)
    }

    /**
     * Only Yes acts. hasDialogResult is set before saving so later template callbacks are ignored,
     * then the input is saved and the modal slides out.
     */
    override fun onDialogButtonClicked(requestKey: String?, extras: Bundle?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            hasDialogResult = true
            saveInputState()
            finishAndNotify()
        }
    }

    override fun onDialogCancelled(requestKey: String?, extras: Bundle?) {}

    /**
     * A close request from a child is treated like an agree tap: it saves the input and finishes
     * only if every step is complete.
     */
    override fun onCloseRequested() {
        onAgreeClick()
    }

    override fun sendLog(inputLogType: InquiryLogSender.LogType, valueJson: String?) {
        // Entries sent before onViewCreated creates the logger are dropped.
        inputLogger?.sendLogInput(inputLogType, valueJson)
    }

    /**
     * With the keyboard up it scrolls to the focused field's title, using the same mapping as
     * adjustFocusForKeyboard. With the keyboard down it asks for the soft keyboard on the given
     * view.
     */
    override fun bindView(view: View) {
        if (isKeyboardShown) {
            val id = when (activity?.currentFocus?.id) {
                R.id.inquiry_detail_input_fragment_inquiry_question_edit -> R.id.inquiry_detail_input_title
                R.id.name_edit -> R.id.name_title
                R.id.kana_edit -> R.id.kana_title
                R.id.mail_address_edit -> R.id.mail_address_edit_title
                else -> null
            }
            id?.let {
                binding.root.findViewById<View>(it)?.let { target ->
                    scrollToView(target)
                }
            }
        } else {
            val imm =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The strategy is set here so it exists before onBindingCreated and onViewCreated read it.
        strategy = InquiryFlagsFactory.flagsFor(context)
        listener = activity as? OnStateChangedListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the child references prevents them from outliving their views. The listener and
        // back callback are released too.
        step1Fragment = null
        page2Fragment = null
        step2Fragment = null
        step3Fragment = null

        listener = null
        gestureDetector = null
        releaseBackCallback()
    }

    companion object {
        /**
         * The simple class name serves as this fragment's TAG.
         */
        val TAG: String = CarDetailInquiryFullModalFragment::class.java.simpleName

        /**
         * Null parcelables are simply omitted, and restoreArguments reads them back as null.
         * Parcelables are keyed by class name and booleans by fixed strings, which must match the
         * keys read in restoreArguments.
         */
        @JvmStatic
        fun newInstance(
            inquiryRequest: InquiryRequestDto?,
            inquiryResultIssue: InquiryResultIssueDto?,
            usedCar: Usedcar4ListDto?,
            selection: InquirySelectionStateDto?,
            operationFlag: InquiryInputFormOperationFlagDto?,
            cityMstList: CityMstListDto?,
            showQuestionEdit: Boolean,
            showZipCodeEdit: Boolean,
            showTypeSelectStep: Boolean,
            skipTypeSelectAndShowAddress: Boolean,
            templateBtnSelectedMap: Map<InquiryTemplate, Boolean>,
            showDetailInputStep: Boolean
        ): CarDetailInquiryFullModalFragment {
            val fragment = CarDetailInquiryFullModalFragment()
            val args = Bundle()
            inquiryRequest?.let { args.putParcelable(InquiryRequestDto::class.java.name, it) }
            inquiryResultIssue?.let { args.putParcelable(InquiryResultIssueDto::class.java.name, it) }
            usedCar?.let { args.putParcelable(Usedcar4ListDto::class.java.name, it) }
            selection?.let {
                args.putParcelable(InquirySelectionStateDto::class.java.name, it)
            }
            operationFlag?.let {
                args.putParcelable(InquiryInputFormOperationFlagDto::class.java.name, it)
            }
            cityMstList?.let { args.putParcelable(CityMstListDto::class.java.name, it) }
            args.putBoolean("showQuestionEdit", showQuestionEdit)
            args.putBoolean("showZipCodeEdit", showZipCodeEdit)
            args.putBoolean("showTypeSelectStep", showTypeSelectStep)
            args.putBoolean("skipTypeSelectAndShowAddress", skipTypeSelectAndShowAddress)

            TemplateButtonController.helper.writeSelectionMap(args, templateBtnSelectedMap)
            args.putBoolean("showDetailInputStep", showDetailInputStep)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Missing booleans default to false. Missing parcelables leave their fields null.
     */
    private fun restoreArguments(args: Bundle) {
        usedCar = BundleCompat.getParcelable(
            args,
            Usedcar4ListDto::class.java.name,
            Usedcar4ListDto::class.java
        )
        inquiryRequest = BundleCompat.getParcelable(
            args,
            InquiryRequestDto::class.java.name, InquiryRequestDto::class.java
        )?.apply {
            // 欠損項目の対応
            mailMagazine = mailMagazine ?: "0"
        }
        inquiryResultIssue = BundleCompat.getParcelable(args, InquiryResultIssueDto::class.java.name, InquiryResultIssueDto::class.java)
        selectionState = BundleCompat.getParcelable(args, InquirySelectionStateDto::class.java.name, InquirySelectionStateDto::class.java)
        templateBtnSelectedMap = TemplateButtonController.helper.readSelectionMap(args)
        cityMstList = BundleCompat.getParcelable(args, CityMstListDto::class.java.name, CityMstListDto::class.java)
        showQuestionEdit = args.getBoolean("showQuestionEdit", false)
        showZipCodeEdit = args.getBoolean("showZipCodeEdit", false)
        showTypeSelectStep = args.getBoolean("showTypeSelectStep", false)
        skipTypeSelectAndShowAddress = args.getBoolean("skipTypeSelectAndShowAddress", false)
        operationFlag = BundleCompat.getParcelable(args, InquiryInputFormOperationFlagDto::class.java.name, InquiryInputFormOperationFlagDto::class.java)
        showDetailInputStep = args.getBoolean("showDetailInputStep", false)
    }


    /**
     * Public entry point. It needs the view lifecycle for the back callback, marks the operation
     * flag as the first full-modal operation, slides the modal in and logs the initial page view.
     */
    fun show() {
        operationFlag?.isOpenFullModalInputFirstOperation = true
        registerBackCallback()
        showStep1Delayed()
        inputLogger?.sendLogPageView()
    }

    /**
     * Receives the current selection and the zip-code flag when the modal closes or finishes.
     */
    interface OnStateChangedListener {
        fun onStateChanged(state: InquirySelectionStateDto?, withZipCode: Boolean)
    }

}

/*
 * Shows a modal with four inquiry choices and a close button, built from a view binding that
 * exists only between onCreateView and onDestroyView. Each choice dismisses the dialog, passes a
 * selection state to the host activity through Callback, and then logs the choice to analytics
 * with the checkbox value. Closing by button or back key dismisses the dialog and then runs
 * closeDialog, which is the only path that saves the "never show again" preference.
 */
package net.obleza.cssroid.fragment.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import databinding.ReVisitInquiryDialogBinding
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.InquirySelectionStateDto
import net.obleza.cssroid.fragment.BaseDialogFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.ScreenSize
import net.obleza.cssroid.util.PreferenceUtils

class ReVisitInquiryDialogCPatternFragment : BaseDialogFragment() {

    /**
     * Must be implemented by the host activity, because onCallback casts the activity to this
     * type.
     */
    interface Callback {
        fun onStateSelected(state: InquirySelectionStateDto)
    }

    private var _binding: ReVisitInquiryDialogBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * the view lifetime.
     */
    private val binding
        get() = _binding!!

    // "1" when the "never show again" box is checked, "0" otherwise
    private val checkedValue
        get() = if (binding.neverShowCheckBox.isChecked) "1" else "0"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On small screens the check-state button gets a different background drawable.
        if (ScreenSize.isSmallScreen(requireContext())) {
            binding.checkStateButton.setBackgroundResource(R.drawable.re_visit_inquiry_dialog_check_state_no_icon_button)
        }
        // Makes the window background transparent and sizes the window to full width and content
        // height.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Reacts only to the key-up of the back key, so the key-down returns false and falls
        // through to default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                closeDialog()
                true
            } else {
                false
            }
        }

        binding.visitShopButton.setOnClickListener(this::onVisitShopClicked)
        binding.askStockButton.setOnClickListener(this::onAskStockClicked)
        binding.checkStateButton.setOnClickListener(this::onCheckStateClicked)
        binding.etcButton.setOnClickListener(this::onEtcClicked)
        binding.closeButton.setOnClickListener(this::onCloseClicked)
    }

    private fun onVisitShopClicked(v: View) {
        dismiss()
        // Each choice builds a new state with only its own flags set; ask-stock is the only one
        // that sets two flags.
        onCallback().onStateSelected(InquirySelectionStateDto().apply {
            isVisit = true
        })
        // Analytics runs after the callback and receives "1" or "0" from checkedValue; the choice
        // buttons never write the preference.
        getAnalytics().sendCarDetailReVisitModalVisitShopButtonClicked(checkedValue)
    }

    private fun onAskStockClicked(v: View) {
        dismiss()
        onCallback().onStateSelected(InquirySelectionStateDto().apply {
            isQuotation = true
            isStock = true
        })
        getAnalytics().sendCarDetailReVisitModalAskStockButtonClicked(checkedValue)
    }

    private fun onCheckStateClicked(v: View) {
        dismiss()
        onCallback().onStateSelected(InquirySelectionStateDto().apply {
            isCondition = true
        })
        getAnalytics().sendCarDetailReVisitModalCheckStateButtonClicked(checkedValue)
    }

    private fun onEtcClicked(v: View) {
        dismiss()
        onCallback().onStateSelected(InquirySelectionStateDto().apply {
            isOther = true
        })
        getAnalytics().sendCarDetailReVisitModalEtcButtonClicked(checkedValue)
    }

    private fun onCloseClicked(v: View) {
        dismiss()
        closeDialog()
    }

    private fun closeDialog() {
        // When the fragment is detached, it records nothing, neither the preference nor analytics.
        if (activity == null) {
            return
        }

        // Stop showing this modal from now on when the user asked so
        if (binding.neverShowCheckBox.isChecked) {
            // Set to false only when the box is checked; leaving it unchecked does not write the
            // key.
            PreferenceUtils.putBoolean(requireContext(), "prefKeyCarDetailReVisitModalDisplay", false)
            getAnalytics().sendCarDetailReVisitModalNeverShow()
        }
        getAnalytics().sendCarDetailReVisitModalClose(checkedValue)
    }

    /**
     * Throws ClassCastException when the host activity does not implement Callback.
     */
    private fun onCallback(): Callback = requireActivity() as Callback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ReVisitInquiryDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun getAnalytics(): AnalyticsTracker = AnalyticsTracker.getInstance(requireActivity().application)

    companion object
}

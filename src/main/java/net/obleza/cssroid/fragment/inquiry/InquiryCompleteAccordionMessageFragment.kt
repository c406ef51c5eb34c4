/*
 * Shows the inquiry-complete message with a collapsible annotation area. setMessageVisible shows
 * or hides the mail-magazine group and then wires the accordion. A one-shot layout listener
 * records the annotation container's laid-out height and collapses it to 0. The open and close
 * buttons then animate the height between 0 and that value over 300 ms, and when each animation
 * ends they swap which button is shown. The recorded height lives in an IntRef that the listener
 * and both click handlers share. setMessageVisible needs the binding to exist already.
 */
package net.obleza.cssroid.fragment.inquiry

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.binding.InquiryCompleteAccordionMessageBinding
import kotlin.jvm.internal.Ref
import net.obleza.cssroid.fragment.BaseBindingFragment

class InquiryCompleteAccordionMessageFragment : BaseBindingFragment<InquiryCompleteAccordionMessageBinding>() {

    fun setMessageVisible(visible: Boolean) {
        binding.inquiryCompleteAccordionMailMagazineGroup.visibility = if (visible) View.VISIBLE else View.GONE
        // Each call adds another layout listener with its own IntRef and replaces both click
        // listeners.
        setupToggle()
    }

    private fun setupToggle() {
        val targetBinding = binding
        // 0 means the height has not been measured yet.
        val expandedHeight = Ref.IntRef()

        targetBinding.inquiryCompleteAccordionAnnotationContainer.viewTreeObserver.addOnGlobalLayoutListener(
            CollapseOnLayoutListener(expandedHeight, targetBinding),
        )

        targetBinding.inquiryCompleteAccordionOpenButton.setOnClickListener { view ->
            expandAccordion(expandedHeight, targetBinding, view)
        }

        targetBinding.inquiryCompleteAccordionCloseButton.setOnClickListener { view ->
            collapseAccordion(expandedHeight, targetBinding, view)
        }
    }

    private fun expandAccordion(expandedHeight: Ref.IntRef, targetBinding: InquiryCompleteAccordionMessageBinding, view: View) {
        // Animates from 0 to the recorded height, for example 0 to 180 px; if nothing was
        // recorded, it runs from 0 to 0.
        animateHeight(0, expandedHeight.element) {
            onExpanded(targetBinding)
        }
    }

    private fun onExpanded(targetBinding: InquiryCompleteAccordionMessageBinding) {
        targetBinding.inquiryCompleteAccordionOpenButton.visibility = View.GONE
        targetBinding.inquiryCompleteAccordionCloseButton.visibility = View.VISIBLE
    }

    private fun collapseAccordion(expandedHeight: Ref.IntRef, targetBinding: InquiryCompleteAccordionMessageBinding, view: View) {
        // Reverses the expand animation, running from the recorded height down to 0.
        animateHeight(expandedHeight.element, 0) {
            onCollapsed(targetBinding)
        }
    }

    private fun onCollapsed(targetBinding: InquiryCompleteAccordionMessageBinding) {
        targetBinding.inquiryCompleteAccordionOpenButton.visibility = View.VISIBLE
        targetBinding.inquiryCompleteAccordionCloseButton.visibility = View.GONE
    }

    /**
     * onEnd runs from the animator's end callback, so the buttons swap only after the height
     * change finishes.
     */
    private fun animateHeight(from: Int, to: Int, onEnd: () -> Unit) {
        val animator: ValueAnimator = ValueAnimator.ofInt(from, to)
        animator.duration = 300L
        animator.addUpdateListener { animation ->
            updateHeight(animation)
        }
        animator.addListener(AccordionAnimationEndListener(onEnd))
        animator.start()
    }

    private fun updateHeight(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val container = binding.inquiryCompleteAccordionAnnotationContainer
        // Changes the existing layout params in place, so requestLayout is needed for the new
        // height to show.
        container.layoutParams.height = value
        container.requestLayout()
    }

    private class AccordionAnimationEndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            onEnd.invoke()
        }
    }

    private class CollapseOnLayoutListener(
        private val expandedHeight: Ref.IntRef,
        private val targetBinding: InquiryCompleteAccordionMessageBinding,
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Records only while nothing is stored; a container laid out at 240 px stores 240 and
            // is then collapsed to 0.
            if (expandedHeight.element == 0) {
                expandedHeight.element = targetBinding.inquiryCompleteAccordionAnnotationContainer.height
                val container = targetBinding.inquiryCompleteAccordionAnnotationContainer
                container.layoutParams.height = 0
                container.requestLayout()
            }
            // Removed after the first callback whether or not a height was recorded, so later
            // layouts do not collapse the container again.
            targetBinding.inquiryCompleteAccordionAnnotationContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    companion object {

        @JvmField
        val TAG: String = InquiryCompleteAccordionMessageFragment::class.java.simpleName

        fun newInstance(): InquiryCompleteAccordionMessageFragment = InquiryCompleteAccordionMessageFragment()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InquiryCompleteAccordionMessageBinding =
        InquiryCompleteAccordionMessageBinding.inflate(inflater, container, false)
}

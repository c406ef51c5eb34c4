/*
 * Shows a bottom half-modal that hosts a child list of recommended cars and later swaps it for a
 * completion screen. When the view is created, the host activity is taken as the feedback listener
 * and the list child is placed in the container. showRecommendList passes data to that child and
 * calls showHalfModal, which registers back handling and slides the panel in. The close button and
 * back both go through dismissWithFeedback, which may notify the activity, slides the panel out,
 * and then removes the children and this fragment. The refresh and forward methods find the list
 * child by tag and update the state of one item.
 */
package net.obleza.cssroid.fragment.inquiry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import app.binding.InquiryCompleteRecommendHalfModalBinding
import feature.FeatureFlag
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.managers.InquiryCompleteRecommendManager
import net.obleza.cssroid.analytics.AnalyticsTracker

class InquiryCompleteRecommendHalfModalFragment : BaseBindingFragment<InquiryCompleteRecommendHalfModalBinding>() {
    interface OnInquiryEventClickListener {
        fun onFeedbackRequested()
    }

    private var listener: OnInquiryEventClickListener? = null
    private var recommendFragment: InquiryCompleteHalfModalRecommendHalfModalFragment? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InquiryCompleteRecommendHalfModalBinding {
        return InquiryCompleteRecommendHalfModalBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host activity must implement OnInquiryEventClickListener, otherwise this cast throws
        // a ClassCastException as soon as the view is created.
        listener = requireActivity() as OnInquiryEventClickListener

        binding.closeButton.setOnClickListener { dismissWithFeedback() }

        // The reference is kept so showRecommendList can hand data straight to the list child
        // instead of looking it up by tag.
        recommendFragment = InquiryCompleteHalfModalRecommendHalfModalFragment.newInstance()
        recommendFragment?.let {
            replaceFragment(R.id.inquiry_complete_recommend_layout, it, InquiryCompleteHalfModalRecommendHalfModalFragment.TAG)
        }
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is dropped with the view. It is added only
     * from showHalfModal, so back is not intercepted before the modal appears.
     */
    private fun registerBackPressCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismissWithFeedback()
                }
            },
        )
    }

    fun showHalfModal() {
        registerBackPressCallback()
        showWithSlideInAnimation()
    }

    /**
     * The listener is notified before the slide-out starts, not after it ends.
     */
    fun dismissWithFeedback() {
        val feedbackEnabled = FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isEnabled(requireContext())
        if (feedbackEnabled) {
            listener?.onFeedbackRequested()
        }
        startSlideOutAnimation()
    }
    
    private fun showWithSlideInAnimation() {
        val slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        slideInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // The inner layout becomes visible only when the slide starts, so it does not show
                // at its final position first.
                binding.rootLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        binding.rootLayout.startAnimation(slideInAnim)
        // The outer root is made visible at once, while the inner layout waits for the animation
        // start.
        binding.root.visibility = View.VISIBLE
    }

    private fun startSlideOutAnimation() {
        val slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_down)
        slideOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Hiding the views and removing fragments waits for the slide-out to end, so the
            // removal does not cut the animation short.
            override fun onAnimationEnd(animation: Animation?) {
                binding.rootLayout.visibility = View.GONE
                binding.root.visibility = View.GONE
                removeFragments()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        binding.rootLayout.startAnimation(slideOutAnim)
    }

    /**
     * Each lookup is null-checked, so a fragment that is not present is skipped. This fragment
     * removes itself through the activity's supportFragmentManager under TAG. The commits are
     * asynchronous.
     */
    fun removeFragments() {
        childFragmentManager.findFragmentByTag(InquiryCompleteHalfModalRecommendHalfModalFragment.TAG)?.let {
            childFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }

        childFragmentManager.findFragmentByTag(InquiryCompleteRecommendHalfModalCompleteFragment.TAG)?.let {
            childFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }

        requireActivity().supportFragmentManager.findFragmentByTag(TAG)?.let {
            requireActivity().supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
    }

    fun showRecommendList(listDto: InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto) {
        // If both lists are empty, the modal is never shown and the fragment removes itself at
        // once.
        if (listDto.recommendSameShashuList.isEmpty() && listDto.recommendSimilarShashuList.isEmpty()) {
            removeFragments()
            return
        }

        recommendFragment?.showRecommendCars(listDto)
        showHalfModal()

        // The analytics event is sent only for a modal that is actually shown with at least one
        // car.
        AnalyticsTracker.getInstance(requireActivity().application)
            .sendInquiryCompleteHalfModalView(listDto.recommendSameShashuList, listDto.recommendSimilarShashuList)
    }

    fun refreshRecommendList(dto: Usedcar4ListDto) {
        // If the lookup returns null, for example after showCompleteFragment has removed the list
        // child, the cast yields null and nothing happens.
        val fragment = findFragmentByTag(InquiryCompleteHalfModalRecommendHalfModalFragment.TAG) as InquiryCompleteHalfModalRecommendHalfModalFragment?
        fragment?.markItemDeselected(dto)
    }

    fun refreshRecommendDetail(dto: Usedcar4ListDto) {
        val fragment = findFragmentByTag(InquiryCompleteHalfModalRecommendHalfModalFragment.TAG) as InquiryCompleteHalfModalRecommendHalfModalFragment?
        fragment?.markItemUnavailable(dto)
    }

    fun forwardDto(dto: Usedcar4ListDto) {
        // Any IllegalStateException from the lookup or from markItemSelected is dropped, so
        // forwarding does nothing in that case.
        try {
            val fragment = findFragmentByTag(InquiryCompleteHalfModalRecommendHalfModalFragment.TAG) as InquiryCompleteHalfModalRecommendHalfModalFragment?
            fragment?.markItemSelected(dto)
        } catch (e: IllegalStateException) {
            // ignore
        }
    }

    fun showCompleteFragment(dto: InquiryCompleteRecommendHalfModalCompleteFragment.InquiryCompleteList, isOneToate: Boolean) {
        // The header title changes only when the flag is neither active nor enabled.
        if (!FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isActive(requireContext()) &&
            !FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isEnabled(requireContext())
        ) {
            binding.titleTextView.text = requireContext().getString(R.string.label_inquiry_complete_half_modal_complete_header_title)
        }

        // This local value shadows the field, and the field keeps pointing at the removed child.
        // The list child is removed before the completion child takes the same container.
        val recommendFragment = childFragmentManager.findFragmentByTag(InquiryCompleteHalfModalRecommendHalfModalFragment.TAG)
        recommendFragment?.let {
            childFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }

        replaceFragment(
            R.id.inquiry_complete_recommend_layout,
            InquiryCompleteRecommendHalfModalCompleteFragment.create(dto, isOneToate),
            InquiryCompleteRecommendHalfModalCompleteFragment.TAG,
        )
    }

    companion object {
        fun create(): InquiryCompleteRecommendHalfModalFragment {
            return InquiryCompleteRecommendHalfModalFragment()
        }

        /**
         * removeFragments finds this fragment in the activity by this simple class name, so the
         * fragment must be added under TAG for self-removal to work.
         */
        @JvmField
        val TAG: String = InquiryCompleteRecommendHalfModalFragment::class.java.simpleName
    }
}

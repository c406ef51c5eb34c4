/*
 * Hosts steps 2 and 3 of the inquiry modal as child fragments on one page. Both children get the
 * request and city list read from this fragment's arguments, along with the page's
 * inquiryListener. The owner queries validity and drives the children through the public methods
 * below. These forward to whichever child exists; for step 3, several of them act only while its
 * container is visible. showStep3 reveals that container, optionally with a fade, and then posts a
 * callback. A lifecycle callback on the child manager clears step 2's top margin once its view is
 * created.
 */
package net.obleza.cssroid.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.binding.FullModalPage2Binding
import net.obleza.cssroid.dto.CityMstListDto
import net.obleza.cssroid.dto.InquiryRequestDto
import net.obleza.cssroid.util.ViewAnimations

class CarDetailInquiryFullModalPage2Fragment : BaseCarDetailInquiryFullModalStepFragment<FullModalPage2Binding>() {

    /**
     * Read from the arguments in onBindingCreated; stays null when there are no arguments or a key
     * is missing.
     */
    private var inquiryRequest: InquiryRequestDto? = null
    private var cityList: CityMstListDto? = null
    /**
     * Kept so the public methods can forward to the children; null until onBindingCreated runs.
     */
    private var step2Fragment: CarDetailInquiryFullModalStep2Fragment? = null
    private var step3Fragment: CarDetailInquiryFullModalStep3Fragment? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FullModalPage2Binding =
        FullModalPage2Binding.inflate(inflater, container, false)

    override fun onBindingCreated(binding: FullModalPage2Binding) {
        super.onBindingCreated(binding)

        val bundle = this.arguments
        if (bundle != null) {
            inquiryRequest = BundleCompat.getParcelable(bundle, InquiryRequestDto::class.java.name, InquiryRequestDto::class.java)
            cityList = BundleCompat.getParcelable(bundle, CityMstListDto::class.java.name, CityMstListDto::class.java)
        }

        // フラグメントのビュー作成時にmarginTopの指定が外れるようにする
        val callbacks: FragmentManager.FragmentLifecycleCallbacks = FragmentLifecycleCallbacks()
        // Registered before the commit so that it sees step 2's view being created; false limits
        // it to direct children of this manager.
        childFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)

        // Both replacements go into one transaction, which is committed at the end of this method.
        val fagmentTransaction = childFragmentManager.beginTransaction()
        val step2Fragment = CarDetailInquiryFullModalStep2Fragment.newInstance(inquiryRequest, cityList)
        fagmentTransaction.replace(binding.step2Container.id, step2Fragment, CarDetailInquiryFullModalStep2Fragment.TAG)
        step2Fragment.setListener(inquiryListener)
        this.step2Fragment = step2Fragment

        val step3Fragment = CarDetailInquiryFullModalStep3Fragment.newInstance(inquiryRequest)
        fagmentTransaction.replace(binding.fullModalPage2Step3Container.id, step3Fragment, CarDetailInquiryFullModalStep3Fragment.TAG)
        step3Fragment.setListener(inquiryListener)
        this.step3Fragment = step3Fragment

        fagmentTransaction.commit()
    }

    fun isStep3Visible(): Boolean = binding.fullModalPage2Step3Container.visibility == View.VISIBLE

    /**
     * True when step 2 is absent or isAddressInvalid() returns true; only a false result yields
     * false.
     */
    fun isStep2Valid(): Boolean = step2Fragment?.isAddressInvalid() != false

    /**
     * Yields false only when step 3 exists and isValid() returns false; with no step 3 this is
     * true.
     */
    fun isStep3Valid(): Boolean = step3Fragment?.isValid() != false

    /**
     * Unlike the validity checks, a missing step 2 yields false here.
     */
    fun canProceedStep2(): Boolean = step2Fragment?.updateAddressErrors() ?: false

    fun canProceedStep3(): Boolean = step3Fragment?.canProceed() ?: false

    /** Focuses step 3's first empty field while step 3 is shown. */
    fun focusInput() {
        if (isStep3Visible()) {
            step3Fragment?.focusInput()
        }
    }

    /**
     * Resets both steps whether or not step 3 is shown.
     */
    fun clearSteps() {
        step2Fragment?.hideAddressErrors()
        step3Fragment?.reset()
    }

    fun refreshStep3() {
        if (isStep3Visible()) {
            step3Fragment?.refreshData()
        }
    }

    /**
     * Step 2 always receives the address fields, while step 3 is updated only while visible.
     */
    fun updateRequest(requestDto: InquiryRequestDto) {
        step2Fragment?.fillAddressFields(requestDto)
        if (isStep3Visible()) {
            step3Fragment?.updateRequest(requestDto)
        }
    }

    fun showStep3(animated: Boolean, animationDuration: Int, onShow: (() -> Unit)?) {
        // If step 3 is already visible, nothing animates and onShow is never called.
        if (binding.fullModalPage2Step3Container.visibility == View.VISIBLE) {
            return
        }
        if (animated) {
            ViewAnimations.fadeInAlpha(binding.fullModalPage2Step3Container, animationDuration, null)
        } else {
            binding.fullModalPage2Step3Container.visibility = View.VISIBLE
        }
        // Posting runs onShow on a later pass of the UI thread, after the visibility change or
        // fade has been started.
        binding.fullModalPage2Step3Container.post {
            onShow?.invoke()
        }
    }

    class FragmentLifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

        /**
         * Only step 2's view is changed; the cast requires its container to supply margin layout
         * params.
         */
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            if (f is CarDetailInquiryFullModalStep2Fragment) {
                f.view?.let { view ->
                    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = 0
                    view.layoutParams = layoutParams
                }
            }
        }
    }

    companion object {

        @JvmField
        val TAG = CarDetailInquiryFullModalPage2Fragment::class.java.simpleName

        /**
         * The bundle keys are the class names that onBindingCreated reads back; the listener is
         * set on the instance and is not stored in the arguments.
         */
        fun newInstance(request: InquiryRequestDto?, cityList: CityMstListDto?, listener: InquiryDetailListener?): CarDetailInquiryFullModalPage2Fragment =
            CarDetailInquiryFullModalPage2Fragment().apply {
                setListener(listener)
                arguments = Bundle().apply {
                    putParcelable(InquiryRequestDto::class.java.name, request)
                    putParcelable(CityMstListDto::class.java.name, cityList)
                }
            }
    }
}

/*
 * Shows a dismissible panel whose layout and text come from fragment arguments, falling back to
 * the field defaults when there are none. onCreateView reads the arguments and inflates the
 * layout, then onViewCreated styles the text and wires the close button. The close button hides
 * the root view, stores a hidden flag in preferences and sends a close event. show() makes the
 * root visible again and sends a show event; it needs rootView, which is set only in onCreateView.
 */
package net.obleza.cssroid.abtest.detailinquirymerit

import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import net.obleza.cssroid.R
import net.obleza.cssroid.fragment.BaseFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.CommonTextView
import net.obleza.cssroid.util.PreferenceUtils

/**
 * お問合わせメリットのfragment
 */
class DetailInquiryMeritFragment : BaseFragment() {
    companion object {
        val TAG: String = DetailInquiryMeritFragment::class.java.simpleName

        /**
         * The two keys must match the ones read back in onCreateView.
         */
        fun newInstance(@LayoutRes layoutResId: Int, @StringRes textResId: Int)
                = DetailInquiryMeritFragment().apply {
            arguments = Bundle().apply {
                putInt("inquiryMeritLayoutResId", layoutResId)
                putInt("inquiryMeritTextResId", textResId)
            }
        }
    }

    private lateinit var rootView: View
    private lateinit var inquiryMeritText: CommonTextView
    private lateinit var inquiryMeritCloseImageView: ImageView

    /**
     * These defaults apply only when arguments is null; a Bundle without the keys yields 0 from
     * getInt instead.
     */
    private var layoutResId = R.layout.detail_inquiry_merit_view
    private var textResId = R.string.label_detail_inquiry_merit_text_B

    /**
     * テキストにスタイルを適用する
     */
    private fun buildMeritText(): SpannableString {
        // The cast holds only if the string resource carries markup such as annotation tags; a
        // plain string does not come back as a SpannedString.
        val text = getText(textResId) as SpannedString

        val spanned = text.getSpans(0, text.length, Annotation::class.java)

        return SpannableString(text).also { spannableText ->
            spanned.forEach {
                // Only annotations keyed "color" are styled, always orange, and the annotation
                // value is ignored. Positions come from the original text, which has the same
                // characters as the copy, so an annotation over 3..7 colours 3..7.
                when (it.key) {
                    "color" ->
                        spannableText.setSpan(ForegroundColorSpan(
                                resources.getColor(R.color.emphasized_orange, requireContext().theme)),
                                text.getSpanStart(it),
                                text.getSpanEnd(it),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    else -> { /* no-op */ }
                }
            }
        }
    }

    /**
     * The close listener hides this.rootView, which is the same view passed here from
     * onViewCreated.
     */
    private fun bindViews(rootView: View) {
        inquiryMeritText = rootView.requireViewById(R.id.detail_inquiry_merit_text)
        inquiryMeritCloseImageView = rootView.requireViewById(R.id.detail_inquiry_merit_close_image)

        // メリットテキストを設定する
        inquiryMeritText.setText(buildMeritText())
        // クローズ時のアクションを設定する
        inquiryMeritCloseImageView.setOnClickListener {
            // メリット表示のViewを非表示にする
            this.rootView.visibility = View.GONE

            // 非表示にしたことを保存する
            PreferenceUtils.putBoolean(context, "prefKeyHiddenDetailInquiryMerit", true)
            // 計測タグ送信
            AnalyticsTracker.getInstance(requireActivity().application)
                    .sendDetailInquiryMeritClose()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ABテストシナリオに応じたarguments
        arguments?.let {
            layoutResId = it.getInt("inquiryMeritLayoutResId")
            textResId = it.getInt("inquiryMeritTextResId")
        }

        rootView = inflater.inflate(layoutResId, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
    }

    /**
     * Does not check the stored hidden flag; calling it before onCreateView throws because
     * rootView is not yet set.
     */
    fun show() {
        rootView.visibility = View.VISIBLE

        // 計測タグ送信
        AnalyticsTracker.getInstance(requireActivity().application)
                .sendDetailInquiryMeritShow()
    }
}

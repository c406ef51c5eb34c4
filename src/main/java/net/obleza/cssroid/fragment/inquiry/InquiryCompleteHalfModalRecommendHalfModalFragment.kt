/*
 * Shows the recommended-car lists in the half modal that opens right after an inquiry completes:
 * same-model cars in the top section and similar-model cars in the bottom one. onCreateView
 * inflates a binding from a factory chosen per context and keeps a RecommendSections accessor for
 * it. onViewCreated takes the host activity as the event listener and wires the footer links,
 * submit buttons and scroll-based impression tracking. The host then calls showRecommendCars,
 * which uses a feature flag to build either checkbox rows, whose choices collect in the two
 * selected lists and drive the footers, or one-tap cassettes, which the markItem methods update.
 * onDestroyView removes the section, button and item scroll listeners registered on the activity's
 * scroll view.
 */
package net.obleza.cssroid.fragment.inquiry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import app.binding.InquiryCompleteFooterBinding
import app.binding.InquiryRecommendHalfModalItemBcBinding
import app.binding.InquiryRecommendHalfModalItemBinding
import app.binding.RecommendItemBinding
import feature.FeatureFlag
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.inquiry.InquiryCompleteActivity
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.fragment.BaseFragment
import net.obleza.cssroid.managers.InquiryCompleteRecommendManager
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.ViewUtils
import app.inquiry4.OneTapInquiryHolder
import app.inquiry4.UsedCarInquiryHolder
import app.inquiry4.UsedcarActionListener
import inquiry.complete.view.ViewFactoryProvider

/**
 * 問い合わせ完了直後のハーフモーダル
 * one tapフィードバックのフラグで表示方法を切り替える
 */
class InquiryCompleteHalfModalRecommendHalfModalFragment : BaseFragment() {

    /**
     * The activity's scroll view, whose ViewTreeObserver holds every impression listener in this
     * class. It is assigned only in setupScrollListeners and only when the host is an
     * InquiryCompleteActivity, so item binding and onDestroyView need that assignment to have
     * happened first.
     */
    private lateinit var activityScrollView: ScrollView

    /**
     * Typed as plain ViewBinding because the factory in onCreateView decides which concrete layout
     * is inflated; it is set there and cleared in onDestroyView.
     */
    private var binding: ViewBinding? = null
    /**
     * The host activity, set in onViewCreated and nulled in onDestroyView, so callbacks that
     * arrive after that do nothing through the safe calls.
     */
    private var eventListener: OnInquiryEventClickListener? = null
    /**
     * The five section and button listeners are kept as fields so that onDestroyView can remove
     * the same instances it registered.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var sameSectionScrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var similarSectionScrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var topButtonScrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var bottomButtonScrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Cars checked in the same-model rows. Together with bottomSelectedList this total drives the
     * footers and the cap of 10 in updateItemEnabledState.
     */
    private val topSelectedList: MutableList<Usedcar4ListDto> = mutableListOf()
    private val bottomSelectedList: MutableList<Usedcar4ListDto> = mutableListOf()
    /**
     * Holders made by addRecommendRows for both sections, top and bottom alike; onDestroyView uses
     * them to remove each row's scroll listener.
     */
    private val topRowHolders: MutableList<UsedCarInquiryHolder> = mutableListOf()
    /**
     * Holders made by addRecommendCassettes for both sections. The markItem methods search this
     * list by bukkenCd, and onDestroyView removes their scroll listeners.
     */
    private val bottomCassetteHolders: MutableList<OneTapInquiryHolder> = mutableListOf()
    /**
     * Set in onCreateView by the view factory. Every use goes through a safe call, so while it is
     * null the section-related wiring and binding are skipped without error.
     */
    private var sectionViews: RecommendSections? = null

    /**
     * セクションを取り出すインターフェース
     */
    interface RecommendSections {
        fun topContainer(): LinearLayout
        fun bottomContainer(): LinearLayout
        fun topGroup(): Group
        fun bottomGroup(): Group
        /**
         * Footers are nullable, and every footer access here uses a safe call, so a layout without
         * a footer simply gets no link, button or button-impression wiring.
         */
        fun topFooter(): InquiryCompleteFooterBinding?
        fun bottomFooter(): InquiryCompleteFooterBinding?
    }

    /**
     * おすすめ車両のリストを表示する
     *
     * @param recommendList レコメンド定義情報
     */
    fun showRecommendCars(recommendList: InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto?) {
        // A null definition ends here with no views and no display event. Nothing clears the
        // containers or holder lists, so a second call appends a second set of items.
        if (recommendList == null) return

        // Top is bound before bottom. Both register listeners on activityScrollView, so this must
        // run after onViewCreated has set it up.
        bindTopRecommends(recommendList.recommendSameShashuList)
        bindBottomRecommends(recommendList.recommendSimilarShashuList)
        val topCount = recommendList.recommendSameShashuList.size
        val bottomCount = recommendList.recommendSimilarShashuList.size
        // The counts are the sizes of the incoming lists. For example, 3 same-model and 0 similar
        // cars send (3, 0). The application is read through activity?, so it can be null once the
        // fragment is detached.
        AnalyticsTracker.getInstance(activity?.application)
            .sendInquiryFinishHalfModalRecommendDisplayed(topCount, bottomCount)
    }

    /**
     * 指定の車のカセットで問い合わせボタンを表示し、プログレスを隠す
     *
     * @param dto 対象の車のdto
     */
    fun markItemSelected(dto: Usedcar4ListDto) {
        // 物件コードが一致するカセットを探す
        val holder = bottomCassetteHolders.find { it.dto.bukkenCd == dto.bukkenCd }

        // find returns the first cassette whose bukkenCd matches. If none matches, for example
        // because rows were built instead of cassettes, the call does nothing.
        holder?.run {
            inquiryButton.visibility = View.VISIBLE
            progressView.visibility = View.GONE
        }
    }

    /**
     * 指定の車のカセットで問い合わせボタンを隠し、プログレスを表示する
     *
     * @param dto 対象の車のdto
     */
    fun markItemDeselected(dto: Usedcar4ListDto) {
        // 物件コードが一致するカセットを探す
        val holder = bottomCassetteHolders.find { it.dto.bukkenCd == dto.bukkenCd }

        // This is the reverse of markItemSelected for the same matching cassette: the button is
        // hidden and the progress view is shown.
        holder?.run {
            inquiryButton.visibility = View.GONE
            progressView.visibility = View.VISIBLE
        }
    }

    /**
     * 指定の車のカセットでプログレスを隠し、無効ボタンを表示する
     *
     * @param dto 対象の車のdto
     */
    fun markItemUnavailable(dto: Usedcar4ListDto) {
        // 物件コードが一致するカセットを探す
        val holder = bottomCassetteHolders.find { it.dto.bukkenCd == dto.bukkenCd }

        // Only the progress view and the disabled button change here. The inquiry button keeps
        // whatever visibility it had.
        holder?.run {
            progressView.visibility = View.GONE
            disableButton.visibility = View.VISIBLE
        }
    }

    /**
     * Each step reads sectionViews, which onCreateView fills, so this must run after view
     * creation. setupScrollListeners also assigns activityScrollView, which later item binding
     * relies on.
     */
    private fun setupListeners() {
        setTermsClickListeners(this)
        setPrivacyClickListeners(this)
        setButtonTags(this)
        setFixClickListeners(this)
        setupScrollListeners(this)
    }

    private fun bindBottomRecommends(recommendList: List<Usedcar4ListDto>) {
        // Rows are used only when the flag is neither enabled nor overridden; either condition
        // selects cassettes. onDestroyView checks the same condition to pick which holder list to
        // clean up.
        val flag = FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK

        // フラグが無効ならチェックボックス形式の行を並べる
        if (!flag.isEnabled(requireContext()) &&
            !flag.isOverridden(requireContext())
        ) {
            addRecommendRows(
                recommendList = recommendList,
                group = sectionViews?.bottomGroup(),
                container = sectionViews?.bottomContainer(),
                selectedList = bottomSelectedList,
                isSameShashu = false
            )
            return
        }

        // フラグが有効ならワンタップ問い合わせのカセットを並べる
        addRecommendCassettes(
            recommendList = recommendList,
            group = sectionViews?.bottomGroup(),
            container = sectionViews?.bottomContainer(),
            selectedList = bottomSelectedList,
            isSameShashu = false
        )
    }

    /**
     * For each car, this inflates a cassette, sets its margins, registers a one-shot impression
     * listener and creates a holder that routes taps to eventListener and analytics, then appends
     * the view and keeps the holder.
     */
    private fun addRecommendCassettes(
        recommendList: List<Usedcar4ListDto>,
        group: Group?,
        container: LinearLayout?,
        selectedList: MutableList<Usedcar4ListDto>,
        isSameShashu: Boolean
    ) {
        // With no cars, the container is hidden and nothing is registered. The row path hides the
        // section's Group instead.
        if (recommendList.isEmpty()) {
            container?.visibility = View.GONE
            return
        }

        recommendList.forEachIndexed { index, dto ->
            val itemBinding = InquiryRecommendHalfModalItemBcBinding.inflate(layoutInflater)
            // The last item gets 16dp below it and the others get 6dp. For a list of 3, indices 0
            // and 1 get 6dp and index 2 gets 16dp. With the 6dp top margin, LinearLayout adds the
            // margins, so neighbouring cassettes sit 12dp apart.
            val bottomMarginDp = if (index == recommendList.lastIndex) 16 else 6

            // カセットの余白を設定する
            itemBinding.root.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Side margins come from a dimension resource that is already in pixels, while the
                // vertical margins are converted from dp through ViewUtils.dpToPx.
                val margin = requireContext().resources.getDimensionPixelSize(R.dimen.margin_l)

                setMargins(
                    margin,
                    ViewUtils.dpToPx(requireContext(), 6),
                    margin,
                    ViewUtils.dpToPx(requireContext(), bottomMarginDp)
                )
            }

            // カセットが表示されたら計測を送る
            val scrollListener = object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    // This runs on every scroll. The first time the cassette is visible in the
                    // scroll view, it sends the impression with the cassette's position and car
                    // and then removes itself, so each cassette reports at most once.
                    if (ViewUtils.isLocalVisibleInScroll(activityScrollView, itemBinding.root)) {
                        // 同車種か類似車種かで送る計測を分ける
                        if (isSameShashu) {
                            AnalyticsTracker
                                .getInstance(requireActivity().application)
                                .sendInquiryCompleteHalfModalSameShashuAreaView(index, dto)
                            activityScrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                        } else {
                            AnalyticsTracker
                                .getInstance(requireActivity().application)
                                .sendInquiryCompleteHalfModalSimilarShashuAreaView(index, dto)
                            activityScrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                        }
                    }
                }
            }

            // カセットのholderを作り、参照を持っておく
            val holder = OneTapInquiryHolder(
                itemBinding,
                dto,
                scrollListener,
                object : UsedcarActionListener {
                    // Tells the host before opening the privacy-policy page in the
                    // external-browser dialog, shown on the activity's fragment manager.
                    override fun onAddInquiry() {
                        eventListener?.onRecommendCleared()
                        AlertDialogHelper.createOpenInExternalBrowserDialog(
                            getString(R.string.webapi_privacy_policy)
                        ).show(requireActivity().supportFragmentManager, "openInExternalBrowser")
                    }

                    // Same pattern as onAddInquiry, but it opens the terms-and-conditions page.
                    override fun onRemoveInquiry() {
                        eventListener?.onRecommendCleared()
                        AlertDialogHelper.createOpenInExternalBrowserDialog(
                            getString(R.string.webapi_terms_and_conditions)
                        ).show(requireActivity().supportFragmentManager, "openInExternalBrowser")
                    }

                    // Passes the car and its section to the host, then records the selection with
                    // index, which is the cassette's position within its own section list and not
                    // across both sections.
                    override fun onOpenItem(holder: OneTapInquiryHolder) {
                        eventListener?.onHalfModalOneTapSelected(dto, isSameShashu)

                        if (isSameShashu)
                            AnalyticsTracker.getInstance(requireActivity().application)
                                .sendInquiryCompleteHalfModalSameShashuCassetteSelected(
                                    index,
                                    dto
                                )
                        else
                            AnalyticsTracker.getInstance(requireActivity().application)
                                .sendInquiryCompleteHalfModalSimilarShashuCassetteSelected(
                                    index,
                                    dto
                                )
                    }
                }
            )

            // できたカセットをコンテナに加える
            activityScrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
            // If the container is null, the view is not added, but the scroll listener stays
            // registered and the holder is still kept.
            container?.addView(itemBinding.root)
            // Cassettes from both sections go into this one list, so markItem calls can find a car
            // from either section.
            bottomCassetteHolders.add(holder)
        }
    }

    /**
     * Mirrors bindBottomRecommends, using the top section's views, topSelectedList and
     * isSameShashu = true.
     */
    private fun bindTopRecommends(recommendList: List<Usedcar4ListDto>) {
        val flag = FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK

        // 同車種の一覧もフラグで表示方法を切り替える
        if (!flag.isEnabled(requireContext()) &&
            !flag.isOverridden(requireContext())
        ) {
            addRecommendRows(
                recommendList = recommendList,
                group = sectionViews?.topGroup(),
                container = sectionViews?.topContainer(),
                selectedList = topSelectedList,
                isSameShashu = true
            )
            return
        }

        // フラグが有効ならワンタップ問い合わせのカセットを並べる
        addRecommendCassettes(
            recommendList = recommendList,
            group = sectionViews?.topGroup(),
            container = sectionViews?.topContainer(),
            selectedList = topSelectedList,
            isSameShashu = true
        )
    }

    /**
     * Builds checkbox rows the same way the cassette path builds cassettes, but each holder
     * reports check changes to onRecommendCheckChanged with this section's selected list.
     */
    private fun addRecommendRows(
        recommendList: List<Usedcar4ListDto>,
        group: Group?,
        container: LinearLayout?,
        selectedList: MutableList<Usedcar4ListDto>,
        isSameShashu: Boolean
    ) {
        // With no cars, the whole section Group is hidden and no rows or listeners are created.
        if (recommendList.isEmpty()) {
            group?.visibility = View.GONE
            return
        }

        // 車ごとに行を追加する
        recommendList.forEachIndexed { index, dto ->
            val itemBinding = InquiryRecommendHalfModalItemBinding.inflate(layoutInflater)
            // Same margin rule as the cassettes: 16dp below the last row and 6dp below the others.
            val bottomMarginDp = if (index == recommendList.lastIndex) 16 else 6
            // 行の余白を設定する
            itemBinding.root.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                val margin = requireContext().resources.getDimensionPixelSize(R.dimen.margin_l)

                setMargins(
                    margin,
                    ViewUtils.dpToPx(requireContext(), 6),
                    margin,
                    ViewUtils.dpToPx(requireContext(), bottomMarginDp)
                )
            }

            // 行が表示されたら計測を送る
            val scrollListener: ViewTreeObserver.OnScrollChangedListener =
                object : ViewTreeObserver.OnScrollChangedListener {
                    override fun onScrollChanged() {
                        // One-shot impression: once the row is visible, the section-specific event
                        // is sent and the listener removes itself.
                        if (ViewUtils.isLocalVisibleInScroll(activityScrollView, itemBinding.root)) {
                            if (isSameShashu) {
                                AnalyticsTracker
                                    .getInstance(requireActivity().application)
                                    .sendInquiryCompleteHalfModalSameShashuAreaView(index, dto)
                                activityScrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                            } else {
                                AnalyticsTracker
                                    .getInstance(requireActivity().application)
                                    .sendInquiryCompleteHalfModalSimilarShashuAreaView(index, dto)
                                activityScrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                            }
                        }
                    }
                }

            // チェック状態の変化を受け取るholderを作る
            val holder = UsedCarInquiryHolder(
                itemBinding,
                dto,
                scrollListener,
                { isChecked, holder ->
                    onRecommendCheckChanged(
                        selectedList = selectedList,
                        dto = dto,
                        fragment = this,
                        isSameShashu = isSameShashu,
                        isChecked = isChecked,
                        holder = holder
                    )
                }
            )

            // スクロールリスナーを登録
            activityScrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
            // A null container skips the view, but the listener and holder are still registered.
            container?.addView(itemBinding.root)
            // Rows from both sections are stored here so that onDestroyView can remove each row's
            // scroll listener.
            topRowHolders.add(holder)
        }
    }

    /**
     * Applies a limit of 10 selections across both sections to the rows in both containers.
     */
    private fun updateItemEnabledState() {
        val totalSelected = topSelectedList.size + bottomSelectedList.size
        // Adding is disabled only when the combined count is exactly 10. For example, 6 top plus 4
        // bottom disables every unchecked box; unchecking one brings the count to 9 and re-enables
        // them on the next call.
        val shouldEnable = totalSelected != 10

        val topContainer = sectionViews?.topContainer()
        val bottomContainer = sectionViews?.bottomContainer()

        topContainer?.apply {
            for (i in 0 until childCount) {
                val child = getChildAt(i)

                val childView = sectionViews?.topContainer()?.getChildAt(i)

                // Only children with the recommend item root id are rebound through
                // RecommendItemBinding; any other child is left untouched.
                if (childView?.id == R.id.inquiry_recommend_item_root) {
                    val itemBinding = RecommendItemBinding.bind(childView)

                    // Checked boxes are never disabled here, so the user can always uncheck a car
                    // to get back under the limit.
                    if (!itemBinding.addInquiryCheckButton.isChecked) {
                        // 10件に達していたら追加できなくする
                        itemBinding.addInquiryCheckButton.isEnabled = shouldEnable
                    }
                }
            }
        }

        // Same pass over the bottom container, using the same shouldEnable value.
        bottomContainer?.apply {
            for (i in 0 until childCount) {
                val child = getChildAt(i)

                val childView = sectionViews?.bottomContainer()?.getChildAt(i)

                if (childView?.id == R.id.inquiry_recommend_item_root) {
                    val itemBinding = RecommendItemBinding.bind(childView)

                    if (!itemBinding.addInquiryCheckButton.isChecked) {
                        // 10件に達していたら追加できなくする
                        itemBinding.addInquiryCheckButton.isEnabled = shouldEnable
                    }
                }
            }
        }
    }

    /**
     * Both footers follow the combined selection: the submit buttons are enabled and the fix link
     * shown as soon as either list has a car. For example, one checked bottom row also enables the
     * top footer.
     */
    private fun updateFixButtons() {
        if (topSelectedList.isEmpty() && bottomSelectedList.isEmpty()) {
            sectionViews?.topFooter()?.run {
                confirmSubmitButton.isEnabled = false
                infoFixLink.visibility = View.GONE
            }
            sectionViews?.bottomFooter()?.run {
                confirmSubmitButton.isEnabled = false
                infoFixLink.visibility = View.GONE
            }
        } else {
            sectionViews?.topFooter()?.run {
                confirmSubmitButton.isEnabled = true
                infoFixLink.visibility = View.VISIBLE
            }
            sectionViews?.bottomFooter()?.run {
                confirmSubmitButton.isEnabled = true
                infoFixLink.visibility = View.VISIBLE
            }
        }
    }

    /**
     * ハーフモーダルでの操作を受け取るリスナー
     *
     * @property onHalfModalButtonSelected 上部または下部のボタンがタップされた
     * @property onHalfModalOneTapSelected ワンタップ問い合わせのカセットが選択された
     * @property onRecommendCleared プライバシーポリシー・利用規約を開く前に呼ばれる
     * @property onRecommendBulkSelected 選択された車をまとめて渡す
     */
    interface OnInquiryEventClickListener {
        /**
         * Receives the fragment's own selected lists as they are, along with the position read
         * from the tapped button's tag.
         */
        fun onHalfModalButtonSelected(
            topList: List<Usedcar4ListDto>,
            bottomList: List<Usedcar4ListDto>,
            buttonPosition: Companion.ButtonPosition
        )

        /**
         * Called from a cassette's open action with the car and whether it came from the
         * same-model section.
         */
        fun onHalfModalOneTapSelected(car: Usedcar4ListDto, isSameShashu: Boolean)
        /**
         * Receives the top selections followed by the bottom ones, built when the fix link is
         * tapped.
         */
        fun onRecommendBulkSelected(recommendList: List<Usedcar4ListDto>)
        fun onRecommendCleared()
    }

    companion object {
        /**
         * 押されたボタンの位置
         *
         * @property TOP 上部のボタン
         * @property BOTTOM 下部のボタン
         */
        enum class ButtonPosition {
            /**
             * Stored as the tag on each footer's submit button and read back in onButtonClicked;
             * it is also sent with the button impression events.
             */
            TOP,
            BOTTOM,
        }

        @JvmField
        val TAG: String = InquiryCompleteHalfModalRecommendHalfModalFragment::class.java.simpleName

        /**
         * Takes no arguments, because the cars are supplied later through showRecommendCars.
         */
        fun newInstance(): InquiryCompleteHalfModalRecommendHalfModalFragment =
            InquiryCompleteHalfModalRecommendHalfModalFragment()

        /**
         * Handles a row's checkbox change. A check appends the car to its section list and sends
         * the checked event plus the section-specific selection event. An uncheck removes the car.
         * Either way, the footers and the limit are refreshed afterwards.
         */
        private fun onRecommendCheckChanged(
            selectedList: MutableList<Usedcar4ListDto>,
            dto: Usedcar4ListDto,
            fragment: InquiryCompleteHalfModalRecommendHalfModalFragment,
            isSameShashu: Boolean,
            isChecked: Boolean,
            holder: UsedCarInquiryHolder
        ) {
            if (isChecked) {
                // The car is appended without a duplicate check; a later remove drops only the
                // first equal entry.
                selectedList.add(dto)

                AnalyticsTracker.getInstance(fragment.requireActivity().application)
                    .sendInquiryCompleteHalfModalChecked(dto)

                if (isSameShashu)
                    AnalyticsTracker.getInstance(fragment.requireActivity().application)
                        .sendInquiryCompleteHalfModalSameShashuCassetteSelected(dto.bukkenCd)
                else
                    AnalyticsTracker.getInstance(fragment.requireActivity().application)
                        .sendInquiryCompleteHalfModalSimilarShashuCassetteSelected(dto.bukkenCd)
            } else selectedList.remove(dto) // チェックが外れた場合は選択から外す

            // Footers are updated first and then the enabled state; both read the lists that were
            // just changed.
            fragment.updateFixButtons()
            fragment.updateItemEnabledState()
        }

        /**
         * Sends the fix-tap event, then passes the host one new list made of the top selections
         * followed by the bottom ones. For example, top [A, B] and bottom [C] give [A, B, C].
         */
        private fun onFixClicked(
            fragment: InquiryCompleteHalfModalRecommendHalfModalFragment,
            view: View
        ) {
            AnalyticsTracker
                .getInstance(fragment.requireActivity().application)
                .sendInquiryCompleteHalfModalFixTapped()
            val toAddRecommends = fragment.topSelectedList + fragment.bottomSelectedList

            fragment.eventListener?.onRecommendBulkSelected(toAddRecommends)
        }

        /**
         * One listener instance serves the fix links in both footers, so both act the same way.
         */
        private fun setFixClickListeners(fragment: InquiryCompleteHalfModalRecommendHalfModalFragment) {
            val infoClick = View.OnClickListener { v -> onFixClicked(fragment, v) }
            fragment.sectionViews?.topFooter()?.infoFixLink?.setOnClickListener(infoClick)
            fragment.sectionViews?.bottomFooter()?.infoFixLink?.setOnClickListener(infoClick)
        }

        /**
         * Both footers' privacy links share one listener that opens the privacy-policy dialog.
         */
        private fun setPrivacyClickListeners(fragment: InquiryCompleteHalfModalRecommendHalfModalFragment) {
            val privacyClick = View.OnClickListener { v -> onPrivacyClicked(fragment, v) }
            fragment.sectionViews?.topFooter()?.footerPrivacyLink?.setOnClickListener(privacyClick)
            fragment.sectionViews?.bottomFooter()?.footerPrivacyLink?.setOnClickListener(privacyClick)
        }

        private fun onPrivacyClicked(
            fragment: InquiryCompleteHalfModalRecommendHalfModalFragment,
            view: View
        ) {
            AlertDialogHelper.createOpenInExternalBrowserDialog(fragment.getString(R.string.webapi_privacy_policy))
                .show(fragment.requireActivity().supportFragmentManager, "openInExternalBrowser")
        }

        /**
         * Both footers' terms links share one listener that opens the terms dialog.
         */
        private fun setTermsClickListeners(fragment: InquiryCompleteHalfModalRecommendHalfModalFragment) {
            val termsClicks = View.OnClickListener { v -> onTermsClicked(fragment, v) }

            fragment.sectionViews?.topFooter()?.footerTermsLink?.setOnClickListener(termsClicks)
            fragment.sectionViews?.bottomFooter()?.footerTermsLink?.setOnClickListener(termsClicks)
        }

        private fun onTermsClicked(
            fragment: InquiryCompleteHalfModalRecommendHalfModalFragment,
            view: View
        ) {
            AlertDialogHelper.createOpenInExternalBrowserDialog(fragment.getString(R.string.webapi_terms_and_conditions))
                .show(fragment.requireActivity().supportFragmentManager, "openInExternalBrowser")
        }

        /**
         * Only an InquiryCompleteActivity host gets impression tracking. For any other host, this
         * returns before activityScrollView is assigned.
         */
        private fun setupScrollListeners(s: InquiryCompleteHalfModalRecommendHalfModalFragment) {
            if (s.activity !is InquiryCompleteActivity) {
                return
            }

            // The scroll view is looked up in the activity's layout, not inside this fragment's
            // view.
            s.activityScrollView = s.requireActivity().findViewById(R.id.half_modal_scroll_view)
            // 同車種セクションが表示されたら計測を送る
            s.sameSectionScrollListener = object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    if (ViewUtils.isLocalVisibleInScroll(
                            s.activityScrollView,
                            s.sectionViews?.topContainer()
                        )
                    ) {
                        AnalyticsTracker
                            .getInstance(s.requireActivity().application)
                            .sendInquiryCompleteHalfModalSameSectionView()
                        s.activityScrollView.viewTreeObserver
                            .removeOnScrollChangedListener(this)
                    }
                }
            }

            // レイアウト完了時に同車種セクションが見えていれば計測を送る
            s.globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                // Runs once after layout. If the top section is already visible, its impression is
                // sent right away; otherwise the check moves to the scroll listener. This way a
                // section that is visible without any scrolling is still counted.
                override fun onGlobalLayout() {
                    if (ViewUtils.isLocalVisibleInScroll(
                            s.activityScrollView,
                            s.sectionViews?.topContainer()
                        )
                    ) {
                        AnalyticsTracker
                            .getInstance(s.requireActivity().application)
                            .sendInquiryCompleteHalfModalSameSectionView()
                        s.activityScrollView.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                    } else {
                        // 見えていない場合はスクロールで表示されるのを待つ
                        s.activityScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        s.activityScrollView.viewTreeObserver
                            .addOnScrollChangedListener(s.sameSectionScrollListener)
                    }
                }
            }
            s.activityScrollView.viewTreeObserver.addOnGlobalLayoutListener(
                s.globalLayoutListener
            )

            // 類似車種セクションの表示を計測
            s.similarSectionScrollListener = object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    if (ViewUtils.isLocalVisibleInScroll(
                            s.activityScrollView,
                            s.sectionViews?.bottomContainer()
                        )
                    ) {
                        AnalyticsTracker
                            .getInstance(s.requireActivity().application)
                            .sendInquiryCompleteHalfModalSimilarSectionView()

                        s.activityScrollView.viewTreeObserver
                            .removeOnScrollChangedListener(this)
                    }
                }
            }
            // The similar section has no layout-time check, so if it is visible without scrolling,
            // it is reported on the first scroll event.
            s.activityScrollView.viewTreeObserver.addOnScrollChangedListener(
                s.similarSectionScrollListener
            )

            // 上部ボタンの表示を計測
            s.topButtonScrollListener = object : ViewTreeObserver.OnScrollChangedListener {
                // Reports the first time the top footer's submit button becomes visible during a
                // scroll, with TOP as the position, then removes itself.
                override fun onScrollChanged() {
                    if (ViewUtils.isLocalVisibleInScroll(
                            s.activityScrollView,
                            s.sectionViews?.topFooter()?.confirmSubmitButton
                        )
                    ) {
                        AnalyticsTracker
                            .getInstance(s.requireActivity().application)
                            .sendInquiryCompleteHalfModalButtonView(ButtonPosition.TOP)

                        s.activityScrollView.viewTreeObserver
                            .removeOnScrollChangedListener(this)
                    }
                }
            }
            s.activityScrollView.viewTreeObserver.addOnScrollChangedListener(
                s.topButtonScrollListener
            )

            // 下部ボタンの表示を計測
            s.bottomButtonScrollListener = object : ViewTreeObserver.OnScrollChangedListener {
                // Same as the top button, but for the bottom footer's submit button with the
                // BOTTOM position.
                override fun onScrollChanged() {
                    if (ViewUtils.isLocalVisibleInScroll(
                            s.activityScrollView,
                            s.sectionViews?.bottomFooter()?.confirmSubmitButton
                        )
                    ) {
                        AnalyticsTracker
                            .getInstance(s.requireActivity().application)
                            .sendInquiryCompleteHalfModalButtonView(ButtonPosition.BOTTOM)

                        s.activityScrollView.viewTreeObserver
                            .removeOnScrollChangedListener(this)
                    }
                }
            }
            s.activityScrollView.viewTreeObserver.addOnScrollChangedListener(
                s.bottomButtonScrollListener
            )
        }

        /**
         * The tag lets the single shared click listener tell which footer's button was pressed.
         */
        private fun setButtonTags(fragment: InquiryCompleteHalfModalRecommendHalfModalFragment) {
            val clickListener = View.OnClickListener { v ->
                onButtonClicked(fragment, v)
            }

            fragment.sectionViews?.topFooter()?.confirmSubmitButton?.run {
                tag = ButtonPosition.TOP
                setOnClickListener(clickListener)
            }

            fragment.sectionViews?.bottomFooter()?.confirmSubmitButton?.run {
                tag = ButtonPosition.BOTTOM
                setOnClickListener(clickListener)
            }
        }

        private fun onButtonClicked(
            fragment: InquiryCompleteHalfModalRecommendHalfModalFragment,
            view: View
        ) {
            // The tag set in setButtonTags is cast back to ButtonPosition and sent with the
            // current selected lists.
            fragment.eventListener?.onHalfModalButtonSelected(
                fragment.topSelectedList,
                fragment.bottomSelectedList,
                view.tag as ButtonPosition
            )
        }
    }

    /**
     * The host must implement OnInquiryEventClickListener; otherwise the as cast throws a
     * ClassCastException here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ホストのActivityをリスナーとして使う
        eventListener = requireActivity() as OnInquiryEventClickListener

        setupListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The same factory supplies both the binding and the matching section accessor, so
        // sectionViews always fits the inflated layout.
        val factory = ViewFactoryProvider.forContext(requireContext())

        binding = factory.inflateHalfModalBinding(
            inflater,
            container
        ).also {
            sectionViews = factory.createHalfModalView(it)
        }

        // The !! cannot fail here, because binding was assigned just above.
        return binding!!.root
    }

    /**
     * Clears references and then detaches listeners from the activity's scroll view, which
     * outlives this view. It reads activityScrollView, so it relies on setupScrollListeners having
     * assigned it.
     */
    override fun onDestroyView() {
        binding = null

        // 登録したリスナーを外す
        eventListener = null

        activityScrollView.viewTreeObserver.apply {
            removeOnGlobalLayoutListener(globalLayoutListener)
            removeOnScrollChangedListener(sameSectionScrollListener)
            removeOnScrollChangedListener(similarSectionScrollListener)
            removeOnScrollChangedListener(topButtonScrollListener)
            removeOnScrollChangedListener(bottomButtonScrollListener)

            // Uses the same flag test as the bind methods: cassette listeners are removed when
            // cassettes were built, and row listeners otherwise.
            if (FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isEnabled(requireContext()) ||
                FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isOverridden(requireContext())
            ) {
                bottomCassetteHolders.forEach {
                    removeOnScrollChangedListener(it.scrollListener)
                }
            } else {
                topRowHolders.forEach {
                    removeOnScrollChangedListener(it.scrollListener)
                }
            }
        }

        // The base class cleanup runs last, after all listeners have been removed.
        super.onDestroyView()
    }
}

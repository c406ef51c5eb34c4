/*
 * Renders one recommend lane: a title and a horizontal list of used cars, and sends three
 * analytics events about the lane. Factory.create packs the lane index, name and car list into the
 * arguments Bundle, and onViewCreated reads them back to build a RecyclerView with
 * RecommendLargeItemAdapter, whose listener reports scrolls and taps. The lane-shown event is
 * checked both from global layout passes and from TopActivity's scroll callbacks. Both routes go
 * through sendLaneShownOnce, which fires at most once per instance. Both callbacks are kept in
 * fields so onDestroyView can unregister them.
 */
package net.obleza.cssroid.fragment.top

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import carlist.UsedCarListAdapter
import app.carlist6.RecommendLargeItemAdapter
import ui.shopnavi.MarginItemDecoration
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.top.TopActivity
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.fragment.BaseFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.ViewUtils

/**
 * おすすめタブの 1 レーン分のカルーセル。
 *
 * lane_index / lane_name / car_list Bundle キーから情報を読み、ヘッダーラベルと RecyclerView を構築する。
 * レーンごとに 1 インスタンス。
 */
class TopRecommendTabCarouselFragment : BaseFragment() {

  /** レーン表示済み計測済みフラグ — 1 インスタンスにつき一度だけ */
  private var laneShownSent = false

  /** スクロール開始計測済みフラグ — fragment インスタンスごとに一度だけ */
  private var laneScrollSent = false

  /** スクロールコールバック。破棄時に removeScrollCallback するため保持する */
  private var pendingScrollCallback: Runnable? = null

  /** レーン表示計測用のレイアウトリスナー。onDestroyView で解除するため保持する */
  private var laneLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

  /** ファクトリ */
  companion object Factory {

    /**
     * Values go into arguments rather than fields, so the system can restore them when it
     * recreates the fragment through its no-arg constructor.
     */
    fun create(
      laneIndex: Int,
      laneName: String,
      usedcarList: List<Usedcar4ListDto>,
    ): TopRecommendTabCarouselFragment {
      val fragment = TopRecommendTabCarouselFragment()
      val args = Bundle()
      args.putInt("lane_index", laneIndex)
      args.putString("lane_name", laneName)
      // Copied into an ArrayList because putParcelableArrayList takes that type; Usedcar4ListDto
      // must be Parcelable.
      args.putParcelableArrayList(
        "car_list",
        ArrayList(usedcarList),
      )
      fragment.arguments = args
      return fragment
    }
  }

  // ---------------------------------------------------------------------------------------------
  // ライフサイクルイベント
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = inflater.inflate(R.layout.top_tab_recommend_carousel, container, false)

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Missing arguments fall back to lane 0, an empty title and an empty list, so the carousel
    // then shows no items.
    val laneIndex = arguments?.getInt("lane_index") ?: 0
    val laneName = arguments?.getString("lane_name") ?: ""
    val cars = arguments?.getParcelableArrayList<Usedcar4ListDto>("car_list") ?: emptyList()

    val titleView = view.findViewById<TextView>(R.id.top_tab_recommend_lane_title)
    titleView.text = laneName

    val recyclerView =
      view.findViewById<RecyclerView>(R.id.top_tab_recommend_recycler_view).apply {
        // Spacing between items and the left inset come from the margin_s and
        // top_carousel_margin_left dimension resources.
        addItemDecoration(
          MarginItemDecoration.fromResources(
            requireContext(),
            R.dimen.margin_s,
            R.dimen.top_carousel_margin_left,
          ),
        )

        adapter =
          RecommendLargeItemAdapter(
            requireActivity(),
            cars,
            object : UsedCarListAdapter.UsedCarListener {
              // Only position 0 is checked, and laneScrollSent blocks repeats, so at most one
              // scroll event is sent per fragment instance.
              override fun onItemRecycled(position: Int) {
                // 最初の列以外は計測対象外
                if (position == 0 && !laneScrollSent) {
                  AnalyticsTracker
                    .getInstance(
                      requireActivity().application,
                    ).sendTopRecommendLaneScrolled(laneIndex)
                  laneScrollSent = true
                }
              }

              override fun onItemClick(
                position: Int,
                usedcar4ListDto: Usedcar4ListDto,
              ) {
                val fullDto = usedcar4ListDto
                // The tap is logged with lane index, lane name, bukkenCd and adapter position
                // before navigation starts.
                AnalyticsTracker.getInstance(requireActivity().application).sendTopRecommendBukkenTapped(
                  laneIndex,
                  laneName,
                  fullDto.bukkenCd,
                  position,
                )
                NavigationIntents.openCarDetail(requireActivity(), fullDto)
              }
            },
          )
      }

    // レーン表示を計測する
    laneLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { sendLaneShownOnce(laneIndex) }
    // Fires on every layout pass while registered, but once laneShownSent is true each call does
    // nothing.
    view.viewTreeObserver.addOnGlobalLayoutListener(laneLayoutListener)
    // Covers a lane that becomes fully visible through scrolling of the top screen rather than
    // through a layout pass; the cast requires the host to be TopActivity.
    pendingScrollCallback = Runnable { sendLaneShownOnce(laneIndex) }
    (requireActivity() as TopActivity).addScrollListener(pendingScrollCallback!!)
  }

  /**
   * Both callbacks are registered per view in onViewCreated, so they are undone here per view.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    // The view is already out of the window here, so the listener is removed from the window's observer.
    laneLayoutListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    laneLayoutListener = null
    // The null check keeps a repeated call from reaching removeScrollListener with no callback.
    if (pendingScrollCallback != null) {
      (requireActivity() as TopActivity).removeScrollListener(pendingScrollCallback!!)
      pendingScrollCallback = null
    }
  }

  /**
   * Both conditions must hold. For example, a lane half below the screen edge sends nothing; after
   * a scroll brings it fully into view it sends once, and the flag stops later calls.
   */
  private fun sendLaneShownOnce(laneIndex: Int) {
    if (!laneShownSent && ViewUtils.isFullyVisibleVertically(view)) {
      AnalyticsTracker.getInstance(requireActivity().application).sendTopRecommendLaneShown(laneIndex)
      laneShownSent = true
    }
  }
}

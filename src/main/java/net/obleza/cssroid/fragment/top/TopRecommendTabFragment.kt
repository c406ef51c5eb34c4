/*
 * Hosts up to five recommend lanes, fetched through TopRecommendManager and placed as child
 * TopRecommendTabCarouselFragments in fixed container slots. Fetches are triggered by
 * TopActivity's search-tab visibility callback and by the error layout's retry tap. refreshIfStale
 * returns early while lanes exist and the last success is under 30 minutes old. Otherwise
 * resetLanes clears the old children and status views, and fetchData launches a coroutine in the
 * view lifecycle scope. The result switches among lane display, the not-found view (empty lanes or
 * error code 422) and the network error view. Pending fetches are cancelled on pause and when the
 * callback reports false.
 */
package net.obleza.cssroid.fragment.top

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.TopTabRecommendBinding
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.top.TopActivity
import net.obleza.cssroid.fragment.BaseFragment
import net.obleza.cssroid.managers.ApiCallResult
import net.obleza.cssroid.managers.TopRecommendManager
import net.obleza.cssroid.analytics.AnalyticsTracker

/**
 * おすすめタブ本体フラグメント。
 *
 * API を呼び出して最大 [maxLanes] レーンのカルーセルを子フラグメントとして追加する。
 * [net.obleza.cssroid.activity.top.TopActivity] から通知される状態に応じて取得・キャンセルを行う。
 */
class TopRecommendTabFragment : BaseFragment() {

  /**
   * Set in onCreateView and cleared in onDestroyView; requireBinding throws outside that window,
   * so any code touching views must run while the view exists.
   */
  private var binding: TopTabRecommendBinding? = null
  private fun requireBinding() = binding!!

  /** 最後にデータ取得に成功した時刻（ミリ秒）。キャッシュ有効期限の判定に使う */
  private var lastFetchTimeMillis: Long = 0L

  /** 追加済みのカルーセルフラグメント */
  private val carouselFragments = mutableListOf<TopRecommendTabCarouselFragment>()

  /** 最大表示レーン数 */
  private val maxLanes: Int = 5

  /** おすすめタブのキャッシュ有効期限（30 分） */
  private val cacheDurationMillis: Long = 30 * 60 * 1000L

  // ---------------------------------------------------------------------------------------------
  // ライフサイクルイベント
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = TopTabRecommendBinding.inflate(inflater, container, false)
    return requireBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onPause() {
    super.onPause()
    // A fetch cancelled before its result arrives adds no lanes, so the next refreshIfStale finds
    // the list empty and fetches again.
    cancelFetchObserver()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    (requireActivity() as TopActivity).setSearchTabVisibilityListener { isFirstDraw ->
      if (isFirstDraw) {
        // true only refreshes if the cache is stale; false stops any fetch in progress.
        refreshIfStale()
      } else {
        cancelFetchObserver()
      }
    }

    // おすすめなし時の検索ボタン。クリック処理は TopActivity に委譲する
    requireBinding().notFoundBinding.searchForUsedCarButton.setOnClickListener {
      // After logging, the tap is forwarded to the activity as a click on the not-found root, but
      // only if the activity implements View.OnClickListener.
      AnalyticsTracker.getInstance(requireActivity().application).sendTopRecommendNotExistSearchTapped()
      (requireActivity() as? View.OnClickListener)?.onClick(requireBinding().notFoundBinding.root)
    }

    // ネットワークエラー画面の再読み込みボタン
    requireBinding().networkErrorLayout.setOnClickListener { refreshIfStale() }
  }

  // ---------------------------------------------------------------------------------------------

  /**
   * キャッシュが有効なら何もせず、期限切れなら全レーンをリセットして再フェッチする。
   */
  private fun refreshIfStale() {
    // Example: fetched at T with lanes, now T+29 min, so it is valid and returns; at T+31 min it
    // refetches. With no lanes it always refetches.
    val isCacheValid =
      carouselFragments.isNotEmpty() &&
        (lastFetchTimeMillis + cacheDurationMillis) > System.currentTimeMillis()
    if (isCacheValid) return
    // Resetting first keeps old lanes and old not-found or error views from mixing with the new
    // result.
    resetLanes()
    fetchData()
  }

  /**
   * API を呼び出してレーン一覧を取得し、カルーセルを追加する。
   */
  private fun fetchData() {
    // ローディングビューを表示
    requireBinding().loadingView.visibility = View.VISIBLE

    // Cancels an earlier fetch so that two overlapping coroutines cannot both add lanes and fill
    // carouselFragments twice.
    cancelFetchObserver()
    viewLifecycleOwner.lifecycleScope.launch {
      // The loading view stays visible until this returns.
      val result =
        TopRecommendManager().getAppTopRecommendList(requireActivity())
      requireBinding().loadingView.visibility = View.GONE
      when (result) {
        is ApiCallResult.Success -> {
          // A success with no lanes is shown the same way as the 422 case.
          if (result.data.lanes.isEmpty()) {
            showNotExistView()
            return@launch
          }
          // ForEachWithIndex
          var index = 0
          // Lanes past index 4 match no branch and are skipped, so at most maxLanes are shown,
          // while index still counts up.
          result.data.lanes.forEach {
            when (index) {
              0 -> {
                // The five branches differ only in the container id; replace swaps out anything
                // already in that slot.
                val fragment = TopRecommendTabCarouselFragment.create(index, it.laneName, it.cars)
                carouselFragments.add(fragment)
                childFragmentManager
                  .beginTransaction()
                  .replace(R.id.top_tab_recommend_carousel_0, fragment)
                  .commit()
                // The slot becomes visible only once its fragment is committed to it.
                setLaneVisibilityAt(index, View.VISIBLE)
              }

              1 -> {
                val fragment = TopRecommendTabCarouselFragment.create(index, it.laneName, it.cars)
                carouselFragments.add(fragment)
                childFragmentManager
                  .beginTransaction()
                  .replace(R.id.top_tab_recommend_carousel_1, fragment)
                  .commit()
                setLaneVisibilityAt(index, View.VISIBLE)
              }

              2 -> {
                val fragment = TopRecommendTabCarouselFragment.create(index, it.laneName, it.cars)
                carouselFragments.add(fragment)
                childFragmentManager
                  .beginTransaction()
                  .replace(R.id.top_tab_recommend_carousel_2, fragment)
                  .commit()
                setLaneVisibilityAt(index, View.VISIBLE)
              }

              3 -> {
                val fragment = TopRecommendTabCarouselFragment.create(index, it.laneName, it.cars)
                carouselFragments.add(fragment)
                childFragmentManager
                  .beginTransaction()
                  .replace(R.id.top_tab_recommend_carousel_3, fragment)
                  .commit()
                setLaneVisibilityAt(index, View.VISIBLE)
              }

              4 -> {
                val fragment = TopRecommendTabCarouselFragment.create(index, it.laneName, it.cars)
                carouselFragments.add(fragment)
                childFragmentManager
                  .beginTransaction()
                  .replace(R.id.top_tab_recommend_carousel_4, fragment)
                  .commit()
                setLaneVisibilityAt(index, View.VISIBLE)
              }
            }
            index++
          }

          // タイムスタンプ更新
          lastFetchTimeMillis = System.currentTimeMillis()

          // 表示計測
          AnalyticsTracker.getInstance(requireActivity().application).sendTopRecommendShown(result.data.abPattern)
        }

        is ApiCallResult.Error -> {
          if (result.errorCode == 422) {
            // データなし
            showNotExistView()
          } else {
            // ネットワークエラー / サーバーエラー
            showErrorView()
            // Only errors other than 422 send the network error event with the error type; the 422
            // path records not-exist through showNotExistView.
            AnalyticsTracker.getInstance(requireActivity().application).sendTopRecommendNetworkError(result.errorType)
          }
        }
      }
    }
  }

  /**
   * 実行中のフェッチを取りやめる。
   */
  private fun cancelFetchObserver() {
    // cancelChildren stops the jobs launched in the scope but not the scope itself, so later
    // launches still run.
    viewLifecycleOwner.lifecycleScope.coroutineContext.cancelChildren()
  }

  /**
   * 全カルーセルを非表示にリセットして子フラグメントを削除する。
   */
  private fun resetLanes() {
    // Hides all five slots whatever number was used last time.
    for (i in 0 until maxLanes) {
      setLaneVisibilityAt(i, View.GONE)
    }
    // Removes every tracked child in one transaction; commit runs it later on the main thread.
    val tx = childFragmentManager.beginTransaction()
    for (index in carouselFragments) {
      tx.remove(index)
    }
    tx.commit()
    // Cleared right away, so refreshIfStale treats the tab as having no cached data from now on.
    carouselFragments.clear()
    requireBinding().notFoundBinding.root.visibility = View.GONE
    requireBinding().networkErrorLayout.visibility = View.GONE
  }

  /**
   * 指定インデックスのカルーセルの可視性を変更する。
   */
  private fun setLaneVisibilityAt(
    index: Int,
    visibility: Int,
  ) {
    // Indexes outside 0 to 4 match no branch and change nothing.
    when (index) {
      0 -> {
        requireBinding().recommendCarousel0.visibility = visibility
      }

      1 -> {
        requireBinding().recommendCarousel1.visibility = visibility
      }

      2 -> {
        requireBinding().recommendCarousel2.visibility = visibility
      }

      3 -> {
        requireBinding().recommendCarousel3.visibility = visibility
      }

      4 -> {
        requireBinding().recommendCarousel4.visibility = visibility
      }
    }
  }

  /**
   * 通信エラー画面を表示する。
   */
  private fun showErrorView() {
    // Stays visible until the next resetLanes hides it.
    requireBinding().networkErrorLayout.visibility = View.VISIBLE
  }

  /**
   * おすすめが存在しない時の表示に切り替える。
   */
  private fun showNotExistView() {
    requireBinding().notFoundBinding.root.visibility = View.VISIBLE
    // Sent here, so both the empty-lane path and the 422 path record the not-exist event.
    AnalyticsTracker.getInstance(requireActivity().application).sendTopRecommendNotExist()
  }
}

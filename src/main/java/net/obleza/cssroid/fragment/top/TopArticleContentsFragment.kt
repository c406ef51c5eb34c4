/*
 * Shows two lanes of article lists, each in its own RecyclerView with its own adapter and scroll
 * tracking. Loading is chained: onResume requests lane 1 while the whole view is hidden, lane 1's
 * success shows the view and requests lane 2, and lane 2's group appears only when its own request
 * succeeds. onPause cancels both requests and nulls their fields, and each success callback checks
 * its field so responses arriving after a pause are dropped. Article taps open the article and
 * send analytics, while the two link texts report taps to the tracker.
 */
package net.obleza.cssroid.fragment.top

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.core.SingleRequestTask
import app.api.request.ApiRequestFactory
import article.ArticleScrollTracker
import app.binding.TopArticleContentsBinding
import app.carlist6.ArticleListAdapter

import net.obleza.cssroid.R
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.dto.ArticleContentList
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.util.NavigationIntents

class TopArticleContentsFragment : BaseBindingFragment<TopArticleContentsBinding>(), ArticleListAdapter.ArticleClickListener {
    private lateinit var lane1Adapter: ArticleListAdapter
    private lateinit var lane2Adapter: ArticleListAdapter

    /**
     * Besides allowing cancellation, a null field tells a late success callback that its result is
     * no longer wanted.
     */
    private var lane1Request: SingleRequestTask<ArticleContentList>? = null
    private var lane2Request: SingleRequestTask<ArticleContentList>? = null

    /**
     * Lazy, so the tracker takes the activity on the first scroll or tap rather than at
     * construction, when requireActivity would throw.
     */
    val tracker: ArticleScrollTracker by lazy { createTracker() }

    /**
     * Lane codes passed to fetchArticleContents to choose which article list each lane gets.
     */
    private val lane1Code = "0"
    private val lane2Code = "3"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TopArticleContentsBinding =
            TopArticleContentsBinding.inflate(layoutInflater, container, false)

    override fun onBindingCreated(binding: TopArticleContentsBinding) {
        super.onBindingCreated(binding)
        context?.let { context ->
            val decoration = MarginItemDecoration.factory.create(context)

            binding.lane1Recycler.run {
                // The same section label goes to the adapter and to trackScroll, so click
                // analytics and scroll tracking name the lane the same way.
                lane1Adapter = ArticleListAdapter(this@TopArticleContentsFragment, "上部")
                adapter = lane1Adapter
                addItemDecoration(decoration)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // The cast requires this RecyclerView to use a LinearLayoutManager; any
                        // other manager throws here.
                        tracker.trackScroll(activity, recyclerView.layoutManager as LinearLayoutManager, "上部")
                    }
                })
            }

            binding.lane2Recycler.run {
                lane2Adapter = ArticleListAdapter(this@TopArticleContentsFragment, "下部")
                adapter = lane2Adapter
                addItemDecoration(decoration)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        tracker.trackScroll(activity, recyclerView.layoutManager as LinearLayoutManager, "下部")
                    }
                })
            }
        }

        binding.lane1Title.text = getString(R.string.label_top_article_selected_car_section)
        binding.lane2Title.text = getString(R.string.label_top_article_new_model_car_section)

        binding.lane1LinkText.setOnClickListener { onMarketClicked(it) }
        binding.lane2LinkText.setOnClickListener { onNewModelClicked(it) }
    }

    override fun onPause() {
        super.onPause()
        // Nulling the fields makes any success callback that still arrives return without touching
        // the views.
        lane1Request?.cancel()
        lane1Request = null
        lane2Request?.cancel()
        lane2Request = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from lane 1; lane 2 is only requested after lane 1 succeeds.
        lane1Request = loadLane1()
    }

    override fun onArticleClick(url: String, laneSection: String, position: Int) {
        activity?.let {
            NavigationIntents.openTopArticle(it, url)
            AnalyticsTracker.getInstance(requireActivity().application).sendTopArticleContentsItemTapped(laneSection, position)
        }
    }

    private fun loadLane1(): SingleRequestTask<ArticleContentList> {
        // The whole view stays hidden until lane 1 succeeds, so a failed or cancelled first load
        // shows nothing.
        binding.root.visibility = View.GONE

        return ApiRequestFactory.fetchArticleContents(activity, object : SingleRequestTask.ResultListener<ArticleContentList> {
            override fun onSuccess(result: ArticleContentList?) {
                if (lane1Request == null) return
                binding.root.visibility = View.VISIBLE
                // Lane 2 stays hidden until its own request succeeds.
                binding.lane2Group.visibility = View.GONE
                result?.let {
                    lane1Adapter.setArticleList(it)
                }
                // Lane 2 is requested only here, so it never loads without lane 1.
                lane2Request = loadLane2()
            }

            // Errors leave the view hidden, because nothing here makes it visible.
            override fun onError(errorCode: Int) {}
            override fun onCancelled() {}
        }, lane1Code)
    }

    private fun loadLane2(): SingleRequestTask<ArticleContentList> {
        binding.lane2Group.visibility = View.GONE

        return ApiRequestFactory.fetchArticleContents(activity, object : SingleRequestTask.ResultListener<ArticleContentList> {
            override fun onSuccess(result: ArticleContentList?) {
                // Null means onPause cancelled this request, so the result is dropped.
                if (lane2Request == null) return
                binding.lane2Group.visibility = View.VISIBLE
                result?.let {
                    lane2Adapter.setArticleList(it)
                }
            }

            override fun onError(errorCode: Int) {}
            override fun onCancelled() {}
        }, lane2Code)
    }

    private fun onMarketClicked(view: View) {
        // The tap is recorded with the tracker under the market key.
        tracker.trackTap("market")
    }

    private fun onNewModelClicked(view: View) {
        tracker.trackTap("newmodel")
    }

    private fun createTracker(): ArticleScrollTracker {
        var activity = requireActivity()
        return ArticleScrollTracker(activity)
    }

    companion object {
    }
}

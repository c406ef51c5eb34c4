/*
 * Serves as the base for a screen that shows two article lists, called lanes, whose URLs come from
 * the subclass. Every onResume requests lane 1. Only when that request succeeds does the screen
 * become visible and lane 2 get requested. onPause cancels both requests and clears their fields,
 * and each success callback checks its field for null, so results that arrive after a pause are
 * dropped. Scrolling in either list is reported through one shared ArticleScrollTracker with that
 * lane's label, and tapping an article opens it and logs the lane and position.
 */
package net.obleza.cssroid.fragment.top

import app.carlist6.ArticleListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.TopArticleContentsBinding
import app.api.request.ApiRequestFactory
import net.obleza.cssroid.dto.ArticleContentList
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.NavigationIntents
import app.api.core.SingleRequestTask
import article.ArticleScrollTracker

abstract class BaseTopArticleContentsFragment : BaseBindingFragment<TopArticleContentsBinding>(),
    ArticleListAdapter.ArticleClickListener {
    /**
     * Non-null only while a request is in progress or finished since the last resume; the success
     * callbacks use null here to detect a pause.
     */
    private var lane1Call: SingleRequestTask<ArticleContentList>? = null
    private var lane2Call: SingleRequestTask<ArticleContentList>? = null

    private lateinit var lane1Adapter: ArticleListAdapter
    private lateinit var lane2Adapter: ArticleListAdapter

    /**
     * Shared by both lanes' scroll listeners and created on the first scroll, so it needs an
     * attached activity at that time.
     */
    val adapter by lazy { ArticleScrollTracker(requireActivity()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TopArticleContentsBinding =
        TopArticleContentsBinding.inflate(layoutInflater, container, false)

    override fun onBindingCreated(binding: TopArticleContentsBinding) {
        super.onBindingCreated(binding)
        // Without a context, neither recycler gets an adapter, a decoration or a scroll listener.
        val context = context ?: return
        // One decoration instance is shared by both recyclers.
        val decoration = MarginItemDecoration.factory.create(context)
        binding.lane1Recycler.let {
            // The same lane label is passed to this lane's scroll tracking below.
            lane1Adapter = ArticleListAdapter(this,"上部")
            it.adapter = lane1Adapter
            it.addItemDecoration(decoration)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Each scroll event reports again; this cast requires the recycler's layout
                    // manager to be a LinearLayoutManager.
                    adapter.trackScroll(activity,recyclerView.layoutManager as LinearLayoutManager,"上部")
                }
            })
        }
        binding.lane2Recycler.let {
            lane2Adapter = ArticleListAdapter(this,"下部")
            it.adapter = lane2Adapter
            it.addItemDecoration(decoration)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    adapter.trackScroll(activity,recyclerView.layoutManager as LinearLayoutManager,"下部")
                }
            })
        }
    }

    abstract fun getLane1Url(): String

    abstract fun getLane2Url(): String

    override fun onResume() {
        super.onResume()
        // Only lane 1 is started here; lane 2 follows from its success callback.
        lane1Call = loadLane1()
    }

    override fun onPause() {
        super.onPause()
        lane1Call?.cancel()
        lane2Call?.cancel()
        lane1Call = null
        lane2Call = null
    }

    override fun onArticleClick(url: String, laneSection: String, position: Int) {
        // Taps are ignored while the fragment is detached.
        if (activity == null) return
        NavigationIntents.openTopArticle(activity, url)
        AnalyticsTracker.getInstance(requireActivity().application)
            .sendTopArticleContentsItemTapped(laneSection,position)
    }

    private fun loadLane1(): SingleRequestTask<ArticleContentList> {
        // Hidden until the upper lane has been loaded
        binding.root.visibility = View.GONE

        return ApiRequestFactory.fetchArticleContents(activity, object : SingleRequestTask.ResultListener<ArticleContentList> {
            override fun onSuccess(data: ArticleContentList?) {
                if (lane1Call == null) return
                binding.root.visibility = View.VISIBLE
                // Lane 2's group stays hidden until lane 2 itself succeeds.
                binding.lane2Group.visibility = View.GONE

                // Null data keeps the previous list, but the section is still shown and lane 2 is
                // still requested.
                data?.let {
                    lane1Adapter.setArticleList(it)
                }

                // The lower lane is requested only after the upper lane succeeded
                lane2Call = loadLane2()
            }

            // On error, lane 2 is never requested.
            override fun onError(errorCode: Int) {}

            override fun onCancelled() {
            }
        }, getLane1Url())
    }

    private fun loadLane2(): SingleRequestTask<ArticleContentList> {
        // Hidden again before each request, so a reload never shows the previous lane 2 content
        // until new data arrives.
        binding.lane2Group.visibility = View.GONE

        return ApiRequestFactory.fetchArticleContents(activity, object : SingleRequestTask.ResultListener<ArticleContentList> {
            override fun onSuccess(data: ArticleContentList?) {
                if (lane2Call == null) return
                binding.lane2Group.visibility = View.VISIBLE

                data?.let {
                    lane2Adapter.setArticleList(it)
                }
            }

            // A lane 2 failure leaves its group hidden while lane 1 stays visible.
            override fun onError(errorCode: Int) {}

            override fun onCancelled() {
            }
        }, getLane2Url())
    }

    companion object
}

/*
 * Turns taps on a single flat grid of car maker images into search screen launches, with no tabs
 * or analytics. A per-maker image opens ShashuActivity with an empty FilterConditionDto and that
 * image's code and name. The domestic image opens MakerActivity with category 1, and the import
 * image opens it with category 2. Both launches use the action "search" and add a FromPageDto only
 * when the host is TopRecommendActivity or SearchTopActivity. Listeners are attached in
 * onViewCreated, so the binding must exist before any tap is handled.
 */
package net.obleza.cssroid.fragment.top

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.TopRecommendBrandDeMakerBinding
import net.obleza.cssroid.activity.condition.MakerActivity
import net.obleza.cssroid.activity.condition.ShashuActivity
import net.obleza.cssroid.activity.search.SearchTopActivity
import net.obleza.cssroid.activity.top.TopRecommendActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.ui.MakerImageView

class TopRecommendBrandDEMakerFragment : BaseBindingFragment<TopRecommendBrandDeMakerBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TopRecommendBrandDeMakerBinding {
        // The container is ignored, so the layout is inflated without a parent.
        return TopRecommendBrandDeMakerBinding.inflate(inflater)
    }

    private fun bindClickListeners() {
        // Each maker listener hands over the tapped view, because openShashuList takes the maker
        // code and name from it.
        binding.lexusMaker.setOnClickListener { openShashuList(it) }
        binding.toyotaMaker.setOnClickListener { openShashuList(it) }
        binding.hondaMaker.setOnClickListener { openShashuList(it) }
        binding.nissanMaker.setOnClickListener { openShashuList(it) }
        binding.suzukiMaker.setOnClickListener { openShashuList(it) }
        binding.daihatsuMaker.setOnClickListener { openShashuList(it) }
        binding.mazdaMaker.setOnClickListener { openShashuList(it) }
        binding.subaruMaker.setOnClickListener { openShashuList(it) }
        binding.mitsubishiMaker.setOnClickListener { openShashuList(it) }
        // The domestic image bypasses the per-maker screen and opens the maker list with category
        // 1.
        binding.domesticMaker.setOnClickListener { openMakerList(1) }
        binding.benzMaker.setOnClickListener { openShashuList(it) }
        binding.bmwMaker.setOnClickListener { openShashuList(it) }
        binding.vwMaker.setOnClickListener { openShashuList(it) }
        binding.audiMaker.setOnClickListener { openShashuList(it) }
        binding.miniMaker.setOnClickListener { openShashuList(it) }
        binding.porscheMaker.setOnClickListener { openShashuList(it) }
        binding.volvoMaker.setOnClickListener { openShashuList(it) }
        binding.peugeotMaker.setOnClickListener { openShashuList(it) }
        binding.landroverMaker.setOnClickListener { openShashuList(it) }
        // The import image does the same with category 2.
        binding.importMaker.setOnClickListener { openMakerList(2) }
    }

    private fun openMakerList(category: Int) {
        val criteria = FilterConditionDto()
        val intent = Intent(activity, MakerActivity::class.java).apply {
            action = "search"
            putExtra("category", category)
            putExtra("criteria", criteria)
            // This local shadows the fragment's activity property within apply; getActivity()
            // resolves to the fragment because Intent has no such method.
            val activity = getActivity()
            val fromPage = when (activity) {
                is TopRecommendActivity -> FromPageDto.fromTopRecommendBrandMakerTab()
                is SearchTopActivity -> FromPageDto.fromSearchTopMakerTab()
                else -> null
            }
            // The FromPageDto extra, keyed by its canonical class name, is absent for other hosts.
            fromPage?.let { putExtra(FromPageDto::class.java.canonicalName, it) }
        }
        startActivity(intent)
    }

    private fun openShashuList(view: View) {
        // The cast throws ClassCastException if any view wired to this method is not a
        // MakerImageView.
        val makerImageView = view as MakerImageView
        val criteria = FilterConditionDto()
        val intent = Intent(activity, ShashuActivity::class.java).apply {
            action = "search"
            putExtra("criteria", criteria)
            // The code and name are read at tap time from the view, so each image's own values
            // decide the search.
            putExtra("maker_code", makerImageView.code)
            putExtra("maker_name", makerImageView.name)
            val activity = getActivity()
            val fromPage = when (activity) {
                is TopRecommendActivity -> FromPageDto.fromTopRecommendBrandMakerTab()
                is SearchTopActivity -> FromPageDto.fromSearchTopMakerTab()
                else -> null
            }
            fromPage?.let { putExtra(FromPageDto::class.java.canonicalName, it) }
        }
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are bound only after super.onViewCreated, once the binding is in place.
        bindClickListeners()
    }

    companion object {
        fun createFragment(): TopRecommendBrandDEMakerFragment = TopRecommendBrandDEMakerFragment()
    }
}

/*
 * Turns taps on a grid of car maker images into search screen launches, with the grid split into a
 * Japanese tab and an imported tab. Once the view exists, the radio group's current selection
 * decides which pair of rows is shown, and only then are click listeners attached. A tap on a tab
 * button logs an analytics event and swaps the rows. A maker image opens ShashuActivity with that
 * image's code and name, while the domestic and import images open MakerActivity with category 1
 * or 2. Both launches start from an empty FilterConditionDto and the action "search", and add a
 * FromPageDto only for the two known host activities.
 */
package net.obleza.cssroid.fragment.top

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RecommendBrandBcMakerBinding
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.MakerActivity
import net.obleza.cssroid.activity.condition.ShashuActivity
import net.obleza.cssroid.activity.search.SearchTopActivity
import net.obleza.cssroid.activity.top.TopRecommendActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.MakerImageView

class TopRecommendBrandBCMakerFragment : BaseBindingFragment<RecommendBrandBcMakerBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecommendBrandBcMakerBinding {
        // The container argument is not used, so the binding is inflated without a parent view.
        return RecommendBrandBcMakerBinding.inflate(inflater)
    }

    // Shows the maker rows that belong to the selected tab (Japanese or imported cars).
    private fun updateTabVisibility(checkedId: Int) {
        // There is no else branch, so any other id leaves all four rows as they were. This
        // includes the -1 that RadioGroup reports when nothing is checked.
        when (checkedId) {
            R.id.top_top_recommend_japanese_car_btn -> {
                binding.japaneseCarLinear1.visibility = View.VISIBLE
                binding.japaneseCarLinear2.visibility = View.VISIBLE
                binding.importCarLinear1.visibility = View.GONE
                binding.importCarLinear2.visibility = View.GONE
            }
            R.id.top_top_recommend_import_car_btn -> {
                binding.japaneseCarLinear1.visibility = View.GONE
                binding.japaneseCarLinear2.visibility = View.GONE
                binding.importCarLinear1.visibility = View.VISIBLE
                binding.importCarLinear2.visibility = View.VISIBLE
            }
        }
    }

    private fun showInitialTab() {
        binding.makerAreaSelecter.visibility = View.VISIBLE
        // Reading the checked button, rather than assuming a default, keeps the visible rows in
        // step with whichever radio button the layout or a restored state has checked.
        val checkedId = binding.recommendRadioGroup.checkedRadioButtonId
        updateTabVisibility(checkedId)
    }

    private fun bindClickListeners() {
        // Each maker listener passes the tapped view itself, because openShashuList reads the
        // maker code and name from that view.
        binding.lexusImage.setOnClickListener { openShashuList(it) }
        binding.toyotaImage.setOnClickListener { openShashuList(it) }
        binding.hondaImage.setOnClickListener { openShashuList(it) }
        binding.nissanImage.setOnClickListener { openShashuList(it) }
        binding.suzukiImage.setOnClickListener { openShashuList(it) }
        binding.daihatsuImage.setOnClickListener { openShashuList(it) }
        binding.mazdaImage.setOnClickListener { openShashuList(it) }
        binding.subaruImage.setOnClickListener { openShashuList(it) }
        binding.mitsubishiImage.setOnClickListener { openShashuList(it) }
        // The domestic image skips the per-maker screen and opens the maker list with category 1;
        // the import image further down passes 2.
        binding.domesticImage.setOnClickListener { openMakerList(1) }
        binding.benzImage.setOnClickListener { openShashuList(it) }
        binding.bmwImage.setOnClickListener { openShashuList(it) }
        binding.vwImage.setOnClickListener { openShashuList(it) }
        binding.audiImage.setOnClickListener { openShashuList(it) }
        binding.miniImage.setOnClickListener { openShashuList(it) }
        binding.porscheImage.setOnClickListener { openShashuList(it) }
        binding.volvoImage.setOnClickListener { openShashuList(it) }
        binding.peugeotImage.setOnClickListener { openShashuList(it) }
        binding.landRoverImage.setOnClickListener { openShashuList(it) }
        binding.importImage.setOnClickListener { openMakerList(2) }
        // The tab buttons pass their own view id, and onTabSelected only acts when that id equals
        // one of the two radio button ids it checks.
        binding.japaneseCarButton.setOnClickListener { onTabSelected(it.id) }
        binding.importCarButton.setOnClickListener { onTabSelected(it.id) }
    }

    private fun openMakerList(category: Int) {
        val criteria = FilterConditionDto()
        val intent = Intent(activity, MakerActivity::class.java).apply {
            action = "search"
            putExtra("category", category)
            putExtra("criteria", criteria)
            // This local shadows the fragment's activity property inside apply. getActivity() here
            // resolves to the fragment, since Intent has no such method.
            val activity = getActivity()
            val fromPage = when (activity) {
                is TopRecommendActivity -> FromPageDto.fromTopRecommendBrandMakerTab()
                is SearchTopActivity -> FromPageDto.fromSearchTopMakerTab()
                else -> null
            }
            // The extra is keyed by FromPageDto's canonical class name and is left out for any
            // other host, so receivers must cope with its absence.
            fromPage?.let { putExtra(FromPageDto::class.java.canonicalName, it) }
        }
        startActivity(intent)
    }

    private fun openShashuList(view: View) {
        // The unchecked cast means every view wired to this method must be a MakerImageView, or
        // the tap throws ClassCastException.
        val makerImageView = view as MakerImageView
        val criteria = FilterConditionDto()
        val intent = Intent(activity, ShashuActivity::class.java).apply {
            action = "search"
            putExtra("criteria", criteria)
            val code = makerImageView.code
            putExtra("maker_code", code)
            val name = makerImageView.name
            putExtra("maker_name", name)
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

    private fun onTabSelected(selectedId: Int) {
        if (selectedId == R.id.top_top_recommend_japanese_car_btn) {
            // The analytics event is sent before the rows change, and only for the two known tab
            // ids.
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendTopRecommendMakerTabJapaneseCarPublish()
        } else if (selectedId == R.id.top_top_recommend_import_car_btn) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendTopRecommendMakerTabImportCarPublish()
        }
        // This runs for every id; unknown ids change nothing because of the when in
        // updateTabVisibility.
        updateTabVisibility(selectedId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The initial rows are set before the listeners exist, so no tab click can race the first
        // layout.
        showInitialTab()
        bindClickListeners()
    }

    companion object {
        fun createFragment(): TopRecommendBrandBCMakerFragment = TopRecommendBrandBCMakerFragment()
    }
}

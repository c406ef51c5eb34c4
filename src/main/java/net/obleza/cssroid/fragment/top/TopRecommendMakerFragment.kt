/*
 * Shows the recommend tab's maker tiles and turns each tap into a search screen launch.
 * onViewCreated attaches one listener per tile. Tiles for a single maker open ShashuActivity with
 * that tile's own code and name. The domestic and import tiles open MakerActivity with a category
 * number. Both launch paths start from an empty FilterConditionDto with action "search", and add a
 * FromPageDto chosen by the type of the host activity, so the same fragment reports a different
 * origin under TopRecommendActivity and SearchTopActivity.
 */
package net.obleza.cssroid.fragment.top

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MakerRecommendBinding
import net.obleza.cssroid.activity.condition.MakerActivity
import net.obleza.cssroid.activity.condition.ShashuActivity
import net.obleza.cssroid.activity.search.SearchTopActivity
import net.obleza.cssroid.activity.top.TopRecommendActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.ui.MakerImageView

/**
 * おすすめタブのメーカーエリアを表示するフラグメント。
 */
class TopRecommendMakerFragment : BaseBindingFragment<MakerRecommendBinding>() {

  /** ファクトリ */
  companion object Factory {
    /**
     * インスタンス生成
     *
     * @return インスタンス
     */
    fun create(): TopRecommendMakerFragment {
      return TopRecommendMakerFragment()
    }
  }

  // ---------------------------------------------------------------------------------------------
  // ライフサイクルイベント
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Listeners are set each time the view is created, so a recreated view gets fresh ones.
    bindClickListeners()
  }

  /**
   * Inflated without a parent, so the root's layout params are not resolved against the container.
   */
  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
  ): MakerRecommendBinding = MakerRecommendBinding.inflate(inflater)

  // ---------------------------------------------------------------------------------------------

  private fun bindClickListeners() {
    // Each listener passes the tapped view itself, and openShashuList casts it to MakerImageView,
    // so every tile wired this way must be a MakerImageView in the layout.
    binding.lexusMakerView.setOnClickListener { openShashuList(it) }
    binding.toyotaMakerView.setOnClickListener { openShashuList(it) }
    binding.hondaMakerView.setOnClickListener { openShashuList(it) }
    binding.nissanMakerView.setOnClickListener { openShashuList(it) }
    binding.suzukiMakerView.setOnClickListener { openShashuList(it) }
    binding.daihatsuMakerView.setOnClickListener { openShashuList(it) }
    binding.mazdaMakerView.setOnClickListener { openShashuList(it) }
    binding.subaruMakerView.setOnClickListener { openShashuList(it) }
    binding.mitsubishiMakerView.setOnClickListener { openShashuList(it) }
    // Domestic and import tiles name no single maker, so they open the maker list by category: 1
    // here and 2 for the import tile.
    binding.domesticMakerView.setOnClickListener { openMakerList(1) }
    binding.benzMakerView.setOnClickListener { openShashuList(it) }
    binding.bmwMakerView.setOnClickListener { openShashuList(it) }
    binding.vwMakerView.setOnClickListener { openShashuList(it) }
    binding.audiMakerView.setOnClickListener { openShashuList(it) }
    binding.miniMakerView.setOnClickListener { openShashuList(it) }
    binding.porscheMakerView.setOnClickListener { openShashuList(it) }
    binding.volvoMakerView.setOnClickListener { openShashuList(it) }
    binding.peugeotMakerView.setOnClickListener { openShashuList(it) }
    binding.landroverMakerView.setOnClickListener { openShashuList(it) }
    binding.importMakerView.setOnClickListener { openMakerList(2) }
  }

  /**
   * メーカー選択画面の起動を実施する
   *
   * @param category カテゴリID
   */
  private fun openMakerList(category: Int) {
    // Empty conditions, so the maker screen starts with no narrowing beyond the category.
    val conditions = FilterConditionDto()
    val intent = Intent(activity, MakerActivity::class.java)
    intent.action = "search"
    intent.putExtra("category", category)
    intent.putExtra("criteria", conditions)
    (when (activity) {
      is TopRecommendActivity -> FromPageDto.fromTopRecommendMakerTab()
      is SearchTopActivity -> FromPageDto.fromSearchTopMakerTab()
      else -> null
    })?.apply {
      // Inside apply, this is the FromPageDto, stored under its class's canonical name; for any
      // other host activity the when yields null and no extra is added.
      intent.putExtra(FromPageDto::class.java.canonicalName, this)
    }
    startActivity(intent)
  }

  /**
   * 車種選択画面の起動を実施する
   */
  private fun openShashuList(view: View) {
    // A view that is not a MakerImageView throws ClassCastException here.
    val makerImageView = view as MakerImageView

    val conditions = FilterConditionDto()
    val intent = Intent(activity, ShashuActivity::class.java)
    intent.action = "search"
    intent.putExtra("criteria", conditions)
    // Code and name come from the tapped tile, so this method needs no per-maker table.
    intent.putExtra("maker_code", makerImageView.code)
    intent.putExtra("maker_name", makerImageView.name)
    (when (activity) {
      is TopRecommendActivity -> FromPageDto.fromTopRecommendMakerTab()
      is SearchTopActivity -> FromPageDto.fromSearchTopMakerTab()
      else -> null
    })?.apply {
      intent.putExtra(FromPageDto::class.java.canonicalName, this)
    }
    startActivity(intent)
  }
}

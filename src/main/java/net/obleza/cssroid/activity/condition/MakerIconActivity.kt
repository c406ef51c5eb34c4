/*
 * Shows maker icons and two category buttons, and opens the next search screen for whichever is
 * tapped. Each of the eighteen maker icons calls launchShashuSearch, which starts ShashuActivity
 * with that maker's code and name. The domestic and import buttons call launchMakerSearch, which
 * starts MakerActivity with a category number. Both launches send an empty FilterConditionDto, the
 * action "search" and a FromPageDto stored under the class's canonical name as the extra key.
 */
package net.obleza.cssroid.activity.condition

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.MakerIconBinding
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.MakerImageView

class MakerIconActivity : BaseFragmentActivity() {

    lateinit var binding: MakerIconBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MakerIconBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        val ana = AnalyticsTracker.getInstance(application)
        ana.sendMakerIconSelectInfo(FromPageDto.fromTopRecommend())
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolbar)
        enableHomeAsUp()
    }

    private fun bindClickListeners() {
        listOf(
            binding.lexus,
            binding.toyota,
            binding.honda,
            binding.nissan,
            binding.suzuki,
            binding.daihatsu,
            binding.mazda,
            binding.subaru,
            binding.mitsubishi,
            binding.benz,
            binding.bmw,
            binding.vw,
            binding.audi,
            binding.mini,
            binding.porsche,
            binding.volvo,
            binding.peugeot,
            binding.landRover
        ).forEach { view ->
            view.setOnClickListener { launchShashuSearch(view) }
        }

        // Category 1 for domestic makers, 2 for foreign makers
        listOf(
            binding.domestic,
            binding.importCar
        ).forEachIndexed { index, view ->
            view.setOnClickListener { launchMakerSearch(index + 1) }
        }
    }

    private fun launchMakerSearch(category: Int) {
        val criteria = FilterConditionDto()
        // The criteria is new and empty, so nothing chosen earlier is carried into the maker
        // screen.
        val i = Intent(this@MakerIconActivity, MakerActivity::class.java)
        i.action = "search"
        i.putExtra("category", category)
        i.putExtra("criteria", criteria)
        // The extra key is the canonical class name, and NewAreaActivity reads FromPageDto back
        // with this same key.
        i.putExtra(FromPageDto::class.java.canonicalName, FromPageDto.fromTopRecommendMaker())
        startActivity(i)
    }

    private fun launchShashuSearch(v: View) {
        // The listener passes the tapped view itself, so each listed maker view must be a
        // MakerImageView or the cast throws.
        val mi = v as MakerImageView
        val criteria = FilterConditionDto()
        val i = Intent(this@MakerIconActivity, ShashuActivity::class.java)
        i.action = "search"
        i.putExtra("criteria", criteria)
        i.putExtra("maker_code", mi.code)
        i.putExtra("maker_name", mi.name)
        i.putExtra(FromPageDto::class.java.canonicalName, FromPageDto.fromTopRecommendMaker())
        startActivity(i)
    }
}

/*
 * Shows the makers from a loaded list in a RecyclerView, grouped under a domestic header and an
 * import header with per-country rows. It routes the user on to the next condition screen, or back
 * to the caller with the edited criteria. onCreate reads the criteria and prepares the country
 * header table. The subclass sets the recycler view, loader and maker index, and implements
 * extractMakers and getLayoutId. When the request reports onSuccess, buildRows lays out the rows
 * and records header positions, then the adapter is attached and the list scrolls to the category
 * named in the intent.
 */
package net.obleza.cssroid.activity.condition.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.core.SingleRequestTask
import app.condition.shashu.MakerListAdapter

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.BaseConditionActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.dto.MakerDto
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.ViewUtils

abstract class CommonMakerActivityV2<T> : BaseConditionActivity(), SingleRequestTask.ResultListener<List<T>>, View.OnClickListener, MakerListAdapter.OnMakerClickListener, MakerListAdapter.OnCountrySelectedListener {

    protected var criteria: FilterConditionDto? = null
        private set
    private var loader: SingleRequestTask<List<T>>? = null
    /**
     * Final adapter index of the import section header, used for category scrolling and passed to
     * the adapter.
     */
    private var importHeaderPosition: Int = 0
    /**
     * Fallback scroll target used when the domestic country has no recorded position. It stays 0
     * otherwise.
     */
    private var domesticHeaderPosition: Int = 0
    private var domesticCountry: String? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: MakerListAdapter? = null
    /**
     * Index into criteria's maker list. On the all-brands path, a negative or out-of-range value
     * removes nothing.
     */
    private var makerIndex: Int = 0
    /**
     * Keys are the localized names from countryStringIds. Each value is the final row index of
     * that country's header, or null until buildRows meets the country.
     */
    private val headerPositions: MutableMap<String, Int?> = HashMap()

    // Row view types: 0 selection mark, 1 all brands, 2 maker, 3 section header,
    // 4 country, 5 first import country, 6 bottom buffer
    private fun buildRows(list: List<MakerDto>): List<MakerListAdapter.MakerItem> {
        // Emits a new header at each change of country, so input ordered by country gives one
        // header per country, and a country split across the list gets more than one.
        val rows = ArrayList<MakerListAdapter.MakerItem>(list.size)
        var country: String? = null
        var domesticAdded = false
        var importAdded = false
        var maxCount = 0
        for (dto: MakerDto in list) {
            if (!TextUtils.equals(country, dto.country)) {
                country = dto.country
                // Only the first run of domestic makers gets the domestic section header. Later
                // changes fall through to the import branches.
                if (country == domesticCountry && !domesticAdded) {
                    domesticAdded = true
                    rows.add(MakerListAdapter.MakerItem(3, getString(R.string.domestic_used_car_brand)))
                } else if (importAdded) {
                    rows.add(MakerListAdapter.MakerItem(4, country))
                } else {
                    // The first non-domestic country opens the import section with its header row,
                    // then that country's row of type 5.
                    importAdded = true
                    rows.add(MakerListAdapter.MakerItem(3, getString(R.string.import_used_car_brand)))
                    rows.add(MakerListAdapter.MakerItem(5, country))
                    // rows.size here is the import header's index plus 2, which is exactly its
                    // final index once the two leading rows are inserted at 0 and 1.
                    importHeaderPosition = rows.size
                }

                // Only countries already in the table are recorded. rows.size + 1 is the final
                // index of the last header just added. For example, a domestic header at index 0
                // leaves size 1 and stores 2, its index after the leading inserts.
                headerPositions.takeIf { it.containsKey(country) }?.apply { put(country, rows.size + 1) }
            }

            rows.add(MakerListAdapter.MakerItem(2, dto))

            // A non-numeric count adds 0 to the all-brands total.
            val count = try {
                dto.getCount().toInt()
            } catch (ignore: NumberFormatException) {
                0
            }
            maxCount += count
        }

        // The leading rows are inserted last, shifting every earlier index by 2, which the
        // position formulas above already account for.
        rows.add(0, MakerListAdapter.MakerItem(0))
        rows.add(1, MakerListAdapter.MakerItem(1, createAllMaker(maxCount)!!))
        rows.add(rows.size, MakerListAdapter.MakerItem(6))

        return rows
    }

    /**
     * Must run before buildRows, because buildRows records only countries that are already keys
     * here. onCreate calls it before any results can arrive.
     */
    private fun initCountryHeaders() {
        headerPositions.clear()

        domesticCountry = getString(R.string.country_japan)
        countryStringIds.forEach { countryName -> headerPositions[getString(countryName)] = null }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.tool_bar) as androidx.appcompat.widget.Toolbar
        toolbar.setTitle(title)
        setSupportActionBar(toolbar)
        enableHomeAsUp()
    }

    private fun scrollToCategory() {
        // Category 1 scrolls to the domestic header and 2 to the import header, each with a -32dp
        // offset. Any other value leaves the list where it is.
        when (intent.getIntExtra("category", 0)) {
            1 -> {
                headerPositions[domesticCountry]?.let { pos -> domesticHeaderPosition = pos }
                layoutManager!!.scrollToPositionWithOffset(domesticHeaderPosition, ViewUtils.dpToPx(this, -32))
            }
            2 -> {
                layoutManager!!.scrollToPositionWithOffset(importHeaderPosition, ViewUtils.dpToPx(this, -32))
            }
        }
    }

    /**
     * Handles the all-brands row. For a search it drops every maker from criteria, then opens the
     * car list when the count is at most 100 and the area page otherwise: 80 goes to the list, 150
     * to the area page. A non-numeric count counts as 0. For any other action it removes the maker
     * at makerIndex when that index is in range, then returns the criteria.
     */
    private fun handleMakerSelection(dto: MakerDto, action: String?) {
        if ("search" == action) {
            criteria!!.makerConditionDtoList.clear()
            val maker = try {
                dto.getCount().toInt()
            } catch (ignore: NumberFormatException) {
                0
            }

            if (maker <= 100) {
                NavigationIntents.openCarList(this, criteria)
            } else {
                val fromPageDto = IntentCompat.getParcelableExtra(intent, FromPageDto::class.java.canonicalName, FromPageDto::class.java)
                NavigationIntents.openNewArea(this, criteria, action, fromPageDto)
            }
        } else {
            if (makerIndex > -1 && criteria!!.makerConditionDtoList.size > makerIndex) {
                criteria!!.makerConditionDtoList.removeAt(makerIndex)
            }
            returnCriteria(criteria)
        }
    }

    protected abstract fun extractMakers(list: List<T>): List<MakerDto>
    protected abstract fun getLayoutId(): Int

    /**
     * Expects setRecyclerView to have been called first, since the recycler view is dereferenced
     * without a check. The scroll-to-top button is shown only when there are makers.
     */
    override fun onSuccess(list: List<T>) {
        val makerListFooter = findViewById<ImageView>(R.id.condition_maker_scroll_button)
        makerListFooter.setOnClickListener(this)

        val makers = extractMakers(list)
        if (!makers.isEmpty())
            makerListFooter.visibility = View.VISIBLE

        val rows = buildRows(makers)
        layoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = layoutManager
        adapter = MakerListAdapter(this, rows, headerPositions, importHeaderPosition)
        adapter!!.setMakerListener(this)
        adapter!!.setCountryListener(this)
        recyclerView!!.adapter = adapter

        scrollToCategory()
    }

    protected fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    protected fun setMakerIndex(value: Int) {
        makerIndex = value
    }

    protected fun setLoader(loader: SingleRequestTask<List<T>>?) {
        this.loader = loader
    }

    /**
     * Builds the all-brands row from the summed maker count. An override must not return null,
     * because buildRows asserts the result is non-null.
     */
    protected open fun createAllMaker(maxCount: Int): MakerDto? {
        val makerDto = MakerDto()
        makerDto.name = getString(R.string.all_brand)
        makerDto.count = maxCount.toString()
        return makerDto
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Takes the criteria returned by the screen opened with this request code and passes it
        // straight back to this screen's caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            criteria = data!!.getParcelableExtra("criteria")
            returnCriteria(criteria)
        }
    }

    override fun onCancelled() {}

    override fun onClick(view: View) {
        if (view.id == R.id.condition_maker_scroll_button) {
            layoutManager!!.scrollToPositionWithOffset(0, 0)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        criteria = intent.getParcelableExtra("criteria")
        setContentView(getLayoutId())
        setupToolbar()
        initCountryHeaders()
    }

    override fun onError(errorCode: Int) {
        val errorDialog = AlertDialogHelper.createNetworkErrorDialog()
        errorDialog.show(supportFragmentManager, "err_network")
    }

    override fun onPause() {
        super.onPause()
        // Cancels the load only when the activity is finishing, so a pause for any other reason
        // lets it complete.
        if (isFinishing && loader != null) {
            loader!!.cancel()
            loader = null
        }
    }

    override fun onItemClicked(position: Int, item: MakerListAdapter.MakerItem) {
        val action = intent.action
        // Rows carrying no MakerDto are ignored.
        val dto: MakerDto = item?.dto ?: return
        // Position 1 is the all-brands row from buildRows. Other rows open the shashu screen for
        // the tapped maker, using the shop variant when the caller's page identity is
        // "FromShopSearch".
        if (position == 1) {
            handleMakerSelection(dto, action)
        } else if (adapter != null && position > 0 && position <= adapter!!.itemCount) {
            val fromPageDto = intent.getParcelableExtra<FromPageDto>(FromPageDto::class.java.canonicalName)
            if (fromPageDto != null && "FromShopSearch" == fromPageDto.pageIdentity) {

                NavigationIntents.openShopShashu(this@CommonMakerActivityV2, criteria, action, makerIndex, dto.getCd(), dto.getName(), fromPageDto)
            } else {

                NavigationIntents.openShashuCondition(this@CommonMakerActivityV2, criteria, action, makerIndex, dto.getCd(), dto.getName(), fromPageDto)
            }
        }
    }

    override fun onCountrySelected(position: Int, offset: Int) {
        layoutManager!!.scrollToPositionWithOffset(position, offset)
    }

    companion object {

        /**
         * Countries whose header positions are tracked. The Japan entry is also the one
         * initCountryHeaders treats as domestic.
         */
        private val countryStringIds = listOf(
                R.string.country_japan,
                R.string.country_germany,
                R.string.country_america,
                R.string.country_united_kingdom,
                R.string.country_sweden,
                R.string.country_france,
                R.string.country_italy,
                R.string.country_austria,
                R.string.country_china,
                R.string.country_korea,
                R.string.country_south_africa,
                R.string.import_used_car_brand_etc)
    }
}

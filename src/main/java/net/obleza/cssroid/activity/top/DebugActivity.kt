/*
 * Builds a developer screen whose widgets read and write app preferences, clear or fill local
 * databases, and fire test requests or notifications so that other screens can be put into chosen
 * states. onCreate inflates the layout and calls one setup method per widget group. Each setup
 * method reads the current stored value to initialise its control, then installs a listener that
 * writes back on toggle or click. Network actions go through SingleRequestTask or
 * ApiRequestFactory, often with the nested callback classes, and every outcome is reported through
 * the shared showToast helper. The only state kept across the lifecycle is the scroll offset,
 * which onPause saves and onResume restores.
 */
package net.obleza.cssroid.activity.top

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat

import app.api.core.BaseTask
import app.api.core.SingleRequestTask
import app.api.params.Pair
import app.api.request.ApiRequestFactory
import app.api.request.FavoriteListLoader
import app.storage.FavoriteDao
import app.storage.HistoryDetailDao
import app.storage.HistorySearchDao

import favorites.inquiry.InquiryHistory

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.activity.EntryPointActivity
import net.obleza.cssroid.dto.FavoriteDto
import net.obleza.cssroid.dto.FavoriteListDto
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.Usedcar4DetailDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarDetailDto
import net.obleza.cssroid.dto.UsedcarListDto
import net.obleza.cssroid.managers.LoginManager
import net.obleza.cssroid.util.HiddenShopPushHelper
import net.obleza.cssroid.util.InquiryInputStore
import net.obleza.cssroid.util.InquiryUnCompletePushHelper
import net.obleza.cssroid.util.NotificationHelper
import net.obleza.cssroid.util.PreferenceUtils
import net.obleza.cssroid.util.PriceChangeUtils
import net.obleza.cssroid.util.PurchaseSiteUrlManager
import net.obleza.cssroid.util.RemoteConfigManager
import net.obleza.cssroid.util.ReviewDialogHelper
import net.obleza.cssroid.util.ScreenSize

/**
 * Also implements AdapterView.OnItemSelectedListener so that the dialog-layout spinner can report
 * its selection straight back to this activity.
 */
class DebugActivity : BaseFragmentActivity(), AdapterView.OnItemSelectedListener {
    /**
     * Assigned in onCreate. The lifecycle runs onCreate before onResume, so the post in onResume
     * always finds it initialised.
     */
    private lateinit var scrollView: ScrollView
    /**
     * Latest vertical scroll offset of the debug list. It is -1 until onCreate loads the saved
     * value, and onPause writes it back only when it is zero or more.
     */
    private var currentScrollY =-1
    override fun onResume() {
        super.onResume()
        // Only positive offsets are restored, because 0 is already the top. post defers the scroll
        // until after layout, so the content has a height to scroll within.
        if (currentScrollY >0) {
            scrollView.post { scrollView.scrollTo(0, currentScrollY) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        enableHomeAsUp()
        // Loads the offset that onPause stored. The scroll listener below then overwrites
        // currentScrollY on every movement, so the next onPause saves the newest position.
        currentScrollY = PreferenceUtils.getInt(this, "keyDebugScrollPos")
        scrollView = findViewById(R.id.debug_scroll_view)
        scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldX, oldY ->
            currentScrollY = scrollY
        }

        setupAbTestList()

        setupRemoteConfigAbTestList()

        setupRemoteConfigNoCacheSwitch()

        setupAbTestNotUpdateSwitch()

        setupRemoteConfigAbTestListDelete()

        showScreenSize()
        showVerticalHorizontalTwoTimes()
        showDensityModifier()

        setupToolbarSwitch()
        setupShakeHyperionSwitch()

        setupTlsConnectionTest()

        setupBusinessHourSwitch()

        setupAddLocalPriceChange()

        setupAddLocalFavorite()

        setupRemoveLocalFavorite()

        setupAddLocalHistoryDetail()

        setupRemoveLocalHistoryDetail()

        setupRemoveLocalSearchHistory()

        setupAddLocalFavoriteAndHistory()

        setupCarDetailModalSwitch()

        setupTelButtonSwitch()

        setupTutorialSwitch()

        setupTopSurveySwitch()

        setupShopStockModalSwitch()

        setupRemoveShopShowCount()

        setupRemoveCarDetailShowCount()

        setupRemoveShopTopDisplayCount()

        setupInquiryUnCompletePushTimeSpan()

        setupRemoveInquiryUnCompletePushHistory()

        setupHiddenShopPushTimeSpan()

        setupRemoveHiddenShopPushHistory()

        setupResetGalleryPinchOut()

        setupResetPurchaseLeadBannerClosedTime()

        setupResetNovaBannerClosedTime()

        setupResetCampaignEntryTime()

        setupShowTopCampaignEntry()

        setupResetSiteCatalystSendTime()

        setupDialogLayoutSpinner()

        setupPush()

        setupUpdateDummyToken()

        setupFirstSyncSwitch()

        setupFavoriteFirstSyncSwitch()

        setupCrashTest()

        setupUuidChange()

        setupAppInfoLinks()

        setupReviewDialogStatus()
        setupAppLaunchCountForReview()

        setupTopRecommendSwitches()

        setupTopRecommendInterval()

        setupInquiryInfoChangeDates()

        setupDeleteInquiryCompleteOrCallInfo()

        setupDeleteInquiryCompleteCdList()

        setupAddInquiryCompleteCd()

        setupResetShowListCouponBanner()

        setupFavoriteCoachMarkSwitch()
    }

    private fun setupToolbarSwitch() {
        val toolbarSwitch = findViewById<SwitchCompat>(R.id.debug_toolbar_switch)
        toolbarSwitch.isChecked = PreferenceUtils.getBoolean(applicationContext, "prefKeyDebugToolbar")
        // Writes straight to the preference on every toggle. Nothing is cached in the activity, so
        // other screens read the new value the next time they query it.
        toolbarSwitch.setOnCheckedChangeListener { _, isChecked ->
            toolbarSwitch.isChecked = isChecked
            PreferenceUtils.putBoolean(applicationContext, "prefKeyDebugToolbar", isChecked)
        }
    }

    private fun setupRemoveShopShowCount() {
        findViewById<View>(R.id.debug_remove_shop_show_count).setOnClickListener {
            // Removes the key instead of writing a value, so whichever code reads it falls back to
            // its own default. The same remove-and-toast pattern repeats for the other reset
            // buttons below.
            PreferenceUtils.remove(applicationContext, "prefKeyShopDetailTopModalDisplay")
            showToast("削除しました。")
        }
    }

    private fun setupRemoveCarDetailShowCount() {
        findViewById<View>(R.id.debug_remove_car_detail_show_count).setOnClickListener {
            PreferenceUtils.remove(applicationContext, "prefKeyCarDetailReVisitInquiryModalDisplay")
            showToast("削除しました。")
        }
    }

    private fun setupRemoveShopTopDisplayCount() {
        findViewById<View>(R.id.debug_remove_shop_top_display_count_flg).setOnClickListener {
            PreferenceUtils.remove(applicationContext, "prefKeyIsShopDetailDisplayCountDeleted")
            showToast("削除しました。")
        }
    }

    private fun setupShopStockModalSwitch() {
        val toolbarSwitch = findViewById<SwitchCompat>(R.id.debug_shop_stock_modal_show_switch)
        // Initialised with getBoolean, whereas several other switches use getBooleanWithDefault
        // with an explicit default.
        toolbarSwitch.isChecked = PreferenceUtils.getBoolean(this, "prefKeyIsShowStockModal")
        toolbarSwitch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(applicationContext, "prefKeyIsShowStockModal", isChecked)
        }
    }

    private fun setupTopSurveySwitch() {
        val switch = findViewById<SwitchCompat>(R.id.debug_top_survey_show_switch)
        // Inverted mapping: the switch is on when the stored "displayed" flag is false. Turning it
        // on therefore stores false, and turning it off stores true.
        switch.isChecked = !PreferenceUtils.getBoolean(this, "prefKeyTopSurVeyDisplayed")
        switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(applicationContext, "prefKeyTopSurVeyDisplayed", !isChecked)
            switch.isChecked = isChecked
        }
    }


    private fun setupTutorialSwitch() {
        val switch = findViewById<SwitchCompat>(R.id.debug_tutorial_show_switch)
        // Same inverted mapping as the survey switch: on means the tutorial flag is stored as
        // false.
        switch.isChecked = !PreferenceUtils.getBoolean(this, "prefKeyTutorialDisplayed")
        switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(applicationContext, "prefKeyTutorialDisplayed", !isChecked)
            // prefKeyIsAppUpdate is written only when the switch is turned on. Turning it off
            // changes just the tutorial key and leaves this one as it was.
            if (isChecked) {
                PreferenceUtils.putBoolean(applicationContext, "prefKeyIsAppUpdate", false)
            }
            switch.isChecked = isChecked
        }
    }

    private fun setupTelButtonSwitch() {
        val switch = findViewById<SwitchCompat>(R.id.debug_is_enable_tel_button_switch)
        // The fallback for the tel-button switch is whether the device reports telephony hardware.
        // It applies only while prefKeyIsEnableTelButton has never been written.
        val isPhone = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        switch.isChecked = PreferenceUtils.getBooleanWithDefault(this, "prefKeyIsEnableTelButton", isPhone)
        switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(applicationContext, "prefKeyIsEnableTelButton", isChecked)
            switch.isChecked = isChecked
        }
    }

    private fun setupCarDetailModalSwitch() {
        val switch = findViewById<SwitchCompat>(R.id.debug_car_detail_modal_switch)
        // The default of true means the switch starts on when the key is absent.
        switch.isChecked = PreferenceUtils.getBooleanWithDefault(this, "prefKeyCarDetailReVisitModalDisplay", true)
        switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(applicationContext, "prefKeyCarDetailReVisitModalDisplay", isChecked)
            switch.isChecked = isChecked
        }
    }

    private fun setupShakeHyperionSwitch() {
        val switch = findViewById<SwitchCompat>(R.id.debug_enable_shake_hyperion_switch)
        switch.isChecked = PreferenceUtils.getBoolean(applicationContext, "prefKeyDebugEnableShakeHyperion")
        switch.setOnCheckedChangeListener { _, isChecked ->
            switch.isChecked = isChecked
            PreferenceUtils.putBoolean(applicationContext, "prefKeyDebugEnableShakeHyperion", isChecked)
        }
    }

    private fun setupBusinessHourSwitch() {
        val businessHourSwitch = findViewById<SwitchCompat>(R.id.debug_is_business_hour_switch)
        // Inverted and asymmetric. Turning the switch on stores false. Turning it off removes the
        // key instead of storing true, so the default of true used on this line applies again.
        businessHourSwitch.isChecked = !PreferenceUtils.getBooleanWithDefault(this, "prefKeyIsBusinessHour", true)
        businessHourSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                PreferenceUtils.putBoolean(applicationContext, "prefKeyIsBusinessHour", false)
            } else {
                PreferenceUtils.remove(applicationContext, "prefKeyIsBusinessHour")
            }
            businessHourSwitch.isChecked = isChecked
        }
    }

    private fun setupCrashTest() {
        // Nothing catches this exception inside the click listener, so it propagates as an
        // uncaught exception on the main thread and ends the process.
        findViewById<View>(R.id.debug_crash_test).setOnClickListener { throw RuntimeException("Test Crash") }
    }

    private fun setupFirstSyncSwitch() {
        val switch = findViewById<SwitchCompat>(R.id.debug_first_sync_switch)
        switch.isChecked = PreferenceUtils.getBoolean(this, "prefKeyFirstSync")
        switch.setOnCheckedChangeListener { _, isChecked ->
            switch.isChecked = isChecked
            PreferenceUtils.putBoolean(applicationContext, "prefKeyFirstSync", isChecked)
        }
    }

    private fun setupFavoriteFirstSyncSwitch() {
        val switch = findViewById<SwitchCompat>(R.id.debug_favorite_first_sync_switch)
        switch.isChecked = PreferenceUtils.getBoolean(this, "prefKeyFavoriteSync")
        switch.setOnCheckedChangeListener { _, isChecked ->
            switch.isChecked = isChecked
            PreferenceUtils.putBoolean(applicationContext, "prefKeyFavoriteSync", isChecked)
        }
    }

    private fun setupFavoriteCoachMarkSwitch() {
        val switch = findViewById<SwitchCompat>(R.id.debug_favorite_coach_mark_switch)
        // Inverted like the survey switch. With a default of false, an absent key shows the switch
        // as on.
        switch.isChecked = !PreferenceUtils.getBooleanWithDefault(applicationContext, "prefKeyFavoriteComparisonAppealDisplayed", false)
        switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(applicationContext,
                "prefKeyFavoriteComparisonAppealDisplayed", !isChecked)
            switch.isChecked = isChecked
        }
    }

    private fun setupTlsConnectionTest() {
        // The parser and listener are created once and shared by every request that the builder
        // below produces.
        val tlsTestParser = TlsTestResponseParser()

        val readListener = object : SingleRequestTask.ResultListener<String> {
            override fun onSuccess(response: String?) {
                // A non-empty body is shown in a dialog with a single OK button. A null or empty
                // body only shows a toast.
                if (response !=null && response.isNotEmpty()) {
                    AlertDialog.Builder(this@DebugActivity)
                        .setMessage("接続テスト:$response")
                        .setNegativeButton(android.R.string.ok, null)
                        .create()
                        .show()
                } else {
                    showToast("接続テスト:データーなし")
                }
            }

            override fun onError(resultCode: Int) {
                showToast("接続テスト:エラー")
            }

            // A cancelled request gives no feedback on screen.
            override fun onCancelled() {
            }
        }

        // The configured builder is kept, and build() is called on each click. Every tap therefore
        // executes a new task, with caching off, so the result comes from the network.
        val builder = SingleRequestTask.SingleRequestBuilder<String>()
            .setContext(this)
            .setParser(tlsTestParser)
            .setListener(readListener)
            .setUrl("https://ssltest1.example")
            .setCacheable(false)

        findViewById<View>(R.id.debug_tls_connection).setOnClickListener {
            builder.build().execute()
        }
    }

    private fun setupAbTestList() {
        findViewById<View>(R.id.debug_ab_test_list).setOnClickListener {
            val intent = Intent(this, DebugABListActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setupRemoteConfigAbTestList() {
        findViewById<View>(R.id.debug_remote_config_ab_test_list).setOnClickListener {
            val intent = Intent(this, DebugRemoteConfigABListActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setupRemoteConfigNoCacheSwitch() {
        val noCacheSwitch = findViewById<SwitchCompat>(R.id.debug_remote_config_no_cache_switch)
        noCacheSwitch.isChecked = PreferenceUtils.getBoolean(applicationContext, "prefKeyDebugRemoteConfigNoCache")
        noCacheSwitch.setOnCheckedChangeListener { _, isChecked ->
            noCacheSwitch.isChecked = isChecked
            PreferenceUtils.putBoolean(applicationContext, "prefKeyDebugRemoteConfigNoCache", isChecked)
        }
    }


    private fun setupAbTestNotUpdateSwitch() {
        val abTestNotUpdateSwitch = findViewById<SwitchCompat>(R.id.debug_ab_test_not_update_switch)
        abTestNotUpdateSwitch.isChecked = PreferenceUtils.getBoolean(this, "prefKeyDebugAbTestNotUpdate")
        abTestNotUpdateSwitch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(applicationContext, "prefKeyDebugAbTestNotUpdate", isChecked)
            abTestNotUpdateSwitch.isChecked = isChecked
        }
    }

    private fun setupRemoteConfigAbTestListDelete() {
        findViewById<View>(R.id.debug_remote_config_ab_test_list_delete).setOnClickListener {
            // Clears every value that RemoteConfigManager stores, not a single key, then confirms
            // with a toast.
            RemoteConfigManager.clearAllValues(applicationContext)
            showToast("削除しました。")
        }
    }

    private fun showScreenSize() {
        val height = findViewById<TextView>(R.id.debug_height)
        val width = findViewById<TextView>(R.id.debug_width)
        // The window height and width come from ScreenSize and are turned into strings before
        // being formatted into the label resources.
        height.text = getString(R.string.label_debug_height, ScreenSize.getWindowHeight(this).toString())
        width.text = getString(R.string.label_debug_width, ScreenSize.getWindowWidth(this).toString())
    }

    private fun setupAddLocalHistoryDetail() {
        // END is the number of cars to request so that local history reaches 30 entries. For
        // example, 12 stored entries give END = 30 - 12 = 18. The size is read once, when the
        // screen is set up.
        val removeMax = 30
        val dao = HistoryDetailDao(contentResolver)
        val size = dao.getAll().size
        val END = removeMax - size
        findViewById<View>(R.id.debug_add_local_history_detail_btn).setOnClickListener {
            val accessCallback = UsedcarHistoryCallback(this, dao)
            // Requests a car list with a default-constructed FilterConditionDto.
            // UsedcarHistoryCallback then saves each returned car as its own history entry.
            ApiRequestFactory.fetchUsedcarListPaged(this, accessCallback, FilterConditionDto(), 1, 0, END, false).execute()
        }
    }

    private fun setupRemoveLocalHistoryDetail() {
        val dao = HistoryDetailDao(contentResolver)
        findViewById<View>(R.id.debug_remove_local_history_detail_btn).setOnClickListener {
            // loadPaged hands the loaded details to this lambda, and each one is deleted
            // individually. An empty result shows the failure toast, even though there was simply
            // nothing to remove.
            dao.loadPaged { newIndex, details ->
                if (!details.isEmpty()) {
                   for (detail in details) {
                       dao.delete(detail)
                   }
                    showToast("削除しました。")
                } else {
                    showToast("取得に失敗しました。")
                }
            }
        }
    }

    private fun setupRemoveLocalSearchHistory() {
        val dao = HistorySearchDao(contentResolver)
        findViewById<View>(R.id.debug_remove_local_serch_history_detail_btn).setOnClickListener {
            // Logged-in members keep their search history on the server
            if (LoginManager.isLoggedIn(applicationContext)) {
                // For logged-in users only the server request runs. The local history table is
                // left untouched, because return skips the loadPaged branch.
                deleteServerSearchHistory()
                return@setOnClickListener
            }
            dao.loadPaged { newIndex, details ->
                if (!details.isEmpty()) {
                    for (detail in details) {
                        dao.delete(detail)
                    }
                    showToast("削除しました。")
                } else {
                    showToast("取得に失敗しました。")
                }
            }
        }
    }

    private fun deleteServerSearchHistory() {
        val appContext = applicationContext
        // The POST form fields select deletion of all search history. addAuthParams then appends
        // the login credentials built from the current token, so the server can identify the user.
        val params = ArrayList<Pair<String, String>>()
        params.add(Pair("ver", "1.0"))
        params.add(Pair("mode", "del"))
        params.add(Pair("action", "s_hist"))
        params.add(Pair("cond", "all"))
        LoginManager.addAuthParams(appContext, params, LoginManager.getInstance().getToken(this))

        // The request uses the application context. The DeleteRequestResponseParser returns the
        // body unchanged, and any successful response counts as deleted, whatever the body
        // contains.
        SingleRequestTask.SingleRequestBuilder<String>()
            .setContext(appContext)
            .setListener(object : SingleRequestTask.ResultListener<String> {
                override fun onSuccess(response: String?) {
                    showToast("削除しました。")
                }

                override fun onCancelled() {
                }

                override fun onError(resultCode: Int) {
                    showToast("取得に失敗しました。")
                }
            })
            .setQueryParams(params)
            .setCacheable(false)
            .setUrl(getString(R.string.mem_upd_url))
            .setParser(DeleteRequestResponseParser())
            .setMethod("POST")
            .build()
            .execute()
    }

    private fun setupAddLocalFavoriteAndHistory() {
        findViewById<View>(R.id.debug_add_local_favorite_and_history_detail_btn).setOnClickListener {
            val param = findViewById<EditText>(R.id.debug_add_local_favorite_and_history_detail_edittext).text.toString()
            // Only codes of exactly 12 characters are accepted. Any other input, including an
            // empty field, shows the failure toast and writes nothing.
            if (!TextUtils.isEmpty(param) && param.length ==12) {
                val dao = FavoriteDao(contentResolver)
                // When 30 or more favorites are stored, one row is removed before the save below.
                // That keeps the count from growing past the limit on this path.
                addFavoriteLimited(dao, param)

                val favorite = FavoriteDto()
                favorite.bukkenCd = param
                // The saved favorite carries only the code plus an empty list DTO, without any
                // server data.
                favorite.usedcar = Usedcar4ListDto()
                dao.save(favorite)

                val historyDao = HistoryDetailDao(contentResolver)
                // The history entry wraps a single detail item that holds just the code.
                val history = UsedcarDetailDto()

                val item = Usedcar4DetailDto()
                item.bukkenCd = param
                history.addUsedCarDetailList(item)
                historyDao.save(history)

                showToast("追加しました。")
            } else {
                showToast("失敗しました。")
            }
        }
    }

    private fun setupAddLocalFavorite() {
        val dao = FavoriteDao(contentResolver)
        findViewById<View>(R.id.debug_add_local_favorite_btn).setOnClickListener {
            val removeMax = 30
            // Recomputed on every click, from the live favorite count. For example, 25 favorites
            // give END = 5, so the request asks for up to 5 cars.
            val END = removeMax - dao.count()
            val accessDao = FavoriteDao(contentResolver)
            val accessCallback = UsedcarFavoriteCallback(this, accessDao)
            ApiRequestFactory.fetchUsedcarListPaged(this, accessCallback, FilterConditionDto(), 1, 0, END, false).execute()
        }
    }

    private fun setupRemoveLocalFavorite() {
        findViewById<View>(R.id.debug_remove_local_favorite_btn).setOnClickListener {
            val dao = FavoriteDao(contentResolver)
            // Loads favorites through FavoriteListLoader. FavoriteDeleteCallback then deletes from
            // the DAO whatever favorites the loader delivers.
            FavoriteListLoader(this, FavoriteDeleteCallback(this, dao)).load(true)
        }
    }

    // Keeps the local favorites within 30 before one more is added
    private fun addFavoriteLimited(dao: FavoriteDao, bukkenCd:String) {
        val removeMax = 30
        val count = dao.count()
        // Below 30 nothing is removed. At 30 or more, a code that is already stored loses its own
        // row, because the caller re-saves it. Otherwise the first row returned by dao.all is
        // deleted.
        if (count >=removeMax) {
            if (dao.exists(bukkenCd)) {
                dao.deleteByBukkenCd(bukkenCd)
            } else {
                val remove = dao.all!!
                if (!remove.isEmpty()) {
                    dao.delete(remove[0])
                }
            }
        }
    }

    private fun setupAddLocalPriceChange() {
        findViewById<View>(R.id.debug_add_local_price_change).setOnClickListener {
            // Stores 0 as the price-change read time before a price-changed car is added from the
            // server.
            PriceChangeUtils.setReadTime(applicationContext, 0L)
            addFavoriteFromServer()
        }
    }

    private fun addFavoriteFromServer() {
        val dao = FavoriteDao(contentResolver)
        val callback = object : SingleRequestTask.ResultListener<UsedcarListDto> {
            override fun onSuccess(response: UsedcarListDto?) {
                // A failure toast is shown for a null response, an empty list, or a list with no
                // price-changed car. Only the first matching car is added.
                if (response != null && !response.usedcarList.isEmpty()) {

                    val changedUsedcar = findPriceChangedCarInList(response)
                    if (changedUsedcar == null) {
                        showToast("取得に失敗しました。")
                        return
                    }

                    // Applies the same 30-item trimming as the manual add, so this button also
                    // keeps favorites at the limit.
                    addFavoriteLimited(dao, changedUsedcar.bukkenCd)
                    val favorite = FavoriteDto()
                    favorite.bukkenCd = changedUsedcar.bukkenCd
                    favorite.usedcar = changedUsedcar
                    dao.save(favorite)
                    showToast("追加しました。")
                } else {
                    showToast("取得に失敗しました。")
                }
            }

            override fun onError(resultCode: Int) {
                showToast("取得に失敗しました。")
            }

            override fun onCancelled() {

            }
        }

        val condition = FilterConditionDto()
        // Asks for up to 30 cars with a default-constructed filter, the same call shape used by
        // the favorite and history fill buttons.
        ApiRequestFactory.fetchUsedcarListPaged(this, callback, condition, 1, 0, 30, false).execute()
    }

    private fun setupPush() {
        findViewById<View>(R.id.debug_push).setOnClickListener {
            val editText = findViewById<EditText>(R.id.debug_push_edittext)
            // The built-in message is used whenever the text field is empty.
            var text = "テストメッセージ"
            if (!TextUtils.isEmpty(editText.text)) {
                text = editText.text.toString()
            }
            sendTestPushNotification(text)
        }
    }

    private fun sendTestPushNotification(text: String) {
        val intent = Intent(this, EntryPointActivity::class.java)
        intent.putExtra("PUSH_TYPE", 1)
        // FLAG_ACTIVITY_CLEAR_TOP makes tapping the notification finish any activities above an
        // existing EntryPointActivity in the task, rather than stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The millisecond clock, truncated to Int, serves as the request code. It differs between
        // taps, so each tap gets its own PendingIntent. FLAG_IMMUTABLE is required for
        // PendingIntents on newer Android versions.
        val pushInt = System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(
            this, pushInt, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val appContext = applicationContext
        val notificationManager =
            NotificationHelper.getNotificationManager(appContext)
        val channelType = NotificationHelper.NotificationChannelType.NEW_ARRIVAL
        val builder =
            NotificationHelper.createBuilder(applicationContext, channelType)
        val channel =
            NotificationHelper.getChannel(applicationContext, channelType)
        // When getChannel returns a channel, it is registered with badges enabled before
        // notifying. NotificationManager accepts repeated registration of the same channel id.
        if (channel != null) {
            channel.setShowBadge(true)
            notificationManager.createNotificationChannel(channel)
        }
        builder
            .setSmallIcon(R.drawable.icon_notification_small)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon_notification))
            .setTicker(text)
            .setContentTitle(getString(R.string.msg_newarrival_notification_title))
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentText(text)
            .setContentIntent(pendingIntent)
        // The notification id is fixed at 1, so each test notification replaces the previous one
        // instead of adding another.
        notificationManager.notify(1, builder.build())
    }

    private fun setupRemoveHiddenShopPushHistory() {
        findViewById<View>(R.id.debug_remove_hidden_shop_message_push_history).setOnClickListener {
            // Cancels any pending hidden-shop push through the helper, then confirms with a toast.
            HiddenShopPushHelper.cancelPush(applicationContext)
            showToast("削除しました。")
        }
    }

    private fun setupResetPurchaseLeadBannerClosedTime() {
        findViewById<View>(R.id.debug_reset_purchase_lead_banner_closed_time).setOnClickListener {
            PreferenceUtils.remove(applicationContext, "prefKeyPurchaseLeadBannerClosedTimeV2")
            showToast("削除しました。")
        }
    }

    private fun setupUpdateDummyToken() {
        findViewById<View>(R.id.debug_update_dummy_token).setOnClickListener {
            // A dummy token is pointless without a session, so logged-out users are told to log in
            // and nothing is scheduled.
            if (!LoginManager.isLoggedIn(applicationContext)) {
                showToast("未ログイン状態なので、一度ログインしてください")
                return@setOnClickListener
            }
            showToast("3秒後にトークン情報をダミーに更新します")
            // The token is replaced 3000 ms after the tap, through the main looper. The runnable
            // is never cancelled, so it still runs if the user leaves this screen during the
            // delay.
            Handler(Looper.getMainLooper()).postDelayed({
                LoginManager.getInstance().setToken(applicationContext, "0000000000000000000000000000000000000000000000000000000000000000")
                showToast("トークン情報がダミーに更新されました")
            }, 3000)
        }
    }

    private fun setupInquiryUnCompletePushTimeSpan() {
        val textView = findViewById<TextView>(R.id.debug_reserve_local_push_time_span)

        val currentPeriod = PreferenceUtils.getInt(applicationContext, "prefKeyDebugInquiryUnCompletePushReserveTimeSpan")
        // Negative stored values are displayed as "-". Any value of zero or more is shown as it
        // is.
        textView.text = if (currentPeriod>=0) currentPeriod.toString() else "-"

        val pushInquiryTarget = findViewById<View>(R.id.debug_change_inquiry_un_complete_push_reserve_time_span)
        pushInquiryTarget.setOnClickListener {

            // Same cycle as setupCyclingIntPref, written inline. A value not in the list becomes
            // 3, and the value then steps 3 → 10 → 30 → 180 → 600. After 600 the key is removed
            // and "-" is shown.
            val list = listOf(3, 10, 30, 180, 600)

            val nextIndex = list.indexOf(PreferenceUtils.getInt(applicationContext, "prefKeyDebugInquiryUnCompletePushReserveTimeSpan")) + 1
            // For the stored value 600, indexOf gives 4, so nextIndex is 5, which equals the list
            // size. The key is removed, and the next tap starts again at 3.
            if (list.size <= nextIndex) {
                PreferenceUtils.remove(applicationContext, "prefKeyDebugInquiryUnCompletePushReserveTimeSpan")
                textView.text = "-"
                return@setOnClickListener
            }
            val value = list[nextIndex % list.size]
            PreferenceUtils.putInt(applicationContext, "prefKeyDebugInquiryUnCompletePushReserveTimeSpan", value)
            textView.text = value.toString()
        }
    }

    private fun setupRemoveInquiryUnCompletePushHistory() {
        findViewById<View>(R.id.debug_remove_inquiry_un_complete_push_history).setOnClickListener {
            // Cancels the reservation through the helper and also removes the stored list of codes
            // already sent. Both are cleared together before the toast.
            InquiryUnCompletePushHelper.cancelReserve(applicationContext, true)
            PreferenceUtils.remove(applicationContext, "prefKeyInquiryUnCompletePushSentCodeList")
            showToast("削除しました。")
        }
    }

    private fun setupHiddenShopPushTimeSpan() {
        val textView = findViewById<TextView>(R.id.debug_hidden_shop_message_local_push_reserve_time_span_text)
        val list = listOf(3, 10, 30, 180, 600)
        val pushInquiryTarget = findViewById<View>(R.id.debug_change_hidden_shop_message_push_reserve_time_span)
        // Reuses the shared cycling helper with the same 3, 10, 30, 180, 600 list, under the
        // hidden-shop key.
        setupCyclingIntPref(pushInquiryTarget, textView, "prefKeyDebugHiddenShopMessagePushReserveTimeSpan", list)
    }

    private fun setupResetCampaignEntryTime() {
        findViewById<View>(R.id.debug_reset_campaign_entry_time).setOnClickListener {
            PreferenceUtils.remove(applicationContext, "prefKeyInquiryCompleteTimeForCampaign")
            // Removes both campaign timestamps, so neither an inquiry completion nor an entry
            // completion remains recorded.
            PreferenceUtils.remove(applicationContext, "prefKeyCampaignEntryCompleteTime")
            showToast("削除しました。")
        }
    }

    private fun setupResetSiteCatalystSendTime() {
        findViewById<View>(R.id.debug_reset_site_catalyst_send_time).setOnClickListener {
            // Clears every entry in the separate "checkSitecatalyst" preferences file, not the
            // PreferenceUtils store. No toast is shown.
            val prefs: SharedPreferences? = application.getSharedPreferences("checkSitecatalyst", MODE_PRIVATE)
            val edit = prefs?.edit()
            if (edit != null) {
                edit.clear()
                edit.apply()
            }
        }
    }

    private fun setupDialogLayoutSpinner() {
        val spinner: Spinner = findViewById(R.id.debug_dialog_layout_spinner)
        // The spinner items come from DebugDialogActivity. Its name key carries the chosen name
        // into that activity when the title is tapped.
        val layoutNames = DebugDialogActivity.getDialogNames()
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item)
        adapter.addAll(layoutNames)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = this

        findViewById<View>(R.id.debug_dialog_layout_title).setOnClickListener {
            val intent = Intent(this, DebugDialogActivity::class.java)
            // selectedItem is read at tap time, so the intent always carries what the spinner
            // currently shows.
            intent.putExtra(DebugDialogActivity.getDialogNameKey(), spinner.selectedItem.toString())
            startActivity(intent)
        }
    }

    /**
     * Android usually reports the initial selection once after the adapter is attached, so a toast
     * naming the first layout can appear when the screen opens.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val spinner: Spinner = parent as Spinner
        val item = spinner.selectedItem as String
        showToast(item)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onPause() {
        super.onPause()
        // Zero is saved as well, so scrolling back to the top replaces an older, deeper offset in
        // preferences.
        if (currentScrollY>=0) {
            PreferenceUtils.putInt(this, "keyDebugScrollPos", currentScrollY)
        }
    }

    private fun setupResetNovaBannerClosedTime() {
        findViewById<View>(R.id.debug_reset_nova_banner_closed_time).setOnClickListener {
            // Four per-screen banner keys are removed together, so the banner closed-time state is
            // reset on every screen at once.
            PreferenceUtils.remove(applicationContext, "prefKeyNovaBannerClosedTimeForTop")
            PreferenceUtils.remove(applicationContext, "prefKeyNovaBannerClosedTimeForList")
            PreferenceUtils.remove(applicationContext, "prefKeyNovaBannerClosedTimeForDetail")
            PreferenceUtils.remove(applicationContext, "prefKeyNovaBannerClosedTimeForShop")
            showToast("削除しました。")
        }
    }

    private fun setupResetGalleryPinchOut() {
        findViewById<View>(R.id.debug_reset_gallery_pinch_out_shown).setOnClickListener {
            PreferenceUtils.remove(applicationContext, "prefKeyGalleryPinchOutShown")
            showToast("削除しました。")
        }
    }

    private fun setupTopRecommendSwitches() {
        // Groups the three top-recommend controls: the always-show switch and two flag resets.
        setupTopRecommendAppealSwitch()
        setupResetTopRecommendAppealShow()
        setupResetTopRecommendHasHistoryDetail()
    }

    private fun setupTopRecommendAppealSwitch() {
        val toggle = findViewById<SwitchCompat>(R.id.debug_top_recommend_appeal_switch)
        toggle.isChecked = PreferenceUtils.getBooleanWithDefault(
            this, "prefKeyIsAlwaysShowTopRecommendAppeal", false
        )
        toggle.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(
                applicationContext, "prefKeyIsAlwaysShowTopRecommendAppeal", isChecked
            )
            toggle.isChecked = isChecked
        }
    }

    private fun setupResetTopRecommendAppealShow() {
        findViewById<TextView>(R.id.debug_reset_top_recommend_appeal_is_show_flg)
            .setOnClickListener {
                PreferenceUtils.remove(
                    applicationContext, "prefKeyIsShowTopRecommendAppeal"
                )
                showToast("削除しました。")
            }
    }

    private fun setupResetTopRecommendHasHistoryDetail() {
        findViewById<TextView>(R.id.debug_reset_top_recommend_has_history_detail_flg)
            .setOnClickListener {
                PreferenceUtils.remove(
                    applicationContext, "prefKeyHasMemberHistoryDetail"
                )
                showToast("削除しました。")
            }
    }

    private fun setupTopRecommendInterval() {
        val list = listOf(30L, 1L, 0L)

        // A negative stored value is replaced by 30 before display. That way the first tap starts
        // from a known list entry.
        if (PreferenceUtils.getLong(applicationContext, "prefKeyGetTopRecommendInterval") < 0) {
            PreferenceUtils.putLong(applicationContext, "prefKeyGetTopRecommendInterval", list[0])
        }
        showTopRecommendInterval(PreferenceUtils.getLong(applicationContext, "prefKeyGetTopRecommendInterval"))

        val topRecommendTarget = findViewById<View>(R.id.debug_top_get_recommend_interval_root)
        topRecommendTarget.setOnClickListener { _ ->

            val nextIndex = list.indexOf(PreferenceUtils.getLong(applicationContext, "prefKeyGetTopRecommendInterval")) + 1
            // Cycle 30 → 1 → 0 → 30. A stored value not in the list gives indexOf -1, so the index
            // is 0 and the next value is 30.
            val value = list[nextIndex % list.size]

            PreferenceUtils.putLong(applicationContext, "prefKeyGetTopRecommendInterval", value)
            showTopRecommendInterval(value)
        }
    }

    private fun showTopRecommendInterval(value: Long) {
        // The Long is formatted straight into the label resource without conversion.
        findViewById<TextView>(R.id.debug_top_get_recommend_interval)
            .text = getString(R.string.label_debug_top_get_recommend_interval, value)
    }

    private fun setupReviewDialogStatus() {
        findViewById<View>(R.id.debug_reset_review_dialog_status).setOnClickListener {
            // Shows the review dialog through ReviewDialogHelper, using this activity as its host.
            ReviewDialogHelper.show(this)
        }
    }

    private fun setupAppLaunchCountForReview() {
        val textView = findViewById<TextView>(R.id.debug_app_launch_count_for_review_dialog)
        val initialValue = 30
        val currentValue = PreferenceUtils.getInt(applicationContext, "prefKeyDebugAppLaunchCountForReviewDialog")
        // A negative stored value is displayed as 30 but not written. Preferences change only when
        // the row is tapped.
        val value = if (currentValue >= 0) currentValue else initialValue
        textView.text = value.toString()

        val cycleTarget = findViewById<View>(R.id.debug_app_launch_count_for_review_dialog_layout)
        cycleTarget.setOnClickListener {
            cycleAppLaunchCount(initialValue, "prefKeyDebugAppLaunchCountForReviewDialog", textView)
        }
    }

    private fun cycleAppLaunchCount(initialValue: Int, keyName: String, textView: TextView) {
        // Cycle 0 → 2 → initialValue → 0. A stored value outside the list gives index 0, so the
        // first tap stores 0, even when the label showed the fallback of 30.
        val list = listOf(0, 2, initialValue)

        val nextIndex = list.indexOf(PreferenceUtils.getInt(applicationContext, keyName)) + 1
        val value = list[nextIndex % list.size]
        PreferenceUtils.putInt(applicationContext, keyName, value)
        textView.text = value.toString()
    }

    private fun setupAppInfoLinks() {
        val appInfoTarget = findViewById<View>(R.id.debug_to_app_information)
        appInfoTarget.setOnClickListener {
            val intent = Intent()
            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Opens this app's own details page in system settings, addressed by a package URI.
            intent.data = Uri.parse("package:net.obleza.cssroid")
            startActivity(intent)
        }

        val developerTarget = findViewById<View>(R.id.debug_to_developer_for_option)
        developerTarget.setOnClickListener {
            val intent = Intent()
            intent.action = android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS
            startActivity(intent)
        }
    }

    private fun setupUuidChange() {
        findViewById<Button>(R.id.debug_uuid_change_button)
            .setOnClickListener { changeUuid() }
    }

    private fun changeUuid() {
        val et = findViewById<EditText>(R.id.debug_uuid_edittext)
        val uuid = et.text.toString()
        // isBlank also rejects input made only of whitespace. Any other input is stored exactly as
        // typed, without trimming.
        if (uuid.isBlank()) {
            showToast("UUIDが空白です")
            return
        }
        PreferenceUtils.putString(applicationContext, "calvizo.core.UUID", uuid)
        showToast("UUIDを変更しました: $uuid")
    }

    private fun setupDeleteInquiryCompleteCdList() {
        findViewById<TextView>(R.id.debug_delete_inquiry_complete_cd_list)
            .setOnClickListener {
                // Removes the stored inquiry-complete code list with no confirmation toast.
                PreferenceUtils.remove(
                    applicationContext, "prefKeyInquiryCompleteCodeList"
                )
            }
    }

    @SuppressLint("SetTextI18n")
    private fun showDensityModifier() {
        val densityModifier = findViewById<TextView>(R.id.debug_density_modifier)
        val mDensity = resources.displayMetrics.densityDpi

        // Maps densityDpi to a bucket label: 1–120 ldpi, up to 160 mdpi, up to 240 hdpi, up to 320
        // xhdpi, up to 480 xxhdpi, up to 640 xxxhdpi. For example, 420 dpi falls into xxhdpi. A
        // value of 0 or less reaches the mdpi branch, and above 640 no branch matches, so the
        // label keeps its layout text.
        when {
            mDensity in 1..120 -> {
                densityModifier.text = resources.getString(R.string.label_debug_density_modifier_ldpi)
            }
			mDensity <= 160 -> {
                densityModifier.text = resources.getString(R.string.label_debug_density_modifier_mdpi)
            }
            mDensity <= 240 -> {
                densityModifier.text = resources.getString(R.string.label_debug_density_modifier_hdpi)
            }
            mDensity <= 320 -> {
                densityModifier.text = resources.getString(R.string.label_debug_density_modifier_xhdpi)
            }
			mDensity <= 480 -> {
                densityModifier.text = resources.getString(R.string.label_debug_density_modifier_xxhdpi)
            }
			mDensity <= 640 -> {
                densityModifier.text = resources.getString(R.string.label_debug_density_modifier_xxxhdpi)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showVerticalHorizontalTwoTimes() {
        val densityModifier = findViewById<TextView>(R.id.debug_vertical_horizontal_two_times_or_more)
        // Shows the Boolean from ScreenSize.isTallScreen as "true" or "false".
        densityModifier.text = ScreenSize.isTallScreen(this).toString()
    }

    // Each click moves the stored value to the next list entry; past the last one the value is removed
    private fun setupCyclingIntPref(selected: View, label: TextView,  key: String, list: List<Int>) {
        val currentPeriod = PreferenceUtils.getInt(applicationContext, key)
        // The label is initialised from the stored value, so it matches preferences before the
        // first tap.
        label.text = if (currentPeriod>=0) currentPeriod.toString() else "-"
        selected.setOnClickListener {
            // Example with the 3..600 list: a stored 30 is at index 2, so the next index is 3 and
            // 180 is stored. A stored 600 gives index 5, the list size, so the key is removed.
            val nextIndex = list.indexOf(PreferenceUtils.getInt(applicationContext, key)) + 1
            if (list.size <= nextIndex) {
                PreferenceUtils.remove(applicationContext, key)
                label.text = "-"
                return@setOnClickListener
            }
            val value = list[nextIndex % list.size]
            PreferenceUtils.putInt(applicationContext, key, value)
            label.text = value.toString()
        }
    }

    private fun showInquiryInfoChangeLabel(label: TextView, activity: DebugActivity, currentValue: Long) {
        // Formats the day offset into the label through the activity passed in, which here is
        // always this activity.
        label.text = activity.getString(R.string.label_debug_save_inquiry_info_change, currentValue)
    }

    private fun showNotSaveSelectDateLabel(label: TextView, activity: DebugActivity, currentValue: Long) {
        label.text = activity.getString(R.string.label_debug_not_save_select_date_change, currentValue)
    }

    private fun setupInquiryInfoChangeDates() {
        val START_DATE = 0L
        // These three offsets are the values the save-date label cycles through: 0, 89 and 90.
        val END_DATE_FOR_COMPRESS_30_DAY = 89L
        val END_DATE_FOR_COMPRESS_31_DAY = 90L

        val list = listOf(START_DATE,
            END_DATE_FOR_COMPRESS_30_DAY,
            END_DATE_FOR_COMPRESS_31_DAY)

        val label = findViewById<TextView>(R.id.debug_save_inquiry_info_change_label)
        val selected = findViewById<Button>(R.id.debug_save_inquiry_info_change_button)

        // The offsets cycled by the not-save-date picker: 0, 29, 30 and 31.
        val notTargetDates = listOf(START_DATE, 29L, 30L, 31L)

        val notTargetLabel = findViewById<TextView>(R.id.debug_not_save_select_date_change_label)
        val notTargetSelected = findViewById<Button>(R.id.debug_not_save_select_date_change_button)
        // Both pickers keep their current choice in the label's tag rather than in preferences.
        // Each time the screen is created they start again at 0.
        setupInquiryInfoChangeDate(label, list, selected, this)
        setupNotSaveSelectDate(notTargetLabel, notTargetDates, notTargetSelected, this)

        setupInquiryInfoDelete(this)
        setupInquiryInfoConfirm(this)
    }

    private fun setupNotSaveSelectDate(label: TextView, dates: List<Long>, selected: Button, activity: DebugActivity) {
        // The tag is seeded with the first entry, so the Long cast in the button listener succeeds
        // even before the label is ever tapped.
        label.tag = dates[0]
        showNotSaveSelectDateLabel(label, activity, dates[0])

        label.setOnClickListener {
            // A missing tag counts as 0, and a tag not in the list gives -1, so the next tap shows
            // the first entry; with notTargetDates the cycle is 0 → 29 → 30 → 31 → 0
            val indexOfDate = dates.indexOf(label.tag ?: 0L)

            val newDateTarget = dates[(indexOfDate + 1) % dates.size]
            label.tag = newDateTarget

            showNotSaveSelectDateLabel(label, activity, newDateTarget)
        }
        selected.setOnClickListener {
            // The cast relies on the tag holding a Long from this list, which the seeding above
            // and the label listener together guarantee.
            val setDate = label.tag as Long
            setInquiryInfoDate(activity, setDate)
            // The success toast is shown unconditionally. setInquiryInfoDate gives no result to
            // check.
            Toast.makeText(activity, activity.getString(R.string.label_debug_success), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupInquiryInfoChangeDate(label: TextView, dates: List<Long>, selected: Button, activity: DebugActivity) {
        label.tag = dates[0]
        showInquiryInfoChangeLabel(label, activity, dates[0])

        label.setOnClickListener { _ ->
            val indexOfDate = dates.indexOf(label.tag ?: 0L)

            // Cycle 0 → 89 → 90 → 0. A tag not in the list restarts the cycle at 0.
            val newDateTarget = dates[(indexOfDate + 1) % dates.size]
            label.tag = newDateTarget

            showInquiryInfoChangeLabel(label, activity, newDateTarget)
        }
        selected.setOnClickListener { _ ->
            val dateTarget = label.tag as Long
            // The success toast is shown only when saveInquiryInfo found stored user info.
            // Otherwise a not-saved message is shown.
            if (saveInquiryInfo(activity, dateTarget)) {
                Toast.makeText(activity, activity.getString(R.string.label_debug_success), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, activity.getString(R.string.label_debug_inquiry_info_is_not_saved), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun saveInquiryInfo(activity: DebugActivity, dateTarget: Long): Boolean {
        // Returns false without writing anything when no user info is stored. Otherwise it passes
        // the loaded info and the day offset to saveUserInfoDaysAgo.
        val userInfo = InquiryInputStore.getUserInfo2(activity)
        if (userInfo == null) {
            return false
        }
        InquiryInputStore.accessor.saveUserInfoDaysAgo(activity, userInfo, dateTarget)
        return true
    }

    private fun setInquiryInfoDate(activity: DebugActivity, dateTarget: Long) {
        InquiryInputStore.accessor.saveNotSaveSelectDate(activity, dateTarget)
    }

    private fun setupInquiryInfoConfirm(activity: DebugActivity) {
        activity.findViewById<View>(R.id.debug_inquiry_info_confirm).setOnClickListener {
            // A null register date shows a fixed text. Otherwise the date is formatted with the
            // format_format_ymd pattern in the Japanese locale.
            val date = InquiryInputStore.accessor.getRegisterDate2(activity)
            val label = if (date != null) {
                SimpleDateFormat(activity.getString(R.string.format_format_ymd), Locale.JAPANESE).format(date)
            } else {
                "登録なし"
            }
            Toast.makeText(activity, label, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupInquiryInfoDelete(activity: DebugActivity) {
        activity.findViewById<View>(R.id.debug_inquiry_info_delete).setOnClickListener {
            // Clears the stored inquiry input through InquiryInputStore, then confirms with the
            // remove string.
            InquiryInputStore.clearInquiryInput(activity)
            Toast.makeText(activity, R.string.remove, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupShowTopCampaignEntry() {
        findViewById<View>(R.id.debug_show_top_campaign_entry).setOnClickListener {
            // Unlike setupResetCampaignEntryTime, which removes both keys, this removes only the
            // entry time. It then stores the current time in milliseconds as the inquiry
            // completion time.
            PreferenceUtils.remove(applicationContext, "prefKeyCampaignEntryCompleteTime")
            PreferenceUtils.putLong(applicationContext, "prefKeyInquiryCompleteTimeForCampaign", System.currentTimeMillis())
            showToast("追加しました。")
        }
    }

    private fun setupAddInquiryCompleteCd() {
        findViewById<TextView>(R.id.debug_add_inquiry_complete_cd_btn).setOnClickListener {
            val cdParam = findViewById<EditText>(R.id.debug_add_inquiry_complete_cd).text.toString()
            if (!TextUtils.isEmpty(cdParam) && cdParam.length == 12) {
                // Uses the same 12-character rule as the favorite field. The code is saved as a
                // one-element list.
                InquiryHistory.helper.saveRecentCodes(this, listOf(cdParam))
                showToast("追加しました。")
            } else {
                showToast("失敗しました。")
            }
        }
    }

    private fun setupDeleteInquiryCompleteOrCallInfo() {
        // The manager is created once at setup and reused by every click.
        val purchaseSiteUrlManager = PurchaseSiteUrlManager(this)
        findViewById<View>(R.id.debug_delete_inquiry_complete_or_call_info).setOnClickListener {
            purchaseSiteUrlManager.clearTelCallInfo()
            Toast.makeText(this@DebugActivity, getString(R.string.remove), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupResetShowListCouponBanner() {
        findViewById<View>(R.id.debug_reset_show_list_coupon_banner).setOnClickListener {
            PreferenceUtils.remove(applicationContext, "prefKeyIsListCouponDisplayed")
            showToast("削除しました。")
        }
    }

    /**
     * A nested, not inner, class, so it holds the activity explicitly. Kotlin still lets it call
     * the outer class's private showToast.
     */
    class UsedcarHistoryCallback(private val activity: DebugActivity, private val historyDao: HistoryDetailDao) : SingleRequestTask.ResultListener<UsedcarListDto> {
        override fun onSuccess(response: UsedcarListDto?) {
            if (response != null && !response.usedcarList.isEmpty()) {
                // Each returned car becomes its own history entry holding only its code. A batch
                // of N cars performs N separate saves.
                for (usedcar in response.usedcarList) {
                    val item = UsedcarDetailDto()
                    val usedcarDetail = Usedcar4DetailDto()
                    usedcarDetail.bukkenCd = usedcar.bukkenCd
                    item.addUsedCarDetailList(usedcarDetail)
                    historyDao.save(item)
                }
                activity.showToast("追加しました。")
            } else {
                activity.showToast("取得に失敗しました。")
            }
        }

        override fun onError(resultCode: Int) {
            activity.showToast("取得に失敗しました。")
        }

        override fun onCancelled() {

        }
    }

    class UsedcarFavoriteCallback(private val activity: DebugActivity, private val favoriteDao: FavoriteDao) : SingleRequestTask.ResultListener<UsedcarListDto> {
        override fun onSuccess(response: UsedcarListDto?) {
            if (response != null && !response.usedcarList.isEmpty()) {
                // Unlike the history callback, each favorite stores the full list DTO as well as
                // its code.
                for (usedcar in response.usedcarList) {
                    val favorite = FavoriteDto()
                    favorite.bukkenCd = usedcar.bukkenCd
                    favorite.usedcar = usedcar
                    favoriteDao.save(favorite)
                }
                activity.showToast("追加しました。")
            } else {
                activity.showToast("取得に失敗しました。")
            }
        }

        override fun onError(resultCode: Int) {
            activity.showToast("取得に失敗しました。")
        }

        override fun onCancelled() {

        }
    }

    class DeleteRequestResponseParser : BaseTask.ResponseParser<String> {
        /**
         * Passes the response body through unchanged. getErrorCode returns a fixed 0.
         */
        override fun parse(response: String): String {
            return response
        }

        override fun getErrorCode(): Int {
            return 0
        }
    }

    /**
     * Same pass-through behaviour as DeleteRequestResponseParser, kept as a separate type for the
     * TLS test.
     */
    class TlsTestResponseParser : BaseTask.ResponseParser<String> {
        override fun parse(response: String): String {
            return response
        }

        override fun getErrorCode(): Int {
            return 0
        }
    }

    /**
     * Short toast on this activity. The nested callback classes reach it through their activity
     * reference.
     */
    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // Returns the first car whose price or total price has changed
    private fun findPriceChangedCarInList(response: UsedcarListDto): Usedcar4ListDto? {
        for (usedcar in response.usedcarList) {
            // List order decides which car is chosen. When no car matches, the result is null, and
            // the caller shows the failure toast.
            if (usedcar.isPriceChange || usedcar.isTotalPriceChange) {
                return usedcar
            }
        }
        return null
    }

    /**
     * Deletes every favorite in the delivered list from the DAO. An empty or null favoriteList
     * shows the failure toast instead.
     */
    class FavoriteDeleteCallback(private val activity: DebugActivity, private val favoriteDao: FavoriteDao) : FavoriteListLoader.FavoriteListCallback {
        override fun onFavoritesLoaded(response: FavoriteListDto, isLastPage: Boolean) {
            if (response != null && response.favoriteList != null && !response.favoriteList.isEmpty()) {
                for (favorite in response.favoriteList) {
                    favoriteDao.delete(favorite)
                }
                activity.showToast("削除しました。")
            } else {
                activity.showToast("取得に失敗しました。")
            }
        }

        override fun onError(resultCode: Int) {
            activity.showToast("取得に失敗しました。")
        }

        override fun onCancelled() {

        }
    }

    companion object
}

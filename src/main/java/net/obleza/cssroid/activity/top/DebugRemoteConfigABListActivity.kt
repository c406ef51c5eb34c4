/*
 * A debug screen that lists remote-config AB keys. Each tap moves a key to its next case, saves it
 * through RemoteConfigManager and shows it in the tapped row. getNextTestCase takes the case list
 * from CampaignInfoConfigKey for one key, and otherwise from the FeatureFlag found for that key.
 * It steps cyclically from the current config value, and returns null when no list is found.
 */
package net.obleza.cssroid.activity.top

import abtest.CampaignInfoConfigKey
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.util.RemoteConfigManager
import feature.FeatureFlag
import topui.DebugRemoteConfigAbListAdapter

/**
 * RemoteConfig の AB検証のローカルデバッグ用画面
 */
class DebugRemoteConfigABListActivity : BaseFragmentActivity(), AdapterView.OnItemClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_remote_config_ab_list)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        enableHomeAsUp()
        val adapter = DebugRemoteConfigAbListAdapter(this).apply {
            // ABテストの情報を追加
            val keys = RemoteConfigManager.getSortedKeys()
            addAll(*keys) // *はarray を可変の引数にするオペレータ
        }

        val debugListView = findViewById<ListView>(R.id.debug_remote_config_ab_list).apply {
            this.adapter = adapter
            this.onItemClickListener = this@DebugRemoteConfigABListActivity
        }

    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = parent.adapter
        val key: String = adapter.getItem(position) as String

        // A blank list item is ignored.
        if (TextUtils.isEmpty(key)) {
            return
        }

        val nextValue = getNextTestCase(key)

        if (!TextUtils.isEmpty(nextValue)) {
            RemoteConfigManager.saveValue(applicationContext, key, nextValue)
            // Only the tapped row's text changes. The adapter is not refreshed.
            view.findViewById<TextView>(R.id.debug_remote_config_ab_test_case).text = nextValue
        }
    }

    // テストケースの一覧を取得し、次のテストケースを返す
    private fun getNextTestCase(key: String): String? {
        var arr: Array<String>? = null

        if (key == "CAMPAIGN_FORM") {
            arr = CampaignInfoConfigKey.getTestCases()
        }
        // The feature-flag lookup runs only when the campaign key did not match. A key unknown to
        // FeatureFlag leaves arr null.
        if (arr == null) {
            arr = FeatureFlag.fromKey(key)?.getTestCases()
        }

        if (arr != null) {
            // A current value that is not in the list gives index -1, then 0, so the first case.
            // The last case wraps back to the first.
            var index = arr.indexOf(RemoteConfigManager.getConfigValue(applicationContext, key))
            index = (index + 1) % arr.size
            return arr[index]
        }

        // A null result makes onItemClick skip saving.
        return null
    }
}

/*
 * A debug screen that lists stored AB-test names. Each tap moves that test to its next case, saves
 * it and shows it in the tapped row. getNextTestCase follows one of three paths: a fixed three-way
 * rotation for one key driven by two enabled checks, cyclic stepping through a case list for two
 * other keys, and null for every other key, in which case the tap changes nothing.
 */
package net.obleza.cssroid.activity.top

import abtest.AbTopKey
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.announcement.AnnouncementCheck
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.util.LoadStateStore
import topui.DebugAbListAdapter

/**
 * AB検証のローカルデバッグ用画面
 */
class DebugABListActivity : BaseFragmentActivity(), AdapterView.OnItemClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_ab_list)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        enableHomeAsUp()

        val adapter = DebugAbListAdapter(this).apply {
            // ABテストの情報を追加
            val keys = LoadStateStore.getSortedNames()
            addAll(*keys) // *はarray を可変の引数にするオペレータ
        }

        val debugListView = findViewById<ListView>(R.id.debug_ab_list).apply {
            this.adapter = adapter
            this.onItemClickListener = this@DebugABListActivity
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
            LoadStateStore.saveValue(applicationContext, key, nextValue)
            // Only the tapped row's view is updated directly. The adapter is not refreshed.
            view.findViewById<TextView>(R.id.debug_ab_test_case).text = nextValue
        }
    }

    // テストケースの一覧を取得し、次のテストケースを返す
    private fun getNextTestCase(key: String): String? {
        var arr: Array<String> = emptyArray()

        // The order of the checks decides the result. If FW open is enabled the answer is OLD_A,
        // otherwise if new badge is enabled it is FW_OPEN_C, and otherwise it is NEW_B.
        if (TextUtils.equals(key, "ADD_SEARCHTOP_TUNING")) {
            if (LoadStateStore.isFwOpenEnabled(applicationContext)) {
                return "OLD_A"
            } else if (LoadStateStore.isNewBadgeEnabled(applicationContext)) {
                return "FW_OPEN_C"
            } else {
                return "NEW_B"
            }
        }

        if (key == "TOP_PURCHASE") {
            arr =
                AbTopKey.getTestCases()
        }
        else if (key == "CS_PLUS_ANNOUNCEMENT") {
            arr =
                AnnouncementCheck.companion.getVariants()
        }

        if (arr.isNotEmpty()) {
            // Example: with cases [A, B, C], a stored B gives index 1, then 2, which is C. A
            // stored C gives 2, then 0, which is A. A stored value not in the list gives -1, then
            // 0, so the first case.
            var index = arr.indexOf(LoadStateStore.getStoredValue(applicationContext, key))
            index = (index + 1) % arr.size
            return arr[index]
        }

        // Keys that are not handled return null, so onItemClick saves nothing and leaves the row
        // text as it is.
        return null
    }
}

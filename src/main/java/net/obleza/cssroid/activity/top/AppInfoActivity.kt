/*
 * Shows the app's version name and a device identifier on an info screen, and lets the user copy
 * that identifier to the clipboard. onCreate sets up the toolbar and then both views. Tapping the
 * ID cell opens a two-button dialog, and a positive click that reaches onDialogButtonClicked
 * copies the identifier. An analytics event is sent on each resume and each time the dialog opens.
 * If reading the version or copying fails, the error is recorded and a fallback text or an error
 * toast is shown.
 */
package net.obleza.cssroid.activity.top

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.ListCountReporter

/**
 * アプリ情報画面
 */
class AppInfoActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_info)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        enableHomeAsUp()

        setupViews()
    }

    override fun onResume() {
        super.onResume()
        val tracker = AnalyticsTracker.getInstance(application)
        tracker.sendAppInfoAcInfo()
    }

    /**
     * The tag is not checked, so a positive click from any dialog delivered here copies the
     * identifier.
     */
    override fun onDialogButtonClicked(tag: String?, args: Bundle?, which: Int) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            copyToClipboard(getUuid())
        }
    }

    /**
     * 文字列をクリップボードにコピーする
     *
     * @param pasteDataStr ペーストデータ文字列
     */
    private fun copyToClipboard(pasteDataStr: String?) {
        try {
            // The clip is labelled "text_data" and declared as plain text, with the identifier as
            // its only item.
            val item = ClipData.Item(pasteDataStr)
            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            val clipData = ClipData("text_data", mimeTypes, item)
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(clipData)
            // The success toast comes after setPrimaryClip, so it is skipped if any earlier step
            // throws.
            Toast.makeText(this, getString(R.string.message_copy_success), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Any exception from building or setting the clip, including the cast of the clipboard
            // service, is recorded and the user sees the failure toast instead.
            ListCountReporter.recordException(applicationContext, e, "Failed to Copy UUID")
            Toast.makeText(this, R.string.message_copy_false, Toast.LENGTH_SHORT).show()
        }

    }

    private fun setupViews() {
        showAppVersion()
        setupIdCell()
    }

    private fun showAppVersion() {
        try {
            // API 33 and above use the PackageInfoFlags overload, and older versions use the
            // int-flag overload, both asking for GET_META_DATA.
            val pkgInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.PackageInfoFlags.of(
                    PackageManager.GET_META_DATA.toLong()))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            }
            val textVersion = findViewById<View>(R.id.info_version)
            (textVersion as TextView).text = pkgInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package cannot be found, the same version view shows the not-found message
            // instead of a version name.
            ListCountReporter.recordException(applicationContext, e, "Failed to get Application Version")
            val textVersion = findViewById<View>(R.id.info_version)
            (textVersion as TextView).text = getString(R.string.msg_version_not_found)
        }

    }

    companion object {
        private fun onIdCellClick(activity: AppInfoActivity, view: View) {
            // The dialog is shown only while the activity is resumed. Otherwise the tap is ignored
            // and no analytics event is sent.
            if (activity.isResumed) {
                // The title is the information-ID label and the message is the identifier text,
                // followed by one more string resource and the copy and close button labels.
                AlertDialogHelper
                    .createDialogWithTitleMessageTwoButtons(
                        R.string.label_information_id,
                        activity.getUuid(),
                        R.string.msg_version_not_found,
                        R.string.copy,
                        R.string.close
                    )
                    .show(activity.getSupportFragmentManager(), "copyDialogFragment")
                val tracker = AnalyticsTracker.getInstance(activity.application)
                tracker.sendIDDialogInfo()
            }
        }
    }

    private fun setupIdCell() {
        val activity = this@AppInfoActivity
        // The click lambda passes the captured activity to the companion function, which needs the
        // instance to reach its members.
        findViewById<View>(R.id.id_cell).setOnClickListener { view -> onIdCellClick(activity, view) }
    }

    private fun getUuid(): String {
        var uuid: String? = app.api.params.DeviceId.getDeviceId(applicationContext)
        // A null or empty device ID is replaced by the not-found string, so the !! below never
        // meets null.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getString(R.string.msg_version_not_found)
        }
        return uuid!!
    }
}

/*
 * The "other" tab screen. It inflates its layout through view binding, sets up the toolbar and
 * wires the menu rows. Terms, privacy, inquiry and withdrawal each open an external-browser
 * confirmation dialog for a URL taken from a string resource and log that it was shown. The
 * improvement, license and version rows navigate through NavigationIntents instead. Results from
 * the dialog come back by tag into onDialogButtonClicked. The withdrawal row and its divider are
 * shown only when logged in, and this is checked again on every resume. Back, from the toolbar or
 * the system, sets the application's cooldown flag and then finishes.
 */
package net.obleza.cssroid.activity.top

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import app.binding.MenuBinding
import net.obleza.cssroid.ObleZaApplication
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.managers.LoginManager
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.NavigationIntents

/**
 * その他のタブ画面
 */
class MenuActivity : BaseFragmentActivity() {

    /**
     * Assigned in onCreate before any other member uses it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setContentView and before the toolbar and listener setup
        // that read it.
        binding = MenuBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupToolbar()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a login or logout made elsewhere is shown when the user
        // returns.
        updateWithdrawalVisibility()
    }

    override fun onDialogButtonClicked(tag: String?, args: Bundle?, which: Int) {
        // Only the "openInExternalBrowser" tag is handled. Results from other dialogs are ignored.
        when (tag) {
            "openInExternalBrowser" -> handleExternalBrowserResult(args, which)
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolBar.toolbar
        setSupportActionBar(toolbar)
        enableHomeAsUp()
    }

    private fun setupClickListeners() {
        binding.information.apply {
            termsRow.setOnClickListener {
                openUrlInExternalBrowser(R.string.webapi_terms_and_conditions)
            }

            privacyRow.setOnClickListener {
                openUrlInExternalBrowser(R.string.webapi_privacy_policy)
            }

            inquiryRow.setOnClickListener {
                openUrlInExternalBrowser(R.string.url_info_inquiry)
            }

            improveRow.setOnClickListener {
                NavigationIntents.openAppImprovement(this@MenuActivity)
            }

            licenseRow.setOnClickListener {
                NavigationIntents.openLicense(this@MenuActivity)
            }

            versionRow.setOnClickListener {
                NavigationIntents.openAppInfo(this@MenuActivity)
            }

            withdrawalRow.setOnClickListener {
                openUrlInExternalBrowser(R.string.help_withdrawal_recruit_id)
            }
        }
    }

    private fun openUrlInExternalBrowser(@StringRes urlRes: Int) {
        val url = getString(urlRes)
        // This tag must match the branch in onDialogButtonClicked, or the dialog's result goes
        // unhandled.
        AlertDialogHelper.createOpenInExternalBrowserDialog(url).show(getSupportFragmentManager(), "openInExternalBrowser")
        val tracker = AnalyticsTracker.getInstance(application)
        tracker.sendOpenInExternalBrowserShow()
    }

    private fun updateWithdrawalVisibility() {
        val isLoggedIn = LoginManager.isLoggedIn(application)
        binding.information.withdrawalRow.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        // The divider is hidden together with the row, so no divider is left standing on its own.
        binding.information.withdrawalRowDivider.root.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                // The toolbar's home button goes through the dispatcher, so the same back callback
                // as the system back button runs.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Enabled from the start, so this callback handles every back press while it is registered.
     */
    override fun createBackPressedCallback() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 戻るとクールダウンを発動させる
            val application = application as ObleZaApplication
            // The flag is set on the application object before finish, so it outlives this
            // activity.
            application.inCooldown = true
            finish()
        }
    }
}

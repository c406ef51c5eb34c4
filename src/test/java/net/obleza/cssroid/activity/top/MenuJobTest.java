/*
 * Builds MenuActivity once and taps four of its rows in turn. For the info, improvement and
 * licence rows it follows the activity started from the menu. The improvement text is confirmed
 * through a dialog and then awaited on the server. The terms row is checked by the VIEW intent it
 * starts after its dialog is accepted. The press helper idles the main looper around each dialog
 * click, so the dialog is shown before it is found and its click's work has run before the caller
 * checks.
 */
package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import stubs.server.StandInServer;

/**
 * The menu opens the app info (the version), the improvement form, whose confirmed text
 * reaches the support server, and the licence page from its asset; the terms row asks before it opens
 * the browser.
 */
@RunWith(AppTestRunner.class)
public class MenuJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menuOpensInfoImprovementLicenceAndTerms() throws Exception {
        StandInServer server = AppHost.server();
        // installBrowser from WebViewJobTest runs before the menu is built; the terms row's VIEW
        // intent is checked at the end.
        WebViewJobTest.installBrowser(app);
        FragmentActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(app, MenuActivity.class)).setup().get();

        menu.findViewById(R.id.version_row).performClick();
        Activity info = AppHost.follow(menu, 1000);
        assertEquals(AppInfoActivity.class, info.getClass());
        // The shown version must equal the versionName that the package manager reports for the
        // app.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) info.findViewById(R.id.info_version)).getText().toString());

        menu.findViewById(R.id.improve_row).performClick();
        FragmentActivity improve = (FragmentActivity) AppHost.follow(menu, 1000);
        ((EditText) improve.findViewById(R.id.app_improve_content)).setText("検索条件を保存したい");
        improve.findViewById(R.id.app_improve_submit).performClick();
        // The positive button of the appImproveInputConfirm dialog confirms the send.
        press(improve, "appImproveInputConfirm", DialogInterface.BUTTON_POSITIVE);
        // The server records each request's parameters, and the test polls until an opinion equal
        // to the typed text arrives, with a bound of 20000.
        assertTrue(AppHost.idleUntil(() -> server.received("/sds/opinion").stream()
                .anyMatch(r -> "検索条件を保存したい".equals(r.get("opinion"))), 20000));

        menu.findViewById(R.id.license_row).performClick();
        Activity licence = AppHost.follow(menu, 1000);
        assertEquals(LicenseActivity.class, licence.getClass());
        assertEquals("file:///android_asset/license.html",
                shadowOf((android.webkit.WebView) licence.findViewById(R.id.license_webview)).getLastLoadedUrl());
        // The WebView shadow only records the URL it was asked to load, so the asset is opened
        // here to prove that license.html exists and is not empty.
        try (InputStream asset = app.getAssets().open("license.html")) {
            assertTrue(asset.read() >= 0);
        }

        menu.findViewById(R.id.terms_row).performClick();
        press(menu, "openInExternalBrowser", DialogInterface.BUTTON_POSITIVE);
        // The positive button of openInExternalBrowser must have started the VIEW intent; it is
        // the next one recorded.
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.webapi_terms_and_conditions), browser.getDataString());
    }

    /** Presses a button of the dialog shown under the tag, as the user would. */
    static void press(FragmentActivity activity, String tag, int which) {
        // Idling first commits pending fragment transactions, so the dialog can be found by its
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, naming the dialog that was not shown.
        assertNotNull(tag, dialog);
        Object shown = dialog.getDialog();
        // The dialog may be either the AppCompat or the platform AlertDialog, and each exposes its
        // own getButton.
        if (shown instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) shown).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) shown).getButton(which).performClick();
        }
        // Idling after the click runs the work the button posted before the caller makes its
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

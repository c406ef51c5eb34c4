package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.adobe.marketing.mobile.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.managers.DeepLinkManager;

/**
 * Issue 8 job 3: an obleza:// link and the https detail link open the top screen as the manifest routes
 * them; DeepLinkManager records the link (the vos code, the app link) and a first run skips the tutorial.
 */
@RunWith(AppTestRunner.class)
public class DeepLinkJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void linksOpenTheTopScreenAndAreRecorded() {
        AppHost.server();
        Intent link = routed("obleza://app/top_article_contents?vos=" + DeepLinkManager.Const.VOSs.CRITEO);
        assertEquals(TopActivity.class.getName(), link.getComponent().getClassName());
        ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class, link).setup();
        DeepLinkManager links = DeepLinkManager.getInstance(app);
        assertTrue(links.hasAppLink());
        assertFalse(links.isSessionActive());
        assertEquals("/app/top_article_contents?vos=" + DeepLinkManager.Const.VOSs.CRITEO, links.getPendingLink());
        assertNotNull(links.getPendingTarget());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("prefKeyTutorialDisplayed", false));

        Intent appLink = routed("https://127.0.0.1/usedcar/detail/OZ0000000102/");
        assertEquals(TopActivity.class.getName(), appLink.getComponent().getClassName());
        top.newIntent(appLink);
        assertTrue(links.isSessionActive());
        assertEquals("/127.0.0.1/usedcar/detail/OZ0000000102/", links.getPendingLink());
        assertTrue(MobileCore.getTracked().stream().anyMatch(hit -> "UniversalLinks&AppLinks".equals(hit.name)
                && hit.contextData.containsValue("/127.0.0.1/usedcar/detail/OZ0000000102/")));
    }

    /** A browser's VIEW intent, sent to the one activity that the manifest names for it (no chooser). */
    private Intent routed(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(1, app.getPackageManager().queryIntentActivities(intent, 0).size());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }
}

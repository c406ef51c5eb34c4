package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.adobe.marketing.mobile.MobileCore;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.ShashuActivity;
import net.obleza.cssroid.activity.detail.CarDetailActivity;
import net.obleza.cssroid.activity.list.CarListActivity;
import net.obleza.cssroid.activity.shopnavi.ShopActivity;
import net.obleza.cssroid.managers.DeepLinkManager;

/**
 * An obleza:// link and the https top link open the top screen as the manifest routes
 * them; DeepLinkManager records the link (the vos code, the app link) and a first run skips the tutorial.
 * A link whose path a screen reads from its own intent (model, list, detail, shop, purchase, the https
 * detail link) opens that screen.
 */
@RunWith(AppTestRunner.class)
public class DeepLinkJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** DeepLinkManager is one instance for the JVM: no test sees the link that another recorded. */
    @Before
    public void noLinkYet() {
        DeepLinkManager.getInstance(app).clearState();
    }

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

        Intent appLink = routed("https://127.0.0.1/");
        assertEquals(TopActivity.class.getName(), appLink.getComponent().getClassName());
        top.newIntent(appLink);
        assertTrue(links.isSessionActive());
        assertEquals("/127.0.0.1/", links.getPendingLink());
        assertTrue(MobileCore.getTracked().stream().anyMatch(hit -> "UniversalLinks&AppLinks".equals(hit.name)
                && hit.contextData.containsValue("/127.0.0.1/")));
    }

    /** The https detail link opens its car, and its app-link hit is sent once. */
    @Test
    public void anHttpsDetailLinkShowsItsCarAndIsRecordedOnce() {
        AppHost.server();
        MobileCore.clearTracked();
        Intent link = routed("https://127.0.0.1/usedcar/detail/OZ0000000101/");
        assertEquals(CarDetailActivity.class.getName(), link.getComponent().getClassName());
        Activity detail = AppHost.start(link);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(detail).contains("139.8万円"), 10000));
        assertEquals("/127.0.0.1/usedcar/detail/OZ0000000101/", DeepLinkManager.getInstance(app).getPendingLink());
        assertEquals(1, MobileCore.getTracked().stream().filter(hit -> "UniversalLinks&AppLinks".equals(hit.name)).count());
    }

    @Test
    public void aModelLinkListsTheModelsOfItsMaker() {
        AppHost.server();
        Intent link = routed("obleza://app/shashu?maker=AO");
        assertEquals(ShashuActivity.class.getName(), link.getComponent().getClassName());
        Activity models = AppHost.start(link);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(models).contains("リーフィ"), 10000));
    }

    @Test
    public void aListLinkListsTheCarsOfItsConditions() {
        AppHost.server();
        Intent link = routed("obleza://app/carlist?maker=AO");
        assertEquals(CarListActivity.class.getName(), link.getComponent().getClassName());
        Activity list = AppHost.start(link);
        TextView count = list.findViewById(R.id.list_carlist_resultcount_textview);
        assertTrue(AppHost.idleUntil(() -> "8".contentEquals(count.getText()), 10000));
    }

    @Test
    public void aDetailLinkShowsItsCar() {
        AppHost.server();
        Intent link = routed("obleza://app/cardetail?detail_id=OZ0000000101");
        assertEquals(CarDetailActivity.class.getName(), link.getComponent().getClassName());
        Activity detail = AppHost.start(link);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(detail).contains("139.8万円"), 10000));
        assertEquals("/app/cardetail?detail_id=OZ0000000101", DeepLinkManager.getInstance(app).getPendingLink());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("prefKeyTutorialDisplayed", false));
    }

    /** What their screens do with the link is tested in ShopJobsTest and WebViewJobTest. */
    @Test
    public void shopAndPurchaseLinksReachTheirScreens() {
        assertEquals(ShopActivity.class.getName(), routed("obleza://app/shoptop?shop_id=S003").getComponent().getClassName());
        assertEquals(PurchaseWebViewActivity.class.getName(), routed("obleza://app/purchase").getComponent().getClassName());
    }

    /** A browser's VIEW intent, sent to the activity that Android picks for it: the one match of the highest priority (no chooser). */
    private Intent routed(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> matches = app.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo target = Collections.max(matches, Comparator.comparingInt(match -> match.priority));
        assertEquals(1, matches.stream().filter(match -> match.priority == target.priority).count());
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }
}

/*
 * Tests of AnalyticsTracker that read hits back from MobileCore's recorded list. Before each test
 * the tracker singleton and the recorded hits are reset. Each test then sends one or more events
 * and inspects the newest hit or the whole list. Screen views arrive with isAction false and carry
 * shared values such as prop53. Taps arrive with isAction true, linkType o, and no prop53.
 */
package net.obleza.cssroid.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.adobe.marketing.mobile.MobileCore;

import java.util.List;

import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.top.AppInfoActivity;
import net.obleza.cssroid.dto.shopnavi.Shop4ListDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AnalyticsTrackerTest {

    private AnalyticsTracker tracker;

    @Before
    public void setUp() {
        // Each test starts with a fresh tracker and an empty hit list. The First Visit and New
        // values asserted below depend on this.
        AnalyticsTracker.clearInstance();
        MobileCore.clearTracked();
        tracker = AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the newest hit. It throws an index error when nothing was tracked.
     */
    private static MobileCore.Tracked last() {
        List<MobileCore.Tracked> tracked = MobileCore.getTracked();
        return tracked.get(tracked.size() - 1);
    }

    @Test
    public void openingAScreenRecordsItsPageView() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppInfoActivity.class, new Intent(app, AppInfoActivity.class)).setup();

        MobileCore.Tracked hit = null;
        // Keeps the last hit with this page name, since opening the screen can record other hits
        // too. If none matches, hit stays null and the next line fails.
        for (MobileCore.Tracked tracked : MobileCore.getTracked()) {
            if ("アプリ情報".equals(tracked.name)) {
                hit = tracked;
            }
        }
        assertFalse(hit.isAction);
        assertEquals("event15", hit.contextData.get("events"));
    }

    @Test
    public void screenViewCarriesPageNameEventsAndVariables() {
        // Sort position 2 comes back as eVar94 text "2". prop53 joins the app name, android and
        // the page name with colons, and eVar53 repeats it.
        tracker.sendBukkenSortTap(2);

        MobileCore.Tracked hit = last();
        assertFalse(hit.isAction);
        assertEquals("並べ替えボタン(一覧並べ替え)", hit.name);
        assertEquals("非問い合わせ", hit.contextData.get("channel"));
        assertEquals("event141", hit.contextData.get("events"));
        assertEquals("2", hit.contextData.get("eVar94"));
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        assertEquals(appName + ":android:並べ替えボタン(一覧並べ替え)", hit.contextData.get("prop53"));
        assertEquals(hit.contextData.get("prop53"), hit.contextData.get("eVar53"));
        assertEquals("First Visit", hit.contextData.get("prop60"));
    }

    @Test
    public void tapIsSentAsLinkWithoutCommonData() {
        // Argument 3 arrives as eVar185 text "3".
        tracker.sendCarDetailComparisonTabInquiryTapInline(3);

        MobileCore.Tracked hit = last();
        assertTrue(hit.isAction);
        assertEquals("app_bkdtl_compTableTabCompTable_cvAllbtn_click", hit.name);
        assertEquals("o", hit.contextData.get("linkType"));
        assertEquals("問い合わせ", hit.contextData.get("channel"));
        assertEquals("3", hit.contextData.get("eVar185"));
        assertNull(hit.contextData.get("prop53"));
    }

    @Test
    public void actionIsNewOnlyTheFirstTime() {
        // prop50 is New on the first call of an action and Repeat on the next call of the same
        // action. A different method, sendBukkenSortInfo, is New again.
        tracker.sendBukkenSortTap(0);
        assertEquals("New", last().contextData.get("prop50"));
        tracker.sendBukkenSortTap(1);
        assertEquals("Repeat", last().contextData.get("prop50"));
        tracker.sendBukkenSortInfo();
        assertEquals("New", last().contextData.get("prop50"));
    }

    @Test
    public void telCallIsRoutedByPositionAndRemembered() {
        Shop4ListDto shop = new Shop4ListDto();
        shop.setShopCd("1312345001");
        assertFalse(tracker.isCallTelHaveEverCompleted());

        // Shop code 1312345001 fills eVar147 whole, eVar132 with its first seven characters
        // (1312345) and eVar135 with its first two (13). The call also sets the flag read by
        // isCallTelHaveEverCompleted.
        tracker.sendTelCallInfo(2, true, shop, 0);

        MobileCore.Tracked hit = last();
        assertEquals("無料電話発信(問い合わせ入力)", hit.name);
        assertEquals("event20,event28", hit.contextData.get("events"));
        assertEquals("1312345001", hit.contextData.get("eVar147"));
        assertEquals("1312345", hit.contextData.get("eVar132"));
        assertEquals("13", hit.contextData.get("eVar135"));
        assertTrue(tracker.isCallTelHaveEverCompleted());
    }

    @Test
    public void carDetailCallSendsTheGeneralHitThenThePositionHit() {
        // One call records exactly two hits in order: the general car-detail phone hit with
        // event15, then the position hit with event102.
        tracker.sendCallInfo(AnalyticsTracker.PROCESS_TYPE_CAR_DETAIL_TOP_TAB_TOP, false, null);

        List<MobileCore.Tracked> tracked = MobileCore.getTracked();
        assertEquals(2, tracked.size());
        assertEquals("電話(物件詳細)", tracked.get(0).name);
        assertEquals("event15", tracked.get(0).contextData.get("events"));
        assertEquals("電話ボタンタップ(物件詳細_車両トップ)_上段", tracked.get(1).name);
        assertEquals("event102", tracked.get(1).contextData.get("events"));
    }
}

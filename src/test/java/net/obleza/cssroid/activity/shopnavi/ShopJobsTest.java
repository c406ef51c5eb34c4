/*
 * Robolectric tests of the shop screens: search top, shop filter with its area picker, result
 * list, the shop page's tabs, and the screens reached from it. A local server is started once for
 * the class on the port from the "standin.port" system property, or 18765, and each test gets a
 * new HTTP client. Screens are built with Robolectric.buildActivity or AppHost.start, often from
 * the intent a previous screen queued. Waits go through await, which polls for up to 20 seconds
 * and fails with a description. Request parameters are checked with sent, which reads the newest
 * request the server recorded for a path.
 */
package net.obleza.cssroid.activity.shopnavi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import net.obleza.cssroid.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.ui.CheckableTableLayout;
import stubs.server.StandInServer;

/**
 * The shop jobs, each started the way the app starts it and run against the stand-in server: the
 * shop search top, the shop filter with a picker, the shop result list, the shop page with its tabs,
 * and the review detail, motto, gallery and map screens reached from the shop page.
 */
@RunWith(AppTestRunner.class)
public class ShopJobsTest {
    /**
     * Shared by every test in the class, so its recorded requests pile up across tests; sent
     * therefore looks only at the newest.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Integer.getInteger falls back to 18765 when the property is missing or not a number.
        server = StandInServer.start(Integer.getInteger("standin.port", 18765));
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests of the class.
        server.stop();
    }

    @Before
    public void freshHttpClient() throws Exception {
        // A fresh HTTP client per test, so no test reads another test's cached GET answers.
        AppHost.freshHttpClient();
    }

    // ---------------------------------------------------------------- shop search top

    @Test
    public void shopSearchListsTheAreasAndSearchesByFreeWord() {
        // As TopActivity.openShopSearch starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSearchActivity.class)
                .setAction("search")
                .putExtra("criteria", new FilterConditionDto())
                .putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromShopSearch());
        // setup() runs the whole create, start, resume and visible sequence, so the screen starts
        // its area request at once.
        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class, intent).setup().get();

        ExpandableListView areas = search.findViewById(R.id.condition_area_list_view);
        await(() -> areas.getExpandableListAdapter() != null && areas.getExpandableListAdapter().getGroupCount() > 0, "the areas listed");
        // The area list must have come from the shop area endpoint.
        assertFalse(server.received("/api/shop/area").isEmpty());
        assertTrue(AppHost.texts(search).contains("関東"));

        EditText word = search.findViewById(R.id.freeword_item_edittext);
        // A leading ideographic space (U+3000) and a trailing ASCII space; the keyword check below
        // expects both to be trimmed off before the request.
        word.setText("\u3000青葉 ");
        search.findViewById(R.id.freeword_item_button).performClick();

        // The click only queues the next intent; the list is started from it by hand.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());
        ShopListActivity list = (ShopListActivity) AppHost.start(next);
        TextView count = list.findViewById(R.id.shopnavi_shoplist_resultcount_textview);
        // The count view holds the bare number, compared as a CharSequence.
        await(() -> "2".contentEquals(count.getText()), "the two shops of the word listed");
        // The keyword sent is the trimmed word.
        assertEquals("青葉", sent("/api/shop/search", "keyword"));
    }

    // ---------------------------------------------------------------- shop filter

    @Test
    public void shopFilterCountsTheShopsOfTheOptionsAndTakesTheAreaPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopFilterActivity.class)
                .putExtra("criteria", new FilterConditionDto());
        ShopFilterActivity filter = Robolectric.buildActivity(ShopFilterActivity.class, intent).setup().get();
        TextView commit = filter.findViewById(R.id.condition_commit_button);
        // With no options ticked, all four shops of the server data are counted.
        await(() -> commit.getText().toString().contains("4店舗"), "all four shops counted");

        CheckableTableLayout coupon = filter.findViewById(R.id.shopnavi_condition_coupon_checkbox);
        // The coupon box is toggled through its inner checkable layout, the view that takes the
        // click.
        coupon.findViewById(R.id.condition_filter_checkable_layout).performClick();
        await(() -> commit.getText().toString().contains("2店舗"), "the two shops with coupons counted");
        // The recount must have sent the option value "coupon".
        assertEquals("coupon", sent("/api/shop/search", "option"));

        // The area picker: the shop area list, the first region ticked and committed.
        filter.findViewById(R.id.shopnavi_condition_filter_area).performClick();
        // The picker is only queued by the click and is started separately.
        Intent pick = shadowOf(filter).getNextStartedActivity();
        assertEquals(ShopAreaActivity.class.getName(), pick.getComponent().getClassName());
        ShopAreaActivity area = (ShopAreaActivity) AppHost.start(pick);
        ExpandableListView areas = area.findViewById(R.id.condition_area_list_view);
        await(() -> areas.getExpandableListAdapter() != null && areas.getExpandableListAdapter().getGroupCount() > 0, "the shop areas listed");
        // The group is expanded and the looper run, so the child rows exist before a child is
        // clicked.
        areas.expandGroup(0);
        idle();
        // onChildClick is called directly, with a bare View, group 0, child 0 and id 0, instead of
        // clicking a laid-out row.
        area.onChildClick(areas, new View(area), 0, 0, 0);
        area.findViewById(R.id.condition_commit_button).performClick();
        // Commit sets a result intent, which must be there.
        Intent picked = shadowOf(area).getResultIntent();
        assertNotNull(picked);

        // Hands the picker's result back to the filter as if it returned, matched to the intent
        // that started it.
        shadowOf(filter).receiveResult(pick, Activity.RESULT_OK, picked);
        TextView areaText = filter.findViewById(R.id.shopnavi_condition_filter_area_text);
        await(() -> areaText.getText().toString().contains("関東"), "the picked area shown");
        // Coupon and the picked area together leave one shop.
        await(() -> commit.getText().toString().contains("1店舗"), "the coupon shop in Kanto counted");
    }

    @Test
    public void tickingTheOnlyCityWithShopsOfARegionPicksTheWholeRegion() {
        // As ShopFilterActivity.startSelectActivity starts it. 北海道 has 札幌市 with a shop and 函館市 with none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopAreaActivity.class).setAction("request")
                .putExtra("criteria", new FilterConditionDto())
                .putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromShopSearch());
        ShopAreaActivity area = (ShopAreaActivity) AppHost.start(intent);
        ExpandableListView areas = area.findViewById(R.id.condition_area_list_view);
        // More than two groups are needed, because group index 2 is used.
        await(() -> areas.getExpandableListAdapter() != null && areas.getExpandableListAdapter().getGroupCount() > 2, "the shop areas listed");
        areas.expandGroup(2);
        idle();
        // Picks child 2 of group 2, with id 2, directly through the listener.
        area.onChildClick(areas, new View(area), 2, 2, 2);
        area.findViewById(R.id.condition_commit_button).performClick();

        // The picker's result carries the criteria under "criteria".
        FilterConditionDto picked = shadowOf(area).getResultIntent().getParcelableExtra("criteria");
        // The result holds one area code for the whole region, not the city's.
        assertArrayEquals(new String[]{"4"}, picked.getAreaCd());
    }

    // ---------------------------------------------------------------- shop result list

    @Test
    public void shopListShowsTheShopsSortsThemAndOpensAShop() {
        // Built and set up directly with the list criteria.
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, kantoShopList()).setup().get();

        TextView count = list.findViewById(R.id.shopnavi_shoplist_resultcount_textview);
        await(() -> "2".contentEquals(count.getText()), "the two shops of Kanto listed");
        ListView rows = list.findViewById(R.id.shopnavi_shoplist_listview);
        // row builds the row through the adapter, so the name can be read without laying the list
        // out.
        assertEquals("オートプラザ青葉渋谷店", ((TextView) row(rows, 0).findViewById(R.id.shopnavi_shoplist_item_name_text)).getText().toString());

        // The sort panel needs a looper pass before its buttons exist.
        list.findViewById(R.id.shopnavi_shoplist_sort_button).performClick();
        idle();
        list.findViewById(R.id.review_count_button).performClick();
        // The review-count sort asks the server again, with SORT set to "11".
        await(() -> "11".equals(sent("/api/shop/search", "SORT")), "the list asked again by review count");
        await(() -> rows.getAdapter().getCount() > 0, "the sorted list shown");

        // The second row's shop code must reach the shop page under "shop_code".
        rows.performItemClick(row(rows, 1), 1, 1);
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("S002", shop.getStringExtra("shop_code"));
    }

    @Test
    public void shopListRecreatedWhileTheFilterIsOpenListsTheShopsWhenTheFilterIsLeft() {
        // The controller is kept so the activity can be recreated later.
        ActivityController<ShopListActivity> controller = Robolectric.buildActivity(ShopListActivity.class, kantoShopList()).setup();
        TextView firstCount = controller.get().findViewById(R.id.shopnavi_shoplist_resultcount_textview);
        await(() -> "2".contentEquals(firstCount.getText()), "the two shops of Kanto listed");
        controller.get().findViewById(R.id.shopnavi_shoplist_filter_button).performClick();
        // getNextStartedActivityForResult keeps the request code, which receiveResult needs to
        // route the answer.
        Intent filter = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        // The system recreates the list while the filter is open; the user backs out of the filter.
        ShopListActivity list = controller.recreate().get();
        // The cancel arrives with no data intent.
        shadowOf(list).receiveResult(filter, Activity.RESULT_CANCELED, null);
        TextView count = list.findViewById(R.id.shopnavi_shoplist_resultcount_textview);
        // The count is read from the new instance's view, not the old one.
        await(() -> "2".contentEquals(count.getText()), "the two shops of Kanto listed again");
    }

    // ---------------------------------------------------------------- the shop page

    @Test
    public void shopPageBuildsTheTabsOfTheShopListsItsStockAndCalls() {
        ShopActivity shop = openShop("S001");
        // The action bar title is the shop's name from the server answer.
        assertEquals("オートプラザ青葉", shop.getSupportActionBar().getTitle().toString());
        TabLayout tabs = shop.findViewById(R.id.sliding_tabs);
        // Seven tabs, with the stock list at index 1 and the shop list at index 5.
        assertEquals(7, tabs.getTabCount());
        assertEquals("在庫車", tabs.getTabAt(1).getText().toString());
        assertEquals("店舗一覧", tabs.getTabAt(5).getText().toString());

        // tab() selects the page first, so its fragment has a view.
        ListView stock = tab(shop, 1).findViewById(android.R.id.list);
        // The stock must be requested for this shop, and the list must hold more rows than its
        // headers and footers.
        await(() -> "S001".equals(sent("/api/usedcar", "shop_id")) && stock.getAdapter() != null
                && stock.getAdapter().getCount() > stock.getHeaderViewsCount() + stock.getFooterViewsCount(), "the shop's stock listed");
        // Position 1 is clicked, and it must open the car detail screen, named by class string.
        stock.performItemClick(row(stock, 1), 1, 1);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals("net.obleza.cssroid.activity.detail.CarDetailActivity", detail.getComponent().getClassName());

        // The screen's own call bar (the tabs hold spacers with the same ids).
        ViewGroup screen = (ViewGroup) shop.findViewById(R.id.pager).getParent().getParent();
        View footer = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.shop_footer_layout) {
                footer = screen.getChildAt(i);
            }
        }
        assertEquals("0800123001", ((TextView) footer.findViewById(R.id.shop_footer_tel_no)).getText().toString());
        // The call button must show a dialog fragment, not start an activity.
        footer.findViewById(R.id.detail_cardetail_shop_tel_comsq_no_button).performClick();
        await(() -> shop.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof androidx.fragment.app.DialogFragment), "the call dialog shown");
    }

    @Test
    public void theShopPageLeftBeforeItsAnswerLoadsWhenTheUserComesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shop_code", "S002");
        // Only created and started, with no resume and no idle, so the shop answer has not been
        // handled yet.
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class, intent).create().start();
        // The user leaves (home) before the answer is handled, then comes back.
        controller.stop();
        TabLayout tabs = controller.get().findViewById(R.id.sliding_tabs);
        // No tabs exist while the answer is still unhandled.
        assertEquals(0, tabs.getTabCount());
        // After restart and resume, the pending work must still build the tabs.
        controller.restart().resume();
        await(() -> tabs.getTabCount() > 0, "the shop's tabs built after coming back");
        assertEquals("オートプラザ青葉", controller.get().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theLegacyShopLinkOpensTheShopOfItsQuery() {
        // The shop id comes only from the link's query, with no "shop_code" extra; setClass points
        // the view intent at the shop page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("obleza://app/shoptop?shop_id=S003"));
        link.setClass(RuntimeEnvironment.getApplication(), ShopActivity.class);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, link).setup().get();
        await(() -> shop.getSupportActionBar().getTitle() != null
                && "カーステーション浪速".contentEquals(shop.getSupportActionBar().getTitle()), "the linked shop shown");
        // The shop info request must carry the id taken from the link.
        assertEquals("S003", sent("/api/shop/info", "shop_id"));
    }

    @Test
    public void theSisterShopAndReviewTabsShowTheirListsAgainWhenTheirViewsAreRebuilt() {
        ShopActivity shop = openShop("S001");
        // Tab 5 (the shop list) is checked first, then tab 2 (the reviews).
        for (int position : new int[]{5, 2}) {
            ListView list = tab(shop, position).findViewById(android.R.id.list);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), "the tab's list shown");
            // The row count before the rebuild is kept, to compare with the count after it.
            int rows = list.getAdapter().getCount();
            // The tab's view is destroyed and built again, as when it comes back from the back stack.
            ViewPager pager = shop.findViewById(R.id.pager);
            // The existing fragment for the page is fetched from the pager's adapter.
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
            // Detach and attach with commitNow destroy and recreate the fragment's view at once,
            // without waiting for the looper.
            shop.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            shop.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            ListView again = fragment.requireView().findViewById(android.R.id.list);
            await(() -> again.getChildCount() > 0, "the tab's list shown again");
            assertEquals(rows, again.getAdapter().getCount());
            // The new first row must not be a child of the old list, so a new list view was really
            // built and filled.
            assertEquals(-1, list.indexOfChild(again.getChildAt(0)));
        }
    }

    // ---------------------------------------------------------------- review detail, motto, gallery, map

    @Test
    public void reviewDetailMottoGalleryAndMapOpenFromTheShopPage() {
        ShopActivity shop = openShop("S001");
        ((ViewPager) shop.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        ListView reviews = tab(shop, 2).findViewById(android.R.id.list);
        // More than four entries are needed, since row 2 is opened below.
        await(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() > 4, "the reviews listed");

        reviews.performItemClick(row(reviews, 2), 2, 2);
        // The intent the click queued is started, so the detail screen's own texts can be checked.
        Activity detail = AppHost.start(shadowOf(shop).getNextStartedActivity());
        assertTrue(detail instanceof ShopReviewDetailActivity);
        assertTrue(AppHost.texts(detail).contains("丁寧な説明でした"));

        // The motto header sits in the review tab.
        tab(shop, 2).findViewById(R.id.shopnavi_review_header_motto_layout).performClick();
        Activity motto = AppHost.start(shadowOf(shop).getNextStartedActivity());
        assertTrue(motto instanceof MottoActivity);
        List<String> mottoTexts = AppHost.texts(motto);
        assertTrue(mottoTexts.contains("誠実な説明"));
        ListView efforts = motto.findViewById(android.R.id.list);
        // The first row after the headers is the first effort item.
        assertEquals("全車修復歴チェック", ((TextView) row(efforts, efforts.getHeaderViewsCount())
                .findViewById(R.id.shopnavi_motto_effort_item_text)).getText().toString());

        ((ViewPager) shop.findViewById(R.id.pager)).setCurrentItem(0);
        idle();
        // The first digest photo is found by the Integer tag 0.
        View digestPhoto = tab(shop, 0).findViewById(R.id.shopnavi_shop_fragment_digest_layout).findViewWithTag(0);
        digestPhoto.performClick();
        Intent gallery = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        Activity galleryScreen = AppHost.start(gallery);
        // The gallery must stay open with the intent it was given, not finish straight away.
        assertFalse(galleryScreen.isFinishing());

        // The map button sits in the shop tab's attribute area.
        tab(shop, 0).findViewById(R.id.shopnavi_shop_attribute_map_button).performClick();
        Intent map = shadowOf(shop).getNextStartedActivity();
        assertEquals("net.obleza.cssroid.activity.detail.ShopMapActivity", map.getComponent().getClassName());
        // The latitude is passed as a string extra.
        assertEquals("35.6620", map.getStringExtra("shop_latitude"));
    }

    // ---------------------------------------------------------------- helpers

    /** The shop list of area 関東, as ShopAreaActivity.returnCriteria starts it. */
    private static Intent kantoShopList() {
        // Area code "1" goes with its display name; both arrays line up by index.
        FilterConditionDto criteria = new FilterConditionDto();
        criteria.setAreaCd(new String[]{"1"});
        criteria.setAreaName(new String[]{"関東"});
        return new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("criteria", criteria);
    }

    /** Opens the shop page as ShopListActivity does, and waits for its tabs. */
    private static ShopActivity openShop(String code) {
        // The shop code is the only extra, as ShopListActivity passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shop_code", code);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        TabLayout tabs = shop.findViewById(R.id.sliding_tabs);
        // Tabs appear only once the shop answer has been handled.
        await(() -> tabs.getTabCount() > 0, "the shop's tabs built");
        return shop;
    }

    /** The view of the shop page's tab at the position, shown first. */
    private static View tab(ShopActivity shop, int position) {
        // Selecting the page and running the looper let the pager create and attach the fragment.
        ViewPager pager = shop.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        idle();
        // instantiateItem looks the page's fragment up through the pager's adapter; requireView
        // throws if that fragment has no view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).requireView();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, detached from the list.
        return list.getAdapter().getView(position, null, list);
    }

    /** A parameter of the last request the server got under the path, "" when there is none. */
    private static String sent(String path, String key) {
        // Only the newest request counts, since the class-wide server keeps all of them.
        List<StandInServer.Received> got = server.received(path);
        // Returns "" when the server recorded no request under the path.
        return got.isEmpty() ? "" : got.get(got.size() - 1).get(key);
    }

    private static void idle() {
        // Runs the tasks posted to the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition, String what) {
        // Polls for up to 20 seconds, and on timeout fails with a message naming what was awaited.
        if (!AppHost.idleUntil(condition, 20000)) {
            fail("timed out waiting for " + what);
        }
    }
}

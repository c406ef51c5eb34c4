/*
 * Robolectric tests that start the search and car-list screens with the same intents and extras
 * the app uses, then drive them by clicks and read back views, adapters and requests. Every test
 * first gets the server from AppHost and a new HTTP client. Each wait goes through
 * AppHost.idleUntil, which polls a condition with a timeout while the main looper runs. Most tests
 * pass a FilterConditionDto under the "criteria" extra and then check the result count, the model
 * names or the requests the server recorded. The helpers lay the list out or read its adapter.
 */
package net.obleza.cssroid.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.condition.shashu.ShashuAdapter;
import app.storage.FavoriteDao;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.FilterActivity;
import net.obleza.cssroid.activity.condition.MakerActivity;
import net.obleza.cssroid.activity.condition.MakerIconActivity;
import net.obleza.cssroid.activity.condition.ShashuActivity;
import net.obleza.cssroid.activity.search.SearchTopActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.Usedcar4CouponListDto;
import net.obleza.cssroid.ui.MakerImageView;

/**
 * The search and car list jobs, each started the way the app starts it, against the stand-in
 * server (stubs/server/data.json): free-word search, the maker and model pickers, the detailed
 * filter, the car list with its sort, new-arrival notifications, the tab bar and favorites.
 */
@RunWith(AppTestRunner.class)
public class SearchAndListJobsTest {

    /**
     * Runs before each test. It calls AppHost.server() only for its effect, because the returned
     * server is not kept, and then swaps the HTTP client.
     */
    @Before
    public void freshServerAndClient() throws Exception {
        AppHost.server();
        // A fresh HTTP client per test, so no test reads another test's cached GET answers.
        AppHost.freshHttpClient();
    }

    /** The criteria NavigationIntents.openCarList hands on: maker アオバ, at most 1.5 million yen. */
    private static FilterConditionDto aobaUpTo150() {
        // One maker given by code and display name, plus an upper price kept both as a yen string
        // ("1500000", which is 1.5 million) and as its label. Several tests expect exactly 5 cars
        // from the server for these criteria.
        FilterConditionDto criteria = new FilterConditionDto();
        MakerConditionDto maker = new MakerConditionDto();
        maker.setCd("AO");
        maker.setName("アオバ");
        criteria.getMakerConditionDtoList().add(maker);
        criteria.setPriceMax("1500000");
        criteria.setPriceMaxName("150万円");
        return criteria;
    }

    private static Intent carListIntent(FilterConditionDto criteria) {
        // The criteria go under the "criteria" key, the same key FilterActivity hands back, so the
        // list reads them as its search.
        return new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class).putExtra("criteria", criteria);
    }

    /** The model and grade names of the cars the list shows, top to bottom. */
    private static List<String> shownModels(Activity list) {
        // Only laid-out rows exist as child views, so without the forced measure and layout the
        // list would have as many children as fit Robolectric's small default screen.
        ListView listView = list.findViewById(R.id.list_carlist_listview);
        // Robolectric's screen is small: the list is laid out tall, so that every row is a child.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Laying the list out to its end can make it ask for the next page, which one test relies
        // on.
        listView.layout(0, 0, 1080, 20000);
        // Header and footer children have no visible name view, so the null and visibility check
        // leaves only car rows.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView name = listView.getChildAt(i).findViewById(R.id.list_carlist_item_shashuname_textview);
            if (name != null && name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        // Duplicates are kept, because two cars may share a model and grade.
        return names;
    }

    /** The model and grade names of the cars the list's adapter holds, read without laying the list out (which may ask for the next page). */
    private static List<String> heldModels(Activity list) {
        // No measure or layout here, so reading never starts a page load.
        ListView listView = list.findViewById(R.id.list_carlist_listview);
        List<String> names = new ArrayList<>();
        // getCount includes header and footer positions, so the instanceof check keeps only the
        // car items.
        for (int i = 0; i < listView.getCount(); i++) {
            if (listView.getItemAtPosition(i) instanceof Usedcar4CouponListDto) {
                Usedcar4CouponListDto car = (Usedcar4CouponListDto) listView.getItemAtPosition(i);
                // The format is model name, a space, then grade name, for example "リーフィ 1.3 S", as
                // the expected lists spell them.
                names.add(car.getShashuName() + " " + car.getSiGradeName());
            }
        }
        return names;
    }

    private static boolean countShown(Activity list, String count) {
        TextView result = list.findViewById(R.id.list_carlist_resultcount_textview);
        // Returns false while the count view is not there yet, so idleUntil keeps polling.
        // contentEquals compares the text as a CharSequence, styled or not.
        return result != null && count.contentEquals(result.getText());
    }

    // ---------------------------------------------------------------- the car list and its sort

    @Test
    public void carListShowsExactlyTheMatchingCarsInTheChosenOrder() {
        // The count check comes first, so the sort button is pressed only after the first answer
        // is shown.
        Activity list = AppHost.start(carListIntent(aobaUpTo150()));
        assertTrue(AppHost.idleUntil(() -> countShown(list, "5"), 8000));

        // Sort by price, lowest first, from the sort panel.
        list.findViewById(R.id.list_carlist_sort_button).performClick();
        // The sort panel's buttons are looked up only after they exist.
        assertTrue(AppHost.idleUntil(() -> list.findViewById(R.id.condition_sort_price_low_button) != null, 3000));
        list.findViewById(R.id.condition_sort_price_low_button).performClick();
        // Two identical entries appear, so the list comparison checks both the order and the
        // number of rows, not just the set of names.
        List<String> expected = List.of("リーフィ 1.3 S", "リーフィ 1.3 S", "ピコ L", "ピコ ターボ RS", "リーフィ 1.3 X");
        // The names are read from the laid-out list, so the check covers what is drawn and not
        // only what the adapter holds.
        assertTrue(AppHost.idleUntil(() -> shownModels(list).equals(expected), 8000));
    }

    @Test
    public void theListHeaderShowsAnUpperYearApartFromTheNextLabel() {
        // An upper year and a repair flag are added on top of the maker and price criteria.
        FilterConditionDto criteria = aobaUpTo150();
        criteria.setYearMax("2020");
        criteria.setRepair(true);
        Activity list = AppHost.start(carListIntent(criteria));
        assertTrue(AppHost.idleUntil(() -> {
            TextView filter = list.findViewById(R.id.list_carlist_filter_textview);
            // The header must hold the year bound and the repair label as one run separated by a
            // space, so a join without the space fails the contains check.
            return filter != null && filter.getText().toString().contains("年式 ～2020(R02) 修復歴なし");
        }, 8000));
    }

    @Test
    public void sortChosenWhileTheNextPageLoadsShowsTheFirstPageOfTheNewOrder() throws Exception {
        // Makers アオバ and カザミ: 11 cars, so a page of 10 and a page of 1.
        FilterConditionDto criteria = new FilterConditionDto();
        // The makers are given by code only, with no display name.
        for (String cd : new String[] {"AO", "KZ"}) {
            MakerConditionDto maker = new MakerConditionDto();
            maker.setCd(cd);
            criteria.getMakerConditionDtoList().add(maker);
        }
        Activity list = AppHost.start(carListIntent(criteria));
        list.findViewById(R.id.list_carlist_sort_button).performClick();
        // Waits for the full count and for the sort panel, so the sort button can be pressed later
        // without another wait.
        assertTrue(AppHost.idleUntil(() -> countShown(list, "11") && list.findViewById(R.id.condition_sort_year_type_new_button) != null, 8000));

        // Laid out to its end, the list asks for page 2; the main looper does not run until page 2's answer is posted to it.
        long pageTwos = AppHost.server().received("/api/usedcar").stream().filter(r -> "2".equals(r.get("page"))).count();
        // Called only for its side effect: the tall layout reaches the list's end and triggers the
        // page-2 request.
        shownModels(list);
        // Polls the shared OkHttp dispatcher every 20 ms, for at most 400 rounds (8 seconds),
        // until no call is running or queued. Thread.sleep does not run the main looper, so the
        // page-2 answer stays posted but undelivered.
        okhttp3.Dispatcher calls = app.api.core.HttpClientFactory.getSharedClient(list).dispatcher();
        for (int i = 0; i < 400 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // Exactly one new page-2 request, so the page load is really pending when the sort is
        // pressed.
        assertEquals(pageTwos + 1, AppHost.server().received("/api/usedcar").stream().filter(r -> "2".equals(r.get("page"))).count());

        // The new sort is chosen while the page-2 answer still waits in the looper.
        list.findViewById(R.id.condition_sort_year_type_new_button).performClick();
        // The first page of the new order, not the old order's page 2 (and then "再読み込み").
        List<String> expected = List.of("ピコ ターボ RS", "リーフィ 1.5 Z", "ソラーノ 2.0 ハイブリッド EX", "リーフィ 1.3 X", "ウィンドワゴン 1.6 GT",
                "ソラーノ 2.0 G", "ピコ L", "キャビンバン 2.0 DX", "リーフィ 1.3 S", "ウィンドワゴン 1.6 GT");
        // heldModels is used so that reading the result does not itself ask for another page. The
        // ten names are one full page of the year-new order.
        assertTrue(AppHost.idleUntil(() -> heldModels(list).equals(expected), 8000));
    }

    // ---------------------------------------------------------------- free-word search

    @Test
    public void freeWordSearchOpensTheListOfTheMatchingCars() {
        // The screen is started directly rather than through the app's launcher path.
        Activity searchTop = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchTopActivity.class));
        AutoCompleteTextView word = searchTop.findViewById(R.id.top_top_word_edit_text);
        word.setText("ゲレンデ");
        searchTop.findViewById(R.id.top_free_word_search_button).performClick();
        // follow returns the activity the search screen starts within 3 seconds, or null.
        Activity list = AppHost.follow(searchTop, 3000);
        assertNotNull(list);
        // Both the count and the single shown row must match in the same poll.
        assertTrue(AppHost.idleUntil(() -> countShown(list, "1") && shownModels(list).equals(List.of("ゲレンデ xDrive 3.0d")), 8000));
    }

    // ---------------------------------------------------------------- maker and model pickers

    @Test
    public void makerThenModelOpensTheListOfThatModel() {
        // Same action, empty criteria and FromPageDto extra, keyed by the DTO's canonical class
        // name, that the recommend-maker path passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerActivity.class)
                .setAction("search")
                .putExtra("criteria", new FilterConditionDto())
                .putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromTopRecommendMaker());
        Activity makers = AppHost.start(intent);
        androidx.recyclerview.widget.RecyclerView rows = makers.findViewById(R.id.condition_maker_recyclerview);
        // Waits for more than two items before laying the rows out.
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2, 8000));
        // measure(0, 0) gives both sides as UNSPECIFIED. The layout that follows, 1080 by 4000,
        // then creates child views for the rows, so they can be searched by their name text.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        View aoba = null;
        // When more than one row has the name, the last one wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.condition_maker_name_textview);
            if (name != null && "アオバ".contentEquals(name.getText())) {
                aoba = rows.getChildAt(i);
            }
        }
        assertNotNull(aoba);
        // Clicking the maker row is expected to start the model picker, checked by the instanceof
        // below.
        aoba.performClick();
        Activity models = AppHost.follow(makers, 3000);
        assertTrue(models instanceof ShashuActivity);
        ListView modelList = models.findViewById(R.id.condition_shashu_listview);
        assertTrue(AppHost.idleUntil(() -> modelList.getAdapter() != null && modelList.getAdapter().getCount() > 0, 8000));
        int pico = -1;
        // Items whose DTO is null are skipped, so only model entries are matched by name.
        for (int i = 0; i < modelList.getAdapter().getCount(); i++) {
            ShashuAdapter.Item item = (ShashuAdapter.Item) modelList.getAdapter().getItem(i);
            if (item.getDto() != null && "ピコ".equals(item.getDto().getName())) {
                pico = i;
            }
        }
        assertTrue(pico >= 0);
        // No view is passed; the click is given by position and uses the position as the id too.
        modelList.performItemClick(null, pico, pico);
        Activity list = AppHost.follow(models, 3000);
        assertTrue(list instanceof CarListActivity);
        // The chosen model has two cars in the server data.
        assertTrue(AppHost.idleUntil(() -> countShown(list, "2"), 8000));
    }

    /** Each maker tile of the icon picker lists its maker's models, and a model lists its car. */
    @Test
    public void eachMakerTileListsModelsThatLeadToCars() {
        // As TopRecommendActivity opens the picker.
        Activity icons = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MakerIconActivity.class));
        // getTouchables collects the touchable views under the content root; only MakerImageView
        // tiles are tried.
        ArrayList<View> touchables = icons.findViewById(android.R.id.content).getTouchables();
        int tiles = 0;
        for (View tile : touchables) {
            if (!(tile instanceof MakerImageView)) {
                continue;
            }
            tile.performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
            // paired with the intent it started.
            Intent next = shadowOf(icons).getNextStartedActivity();
            // Tiles that start anything other than the model picker are not counted.
            if (!ShashuActivity.class.getName().equals(next.getComponent().getClassName())) {
                continue; // the domestic and import tiles open the maker list
            }
            // Only tiles that open a model list count toward the total checked at the end.
            tiles++;
            String maker = ((MakerImageView) tile).getName();
            Activity models = AppHost.start(next);
            ListView modelList = models.findViewById(R.id.condition_shashu_listview);
            assertTrue(maker, AppHost.idleUntil(() -> modelList.getAdapter() != null && modelList.getAdapter().getCount() > 0, 8000));
            int model = 0;
            // Walks past entries with no DTO to the first real model.
            while (((ShashuAdapter.Item) modelList.getAdapter().getItem(model)).getDto() == null) {
                model++;
            }
            modelList.performItemClick(null, model, model);
            Activity list = AppHost.follow(models, 3000);
            // The maker name is the assertion message, so a failing tile names itself. Each tile's
            // first model must list exactly one car.
            assertTrue(maker, AppHost.idleUntil(() -> countShown(list, "1"), 8000));
        }
        // Exactly 18 tiles lead to a model list, so a tile lost from the layout or wired to the
        // wrong screen fails here.
        assertEquals(18, tiles);
    }

    // ---------------------------------------------------------------- the detailed filter

    @Test
    public void filterCountsLiveAndReturnsTheEditedCriteria() {
        // As CarListFragment opens it (requestCode 5001): the list's criteria, returned with OK.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("criteria", aobaUpTo150())
                .putExtra("filterDisplayCount", 0);
        // The display count of 0 is passed under "filterDisplayCount", as the car list passes it.
        Activity filter = AppHost.start(intent);
        TextView commit = filter.findViewById(R.id.condition_commit_button);
        // The expected label is built from the same string resource with the count filled in, so
        // the check does not depend on the label's wording.
        String five = filter.getString(R.string.label_filter_commit_with_count, "5");
        assertTrue(AppHost.idleUntil(() -> five.contentEquals(commit.getText()), 8000));

        // "No smoking" leaves two of the five.
        filter.findViewById(R.id.condition_filter_status_no_smoking).findViewById(R.id.condition_filter_checkable_layout).performClick();
        // Ticking the option makes the screen ask for a new count, expected to be 2.
        String fewer = filter.getString(R.string.label_filter_commit_with_count, "2");
        assertTrue(AppHost.idleUntil(() -> fewer.contentEquals(commit.getText()), 8000));

        commit.performClick();
        // Commit must finish the screen.
        assertTrue(filter.isFinishing());
        // The returned criteria keep the earlier price bound and add the ticked option.
        FilterConditionDto result = shadowOf(filter).getResultIntent().getParcelableExtra("criteria");
        assertTrue(result.isNoSmoking());
        assertEquals("1500000", result.getPriceMax());
    }

    // ---------------------------------------------------------------- new-arrival notifications

    /** Presses the positive button of the dialogs the screen shows, until none is left. */
    private static void confirmDialogs() {
        // Handles at most three dialogs in a row. Each round first runs the looper for 300 ms,
        // using a condition that is never true, so a dialog just requested has time to appear.
        for (int i = 0; i < 3; i++) {
            AppHost.idleUntil(() -> false, 300);
            // Only the latest dialog is looked at; a missing or hidden one ends the loop.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            // The AppCompat and framework alert dialogs expose their positive button by id. A
            // custom dialog is pressed through its positive_button view, and any other dialog is
            // dismissed.
            if (dialog instanceof androidx.appcompat.app.AlertDialog) {
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (dialog instanceof android.app.AlertDialog) {
                ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (dialog.findViewById(R.id.positive_button) != null) {
                dialog.findViewById(R.id.positive_button).performClick();
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Needs a car list with results before registering, so the saved search has criteria.
     */
    @Test
    public void newArrivalListShowsTheSavedSearchAndDeletesIt() {
        // The count check makes sure the list has loaded before registration.
        Activity list = AppHost.start(carListIntent(aobaUpTo150()));
        assertTrue(AppHost.idleUntil(() -> countShown(list, "5"), 8000));
        list.findViewById(R.id.list_carlist_newarrival_notification_register_button).performClick();
        // Accepts whatever confirmation dialogs the registration shows.
        confirmDialogs();

        // The tab bar's new-arrival button opens the list: the saved search is the first tab.
        Activity newArrivals = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewArrivalListActivity.class));
        // The pager is expected to hold three tabs once its adapter is set.
        ViewPager pager = newArrivals.findViewById(R.id.viewpager);
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 8000));
        String notSet = newArrivals.getString(R.string.label_newarrival_condition_not_set);
        // The first tab's title is the saved search, not the "not set" label, while the second tab
        // stays unset.
        assertTrue(!notSet.contentEquals(pager.getAdapter().getPageTitle(0)));
        assertTrue(notSet.contentEquals(pager.getAdapter().getPageTitle(1)));

        // Delete: the tab becomes "not set".
        newArrivals.findViewById(R.id.newarrival_delete_button).performClick();
        // Confirms the delete dialog or dialogs.
        confirmDialogs();
        assertTrue(AppHost.idleUntil(() -> notSet.contentEquals(pager.getAdapter().getPageTitle(0)), 8000));

        // Away to the last tab and back, the emptied tab is built anew without a search: deleting it again doesn't crash.
        pager.setCurrentItem(2, false);
        // Both moves use setCurrentItem without smooth scrolling, so no animation needs to run.
        pager.setCurrentItem(0, false);
        newArrivals.findViewById(R.id.newarrival_delete_button).performClick();
        confirmDialogs();
        // Checked at once with no wait: the second delete must leave the title as it is and not
        // throw.
        assertTrue(notSet.contentEquals(pager.getAdapter().getPageTitle(0)));
    }

    // ---------------------------------------------------------------- the tab bar

    @Test
    public void tabBarOpensTheNewArrivalListAndTheSearchTop() {
        // No wait for results; the footer works before the list has loaded.
        Activity list = AppHost.start(carListIntent(aobaUpTo150()));
        list.findViewById(R.id.footer_new_button).performClick();
        // follow waits up to 3 seconds for the next started activity; each screen's footer is
        // pressed in turn.
        Activity next = AppHost.follow(list, 3000);
        assertTrue(next instanceof NewArrivalListActivity);
        next.findViewById(R.id.footer_search_top_button).performClick();
        assertTrue(AppHost.follow(next, 3000) instanceof SearchTopActivity);
    }

    // ---------------------------------------------------------------- favorites from the list

    @Test
    public void favoriteButtonAddsTheCarLocally() {
        // Waits for the count so the car rows exist before one is touched.
        Activity list = AppHost.start(carListIntent(aobaUpTo150()));
        assertTrue(AppHost.idleUntil(() -> countShown(list, "5"), 8000));
        ListView listView = list.findViewById(R.id.list_carlist_listview);
        // Skips the header views, so the child is the first car row.
        View first = listView.getChildAt(listView.getHeaderViewsCount());
        first.findViewById(R.id.list_carlist_item_favorite_button).performClick();
        FavoriteDao favorites = new FavoriteDao(list.getContentResolver());
        // Either of two car ids is accepted, so the check does not depend on which car comes
        // first. The lookup is polled because the favorite may be stored after the click returns.
        assertTrue(AppHost.idleUntil(() -> favorites.exists("OZ0000000116") || favorites.exists("OZ0000000101"), 5000));
    }
}

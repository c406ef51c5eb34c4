/*
 * Three Robolectric tests of the two top screens. Most follow a click with the helper next, which
 * takes the oldest intent the activity's shadow recorded and checks its target class. Each click
 * must therefore be paired with its own next, or later checks would read the wrong intent. select
 * picks a spinner item by its code. taggedRow walks the history area depth-first for a row tagged
 * with search criteria. The first test saves the tutorial flag and one earlier search before
 * launching from the splash, so the history row it clicks exists.
 */
package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.adobe.marketing.mobile.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.storage.HistorySearchDao;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.SplashActivity;
import net.obleza.cssroid.activity.favorite.FavoriteActivity;
import net.obleza.cssroid.activity.history.HistoryActivity;
import net.obleza.cssroid.activity.list.CarListActivity;
import net.obleza.cssroid.activity.list.NewArrivalListActivity;
import net.obleza.cssroid.activity.search.SearchTopActivity;
import net.obleza.cssroid.activity.shopnavi.ShopSearchActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.util.RemoteConfigManager;

/**
 * The top screen, reached from the launcher, shows the posting count, the server's
 * suggestions and the last search; the free-word and price/prefecture quick search, a history row, the
 * shop search and the menu button each hand on to the screen they name.
 */
@RunWith(AppTestRunner.class)
public class TopScreenJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void topScreenSearchesAndHandsOn() {
        AppHost.server();
        // The flag is committed synchronously before the splash is built on the next steps.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefKeyTutorialDisplayed", true).commit();
        FilterConditionDto earlier = new FilterConditionDto();
        earlier.setFreeword("フィット");
        // The saved free word is what the history row click must later carry in its criteria.
        new HistorySearchDao(app.getContentResolver()).save(earlier);

        Activity top = AppHost.follow(Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get(), 6000);
        assertEquals(TopActivity.class, top.getClass());
        TextView count = top.findViewById(R.id.top_tab_posting_count);
        // The count text must consist only of digits and commas, for example 12,345.
        assertTrue(AppHost.idleUntil(() -> count.getText().toString().matches("[0-9,]+"), 5000));
        AutoCompleteTextView word = top.findViewById(R.id.top_top_word_edit_text);
        assertTrue(AppHost.idleUntil(() -> word.getAdapter() != null, 5000));
        ((Filterable) word.getAdapter()).getFilter().filter("ト");
        assertTrue(AppHost.idleUntil(() -> word.getAdapter().getCount() > 0, 5000));
        // A lower-case query finds the maker written in half-width capitals.
        ((Filterable) word.getAdapter()).getFilter().filter("bmw");
        // The wait requires both a non-empty result and BMW as the first item, so the earlier ト
        // results still in the adapter cannot satisfy it.
        assertTrue(AppHost.idleUntil(() -> word.getAdapter().getCount() > 0 && word.getAdapter().getItem(0).toString().startsWith("BMW"), 5000));

        word.setText("プリウス");
        // Prefecture 13 and maximum price 1000000 are chosen by item code rather than position,
        // through select.
        select(top.findViewById(R.id.free_word_search_pref), "13");
        select(top.findViewById(R.id.free_word_search_price), "1000000");
        top.findViewById(R.id.top_free_word_search_button).performClick();
        // Quick-search criteria travel as the parcelable extra criteria. The prefecture arrives as
        // a one-element area code array.
        FilterConditionDto quick = (FilterConditionDto) next(top, CarListActivity.class).getParcelableExtra("criteria");
        assertEquals("プリウス", quick.getFreeword());
        assertArrayEquals(new String[]{"13"}, quick.getAreaCd());
        assertEquals("1000000", quick.getPriceMax());

        // History rows are recognised by their FilterConditionDto tag, not by id.
        View row = taggedRow(top.findViewById(R.id.top_history_items));
        assertNotNull(row);
        row.performClick();
        assertEquals("フィット", ((FilterConditionDto) next(top, CarListActivity.class).getParcelableExtra("criteria")).getFreeword());

        top.findViewById(R.id.top_top_shop_navi_search).performClick();
        // The shop search must also receive a criteria parcel, though its content is not checked.
        assertNotNull(next(top, ShopSearchActivity.class).getParcelableExtra("criteria"));
        top.findViewById(R.id.top_menu_button).performClick();
        next(top, MenuActivity.class);
    }

    /** With the campaign case B or C the top screen shows the banner carousel. */
    @Test
    public void bannerCarouselShowsInEitherCampaignCase() {
        AppHost.server();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefKeyTutorialDisplayed", true).commit();
        for (String value : new String[]{"B", "C"}) {
            // Each campaign value is saved before a fresh launch from the splash, so B and C each
            // get their own TopActivity.
            RemoteConfigManager.saveValue(app, "NOVA_CPN_MULTI_VIEW_TOP", value);
            Activity top = AppHost.follow(Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get(), 6000);
            assertEquals(TopActivity.class, top.getClass());
            ImageView banner = ((ViewPager2) top.findViewById(R.id.top_banner_carousel)).findViewById(R.id.top_app_campaign_banner_image);
            assertTrue(banner.isShown());
            assertNotNull(banner.getDrawable());
        }
    }

    /** Both top screens host the tab bar, its top tab disabled, and each other tab opens its screen. */
    @Test
    public void bothTopScreensHostTheTabBar() {
        AppHost.server();
        for (Class<?> screen : new Class<?>[]{TopActivity.class, TopRecommendActivity.class}) {
            // Both screens are started directly by intent, without the splash, so each is checked
            // no matter which one a launch would pick.
            Activity top = AppHost.start(new Intent(app, screen));
            // On both screens the top tab is disabled while every other tab opens its screen.
            assertFalse(top.findViewById(R.id.footer_top_button).isEnabled());
            top.findViewById(R.id.footer_search_top_button).performClick();
            next(top, SearchTopActivity.class);
            top.findViewById(R.id.footer_history_button).performClick();
            next(top, HistoryActivity.class);
            top.findViewById(R.id.footer_favorite_button).performClick();
            next(top, FavoriteActivity.class);
            top.findViewById(R.id.footer_purchase).performClick();
            next(top, PurchaseWebViewActivity.class);
            top.findViewById(R.id.footer_new_button).performClick();
            // Hits are cleared after the click but before the new-arrival screen starts, so the
            // count of 1 covers only that screen opening once.
            MobileCore.clearTracked();
            AppHost.start(next(top, NewArrivalListActivity.class));
            assertEquals(1, MobileCore.getTracked().stream().filter(hit -> "新着お知らせ".equals(hit.name)).count());
        }
    }

    /**
     * Takes the oldest intent recorded as started from from and asserts that its component class
     * is target. If nothing was started, the intent is null and the test fails with a
     * NullPointerException.
     */
    private static Intent next(Activity from, Class<?> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Selects the first item whose SpinnerItem code equals code, scanning from index 0. Items must
     * be SpinnerItem or the cast fails. With no match, the test fails naming the missing code.
     */
    private static void select(Spinner spinner, String code) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (code.equals(((SpinnerItem) spinner.getAdapter().getItem(i)).code)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no spinner item " + code);
    }

    /**
     * Depth-first search, visiting children in index order and returning the first view whose tag
     * is a FilterConditionDto. Returns null when neither the view nor any descendant has such a
     * tag.
     */
    private static View taggedRow(View view) {
        if (view.getTag() instanceof FilterConditionDto) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = taggedRow(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

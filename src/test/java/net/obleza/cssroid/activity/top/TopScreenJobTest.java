package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.storage.HistorySearchDao;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.SplashActivity;
import net.obleza.cssroid.activity.list.CarListActivity;
import net.obleza.cssroid.activity.shopnavi.ShopSearchActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.SpinnerItem;

/**
 * Issue 8 job 4: the top screen, reached from the launcher, shows the posting count, the server's
 * suggestions and the last search; the free-word and price/prefecture quick search, a history row, the
 * shop search and the menu button each hand on to the screen they name.
 */
@RunWith(AppTestRunner.class)
public class TopScreenJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void topScreenSearchesAndHandsOn() {
        AppHost.server();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefKeyTutorialDisplayed", true).commit();
        FilterConditionDto earlier = new FilterConditionDto();
        earlier.setFreeword("フィット");
        new HistorySearchDao(app.getContentResolver()).save(earlier);

        Activity top = AppHost.follow(Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get(), 6000);
        assertEquals(TopActivity.class, top.getClass());
        TextView count = top.findViewById(R.id.top_tab_posting_count);
        assertTrue(AppHost.idleUntil(() -> count.getText().toString().matches("[0-9,]+"), 5000));
        AutoCompleteTextView word = top.findViewById(R.id.top_top_word_edit_text);
        assertTrue(AppHost.idleUntil(() -> word.getAdapter() != null, 5000));
        ((Filterable) word.getAdapter()).getFilter().filter("ト");
        assertTrue(AppHost.idleUntil(() -> word.getAdapter().getCount() > 0, 5000));

        word.setText("プリウス");
        select(top.findViewById(R.id.free_word_search_pref), "13");
        select(top.findViewById(R.id.free_word_search_price), "1000000");
        top.findViewById(R.id.top_free_word_search_button).performClick();
        FilterConditionDto quick = (FilterConditionDto) next(top, CarListActivity.class).getParcelableExtra("criteria");
        assertEquals("プリウス", quick.getFreeword());
        assertArrayEquals(new String[]{"13"}, quick.getAreaCd());
        assertEquals("1000000", quick.getPriceMax());

        View row = taggedRow(top.findViewById(R.id.top_history_items));
        assertNotNull(row);
        row.performClick();
        assertEquals("フィット", ((FilterConditionDto) next(top, CarListActivity.class).getParcelableExtra("criteria")).getFreeword());

        top.findViewById(R.id.top_top_shop_navi_search).performClick();
        assertNotNull(next(top, ShopSearchActivity.class).getParcelableExtra("criteria"));
        top.findViewById(R.id.top_menu_button).performClick();
        next(top, MenuActivity.class);
    }

    private static Intent next(Activity from, Class<?> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void select(Spinner spinner, String code) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (code.equals(((SpinnerItem) spinner.getAdapter().getItem(i)).code)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no spinner item " + code);
    }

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

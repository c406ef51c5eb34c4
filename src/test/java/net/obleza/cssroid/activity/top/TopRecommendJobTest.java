/*
 * Three Robolectric tests share the device state that setUp writes before each one: the tutorial
 * flag, one favorite and one detail-history entry, all saved through the app's stores. Each test
 * launches SplashActivity with the launcher intent and lets AppHost.follow reach the opened
 * screen. It then checks that screen's widgets and the requests StandInServer recorded. A remote
 * config value saved before each launch chooses which variant of the recommend top appears.
 */
package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.carlist6.CarListAdapter;
import app.storage.FavoriteDao;
import app.storage.HistoryDetailDao;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.SplashActivity;
import net.obleza.cssroid.dto.AreaDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarDetailDto;
import net.obleza.cssroid.util.RemoteConfigManager;
import stubs.server.StandInServer;

/**
 * A user with a favorite on this device starts the app and gets the recommend top; its car list
 * holds the cars the stand-in server recommends from the viewed car, and a tap on a car opens its detail.
 * Choosing an area in the area half modal asks for the recommendations of that area.
 */
@RunWith(AppTestRunner.class)
public class TopRecommendJobTest {

    /**
     * Assigned in setUp, so each test counts requests on the server returned by AppHost.server().
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so it is stored before any launch below.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefKeyTutorialDisplayed", true).commit();
        FavoriteDto favorite = new FavoriteDto();
        favorite.setBukkenCd("OZ0000000101");
        // The favorite's car is parsed from JSON holding only id and inquiry_type. Gson leaves
        // every other field at its Java default.
        favorite.setUsedcar(new Gson().fromJson("{\"id\":\"OZ0000000101\",\"inquiry_type\":\"1\"}", Usedcar4ListDto.class));
        new FavoriteDao(context.getContentResolver()).save(favorite);
        // The viewed car OZ0000000102 goes into the detail history. The first test checks that
        // this id never appears among the recommended cars.
        new HistoryDetailDao(context.getContentResolver())
                .save(new Gson().fromJson("{\"usedcar\":[{\"id\":\"OZ0000000102\"}]}", UsedcarDetailDto.class));
    }

    @Test
    public void recommendTopShowsTheRecommendedCarsAndOpensOne() {
        // An empty RECOMMEND_ADD_BRAND_SEARCH value is saved here, unlike variant B in the area
        // test, where the area button must appear.
        RemoteConfigManager.saveValue(RuntimeEnvironment.getApplication(), "RECOMMEND_ADD_BRAND_SEARCH", "");
        // Counting top-carlist requests before the launch lets the later check prove that this
        // launch itself asked for the list.
        int before = server.received("/dsu/top-carlist/").size();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        Activity top = AppHost.follow(splash, 6000);
        assertEquals(TopRecommendActivity.class, top.getClass());

        RecyclerView list = top.findViewById(R.id.top_recommend_carlist_recyclerview);
        // The list counts as loaded only when an adapter is set and holds at least one item,
        // within 8000 ms.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(server.received("/dsu/top-carlist/").size() > before);
        // the cars come from the server's recommendation for the viewed car, which is not recommended back
        List<Usedcar4ListDto> cars = ((CarListAdapter) list.getAdapter()).getItems();
        assertFalse(cars.isEmpty());
        for (Usedcar4ListDto car : cars) {
            // Every recommended id must carry the OZ prefix.
            assertTrue(car.getBukkenCd().startsWith("OZ"));
            assertFalse(car.getBukkenCd().equals("OZ0000000102"));
        }

        // A view holder for position 0 exists only after a layout pass. So the list is measured
        // 1080 px wide with unbounded height and laid out at its measured height, and without this
        // the next line would get null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(top).getNextStartedActivity();
        assertEquals("net.obleza.cssroid.activity.detail.CarDetailActivity", detail.getComponent().getClassName());
        // The detail intent carries the tapped car as a parcelable extra keyed by the
        // Usedcar4ListDto class name. Its id must match list item 0.
        assertEquals(cars.get(0).getBukkenCd(),
                detail.getParcelableExtra(Usedcar4ListDto.class.getName(), Usedcar4ListDto.class).getBukkenCd());
    }

    /** With the campaign case B or C the recommend top shows the banner carousel. */
    @Test
    public void bannerCarouselShowsInEitherCampaignCase() {
        // Each pass saves the campaign value and launches fresh from the splash, so B and C are
        // each checked on a new activity.
        for (String value : new String[]{"B", "C"}) {
            RemoteConfigManager.saveValue(RuntimeEnvironment.getApplication(), "NOVA_CPN_MULTI_VIEW_TOP_RECOMMEND", value);
            Activity top = AppHost.follow(Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get(), 6000);
            assertEquals(TopRecommendActivity.class, top.getClass());
            // The banner image is found inside the ViewPager2's page views. isShown requires it
            // and every ancestor to be visible, and a non-null drawable shows an image was set.
            ImageView banner = ((ViewPager2) top.findViewById(R.id.top_banner_carousel)).findViewById(R.id.top_app_campaign_banner_image);
            assertTrue(banner.isShown());
            assertNotNull(banner.getDrawable());
        }
    }

    @Test
    public void choosingAnAreaReloadsTheRecommendationsForIt() {
        // variant B of the brand-search test shows every section, the area button among them
        RemoteConfigManager.saveValue(RuntimeEnvironment.getApplication(), "RECOMMEND_ADD_BRAND_SEARCH", "B");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        Activity top = AppHost.follow(splash, 6000);
        TextView areaButton = top.findViewById(R.id.top_recommend_list_area_button);
        // The area button must become visible within 8000 ms once the top has loaded in variant B.
        assertTrue(AppHost.idleUntil(() -> areaButton.getVisibility() == View.VISIBLE, 8000));

        areaButton.performClick();
        ExpandableListView areas = top.findViewById(R.id.top_recommend_area_list);
        // The adapter must hold at least one region group before getChild(0, 0) below can be used.
        assertTrue(AppHost.idleUntil(() -> areas.getExpandableListAdapter().getGroupCount() > 0, 5000));
        // The half modal's visibility is read from the parent of its root layout, which is the
        // view that appears here and turns GONE after the choice.
        assertEquals(View.VISIBLE, ((View) top.findViewById(R.id.half_modal_root_layout).getParent()).getVisibility());
        int before = server.received("/dsu/top-carlist/").size();
        // the first region's first prefecture
        AreaDto area = (AreaDto) areas.getExpandableListAdapter().getChild(0, 0);
        // The packed child position (group 0, child 0) is converted to a flat list position.
        // performItemClick at that position is handled as a click on that child row.
        areas.performItemClick(null, areas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);

        assertEquals(View.GONE, ((View) top.findViewById(R.id.half_modal_root_layout).getParent()).getVisibility());
        assertTrue(AppHost.idleUntil(() -> server.received("/dsu/top-carlist/").size() > before, 5000));
        // Requests sent before the choice fill indexes 0 to before-1, so index before is the first
        // request made after it.
        StandInServer.Received request = server.received("/dsu/top-carlist/").get(before);
        // The area parameter is matched with contains, so other text alongside the chosen code
        // does not fail the check.
        assertTrue(request.params.get("area").toString().contains(area.getCd()));
        assertEquals(area.getName(), areaButton.getText().toString());
    }
}

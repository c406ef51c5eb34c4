/*
 * Exercises the app's favorites, history and login screens under Robolectric against one
 * StandInServer, which startServer starts once for the whole class from an extended copy of its
 * data file. Each test seeds local state through FavoriteDao, the content provider or the
 * preference flags set by loginAs, opens the screen through NavigationIntents or Robolectric, and
 * then idles the main looper through await until the UI or the server reaches the expected state.
 * The server is static and shared by every test, so checks either take the newest matching request
 * through last or compare against request counts noted before the action. Server-side favorites
 * are read back by posting straight to the server through post and serverFavorites, outside the
 * app's own HTTP client.
 */
package net.obleza.cssroid.activity.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import favorite.adapter.FavoriteListAdapter;
import app.storage.FavoriteDao;
import app.storage.HistorySearchDao;
import auth.TokenStore;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.history.HistoryActivity;
import net.obleza.cssroid.activity.list.CarListActivity;
import net.obleza.cssroid.activity.top.LoginAndMemberRegistrationWebViewActivity;
import net.obleza.cssroid.ds.provider.OblezaContentProvider;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.fragment.common.BaseFavoriteController;
import net.obleza.cssroid.fragment.dialog.ProgressDialogFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;
import stubs.server.StandInServer;

/**
 * The favorites, history and login jobs, each started the way the app starts it and run against
 * the stand-in server: the favorites list (guest and member), adding and removing favorites, the
 * history tabs, the login web view with its first sync, and the favorites sync screen.
 */
@RunWith(AppTestRunner.class)
public class FavoriteHistoryLoginJobsTest {
    /**
     * Member token sent as tkn. Only the favorites sync test uses it, so its server-side favorites
     * are not disturbed by the other tests.
     */
    private static final String TARO = "TKNM001TARO";
    /**
     * Member token used only by the add-and-remove test.
     */
    private static final String HANA = "TKNM002HANA";
    /**
     * Started once in startServer and stopped in stopServer; tests read its recorded requests
     * through server.received.
     */
    private static StandInServer server;
    /**
     * Set again in setUp before every test.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // The stand-in data with eleven more cars (copies under new codes), so favorites can come to more than 30.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // The new cars are appended to this same array, so the modified tree is what gets written
        // out below.
        JsonArray cars = data.getAsJsonArray("cars");
        // Eleven passes, i = 121 to 131. Each copies car i - 121 (indexes 0 to 10), so i = 121
        // copies cars[0] under the id OZ0000000121. Appending does not shift these low indexes.
        for (int i = 121; i <= 131; i++) {
            // deepCopy keeps the addProperty below from also renaming the car that was copied.
            JsonObject copy = cars.get(i - 121).getAsJsonObject().deepCopy();
            copy.addProperty("id", "OZ0000000" + i);
            cars.add(copy);
        }
        // A temp file, so the data file under stubs/server is left unchanged.
        Path file = Files.createTempFile("standin-data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The path is published as the standin.data property before StandInServer.start is called.
        System.setProperty("standin.data", file.toString());
        // Integer.getInteger falls back to 18765 when standin.port is absent or not a number.
        // post() asks server.port() rather than repeating this value.
        server = StandInServer.start(Integer.getInteger("standin.port", 18765));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // setUp cleared the token, so unless a test calls loginAs it runs as a guest.
        app = RuntimeEnvironment.getApplication();
        // A fresh HTTP client per test, so no test reads another test's cached GET answers.
        AppHost.freshHttpClient();
        // The login manager is a process-wide singleton that keeps the token in memory.
        LoginManager.getInstance().setToken(app, "");
    }

    // ---------------------------------------------------------------- favorites list

    @Test
    public void guestFavoritesAreMatchedOnTheServerAndListedWithTheSoldCarLast() {
        // Saved first, yet it is expected at the end of the list below, so the order is not the
        // order in which favorites were saved.
        saveLocalFavorite("OZ0000000117"); // sold out (keisai 2)
        saveLocalFavorite("OZ0000000105");

        FavoriteActivity activity = openFavorites();
        TextView count = activity.findViewById(R.id.favorite_resultcount_textview);
        // The result count view is polled rather than read once, because the list request is
        // answered asynchronously.
        await(() -> "2".contentEquals(count.getText()), "the two favorites listed");

        // The ids arrive joined by "*". Comparing them as sets checks membership without depending
        // on the order the app sent them in.
        StandInServer.Received request = last("/api/usedcar", "select_list");
        assertEquals(set("OZ0000000117", "OZ0000000105"), set(request.get("id").split("\\*")));
        RecyclerView list = activity.findViewById(R.id.favorite_favorite_tab_bukken_recyclerview);
        FavoriteListAdapter adapter = (FavoriteListAdapter) list.getAdapter();
        // Item 0 is OZ0000000105 and item 1 is OZ0000000117, the reverse of the save order.
        assertEquals("OZ0000000105", adapter.getItem(0).getBukkenCd());
        assertEquals("OZ0000000117", adapter.getItem(1).getBukkenCd());
    }

    // ---------------------------------------------------------------- add and remove

    @Test
    public void memberAddsAFavoriteOnTheServerAndRemovesItFromTheList() throws Exception {
        // true sets prefKeyFavoriteSync.
        loginAs(HANA, true);
        FavoriteActivity activity = openFavorites();
        // Waits on the member request instead of the list contents.
        await(() -> !server.received("/api/usedcar/member").isEmpty(), "the member's list requested");

        // The car is taken from the app's own list request, so its DTO holds exactly what the
        // server returns.
        Usedcar4ListDto car = serverCars().get("OZ0000000106");
        new BaseFavoriteController(activity).addFavorite(car, null);
        await(() -> serverFavorites(HANA).contains("OZ0000000106"), "the favorite added on the server");
        // The newest update request, with no mode filter, must be the add.
        assertEquals("add", last("/api/member/update", null).get("mode"));

        // Opened a second time, so the list is built from the server after the add.
        activity = openFavorites();
        RecyclerView list = activity.findViewById(R.id.favorite_favorite_tab_bukken_recyclerview);
        // The adapter can be null or empty until the member list answer arrives.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, "the member's favorite listed");
        // A RecyclerView has no view holders until it is measured and laid out, and without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The test expects the row at position 1 to be OZ0000000106, the cond checked below.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.list_carlist_item_favorite_delete_button).performClick();
        // Lets the delete dialog's fragment transaction run before clickPositive looks it up by
        // tag.
        idle();
        clickPositive(activity, "deleteDialog");

        // Polls the server until the code is gone, because the delete request is sent
        // asynchronously.
        await(() -> !serverFavorites(HANA).contains("OZ0000000106"), "the favorite removed on the server");
        StandInServer.Received delete = last("/api/member/update", null);
        assertEquals("del", delete.get("mode"));
        assertEquals("OZ0000000106", delete.get("cond"));
    }

    @Test
    public void aGuestKeepsThirtyFavoritesAtMost() {
        // Any set-up BaseFragmentActivity can host the controller, and HistoryActivity serves
        // here.
        FragmentActivity host = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        BaseFavoriteController controller = new BaseFavoriteController((BaseFragmentActivity) host);
        // %08d pads the number to eight digits, so i = 31 gives OZ9900000031.
        for (int i = 1; i <= 31; i++) {
            controller.addFavorite(car(String.format("OZ99%08d", i), "1"), null);
        }
        idle();
        // Of 31 adds only 30 are stored, and the one missing is the last, OZ9900000031, as the
        // next line checks.
        assertEquals(30, new FavoriteDao(app.getContentResolver()).count());
        assertFalse(new FavoriteDao(app.getContentResolver()).exists("OZ9900000031"));
    }

    // ---------------------------------------------------------------- history

    @Test
    public void historyShowsTheViewedCarsAndASavedSearchStartsThatSearch() {
        // The viewed car is written straight into the history table with the current time.
        ContentValues viewed = new ContentValues();
        viewed.put("bukken_cd", "OZ0000000102");
        viewed.put("register_time", System.currentTimeMillis());
        app.getContentResolver().insert(OblezaContentProvider.historyDetailUri, viewed);
        FilterConditionDto saved = new FilterConditionDto();
        // A body type of M marks this saved search, so the criteria passed on can be recognised
        // below.
        saved.setBodyTypeCd("M");
        new HistorySearchDao(app.getContentResolver()).save(saved);

        // The intent carries FLAG_ACTIVITY_CLEAR_TOP.
        Intent intent = new Intent(app, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();

        ListView viewedList = activity.findViewById(R.id.history_historydetail_tab_bukken_listview);
        // Exactly one row is expected, the car inserted above.
        await(() -> viewedList.getAdapter() != null && viewedList.getAdapter().getCount() == 1, "the viewed car listed");
        // The viewed car is looked up on the server with the select_list mode.
        StandInServer.Received match = last("/api/usedcar", "select_list");
        assertEquals("OZ0000000102", match.get("id"));
        assertEquals("1", match.get("keisai_all"));

        TabLayout tabs = activity.findViewById(R.id.history_tab_layout);
        // Tab 1 holds the saved searches and tab 0 the viewed cars.
        tabs.getTabAt(1).select();
        idle();
        RecyclerView searches = activity.findViewById(R.id.history_historysearch_tab_condition_listview);
        await(() -> searches.getAdapter() != null && searches.getAdapter().getItemCount() == 1, "the saved search listed");
        // Laid out so that position 0 has a view holder to click.
        searches.measure(0, 0);
        searches.layout(0, 0, 1080, 2000);
        searches.findViewHolderForAdapterPosition(0).itemView.performClick();

        // getNextStartedActivity returns the intent the click started, and its criteria extra must
        // still carry body type M.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), started.getComponent().getClassName());
        FilterConditionDto criteria = started.getParcelableExtra("criteria");
        assertEquals("M", criteria.getBodyTypeCd());
    }

    @Test
    public void historyRecreatedOnTheSearchTabShowsTheViewedCarsAgain() {
        // setup() runs the activity through create, start and resume, so the tabs exist before one
        // is selected.
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).setup();
        ((TabLayout) history.get().findViewById(R.id.history_tab_layout)).getTabAt(1).select();
        idle();
        // A rotation recreates the screen.
        HistoryActivity again = history.recreate().get();
        // Lets the recreated activity finish its queued work before its views are checked.
        idle();
        // After recreation the viewed-cars list exists and tab 0 is selected again, even though
        // tab 1 was chosen before.
        assertNotNull(again.findViewById(R.id.history_historydetail_tab_bukken_listview));
        assertEquals(0, ((TabLayout) again.findViewById(R.id.history_tab_layout)).getSelectedTabPosition());
    }

    // ---------------------------------------------------------------- login and first sync

    @Test
    public void loginInTheWebViewStoresTheTokenAndSyncsTheGuestsFavoritesAndHistory() throws Exception {
        // Guest data made before login, which the first sync must send to the server.
        saveLocalFavorite("OZ0000000107");
        ContentValues viewed = new ContentValues();
        viewed.put("bukken_cd", "OZ0000000108");
        viewed.put("register_time", System.currentTimeMillis());
        app.getContentResolver().insert(OblezaContentProvider.historyDetailUri, viewed);

        // Built without setup(); it only serves as the caller whose started intent is captured.
        FragmentActivity host = Robolectric.buildActivity(FavoriteActivity.class).get();
        NavigationIntents.openLoginForResult(host);
        // The login screen is built from the exact intent the app starts for a result.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        LoginAndMemberRegistrationWebViewActivity login =
                Robolectric.buildActivity(LoginAndMemberRegistrationWebViewActivity.class, intent).setup().get();

        // What the page does: the login form answers with the app's obleza.msg: address.
        String page = post("/member/oauth", "mail=taro%40example.com&password=pass1234");
        // Pulls the obleza.msg address out of the login answer: login=1, an alphanumeric tkn and a
        // word-character s_rid. Passing page to assertTrue prints the answer when no match is
        // found.
        Matcher m = Pattern.compile("obleza\\.msg://\\?login=1&tkn=[A-Za-z0-9]+&s_rid=\\w+").matcher(page);
        assertTrue(page, m.find());
        // The token read below comes from this same address.
        Uri done = Uri.parse(m.group());
        WebView webView = login.findViewById(R.id.web_browser);
        // Handing the address to the web view client as a tapped link must return true, meaning
        // the client handles it rather than the page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, AppHost.tappedLink(done.toString())));
        // The progress dialog stays up while the login's car-list request runs, and goes with its answer.
        login.getSupportFragmentManager().executePendingTransactions();
        // executePendingTransactions on the line above applies the dialog's pending commit, so
        // findFragmentByTag can see it.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));

        // The screen finishes only after the login's requests have been answered.
        await(login::isFinishing, "the login screen closed");
        login.getSupportFragmentManager().executePendingTransactions();
        assertNull(login.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        // The caller is sent RESULT_OK, and the tkn from the address is both stored by TokenStore
        // and used in the member list request.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String token = done.getQueryParameter("tkn");
        assertEquals(token, TokenStore.loadToken(app));
        assertTrue(LoginManager.isLoggedIn(app));
        // The newest fav_list member request carries the new token.
        assertEquals(token, last("/api/usedcar/member", "fav_list").get("tkn"));

        // Reads the member's favorites under the new token, which must now include the guest's
        // favorite.
        await(() -> serverFavorites(token).contains("OZ0000000107"), "the guest's favorite synced to the member");
        // Every recorded sync request is checked, because the history may travel in any of them
        // and the log holds requests from earlier tests.
        boolean historySent = false;
        for (StandInServer.Received sync : server.received("/api/member/sync")) {
            // Each history entry starts with the car code followed by a colon.
            historySent |= sync.get("b_hist").startsWith("OZ0000000108:");
        }
        assertTrue("browsing history sent in the first sync", historySent);
    }

    @Test
    public void anImageThatFailsToLoadLeavesTheLoginPageShown() {
        // Opened the same way as in the login test, through the intent the app starts for a
        // result.
        FragmentActivity host = Robolectric.buildActivity(FavoriteActivity.class).get();
        NavigationIntents.openLoginForResult(host);
        LoginAndMemberRegistrationWebViewActivity login = Robolectric.buildActivity(LoginAndMemberRegistrationWebViewActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        WebView webView = login.findViewById(R.id.web_browser);
        // The login page address comes from a string resource, and the failing resource is
        // logo.png under it.
        String page = app.getString(R.string.url_site_member_app_login);

        // An error reported for a sub-resource of the page, with a null error object.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, AppHost.pageResource(page + "/logo.png"), null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        // Runs anything the error or page-finished callbacks posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The web view stays visible and no err_network dialog is added.
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertNull(login.getSupportFragmentManager().findFragmentByTag("err_network"));
    }

    @Test
    public void aTokenErrorOnTheFavoritesLogsTheMemberOut() {
        // The server does not know this token; true marks favorites as already synced.
        loginAs("TKNUNKNOWN", true);
        FavoriteActivity activity = openFavorites();
        // Waits for the err_token dialog.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("err_token") != null, "the token error shown");
        // The error clears both the logged-in state and the stored token, which is left as an
        // empty string.
        assertFalse(LoginManager.isLoggedIn(app));
        assertEquals("", TokenStore.loadToken(app));
    }

    // ---------------------------------------------------------------- favorites sync

    @Test
    public void favoritesSyncKeepsThirtyChosenFavoritesForTheMember() throws Exception {
        // false leaves prefKeyFavoriteSync unset, which the sync question below depends on.
        loginAs(TARO, false);
        // Twenty adds, OZ0000000101 to OZ0000000120, posted straight to the server under the
        // member's token.
        for (int i = 101; i <= 120; i++) {
            post("/api/member/update", "action=fav&mode=add&cond=OZ0000000" + i + "&tkn=" + TARO);
        }
        // Eleven device favorites, OZ0000000121 to OZ0000000131, which exist only because
        // startServer added those copies. 20 + 11 = 31, one more than 30.
        for (int i = 121; i <= 131; i++) {
            saveLocalFavorite("OZ0000000" + i);
        }
        // Snapshot of the member's server favorites before the sync screen changes them.
        List<String> member = serverFavorites(TARO);

        // The favorites tab: 20 on the server and 11 on the device are more than 30, so the app asks.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The footer favorites button is tapped on a set-up HistoryActivity.
        history.findViewById(R.id.footer_favorite_button).performClick();
        await(() -> history.getSupportFragmentManager().findFragmentByTag("favoritesSync") != null, "the sync question");
        clickPositive(history, "favoritesSync");
        // AppHost.follow yields the activity that the positive answer started, with a limit of
        // 5000.
        FavoriteSyncActivity sync = (FavoriteSyncActivity) AppHost.follow(history, 5000);

        Button syncButton = sync.findViewById(R.id.favorite_sync_button);
        // The sync button stays disabled while 31 favorites are listed.
        assertFalse("31 favorites cannot be synced", syncButton.isEnabled());
        RecyclerView rows = sync.findViewById(R.id.favorite_sync_recyclerview);
        FavoriteListAdapter adapter = (FavoriteListAdapter) rows.getAdapter();
        // Row 0 is the member section, 1-20 the member's favorites, 21 the device section, 22-32 the device's.
        Set<String> memberRows = new HashSet<>();
        // Rows 1 to 20 must hold the same codes as the server snapshot, in any order.
        for (int i = 1; i <= 20; i++) {
            memberRows.add(adapter.getItem(i).getBukkenCd());
        }
        assertEquals(new HashSet<>(member), memberRows);
        // Row 21 is a section row, so row 22 is the first device favorite.
        assertTrue(adapter.getItem(21).isSectionView());
        // Its code is kept so the test can check that it is not on the server afterwards.
        String dropped = adapter.getItem(22).getBukkenCd();
        rows.measure(0, 0);
        // The height of 40000 lets all 33 rows be laid out, so position 22 has a view holder.
        rows.layout(0, 0, 1080, 40000);
        rows.findViewHolderForAdapterPosition(22).itemView
                .findViewById(R.id.list_carlist_item_favorite_delete_button).performClick();
        idle();
        assertTrue(syncButton.isEnabled());
        // Request counts noted before the click, so the requests the click sends are found at
        // exactly these indexes.
        int syncs = server.received("/api/member/sync").size(), updates = server.received("/api/member/update").size();
        syncButton.performClick();

        // The member's favorites are all deleted, then the chosen ones are sent with the sync, the member's first.
        await(() -> server.received("/api/member/sync").size() > syncs, "the chosen favorites sent");
        // The first update after the click deletes every favorite, with mode del and cond all.
        StandInServer.Received delete = server.received("/api/member/update").get(updates);
        assertEquals("del", delete.get("mode"));
        assertEquals("all", delete.get("cond"));
        // The first sync after the click carries 30 "*"-joined entries.
        String[] fav = server.received("/api/member/sync").get(syncs).get("fav").split("\\*");
        assertEquals(30, fav.length);
        // The part of the first entry before the colon must be one of the member's server
        // favorites, so member favorites come first.
        assertTrue(member.contains(fav[0].split(":")[0]));
        await(() -> serverFavorites(TARO).size() == 30, "the member holds the chosen cars");
        assertFalse(serverFavorites(TARO).contains(dropped));
        // The sync screen goes on to FavoriteActivity, whose count must reach 30.
        FavoriteActivity favorites = (FavoriteActivity) AppHost.follow(sync, 5000);
        TextView count = favorites.findViewById(R.id.favorite_resultcount_textview);
        await(() -> "30".contentEquals(count.getText()), "the member's thirty favorites listed");
    }

    // ---------------------------------------------------------------- helpers

    private FavoriteActivity openFavorites() {
        // Built without setup(); only the intent that openFavorites starts is used, so
        // FavoriteActivity gets the same extras the app sends.
        FragmentActivity host = Robolectric.buildActivity(HistoryActivity.class).get();
        NavigationIntents.openFavorites(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
    }

    /**
     * Stores the token and sets prefKeyFirstSync and prefKeyMember to true. favoritesSynced sets
     * prefKeyFavoriteSync.
     */
    private void loginAs(String token, boolean favoritesSynced) {
        TokenStore.saveToken(app, token);
        PreferenceUtils.putBoolean(app, "prefKeyFirstSync", true);
        PreferenceUtils.putBoolean(app, "prefKeyFavoriteSync", favoritesSynced);
        PreferenceUtils.putBoolean(app, "prefKeyMember", true);
    }

    /**
     * Writes through FavoriteDao, so the app reads these favorites as guest favorites saved on the
     * device.
     */
    private void saveLocalFavorite(String code) {
        new FavoriteDao(app.getContentResolver()).save(favorite(code));
    }

    /**
     * Registered at the current time, with a minimal car that has status "1".
     */
    private static FavoriteDto favorite(String code) {
        FavoriteDto favorite = new FavoriteDto();
        favorite.setBukkenCd(code);
        favorite.setRegisterTime(System.currentTimeMillis());
        favorite.setUsedcar(car(code, "1"));
        return favorite;
    }

    /** The stand-in server's cars by code, read through the app's own list request. */
    private Map<String, Usedcar4ListDto> serverCars() {
        // Asks for the twenty codes OZ0000000101 to OZ0000000120 only, not the added copies.
        List<String> codes = new ArrayList<>();
        for (int i = 101; i <= 120; i++) {
            codes.add("OZ0000000" + i);
        }
        // The listener is called back later, so the answer is passed out through a final holder
        // that await polls.
        AtomicReference<UsedcarListDto> answer = new AtomicReference<>();
        ApiRequestFactory.fetchUsedcarListByIds(app, new SingleRequestTask.ResultListener<UsedcarListDto>() {
            @Override
            public void onSuccess(UsedcarListDto result) {
                answer.set(result);
            }

            @Override
            public void onError(int errorCode) {
                fail("car list error " + errorCode);
            }

            // A cancel leaves the answer null, and the await below then times out.
            @Override
            public void onCancelled() {
            }
        }, codes);
        await(() -> answer.get() != null, "the cars");
        // Keyed by code so tests can pick one car from the answer.
        Map<String, Usedcar4ListDto> cars = new HashMap<>();
        for (Usedcar4ListDto car : answer.get().getUsedcarList()) {
            cars.put(car.getBukkenCd(), car);
        }
        return cars;
    }

    /**
     * Sets only the code, the given status and inquiry type "1".
     */
    private static Usedcar4ListDto car(String code, String keisai) {
        Usedcar4ListDto car = new Usedcar4ListDto();
        car.setBukkenCd(code);
        car.setKeisaiStatus(keisai);
        car.setInquiryType("1");
        return car;
    }

    /**
     * Runs the tasks already queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with the given description when AppHost.idleUntil reports false within a limit of
     * 20000.
     */
    private static void await(BooleanSupplier condition, String what) {
        if (!AppHost.idleUntil(condition, 20000)) {
            fail("timed out waiting for " + what);
        }
    }

    /**
     * Looks the dialog up by fragment tag and clicks the positive button of its framework
     * AlertDialog.
     */
    private static void clickPositive(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with a readable message when no dialog has that tag.
        assertNotNull(tag + " shown", dialog);
        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The last request under the path, with the given mode when one is given. */
    private static StandInServer.Received last(String path, String mode) {
        // Walks the log from the end, so the newest matching request wins.
        List<StandInServer.Received> all = server.received(path);
        for (int i = all.size() - 1; i >= 0; i--) {
            // A null mode matches any request under the path.
            if (mode == null || mode.equals(all.get(i).get("mode"))) {
                return all.get(i);
            }
        }
        // fail throws, so the return after it is never reached.
        fail("no " + path + " request" + (mode == null ? "" : " with mode " + mode));
        return null;
    }

    /**
     * Used to compare code lists without regard to order.
     */
    private static Set<String> set(String... codes) {
        return new HashSet<>(Arrays.asList(codes));
    }

    /** What the stand-in server holds as the member's favorites. */
    private static List<String> serverFavorites(String token) {
        // Returns an empty list when the answer has no usedcar array.
        List<String> codes = new ArrayList<>();
        try {
            // Posts the fav_list form straight to the server with the token URL-encoded, outside
            // the app's HTTP client.
            String body = post("/api/usedcar/member/", "pn=smp_list&mode=fav_list&tkn=" + URLEncoder.encode(token, "UTF-8"));
            JsonElement cars = JsonParser.parseString(body).getAsJsonObject().get("usedcar");
            // Each id in the usedcar array is added in the order the server returns them.
            if (cars != null) {
                for (JsonElement car : cars.getAsJsonArray()) {
                    codes.add(car.getAsJsonObject().get("id").getAsString());
                }
            }
        } catch (Exception e) {
            // Wrapping checked exceptions as AssertionError lets this be called inside await's
            // BooleanSupplier lambdas.
            throw new AssertionError(e);
        }
        return codes;
    }

    /**
     * Posts the form to the shared server and returns the answer body as UTF-8.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Redirects are not followed, so a redirect's own body is what gets returned.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Statuses of 400 and above are read from the error stream, so their body is still
        // returned instead of an exception being thrown.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}

package net.obleza.cssroid.abtest.novacarrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import auth.TokenStore;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.PreferenceUtils;
import stubs.server.StandInServer;

/**
 * The car-request web flow, started as its banner starts it, hands the member over
 * to the app's own recommend list, which shows the member's answer from the stand-in server
 * (stubs/server/data.json "car_requests": taro's car and three recommended models).
 */
@RunWith(AppTestRunner.class)
public class CarRequestJobTest {

    @Before
    public void freshClient() throws Exception {
        // A fresh HTTP client, so no other test's cached GET answers are read.
        AppHost.freshHttpClient();
        // The login manager is a process-wide singleton that keeps the token in memory.
        LoginManager.getInstance().setToken(RuntimeEnvironment.getApplication(), "");
    }

    @Test
    public void theWebFlowOpensTheRecommendListOfTheMembersAnswer() {
        StandInServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        TokenStore.saveToken(app, "TKNM001TARO");
        PreferenceUtils.putBoolean(app, "prefKeyMember", true);

        Activity web = AppHost.start(new Intent(app, CarRequestWebViewActivity.class)
                .putExtra("web_load_url", app.getString(R.string.url_car_request)));
        WebView webView = web.findViewById(R.id.webview);
        // The page moves on to the recommended cars: the app closes the web flow and opens its list.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                AppHost.tappedLink(app.getString(R.string.url_car_request_bukken_recommend)));
        assertTrue(web.isFinishing());
        Activity list = AppHost.follow(web, 3000);
        assertTrue(list instanceof CarRequestRecommendListActivity);

        // The member's car, and the cars of the best match (アオバ ソラーノ) under the first tab.
        assertTrue(AppHost.idleUntil(() -> rows(list).equals(List.of("アオバ ソラーノ 2.0 G", "アオバ ソラーノ 2.0 ハイブリッド EX")), 10000));
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("リーフィ 1.3 S") && texts.contains("92%") && texts.contains("購入予算"));
        List<StandInServer.Received> asked = server.received("/api/carrequest/recommend");
        assertEquals("list", asked.get(asked.size() - 1).get("mode"));
        assertEquals("TKNM001TARO", asked.get(asked.size() - 1).get("tkn"));

        // The second tab shows the second model's cars.
        TabLayout tabs = list.findViewById(R.id.car_request_recommend_tab);
        tabs.getTabAt(1).select();
        assertTrue(AppHost.idleUntil(() -> rows(list).equals(List.of("ミナト トレイルX 2.0 4WD", "ミナト トレイルX 1.8 ハイブリッド")), 3000));
    }

    @Test
    public void anAnswerThatMatchedNoModelKeepsTheListOpen() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.server();
        TokenStore.saveToken(app, "TKNM002HANA");
        PreferenceUtils.putBoolean(app, "prefKeyMember", true);

        // hana's answer (stubs/server/data.json "car_requests") found no model to recommend: her car is priced, no tab is built
        Activity list = AppHost.start(new Intent(app, CarRequestRecommendListActivity.class));

        assertTrue(AppHost.idleUntil(() -> MobileCore.getTracked().stream().anyMatch(hit -> "車リクエストおすすめ一覧_愛車価格".equals(hit.name)), 10000));
        assertFalse(list.isFinishing());
        assertEquals(List.of(), rows(list));
    }

    /** The car names of the list's rows, as the list draws them. */
    private static List<String> rows(Activity list) {
        ListView listView = list.findViewById(R.id.recommend_list);
        ListAdapter adapter = listView.getAdapter();
        List<String> names = new ArrayList<>();
        if (adapter == null) {
            return names;
        }
        for (int i = listView.getHeaderViewsCount(); i < adapter.getCount() - listView.getFooterViewsCount(); i++) {
            TextView name = adapter.getView(i, null, listView).findViewById(R.id.car_request_item_name);
            names.add(name.getText().toString());
        }
        return names;
    }
}

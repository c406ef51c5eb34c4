/*
 * One launch from the splash reaches the top screen after the tutorial flag is committed. The test
 * waits for both article lanes to fill. It then taps the first article row and the first lane's
 * list link, reading each started intent from the top activity's shadow in the order they were
 * started.
 */
package net.obleza.cssroid.fragment.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.SplashActivity;
import net.obleza.cssroid.activity.top.TopArticleContentsWebViewActivity;

/**
 * The article lanes of the top screen: both lanes show the stand-in server's feeds (lanes "0" and
 * "3"), a tapped article opens in the article web view, and a lane's list link opens that article list.
 */
@RunWith(AppTestRunner.class)
public class TopArticleLanesJobTest {

    @Before
    public void setUp() {
        // Runs before each test; AppHost.server() is called for its effect, and its return value
        // is not kept.
        AppHost.server();
    }

    @Test
    public void lanesShowTheFeedsAndOpenTheTappedArticle() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("prefKeyTutorialDisplayed", true).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        Activity top = AppHost.follow(splash, 6000);

        RecyclerView lane1 = top.findViewById(R.id.article_contents_lane1);
        RecyclerView lane2 = top.findViewById(R.id.article_contents_lane2);
        // The wait needs lane 2's two items and also laid-out child views in lane 1, since
        // getChildAt(0) below needs a real view, not just adapter data.
        assertTrue(AppHost.idleUntil(() -> lane2.getAdapter().getItemCount() == 2 && lane1.getChildCount() > 0, 5000));
        assertEquals(3, lane1.getAdapter().getItemCount());
        assertTrue(AppHost.texts(top).contains("中古車選びで見るべき5つのポイント"));

        lane1.getChildAt(0).performClick();
        Intent article = shadowOf(top).getNextStartedActivity();
        assertEquals(TopArticleContentsWebViewActivity.class.getName(), article.getComponent().getClassName());
        // The article address travels as the extra web_load_url and must end with
        // /site/article/n1.
        assertTrue(article.getStringExtra("web_load_url").endsWith("/site/article/n1"));

        top.findViewById(R.id.article_contents_list_link_lane1).performClick();
        Intent list = shadowOf(top).getNextStartedActivity();
        // The list link opens the article prefix string followed by /market, passed in the same
        // extra.
        assertEquals(top.getString(R.string.url_article_prefix) + "/market", list.getStringExtra("web_load_url"));
    }
}

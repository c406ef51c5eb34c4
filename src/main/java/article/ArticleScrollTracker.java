package article;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashSet;
import java.util.Set;

import net.obleza.cssroid.R;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.NavigationIntents;

/**
 * 記事コンテンツの計測。A lane is reported once, when its last article has come fully into view;
 * a link tap opens that article list (the URL prefix and the link's path) and is reported each time.
 */
public final class ArticleScrollTracker {

    private final Activity activity;
    private final Set<String> reportedLanes = new HashSet<>();

    public ArticleScrollTracker(Activity activity) {
        this.activity = activity;
    }

    /** 記事ページのURLの先頭部分 */
    public String getUrlPrefix() {
        return activity.getString(R.string.url_article_prefix);
    }

    public void trackScroll(Activity current, LinearLayoutManager layoutManager, String laneSection) {
        int last = layoutManager.getItemCount() - 1;
        if (current == null || last < 0 || reportedLanes.contains(laneSection)) {
            return;
        }
        if (layoutManager.findLastCompletelyVisibleItemPosition() == last) {
            reportedLanes.add(laneSection);
            AnalyticsTracker.getInstance(current.getApplication()).sendTopArticleContentsListCompletelyAppeared(laneSection);
        }
    }

    /** "market" is the upper lane's link, any other the lower one's. */
    public void trackTap(String link) {
        NavigationIntents.openTopArticle(activity, getUrlPrefix() + "/" + link);
        AnalyticsTracker.getInstance(activity.getApplication()).sendTopArticleContentsListLinkTapped("market".equals(link) ? 1 : 2);
    }
}

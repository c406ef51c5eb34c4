/*
 * Picks which top screen to launch and caches that choice on the application object, so later
 * callers get the same class while that field stays set.
 */
package net.obleza.cssroid.activity.top;

import android.content.Context;

import favorite.FavoriteListHelper;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.activity.BaseFragmentActivity;

public class BaseTopActivity extends BaseFragmentActivity {
    /**
     * Chooses the top screen class once and caches it on the application.
     */
    public static Class<? extends BaseTopActivity> getTopActivityClass(Context context){
        ObleZaApplication application = (ObleZaApplication) context.getApplicationContext();
        if(application.topActivityClass != null){
            return application.topActivityClass;
        }

        // Decided only on the first call. A later change in what the favorites helper returns has
        // no effect while the cached value remains.
        if(FavoriteListHelper.shouldShowRecommendTop(context)){
            application.topActivityClass = TopRecommendActivity.class;
        }else{
            application.topActivityClass = TopActivity.class;
        }

        return application.topActivityClass;
    }
}

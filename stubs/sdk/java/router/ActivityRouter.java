// Stand-in for the in-app messaging SDK that the app tells about screens and favorite/new-arrival
// events, which no package registry serves. It is not rebuilt: it keeps the screen names and
// events it is given, in order, and shows no message.
package router;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ActivityRouter {
    private static final ActivityRouter INSTANCE = new ActivityRouter();

    final List<String> events = new ArrayList<>();

    private ActivityRouter() {
    }

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    public void showMessage(Context context, String screenName) {
        events.add("screen:" + screenName);
    }

    public void navigate(Context context, String path) {
        events.add("navigate:" + path);
    }

    public void refresh(Context context) {
        events.add("refresh");
    }

    public void onFavoriteAdded(Context context) {
        events.add("favoriteAdded");
    }

    public void onFavoriteRemoved(Context context) {
        events.add("favoriteRemoved");
    }

    public void onFavoriteChanged(Context context) {
        events.add("favoriteChanged");
    }

    public void onNewArrivalDeleted(Context context) {
        events.add("newArrivalDeleted");
    }
}

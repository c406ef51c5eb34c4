package request;

import android.app.Activity;

/**
 * How a content request of the car detail runs: from which activity, and
 * whether it may answer from the cache.
 */
public final class ContentRequestOptions {

    private final Activity activity;
    private final boolean cacheable;

    public ContentRequestOptions(Activity activity, boolean cacheable) {
        this.activity = activity;
        this.cacheable = cacheable;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isCacheable() {
        return cacheable;
    }
}

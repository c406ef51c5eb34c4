/*
 * Shows a view while a task runs and sets it GONE when the task finishes, which also frees its
 * layout space. A null view makes both calls do nothing.
 */
package app.api.core;

import android.view.View;

public class ViewVisibilityListener implements BaseTask.LifecycleListener {
    final View view;

    public ViewVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    @Override
    public void onStart(BaseTask task) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }
}

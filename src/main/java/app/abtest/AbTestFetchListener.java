package app.abtest;

import android.content.Context;

import androidx.lifecycle.Observer;

import androidx.work.WorkInfo;

public final class AbTestFetchListener implements Observer {

    private final AbTestManager.AbTestCallback callback;

    public final Context context;

    public AbTestFetchListener(Context context, AbTestManager.AbTestCallback abTestCallback) {
        this.callback = abTestCallback;
        this.context = context;
    }

    @Override
    public final void onChanged(Object workInfo) {
        // The observed value is cast to WorkInfo. Any other type throws ClassCastException here.
        AbTestManager.onFetchResult(this.context, this.callback, (WorkInfo) workInfo);
    }
}

/*
 * Generic base for list-style condition screens. It reads the incoming filter condition in
 * onCreate, lets subclasses register a request whose list result is forwarded to showResults, and
 * returns the possibly updated condition with RESULT_OK. A network error shows a dialog tagged
 * "err_network" whose button closes the screen, and a cancelled request also finishes it. When the
 * activity is finishing, onPause cancels the pending request and clears it.
 */
package net.obleza.cssroid.activity.condition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.util.AlertDialogHelper;

import app.api.core.SingleRequestTask;

public abstract class ConditionActivity<T, A> extends BaseFragmentActivity implements SingleRequestTask.ResultListener<List<T>>, AdapterView.OnItemClickListener, AlertDialogFragment.AlertDialogResultListener {
    private FilterConditionDto criteria;
    protected ListView listView;
    private ArrayAdapter<A> adapter;
    private SingleRequestTask<List<T>> request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the intent has no "criteria" extra, so the subclasses check
        // getCriteria before issuing any request.
        criteria = getIntent().getParcelableExtra("criteria");
    }

    @Override
    public void onDialogCancelled(String tag, Bundle params) {
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle params, int buttonId) {
        super.onDialogButtonClicked(tag, params, buttonId);
        if ("err_network".equals(tag)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The request is cancelled only when leaving for good, so a pause for another screen or a
        // dialog keeps it running.
        if (isFinishing() && request != null) {
            request.cancel();
            // Clearing the field makes onSuccess drop any result that is still delivered after
            // cancellation.
            request = null;
        }
    }

    @Override
    public void onError(int netClientStatus) {
        // The tag must match the one checked in onDialogButtonClicked, otherwise the button would
        // not close the screen.
        AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
    }

    @Override
    public void onCancelled() {
        finish();
    }

    @Override
    public void onSuccess(List<T> result) {
        if (request == null) { //リクエストがnullだったら画面を更新しない
            return;
        }
        showResults(result);
    }

    protected abstract void showResults(List<? extends T> result);

    /**
     * Sends whatever getCriteria currently holds, so callers update it first with setCriteria.
     */
    public void returnCriteria() {
        Intent data = new Intent();
        data.putExtra("criteria", criteria);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    protected final FilterConditionDto getCriteria() {
        return criteria;
    }

    protected final ListView getListView() {
        return listView;
    }

    protected final ArrayAdapter<A> getAdapter() {
        return adapter;
    }

    protected final void setCriteria(FilterConditionDto criteria) {
        this.criteria = criteria;
    }

    protected final void setListView(ListView listView) {
        this.listView = listView;
    }

    protected final void setAdapter(ArrayAdapter<A> adapter) {
        this.adapter = adapter;
    }

    protected final void setRequest(SingleRequestTask<List<T>> request) {
        this.request = request;
    }
}

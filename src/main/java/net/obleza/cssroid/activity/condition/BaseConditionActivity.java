/*
 * Base for condition-picking screens that close themselves once the network error dialog is
 * dismissed, and that hand a filter condition back to the caller as the activity result.
 */
package net.obleza.cssroid.activity.condition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;

public abstract class BaseConditionActivity extends BaseFragmentActivity implements AlertDialogFragment.AlertDialogResultListener {
    @Override
    public void onDialogCancelled(String tag, Bundle params) {
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle params, int buttonId) {
        super.onDialogButtonClicked(tag, params, buttonId);

        // Only the dialog shown under the "err_network" tag ends the screen; any other tag gets
        // just the superclass handling.
        if ("err_network".equals(tag)) {
            finish();
        }
    }

    protected void returnCriteria(FilterConditionDto criteria) {
        Intent data = new Intent();
        data.putExtra("criteria", criteria);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

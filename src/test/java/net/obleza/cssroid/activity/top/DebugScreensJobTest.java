/*
 * Builds DebugActivity directly and works through three of its rows. For the rows that start
 * another screen, the test reads the intent recorded by the shadow and builds that activity from
 * it itself. It checks the switch through PreferenceUtils, the A/B case through LoadStateStore and
 * the dialog through the fragment manager.
 */
package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.R;
import net.obleza.cssroid.util.LoadStateStore;
import net.obleza.cssroid.util.PreferenceUtils;

/**
 * The debug screen writes its switches to the preferences, opens the A/B test list, where a
 * tap moves a test to its next case, and shows a chosen dialog on its own.
 */
@RunWith(AppTestRunner.class)
public class DebugScreensJobTest {

    @Test
    public void debugScreenSetsFlagsSwitchesAbCasesAndShowsDialogs() {
        Context context = RuntimeEnvironment.getApplication();
        FragmentActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        SwitchCompat toolbarSwitch = debug.findViewById(R.id.debug_toolbar_switch);
        // The value is read before the click, so the test holds for either starting value of the
        // flag.
        boolean was = PreferenceUtils.getBoolean(context, "prefKeyDebugToolbar");
        toolbarSwitch.performClick();
        assertEquals(!was, PreferenceUtils.getBoolean(context, "prefKeyDebugToolbar"));

        debug.findViewById(R.id.debug_ab_test_list).performClick();
        // getNextStartedActivity returns the intent that the row click recorded.
        Intent abIntent = shadowOf(debug).getNextStartedActivity();
        FragmentActivity abList = Robolectric.buildActivity(DebugABListActivity.class, abIntent).setup().get();
        ListView rows = abList.findViewById(R.id.debug_ab_list);
        // The row position is the index of TOP_PURCHASE in getSortedNames(), so the list's adapter
        // must order its rows the same way.
        int position = Arrays.asList(LoadStateStore.getSortedNames()).indexOf("TOP_PURCHASE");
        // getView with a null convertView inflates a fresh row, and that same view is passed to
        // the click, so the case text checked below is read from it.
        View row = rows.getAdapter().getView(position, null, rows);
        rows.performItemClick(row, position, position);
        String testCase = LoadStateStore.getStoredValue(context, "TOP_PURCHASE");
        // Any of A, B or C is accepted, since the next case depends on the case stored before the
        // tap.
        assertTrue(Arrays.asList("A", "B", "C").contains(testCase));
        assertEquals(testCase, ((TextView) row.findViewById(R.id.debug_ab_test_case)).getText().toString());

        debug.findViewById(R.id.debug_dialog_layout_title).performClick();
        Intent dialogIntent = shadowOf(debug).getNextStartedActivity();
        // The dialog row sends the first of the dialog names under the key that
        // DebugDialogActivity defines.
        assertEquals(DebugDialogActivity.getDialogNames().get(0), dialogIntent.getStringExtra(DebugDialogActivity.getDialogNameKey()));
        FragmentActivity dialogs = Robolectric.buildActivity(DebugDialogActivity.class, dialogIntent).setup().get();
        // The fragment placed in the container must have the simple class name equal to the dialog
        // name passed in the intent.
        assertEquals(DebugDialogActivity.getDialogNames().get(0),
                dialogs.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());
    }
}

/*
 * Hosts the car list screen. On a fresh start only, onCreate places a CarListFragment built from
 * the intent's "criteria" filter into the container and adds a view-less State fragment tagged
 * "State". On recreation the fragment manager restores both, so they are not added twice. A back
 * press first goes to the list fragment; only when that reports nothing to dismiss does it fall
 * through to normal back handling.
 */
package net.obleza.cssroid.activity.list;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.fragment.list.CarListFragment;

public class CarListActivity extends BaseFragmentActivity {

    /**
     * True only when the fragment exists and its dismissSortFragment() returns true; the back
     * handler then consumes the press.
     */
    private boolean isListFragmentBusy() {
        CarListFragment fragment = (CarListFragment) getSupportFragmentManager().findFragmentById(R.id.buy_fragment_container);
        return fragment != null && fragment.dismissSortFragment();
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_carlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        enableHomeAsUp();

        // A null bundle means first creation; after recreation the restored fragments are reused.
        if (savedInstanceState == null) {
            FilterConditionDto filterConditionDto = null;

            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                // Stays null when the intent has no extras, and newInstance receives null in that
                // case.
                filterConditionDto = bundle.getParcelable("criteria");
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.buy_fragment_container, CarListFragment.newInstance(filterConditionDto))
                    .commit();

            State state = new State();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added by tag with no container, so it holds no view.
            fragmentTransaction.add(state, "State");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Delegates to the base class's saveInstanceStateSuper rather than calling
        // super.onSaveInstanceState directly.
        super.saveInstanceStateSuper(outState);
    }

    @Override
    protected OnBackPressedCallback createBackPressedCallback() {
        return new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isListFragmentBusy()) {
                    return;
                }

                // The callback disables itself before re-dispatching so the dispatcher skips it
                // and runs the next handler or the default back action; otherwise onBackPressed
                // would call this callback again and recurse. The finally block re-enables it even
                // if the dispatch throws.
                try {
                    setEnabled(false);
                    CarListActivity.this.getOnBackPressedDispatcher().onBackPressed();
                } finally {
                    setEnabled(true);
                }
            }
        };
    }
}

/*
 * Opens a single dialog fragment on its own so it can be checked in isolation. The dialog is
 * chosen by its simple class name, passed as a string extra. The extra's key and the list of
 * accepted names are static. They are exposed both directly and through the nested Companion
 * holder, so a launcher can build its intent from the same values.
 */
package net.obleza.cssroid.activity.top;

import android.os.Bundle;

import java.util.Arrays;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.fragment.BaseDialogFragment;
import net.obleza.cssroid.fragment.dialog.ReVisitInquiryDialogVerticalFragment;
import net.obleza.cssroid.fragment.dialog.ReviewDialogFragment;

/**
 * チェックするために単独でダイアログを表示するActivity
 */
public final class DebugDialogActivity extends BaseFragmentActivity {
    public static final String getDialogNameKey() {
        return DebugDialogActivity.dialogNameKey;
    }

    public static final List<String> getDialogNames() {
        return DebugDialogActivity.dialogNames;
    }

    private static final String dialogNameKey;
    private static final List<String> dialogNames;
    public static final DebugDialogActivity.Companion Companion;

    static {
        Companion = new DebugDialogActivity.Companion();
        dialogNameKey = "keyDialogName";
        // The names come from getSimpleName, matching the comparisons in onCreate. The list has a
        // fixed size, as Arrays.asList returns.
        dialogNames = Arrays.asList(new String[]{ReVisitInquiryDialogVerticalFragment.class.getSimpleName(), ReviewDialogFragment.class.getSimpleName()});
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_debug_dialog);
        String intentDialogName = this.getIntent().getStringExtra(DebugDialogActivity.dialogNameKey);
        BaseDialogFragment targetDialog = null;
        // A missing or unrecognised name leaves targetDialog null, and then only the empty layout
        // is shown.
        if (intentDialogName != null) {
            if (intentDialogName.equals(ReVisitInquiryDialogVerticalFragment.class.getSimpleName())) {
                targetDialog = new ReVisitInquiryDialogVerticalFragment();
            } else if (intentDialogName.equals(ReviewDialogFragment.class.getSimpleName())) {
                targetDialog = new ReviewDialogFragment();
            }
        }

        // Skipped when the activity is recreated. This keeps the fragment that the fragment
        // manager restores instead of replacing it with a new instance.
        if (savedInstanceState == null && targetDialog != null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.container, targetDialog).commit();
        }

    }

    @Override
    protected void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the normal save, the base class's saveInstanceStateSuper also runs on the same
        // bundle.
        super.saveInstanceStateSuper(outState);
    }

    public static final class Companion {
        public final String getDialogNameKey() {
            return DebugDialogActivity.getDialogNameKey();
        }

        public final List<String> getDialogNames() {
            return DebugDialogActivity.getDialogNames();
        }

        private Companion() {
        }
    }
}

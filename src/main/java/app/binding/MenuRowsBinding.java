/*
 * Binds a LinearLayout of menu rows: seven TextViews looked up by id plus one divider view. The
 * divider is not stored as a raw view but passed to RootViewBinding.bind, and that binding is kept
 * instead. Only bind is offered, so the layout is inflated elsewhere and its root passed in.
 * Lookups run in a fixed order and the instance is built only after all eight succeed; the first
 * missing id aborts with a NullPointerException that names it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuRowsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView improveRow;

    public final TextView inquiryRow;

    public final TextView licenseRow;

    public final TextView privacyRow;

    public final TextView termsRow;

    public final TextView versionRow;

    public final TextView withdrawalRow;

    /**
     * Holds the RootViewBinding made from the divider view, not the view itself.
     */
    public final RootViewBinding withdrawalRowDivider;

    private MenuRowsBinding(LinearLayout rootView, TextView improveRow, TextView inquiryRow,
            TextView licenseRow, TextView privacyRow, TextView termsRow, TextView versionRow,
            TextView withdrawalRow, RootViewBinding withdrawalRowDivider) {
        this.rootView = rootView;
        this.improveRow = improveRow;
        this.inquiryRow = inquiryRow;
        this.licenseRow = licenseRow;
        this.privacyRow = privacyRow;
        this.termsRow = termsRow;
        this.versionRow = versionRow;
        this.withdrawalRow = withdrawalRow;
        this.withdrawalRowDivider = withdrawalRowDivider;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MenuRowsBinding bind(View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // id is set before each lookup, so when a break fires it names the view that was not
        // found. The throw after the block runs only on that path.
        missingId: {
            id = R.id.improve_row;
            TextView improveRow = ViewBindings.findChildViewById(rootView, id);
            if (improveRow == null) {
                break missingId;
            }

            id = R.id.inquiry_row;
            TextView inquiryRow = ViewBindings.findChildViewById(rootView, id);
            if (inquiryRow == null) {
                break missingId;
            }

            id = R.id.license_row;
            TextView licenseRow = ViewBindings.findChildViewById(rootView, id);
            if (licenseRow == null) {
                break missingId;
            }

            id = R.id.privacy_row;
            TextView privacyRow = ViewBindings.findChildViewById(rootView, id);
            if (privacyRow == null) {
                break missingId;
            }

            id = R.id.terms_row;
            TextView termsRow = ViewBindings.findChildViewById(rootView, id);
            if (termsRow == null) {
                break missingId;
            }

            id = R.id.version_row;
            TextView versionRow = ViewBindings.findChildViewById(rootView, id);
            if (versionRow == null) {
                break missingId;
            }

            id = R.id.withdrawal_row;
            TextView withdrawalRow = ViewBindings.findChildViewById(rootView, id);
            if (withdrawalRow == null) {
                break missingId;
            }

            id = R.id.withdrawal_row_divider;
            // Fetched as a plain View because it is wrapped in a binding next rather than used as
            // a typed widget.
            View withdrawalRowDivider = ViewBindings.findChildViewById(rootView, id);
            if (withdrawalRowDivider == null) {
                break missingId;
            }
            // Runs only after all eight lookups have passed, so RootViewBinding.bind never
            // receives a null view from here.
            RootViewBinding binding_withdrawalRowDivider = RootViewBinding.bind(withdrawalRowDivider);

            return new MenuRowsBinding((LinearLayout) rootView, improveRow, inquiryRow, licenseRow,
                    privacyRow, termsRow, versionRow, withdrawalRow, binding_withdrawalRowDivider);
        }
        // Example: with only withdrawal_row missing, six lookups pass, id stays at withdrawal_row,
        // and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

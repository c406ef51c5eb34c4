/*
 * Binds a HorizontalScrollView that was inflated elsewhere and exposes two LinearLayout containers
 * and nine CommonTextView buttons. bind looks up these eleven ids beneath the root in a fixed
 * order and passes the views to the private constructor. The first missing id ends the search and
 * becomes a NullPointerException naming it, so every field of a returned binding is set. There is
 * no inflate method, so the caller must supply a view built from a layout that holds these ids.
 */
package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;

/**
 * 問合メッセージテンプレートボタン周辺の View のバインディング
 */
public final class TemplateButtonsBinding implements ViewBinding {

    /**
     * Root passed to bind and returned by getRoot.
     */
    private final HorizontalScrollView rootView;

    /**
     * Filled from R.id.condition_template_view; it is the first lookup in bind.
     */
    public final LinearLayout conditionTemplateView;

    /**
     * Filled from R.id.other_template_view.
     */
    public final LinearLayout otherTemplateView;

    /**
     * First of nine CommonTextView buttons. Each is filled from an id of the form
     * template_<name>_btn, here template_distant_purchase_btn.
     */
    public final CommonTextView distantPurchaseButton;

    public final CommonTextView interiorExteriorButton;

    public final CommonTextView maintenanceButton;

    public final CommonTextView photoButton;

    public final CommonTextView repairButton;

    public final CommonTextView scratchButton;

    public final CommonTextView smellButton;

    public final CommonTextView tradeInButton;

    /**
     * Filled from template_warranty_btn, the last id bind checks, so it is reported only when the
     * ten before it were found.
     */
    public final CommonTextView warrantyButton;

    @Override
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    /**
     * Private, so bind is the only caller, and it passes only non-null views.
     */
    private TemplateButtonsBinding(HorizontalScrollView rootView,
            LinearLayout conditionTemplateView, LinearLayout otherTemplateView,
            CommonTextView distantPurchaseButton,
            CommonTextView interiorExteriorButton,
            CommonTextView maintenanceButton, CommonTextView photoButton,
            CommonTextView repairButton, CommonTextView scratchButton,
            CommonTextView smellButton, CommonTextView tradeInButton,
            CommonTextView warrantyButton) {
        this.rootView = rootView;
        this.conditionTemplateView = conditionTemplateView;
        this.otherTemplateView = otherTemplateView;
        this.distantPurchaseButton = distantPurchaseButton;
        this.interiorExteriorButton = interiorExteriorButton;
        this.maintenanceButton = maintenanceButton;
        this.photoButton = photoButton;
        this.repairButton = repairButton;
        this.scratchButton = scratchButton;
        this.smellButton = smellButton;
        this.tradeInButton = tradeInButton;
        this.warrantyButton = warrantyButton;
    }

    /**
     * Each result is cast by assignment to its declared class. A view of another class under one
     * of these ids throws ClassCastException rather than the missing-view message.
     */
    public static TemplateButtonsBinding bind(View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        // Each break exits this labeled block past the return, keeping id at the lookup that
        // failed. For example, if template_photo_btn is absent, the five lookups after it are
        // skipped and the message names that id.
        missingId: {
            // The two containers are checked before any button, so a missing container is reported
            // ahead of missing buttons.
            id = R.id.condition_template_view;
            LinearLayout conditionTemplateView = ViewBindings.findChildViewById(rootView, id);
            if (conditionTemplateView == null) {
                break missingId;
            }

            id = R.id.other_template_view;
            LinearLayout otherTemplateView = ViewBindings.findChildViewById(rootView, id);
            if (otherTemplateView == null) {
                break missingId;
            }

            id = R.id.template_distant_purchase_btn;
            CommonTextView distantPurchaseButton = ViewBindings.findChildViewById(rootView, id);
            if (distantPurchaseButton == null) {
                break missingId;
            }

            id = R.id.template_interior_exterior_btn;
            CommonTextView interiorExteriorButton = ViewBindings.findChildViewById(rootView, id);
            if (interiorExteriorButton == null) {
                break missingId;
            }

            id = R.id.template_maintenance_btn;
            CommonTextView maintenanceButton = ViewBindings.findChildViewById(rootView, id);
            if (maintenanceButton == null) {
                break missingId;
            }

            id = R.id.template_photo_btn;
            CommonTextView photoButton = ViewBindings.findChildViewById(rootView, id);
            if (photoButton == null) {
                break missingId;
            }

            id = R.id.template_repair_btn;
            CommonTextView repairButton = ViewBindings.findChildViewById(rootView, id);
            if (repairButton == null) {
                break missingId;
            }

            id = R.id.template_scratch_btn;
            CommonTextView scratchButton = ViewBindings.findChildViewById(rootView, id);
            if (scratchButton == null) {
                break missingId;
            }

            id = R.id.template_smell_btn;
            CommonTextView smellButton = ViewBindings.findChildViewById(rootView, id);
            if (smellButton == null) {
                break missingId;
            }

            id = R.id.template_trade_in_btn;
            CommonTextView tradeInButton = ViewBindings.findChildViewById(rootView, id);
            if (tradeInButton == null) {
                break missingId;
            }

            // Eleventh and last lookup; passing it means all fields about to be set are non-null.
            id = R.id.template_warranty_btn;
            CommonTextView warrantyButton = ViewBindings.findChildViewById(rootView, id);
            if (warrantyButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a HorizontalScrollView, even
            // when all eleven children were found.
            return new TemplateButtonsBinding((HorizontalScrollView) rootView,
                    conditionTemplateView, otherTemplateView, distantPurchaseButton,
                    interiorExteriorButton, maintenanceButton, photoButton, repairButton,
                    scratchButton, smellButton, tradeInButton, warrantyButton);
        }
        // getResourceName turns the failing int id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

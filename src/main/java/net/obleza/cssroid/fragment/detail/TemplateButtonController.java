/*
 * Manages the inquiry template toggle buttons inside a detail view. setupViews shows or hides the
 * condition and other sections from the selection state, registers each template that has a button
 * id in templateViews, styles it and wires its click. A click runs toggleTemplate, which asks the
 * listener to validate before selecting and calls onInquirySubmitted before deselecting. Every
 * change goes through setTemplateSelected, which writes the shared selectedMap and then restyles.
 * cartMode picks between two style sets, static helpers save and restore the selection map in a
 * Bundle, and styling reaches a button only after setupViews has registered it.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.util.ViewUtils;

import app.inquiry3.InquiryTemplate;
import app.inquiry3.InquiryActionListener;

public final class TemplateButtonController {

    private final Context context;
    private final View rootView;
    private final InquirySelectionStateDto selectionState;
    /**
     * The caller's map is stored as given and updated in place, so getSelectedMap returns the same
     * object that clicks and resetSelections modify.
     */
    private Map<InquiryTemplate, Boolean> selectedMap;
    private final InquiryActionListener listener;
    private boolean cartMode;
    private boolean distantPurchase;

    /**
     * Only setupViews fills this map, and only with templates whose button id is not -1. A
     * template missing here is still tracked in selectedMap but is never styled.
     */
    private final Map<InquiryTemplate, TextView> templateViews = new LinkedHashMap<>();

    public TemplateButtonController(
            View view,
            InquirySelectionStateDto inquirySelectionStateDto,
            Map<InquiryTemplate, Boolean> templateBtnSelectedMap,
            InquiryActionListener listener,
            boolean isCartFooterType,
            boolean distantPurchase
    ) {
        this.rootView = view;
        this.selectionState = inquirySelectionStateDto;
        this.selectedMap = templateBtnSelectedMap;
        this.listener = listener;
        this.cartMode = isCartFooterType;
        this.distantPurchase = distantPurchase;
        this.context = view.getContext();
    }

    public static final TemplateButtonHelper helper = new TemplateButtonHelper();

    public static final class TemplateButtonHelper {
        private TemplateButtonHelper() {}

        /**
         * Every template gets an entry, read from the key equal to its toString, or false when
         * that key is absent, so the result is complete even for an empty bundle.
         */
        public final Map<InquiryTemplate, Boolean> readSelectionMap(Bundle bundle) {
            Map<InquiryTemplate, Boolean> map = new EnumMap<>(InquiryTemplate.class);
            for (InquiryTemplate template : InquiryTemplate.values()) {
                map.put(template, bundle.getBoolean(template.toString(), false));
            }
            return map;
        }

        /**
         * Writes under the same toString keys that readSelectionMap reads. Each value is unboxed,
         * so the map must hold no null values.
         */
        public final void writeSelectionMap(Bundle bundle, Map<InquiryTemplate, Boolean> map) {
            for (Map.Entry<InquiryTemplate, Boolean> entry : map.entrySet()) {
                bundle.putBoolean(entry.getKey().toString(), entry.getValue());
            }
        }

        /**
         * For example, "a" and "b" give "a\nb\n", "a\n" and "b" give the same result, and "" and
         * "b" give "b\n".
         */
        public final String appendLine(String text, String additionalText) {
            // 既存テキストが改行で終わっていなければ改行を挟む
            if (text.length() > 0 && !text.endsWith("\n")) {
                text = text + "\n";
            }
            return text + additionalText + "\n";
        }
    }

    /**
     * The static methods forward to the single shared helper instance.
     */
    public static final String appendLine(String text, String additionalText) {
        return helper.appendLine(text, additionalText);
    }

    public static final Map<InquiryTemplate, Boolean> readSelectionMap(Bundle bundle) {
        return helper.readSelectionMap(bundle);
    }

    public static final void writeSelectionMap(Bundle bundle, Map<InquiryTemplate, Boolean> map) {
        helper.writeSelectionMap(bundle, map);
    }

    public final Map<InquiryTemplate, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public final void setupViews() {
        ViewUtils.setVisibleOrGone(
                rootView.findViewById(R.id.condition_template_view),
                isConditionVisible(selectionState)
        );
        ViewUtils.setVisibleOrGone(
                rootView.findViewById(R.id.other_template_view),
                isOtherVisible(selectionState)
        );

        // Only the combination of cart mode and distant purchase hides this button; in every other
        // case its layout visibility is left untouched here.
        if (cartMode && distantPurchase) {
            ViewUtils.setVisibleOrGone(
                    rootView.findViewById(R.id.template_distant_purchase_btn),
                    false
            );
        }

        for (InquiryTemplate template : InquiryTemplate.getEntries()) {
            // A button id of -1 means the template has no button in this view, so it is skipped.
            if (template.getButtonResId() == -1) {
                continue;
            }

            TextView tv = rootView.findViewById(template.getButtonResId());
            templateViews.put(template, tv);

            // The button is styled before its listener is attached, so the first state shown
            // matches selectedMap.
            refreshTemplate(template);

            tv.setOnClickListener(v -> onTemplateClicked(template, tv));
        }
    }

    /**
     * Applies the same section visibility rules as setupViews to a new selection state, without
     * replacing the state stored at construction.
     */
    public final void updateVisibility(InquirySelectionStateDto inquirySelectionState) {
        ViewUtils.setVisibleOrGone(
                rootView.findViewById(R.id.condition_template_view),
                isConditionVisible(inquirySelectionState)
        );
        ViewUtils.setVisibleOrGone(
                rootView.findViewById(R.id.other_template_view),
                isOtherVisible(inquirySelectionState)
        );
    }

    /**
     * Clears every template, including those without a button, which only get a false entry in
     * selectedMap.
     */
    public final void resetSelections() {
        for (InquiryTemplate template : InquiryTemplate.values()) {
            setTemplateSelected(template, false);
        }
    }

    /**
     * Unlike setupViews, this also makes the button visible again. For example, cartMode false
     * with distantPurchase true shows it.
     */
    public final void setDistantPurchase(boolean distantPurchase) {
        this.distantPurchase = distantPurchase;
        if (cartMode && distantPurchase) {
            ViewUtils.setVisibleOrGone(
                    rootView.findViewById(R.id.template_distant_purchase_btn),
                    false
            );
        } else {
            ViewUtils.setVisibleOrGone(
                    rootView.findViewById(R.id.template_distant_purchase_btn),
                    true
            );
        }
    }

    private void onTemplateClicked(InquiryTemplate template, TextView tv) {
        // The button's current text is passed on as the contact method.
        String contactMethod = tv.getText().toString();
        toggleTemplate(template, contactMethod);
    }

    private void toggleTemplate(InquiryTemplate template, String contactMethod) {
        // A missing or null entry counts as not selected.
        boolean currentlySelected = Boolean.TRUE.equals(selectedMap.get(template));

        // Deselecting is unconditional: the listener receives onInquirySubmitted with the
        // template's label, the contact method and the tag, and then the state flips to false.
        if (currentlySelected) {
            listener.onInquirySubmitted(
                    context.getString(template.getTextResId()),
                    contactMethod,
                    template.getButtonTag()
            );
            setTemplateSelected(template, false);
            return;
        }

        boolean valid = listener.isInputValid(
                context.getString(template.getTextResId()),
                contactMethod,
                template.getButtonTag()
        );
        // When the listener rejects the input, the state and style stay as they were.
        if (!valid) {
            return;
        }
        setTemplateSelected(template, true);
    }

    private void setTemplateSelected(InquiryTemplate template, boolean selected) {
        // The map is written first because refreshTemplate reads the new state from it.
        selectedMap.put(template, selected);
        refreshTemplate(template);
    }

    private void refreshTemplate(InquiryTemplate template) {
        if (cartMode) {
            applyCartStyle(template);
        } else {
            applyNormalStyle(template);
        }
    }

    /**
     * Does nothing for a template that has no registered button.
     */
    private void applyNormalStyle(InquiryTemplate template) {
        TextView button = templateViews.get(template);
        if (button == null) {
            return;
        }

        if (Boolean.TRUE.equals(selectedMap.get(template))) {
            button.setBackgroundResource(R.drawable.shape_inquiry_detail_template_btn_on);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_template_btn_check_on, 0, 0, 0);
            button.setTextColor(ContextCompat.getColor(context, R.color.light_orange));
            return;
        }

        button.setBackgroundResource(R.drawable.shape_inquiry_detail_template_btn_off);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_template_btn_check_off, 0, 0, 0);
        button.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
    }

    /**
     * In cart style the unselected state uses the same off background as the normal style but the
     * cart-specific check icon.
     */
    private void applyCartStyle(InquiryTemplate template) {
        TextView button = templateViews.get(template);
        if (button == null) {
            return;
        }

        if (Boolean.TRUE.equals(selectedMap.get(template))) {
            button.setBackgroundResource(R.drawable.shape_inquiry_detail_template_btn_on_for_cart);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_template_btn_check_on_for_cart, 0, 0, 0);
            button.setTextColor(ContextCompat.getColor(context, R.color.emphasized_orange));
            return;
        }

        button.setBackgroundResource(R.drawable.shape_inquiry_detail_template_btn_off);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_template_btn_check_off_for_cart, 0, 0, 0);
        button.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
    }

    public final boolean isConditionVisible(InquirySelectionStateDto inquirySelectionStateDto) {
        // A visit selection hides the section whatever the other flag says. For example, condition
        // true and visit true gives false.
        return inquirySelectionStateDto.isCondition() && !inquirySelectionStateDto.isVisit();
    }

    public final boolean isOtherVisible(InquirySelectionStateDto inquirySelectionStateDto) {
        return inquirySelectionStateDto.isOther() && !inquirySelectionStateDto.isVisit();
    }
}

/*
 * Lists inquiry templates, each pairing a sentence string resource with a template button view id
 * and a tag string. The first nine entries carry a real button id and tag. The last three carry -1
 * and an empty tag in their place, so they are defined only by their sentence. getEntries exposes
 * all twelve in declaration order.
 */
package app.inquiry3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import net.obleza.cssroid.R;

public enum InquiryTemplate {
    SCRATCH(R.string.label_inquiry_detail_template_scratch_sentence, R.id.template_scratch_btn, "damageBtn"),
    INTERIOR_EXTERIOR(R.string.label_inquiry_detail_template_interior_exterior_sentence, R.id.template_interior_exterior_btn, "appearanceBtn"),
    REPAIR(R.string.label_inquiry_detail_template_repair_sentence, R.id.template_repair_btn, "repairHistoryBtn"),
    PHOTO(R.string.label_inquiry_detail_template_photo_sentence, R.id.template_photo_btn, "imageBtn"),
    SMELL(R.string.label_inquiry_detail_template_smell_sentence, R.id.template_smell_btn, "smellBtn"),
    DISTANT_PURCHASE(R.string.label_inquiry_detail_template_distant_purchase_sentence, R.id.template_distant_purchase_btn, "remotePurchaseBtn"),
    MAINTENANCE(R.string.label_inquiry_detail_template_maintenance_sentence, R.id.template_maintenance_btn, "maintenanceBtn"),
    WARRANTY(R.string.label_inquiry_detail_template_warranty_sentence, R.id.template_warranty_btn, "warrantyBtn"),
    TRADE_IN(R.string.label_inquiry_detail_template_trade_in_sentence, R.id.template_trade_in_btn, "tradeInBtn"),
    /**
     * From here on the button id is -1 and the tag is empty, so these entries pair only with a
     * sentence.
     */
    INQUIRY_LOAN(R.string.label_inquiry_detail_template_inquiry_loan_sentence, -1, ""),
    INQUIRY_AFTER_SERVICE(R.string.label_inquiry_detail_template_inquiry_after_service, -1, ""),
    OTHER_PLAN(R.string.label_inquiry_detail_add_new_inquiry_other_plan, -1, "");

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * A view id from R.id, or -1 for the last three entries.
     */
    private final int buttonResId;
    private final String buttonTag;
    /**
     * A string resource id from R.string holding the template sentence.
     */
    private final int textResId;

    InquiryTemplate(int textResId, int buttonResId, String buttonTag) {
        this.textResId = textResId;
        this.buttonResId = buttonResId;
        this.buttonTag = buttonTag;
    }

    public static EnumEntries<InquiryTemplate> getEntries() {
        return ENTRIES;
    }

    public final int getButtonResId() {
        return this.buttonResId;
    }

    public final String getButtonTag() {
        return this.buttonTag;
    }

    public final int getTextResId() {
        return this.textResId;
    }
}

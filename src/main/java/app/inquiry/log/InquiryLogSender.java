/*
 * Sends analytics events for the full-modal car inquiry form through an AnalyticsTracker. Most
 * events are sent once: a first-operation flag on the shared InquiryInputFormOperationFlagDto is
 * checked before sending and set after, and when that DTO is null nothing is recorded, so those
 * events go out on every call. Logging a later form field also logs every earlier field not yet
 * logged, in form order. Next-button and confirm events backfill earlier step events the same way.
 * Template add and delete events are deduplicated per title in an in-memory map instead.
 */
package app.inquiry.log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.inquiry2.InquiryFlags;

import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.fragment.detail.CarDetailInquiryFullModalFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;

// app/inquiry/log/InquiryLogSender
public final class InquiryLogSender {

    /**
     * Destination for every event this class sends.
     */
    private final AnalyticsTracker sendSiteCatalyst;
    /**
     * Decides whether type selection is shown and whether next-button events are sent, and
     * supplies the value attached to city and detail events.
     */
    private final InquiryFlags strategy;
    /**
     * May be null; then no first-operation flag is read or written, and each guarded event is sent
     * every time.
     */
    private final InquiryInputFormOperationFlagDto operationFlagDto;
    /**
     * Keys are an event prefix plus a template title, and only TRUE is ever stored, so each add or
     * delete event per title is sent at most once for this instance.
     */
    private final Map<String, Boolean> sentTemplateButtonLogMap;

    public InquiryLogSender(AnalyticsTracker sendSiteCatalyst,
                            InquiryFlags strategy,
                            InquiryInputFormOperationFlagDto operationFlagDto) {
        this.sendSiteCatalyst = sendSiteCatalyst;
        this.strategy = strategy;
        this.operationFlagDto = operationFlagDto;
        this.sentTemplateButtonLogMap = new LinkedHashMap();
    }

    /**
     * Sends the plain page view only when the strategy has no type selection, then marks type
     * selection as done. The two-argument overload covers the type-selection case, so for one
     * strategy answer at most one of the two sends.
     */
    public final void sendLogPageView() {
        if (!strategy.hasTypeSelection()) {
            sendSiteCatalyst.sendCarDetailInquiryFullModal();
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto != null) {
                inquiryInputFormOperationFlagDto.setFullModalInquiryTypeSelectFirstOperation(true);
            }
        }
    }

    /**
     * With type selection, sends the page view with checkId as a string. If isPreferenceSet is
     * false, the flag argument is always false. Otherwise it is true until the type-select flag is
     * set: for checkId 3, the first call sends ("3", true) and sets the flag, and later calls send
     * ("3", false).
     */
    public final void sendLogPageView(int checkId, boolean isPreferenceSet) {
        if (strategy.hasTypeSelection()) {
            if (!isPreferenceSet) {
                sendSiteCatalyst.sendCarDetailInquiryFullModal(String.valueOf(checkId), false);
            } else {
                InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = operationFlagDto;
                // A null DTO reads as not yet done, so firstOperation is true on every call in
                // that case.
                boolean firstOperation = !(inquiryInputFormOperationFlagDto != null ? inquiryInputFormOperationFlagDto.isFullModalInquiryTypeSelectFirstOperation() : false);
                sendSiteCatalyst.sendCarDetailInquiryFullModal(String.valueOf(checkId), firstOperation);
                InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto2 = operationFlagDto;
                if (inquiryInputFormOperationFlagDto2 != null) {
                    inquiryInputFormOperationFlagDto2.setFullModalInquiryTypeSelectFirstOperation(true);
                }
            }
        }
    }

    /**
     * Shared once-only pattern for the field helpers below: send if the DTO is null or the flag is
     * unset, then set the flag.
     */
    private final void sendLogPrefectureActive() {
        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
        if (inquiryInputFormOperationFlagDto == null || !inquiryInputFormOperationFlagDto.isFullModalInquiryPrefecturesSelectFirstOperation()) {
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalPrefecture();
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto2 = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto2 != null) {
                inquiryInputFormOperationFlagDto2.setFullModalInquiryPrefecturesSelectFirstOperation(true);
            }
        }
    }

    private final void sendLogCityActive() {
        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
        if (inquiryInputFormOperationFlagDto == null || !inquiryInputFormOperationFlagDto.isFullModalInquiryCitySelectFirstOperation()) {
            // The city event also carries the strategy's log value.
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalCity(this.strategy.getLogValue());
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto2 = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto2 != null) {
                inquiryInputFormOperationFlagDto2.setFullModalInquiryCitySelectFirstOperation(true);
            }
        }
    }

    private final void sendLogNameActive() {
        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
        if (inquiryInputFormOperationFlagDto == null || !inquiryInputFormOperationFlagDto.isFullModalInquiryNameFirstOperation()) {
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalNameActive();
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto2 = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto2 != null) {
                inquiryInputFormOperationFlagDto2.setFullModalInquiryNameFirstOperation(true);
            }
        }
    }

    private final void sendLogPhoneticActive() {
        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
        if (inquiryInputFormOperationFlagDto == null || !inquiryInputFormOperationFlagDto.isFullModalInquiryPhoneticInputFirstOperation()) {
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalPhoneticActive();
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto2 = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto2 != null) {
                inquiryInputFormOperationFlagDto2.setFullModalInquiryPhoneticInputFirstOperation(true);
            }
        }
    }

    private final void sendLogEmailActive() {
        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
        if (inquiryInputFormOperationFlagDto == null || !inquiryInputFormOperationFlagDto.isFullModalInquiryMailInputFirstOperation()) {
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalEmailActive();
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto2 = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto2 != null) {
                inquiryInputFormOperationFlagDto2.setFullModalInquiryMailInputFirstOperation(true);
            }
        }
    }

    /**
     * Gated only by the strategy, not by the step 1 flag, so direct calls repeat the event. The
     * flag it sets lets the backfill checks below skip step 1 later. If the strategy disables
     * next-button logs, nothing is sent and the flag stays unset.
     */
    private final void sendLogStep1NextBotton() {
        if (this.strategy.isNextButtonLogEnabled()) {
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalNext(CarDetailInquiryFullModalFragment.FullModalStep.STEP1.getStep());
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto != null) {
                inquiryInputFormOperationFlagDto.setFullModalInquiryNext1FirstOperation(true);
            }
        }
    }

    /**
     * Same as step 1 but for step 2; it sets the flag that sendLogAgreeButtonTap checks before
     * backfilling.
     */
    private final void sendLogStep2NextBotton() {
        if (this.strategy.isNextButtonLogEnabled()) {
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalNext(CarDetailInquiryFullModalFragment.FullModalStep.STEP2.getStep());
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto != null) {
                inquiryInputFormOperationFlagDto.setFullModalInquiryNext2FirstOperation(true);
            }
        }
    }

    private final void sendLogAddTemplate(String templateTitle) {
        // Prefix and title are joined with no separator, so title "A" gives
        // "BUTTON_ADD_TEMPLATEA". The separate add and delete prefixes keep a title's two events
        // apart.
        String logKey = "BUTTON_ADD_TEMPLATE" + templateTitle;
        // get returns null for an unseen key, and Objects.equals treats that as not sent.
        if (!Objects.equals(this.sentTemplateButtonLogMap.get(logKey), Boolean.TRUE)) {
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalAddTemplate(templateTitle);
            this.sentTemplateButtonLogMap.put(logKey, Boolean.TRUE);
        }
    }

    private final void sendLogDelTemplate(String templateTitle) {
        // Uses its own prefix, so deleting a title is logged even if adding it was already logged.
        String logKey = "BUTTON_DEL_TEMPLATE" + templateTitle;
        if (!Objects.equals(this.sentTemplateButtonLogMap.get(logKey), Boolean.TRUE)) {
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalDelTemplate(templateTitle);
            this.sentTemplateButtonLogMap.put(logKey, Boolean.TRUE);
        }
    }

    private final void sendLogDetailActive() {
        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
        if (inquiryInputFormOperationFlagDto == null || !inquiryInputFormOperationFlagDto.isFullModalInquiryDetailInputFirstOperation()) {
            // The detail event also carries the strategy's log value.
            this.sendSiteCatalyst.sendCarDetailInquiryFullModalDetailActive(this.strategy.getLogValue());
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto2 = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto2 != null) {
                inquiryInputFormOperationFlagDto2.setFullModalInquiryDetailInputFirstOperation(true);
            }
        }
    }

    public final void sendLogInput(LogType logType, String templateTitle) {
        // Null becomes "", so a null title and an empty title share one dedup key.
        String title = templateTitle == null ? "" : templateTitle;
        // Each form case also logs every field before it, in the order detail, prefecture, city,
        // name, phonetic, email. On a fresh DTO, FORM_CITY sends detail, prefecture and city. A
        // later FORM_NAME then sends only name, because the earlier flags are set. A null logType
        // makes the switch throw NullPointerException.
        switch (logType) {
            case FORM_PREFECTURE:
                sendLogDetailActive();
                sendLogPrefectureActive();
                break;
            case FORM_CITY:
                sendLogDetailActive();
                sendLogPrefectureActive();
                sendLogCityActive();
                break;
            case FORM_NAME:
                sendLogDetailActive();
                sendLogPrefectureActive();
                sendLogCityActive();
                sendLogNameActive();
                break;
            case FORM_PHONETIC:
                sendLogDetailActive();
                sendLogPrefectureActive();
                sendLogCityActive();
                sendLogNameActive();
                sendLogPhoneticActive();
                break;
            case FORM_EMAIL:
                sendLogDetailActive();
                sendLogPrefectureActive();
                sendLogCityActive();
                sendLogNameActive();
                sendLogPhoneticActive();
                sendLogEmailActive();
                break;
            case BUTTON_ADD_TEMPLATE:
                sendLogAddTemplate(title);
                break;
            case BUTTON_DEL_TEMPLATE:
                sendLogDelTemplate(title);
                break;
            case FORM_DETAIL:
                sendLogDetailActive();
                break;
        }
    }

    /**
     * Step 1 sends only the step 1 event. Step 2 first backfills step 1 if its flag is unset, then
     * always sends step 2. Any other step value sends nothing.
     */
    public final void sendLogNextButtonTap(int nextStep) {
        if (nextStep == CarDetailInquiryFullModalFragment.FullModalStep.STEP1.getStep()) {
            sendLogStep1NextBotton();
            return;
        }
        if (nextStep == CarDetailInquiryFullModalFragment.FullModalStep.STEP2.getStep()) {
            InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
            if (inquiryInputFormOperationFlagDto == null || !inquiryInputFormOperationFlagDto.isFullModalInquiryNext1FirstOperation()) {
                sendLogStep1NextBotton();
            }
            sendLogStep2NextBotton();
        }
    }

    /**
     * Backfills the step 1 and step 2 next events whose flags are unset, so a confirm never stands
     * without earlier step logs when they are enabled. It then always sends the confirm event with
     * the selection state and inspection flag.
     */
    public final void sendLogAgreeButtonTap(InquirySelectionStateDto inquirySelectionStateDto,
                                            boolean isCarInspection) {
        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto = this.operationFlagDto;
        if (inquiryInputFormOperationFlagDto == null || !inquiryInputFormOperationFlagDto.isFullModalInquiryNext1FirstOperation()) {
            sendLogStep1NextBotton();
        }
        InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto2 = this.operationFlagDto;
        if (inquiryInputFormOperationFlagDto2 == null || !inquiryInputFormOperationFlagDto2.isFullModalInquiryNext2FirstOperation()) {
            sendLogStep2NextBotton();
        }
        sendSiteCatalyst.sendCarDetailInquiryFullModalConfirm(inquirySelectionStateDto, isCarInspection);
    }

    /**
     * The form cases follow the cascade order used in sendLogInput. The two button cases are
     * deduplicated by template title, not by DTO flags.
     */
    public enum LogType {
        FORM_DETAIL,
        FORM_PREFECTURE,
        FORM_CITY,
        FORM_NAME,
        FORM_PHONETIC,
        FORM_EMAIL,
        BUTTON_ADD_TEMPLATE,
        BUTTON_DEL_TEMPLATE
    }

}

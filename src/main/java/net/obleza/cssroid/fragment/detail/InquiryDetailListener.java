/*
 * Declares the callbacks that drive an inquiry detail screen: binding a view, sending a log,
 * setting a template button's selected state and requesting close. The nested defaults helper
 * fills in the referrer argument from a bitmask before it delegates.
 */
package net.obleza.cssroid.fragment.detail;

import android.view.View;

import app.inquiry.log.InquiryLogSender;

public interface InquiryDetailListener {

    void bindView(View view);

    void sendLog(InquiryLogSender.LogType logType, String referrer);

    void setTemplateState(int templateBtnId, boolean isSelected);

    void onCloseRequested();

    final class InquiryDetailListenerDefaults {

        public static void sendLog(
                InquiryDetailListener instance,
                InquiryLogSender.LogType logType,
                String referrer,
                int mask,
                Object handler
        ) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendLog");
            }
            // Bit 2 marks the referrer as defaulted. For example, mask 2 passes null, and mask 0
            // passes the given referrer unchanged.
            if ((mask & 2) != 0) {
                referrer = null;
            }
            instance.sendLog(logType, referrer);
        }
    }
}

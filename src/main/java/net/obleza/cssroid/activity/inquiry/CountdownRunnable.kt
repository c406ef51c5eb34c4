/*
 * Drives a one-tap countdown label toward a deadline measured on SystemClock.elapsedRealtime. Each
 * run reads the deadline from the shared LongRef, shows the whole seconds left, and posts itself
 * again on the activity's handler after 100 ms. Once the deadline is reached it shows 1, clears
 * the in-progress flag and starts the dismiss animation. Unless the one-tap was cancelled, it then
 * sends either the half-modal or the normal one-tap issue request with the same dto and confirmed
 * flag.
 */
package net.obleza.cssroid.activity.inquiry

import android.os.SystemClock
import android.widget.TextView

import kotlin.jvm.internal.Ref

import net.obleza.cssroid.R
import net.obleza.cssroid.dto.Usedcar4ListDto

class CountdownRunnable(
    val deadline: Ref.LongRef,
    val textView: TextView,
    val activity: InquiryCompleteActivity,
    val halfModal: Boolean,
    val dto: Usedcar4ListDto,
    val confirmed: Boolean
) : Runnable {

    override fun run() {
        val remaining = deadline.element - SystemClock.elapsedRealtime()

        // Finishing at 1 ms or less still shows 1 rather than 0, and nothing is posted again, so
        // the loop stops here.
        if (remaining <= 1) {
            textView.text = activity.getString(R.string.label_inquiry_complete_one_tap_countdown, 1)
            InquiryCompleteActivity.setOneTapInProgress(activity, false)
            InquiryCompleteActivity.startDismissAnimationFor(activity)

            if (!InquiryCompleteActivity.isOneTapCancelled(activity)) {
                if (halfModal) {
                    InquiryCompleteActivity.requestHalfModalOneTapIssueFor(activity, dto, confirmed)
                } else {
                    InquiryCompleteActivity.requestOneTapIssueFor(activity, dto, confirmed)
                }
            }
        } else {
            // Rounding up means 2300 ms left shows 3, and anything from 1001 to 2000 ms shows 2.
            val seconds = Math.ceil(remaining.toDouble() / 1000).toInt()
            textView.text = activity.getString(R.string.label_inquiry_complete_one_tap_countdown, seconds)

            InquiryCompleteActivity.getHandler(activity).postDelayed(this, 100)
        }
    }
}

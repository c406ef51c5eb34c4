/*
 * Picks the InquiryFlags implementation for a context from the INQUIRY_INPUT_UI_CHANGE feature
 * flag, and builds a new instance on each call.
 */
package app.inquiry2;

import android.content.Context;

import feature.FeatureFlag;

public final class InquiryFlagsFactory {
   public static final InquiryFlagsFactory INSTANCE = new InquiryFlagsFactory();

   private InquiryFlagsFactory() {
   }

   public static final InquiryFlags flagsFor(Context context) {
      InquiryFlags flags;
      // The checks run in a fixed priority: UI, case, detail, then simple, and the first enabled
      // variant wins. With both UI and case enabled the result is InputUiFlags; with none enabled
      // it is NoInquiryFlags.
      if (FeatureFlag.INQUIRY_INPUT_UI_CHANGE.isInputUiEnabled(context)) {
         flags = new InputUiFlags();
      } else if (FeatureFlag.INQUIRY_INPUT_UI_CHANGE.isInputCaseEnabled(context)) {
         flags = new InputCaseFlags();
      } else if (FeatureFlag.INQUIRY_INPUT_UI_CHANGE.isInputDetailEnabled(context)) {
         flags = new InputDetailFlags();
      } else {
         flags = FeatureFlag.INQUIRY_INPUT_UI_CHANGE.isInputSimpleEnabled(context) ? new InputSimpleFlags() : new NoInquiryFlags();
      }

      return flags;
   }
}

/*
 * Chooses the recommendation view factory: the feedback variant when the one-tap feedback flag is
 * enabled or overridden for the context, and otherwise the default one, with a new factory created
 * on each call.
 */
package inquiry.complete.view;

import android.content.Context;

import feature.FeatureFlag;
import kotlin.jvm.internal.Intrinsics;

public final class ViewFactoryProvider {
    public static final ViewFactoryProvider instance = new ViewFactoryProvider();

    private ViewFactoryProvider() {
    }

    public static final InquiryCompleteViewFactory forContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        FeatureFlag featureFlag = FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK;
        if (!featureFlag.isEnabled(context) && !featureFlag.isOverridden(context)) {
            return new DefaultViewFactory();
        }
        return new FeedbackViewFactory();
    }
}

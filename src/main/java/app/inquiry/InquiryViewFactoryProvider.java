/*
 * Picks the inquiry view factory from the change-inquiry-form feature flag, read through a
 * context, via a single shared INSTANCE.
 */
package app.inquiry;

import android.content.Context;

import feature.FeatureFlag;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InquiryViewFactoryProvider {
    @NotNull
    public static final ProviderFactory INSTANCE = new ProviderFactory(null);

    public static final class ProviderFactory {
        /**
         * The marker is ignored; this constructor only lets INSTANCE reach the private one.
         */
        public ProviderFactory(DefaultConstructorMarker marker) {
            this();
        }

        private ProviderFactory() {
        }

        @NotNull
        public final InquiryViewFactory createViewFactory(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            FeatureFlag flag = FeatureFlag.DETAIL_CHANGE_INQUIRY_FORM;
            // Variant B is checked first, so if both B and C hold, B wins; when neither holds, the
            // default factory is used.
            if (flag.isVariantB(context)) {
                return new ChangeFormInquiryViewFactory();
            }
            if (flag.isVariantC(context)) {
                return new ChangeFormQuotationStockViewFactory();
            }
            return new DefaultInquiryViewFactory();
        }
    }
}

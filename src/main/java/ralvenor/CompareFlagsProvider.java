/*
 * Builds the CompareFlags for a context by asking the DETAIL_ADD_COMPARISON feature flag which
 * mode is active, through a static entry point that forwards to the companion.
 */
package ralvenor;

import android.content.Context;

import feature.FeatureFlag;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompareFlagsProvider {

    public static final Companion Companion = new Companion(null);

    public static final CompareFlags create(Context context) {
        return Companion.create(context);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final CompareFlags create(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            FeatureFlag flag = FeatureFlag.DETAIL_ADD_COMPARISON;
            // Checks run in a fixed precedence of comparison, then detail-add, then add, so the
            // first enabled mode wins; with none enabled the result is DefaultCompareFlags, whose
            // three switches are all false.
            if (flag.isComparisonEnabled(context)) {
                return new ComparisonOnlyFlags();
            } else if (flag.isDetailAddEnabled(context)) {
                return new DetailAddFlags();
            } else if (flag.isAddEnabled(context)) {
                return new AddOnlyFlags();
            } else {
                return new DefaultCompareFlags();
            }
        }
    }
}

/*
 * Decides whether to show the announcement by checking whether the value stored under the
 * "CS_PLUS_ANNOUNCEMENT" key matches "B". The static shouldShowAnnouncement passes the call to the
 * shared companion instance. That instance also lists the two variants, "A" and "B".
 */
package app.announcement;

import android.content.Context;

import net.obleza.cssroid.util.LoadStateStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnnouncementCheck {
    public static final Companion companion = new Companion(null);

    public static final boolean shouldShowAnnouncement(Context context) {
        return companion.readAnnouncementFlag(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final String[] getVariants() {
            return new String[]{"A", "B"};
        }

        public final boolean readAnnouncementFlag(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return LoadStateStore.matchesStoredValue(context, "CS_PLUS_ANNOUNCEMENT", "B");
        }
    }
}

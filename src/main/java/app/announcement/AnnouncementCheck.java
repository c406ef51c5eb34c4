package app.announcement;

import android.content.Context;

import net.obleza.cssroid.util.LoadStateStore;

import o8.g_2;
import o8.n_2;

public final class AnnouncementCheck {
    public static final Companion companion = new Companion(null);

    public static final boolean shouldShowAnnouncement(Context context) {
        return companion.readAnnouncementFlag(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 $constructor_marker) {
            this();
        }

        public final String[] getVariants() {
            return new String[]{"A", "B"};
        }

        public final boolean readAnnouncementFlag(Context context) {
            n_2.f(context, "context");
            // Returns true only for the "B" variant of this key, so the announcement is shown to
            // that group alone; "A" and anything else read as false.
            return LoadStateStore.matches(context, "CS_PLUS_ANNOUNCEMENT", "B");
        }
    }
}

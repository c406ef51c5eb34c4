/*
 * Background job that handles intents for three actions: token refreshed, token deleted and state
 * updated. onHandleWork checks the action, pulls the extras that action needs, logs, and hands
 * them to one of three protected hooks. The hooks do nothing here beyond null checks, so
 * subclasses override them to react. A missing extra logs a warning and ends the job without
 * calling a hook.
 */
package calvizo.mirerio.rs;

import kotlin.Unit;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import logging.Logger;
import app.mirerio.PushState;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class MirerioRsObserver
    extends JobIntentService {
    public static final Companion companion = new Companion(null);

    /**
     * The only actions handled; any other action is logged as unknown and ignored.
     */
    private static final String[] ACTIONS = new String[]{
        "calvizo.mirerio.rs.action.REFRESHED_TOKEN",
        "calvizo.mirerio.rs.action.DELETED_TOKEN",
        "calvizo.mirerio.rs.action.UPDATED_STATE"
    };

    @Override
    protected void onHandleWork(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Every exception, such as a ClassCastException from a "mirerioState" extra of the wrong
        // type, is logged instead of escaping the job.
        try {
            // contains compares with equals and the array holds no null, so a null action fails
            // here and is logged as "unknown action: null"; by the switch the action is therefore
            // non-null.
            if (!ArraysKt.contains(ACTIONS,
                                   intent.getAction())) {
                Logger.warning("R2MirerioRs", Intrinsics.stringPlus("[observer] unknown action: ", intent.getAction()), null, 4, null);
                return;
            }

            Logger.info("R2MirerioRs", Intrinsics.stringPlus("[observer] start with action: ", intent.getAction()), null, 4, null);
            String action = intent.getAction();
            if (action != null)
                switch (action) {
                    case "calvizo.mirerio.rs.action.UPDATED_STATE": {
                        PushState state = (PushState)intent.getSerializableExtra("mirerioState");

                        // unit stays null only when the extra is absent, which selects the
                        // warning; both paths then end the job.
                        Unit unit;
                        if (state == null) {
                            unit = null;
                        } else {
                            Logger.info("R2MirerioRs", Intrinsics.stringPlus("[observer] updated state: ", state.name()), null, 4, null);
                            onStateUpdated(state);
                            unit = Unit.INSTANCE;
                        }
                        if (unit == null) {
                            Logger.warning("R2MirerioRs", "[observer] failed: MirerioRsState is null", null, 4, null);
                            return;
                        }
                        return;
                    }
                    case "calvizo.mirerio.rs.action.DELETED_TOKEN": {
                        // The sender id is the only extra this action needs.
                        String senderId = intent.getStringExtra("senderId");
                        Unit unit;
                        if (senderId == null) {
                            unit = null;
                        } else {
                            Logger.info("R2MirerioRs", Intrinsics.stringPlus("[observer] deleted token: ", senderId), null, 4, null);
                            onTokenDeleted(senderId);
                            unit = Unit.INSTANCE;
                        }
                        if (unit == null) {
                            Logger.warning("R2MirerioRs", "[observer] failed: SenderId is null", null, 4, null);
                            return;
                        }
                        return;
                    }
                    case "calvizo.mirerio.rs.action.REFRESHED_TOKEN": {
                        String senderId = intent.getStringExtra("senderId");
                        String pushToken = intent.getStringExtra("pushToken");
                        // pushToken is checked before senderId, so when both extras are missing
                        // only the PushToken warning is logged.
                        if (pushToken == null) {
                            Logger.warning("R2MirerioRs", "[observer] failed: PushToken is null", null, 4, null);
                            return;
                        }
                        if (senderId == null) {
                            Logger.warning("R2MirerioRs", "[observer] failed: SenderId is null", null, 4, null);
                            return;
                        }

                        // The log line carries the full token, separated from the sender id by a
                        // space.
                        Logger.info("R2MirerioRs", "[observer] refreshed token: " + senderId + ' ' + pushToken, null, 4, null);
                        onTokenRefreshed(senderId, pushToken);
                    }
                }
        } catch (Exception e) {
            Logger.error("R2MirerioRs",
                         e);
        }
    }

    /**
     * Hook for subclasses; onHandleWork calls it only with a non-null sender id.
     */
    protected void onTokenDeleted(String senderId) {
        Intrinsics.checkNotNullParameter(senderId, "senderId");
    }

    /**
     * Receives both extras, each checked for null before the call.
     */
    protected void onTokenRefreshed(String senderId, String token) {
        Intrinsics.checkNotNullParameter(senderId, "senderId");
        Intrinsics.checkNotNullParameter(token, "token");
    }

    /**
     * Receives the PushState read from the "mirerioState" extra, called only when that extra is
     * present.
     */
    protected void onStateUpdated(PushState state) {
        Intrinsics.checkNotNullParameter(state, "state");
    }

    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

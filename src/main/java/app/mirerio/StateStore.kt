/*
 * Holds the current push state in memory, saves every change to preferences and announces it to
 * each service that listens for the state-updated action. The current and previous values live in
 * the companion, so all StateStore instances in the process share them. initState converts a
 * legacy stored value once and then loads the state. setState and rollback both save and
 * broadcast. rollback can undo only the latest change.
 */
package app.mirerio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.config.ServiceResolver
import logging.Logger
import mirerio.prefs.PushPreferences

class StateStore(private val context: Context) {
    private val resolver = ServiceResolver(context);
    /**
     * A null state is ignored. Otherwise the old state is kept for a single rollback.
     */
    fun setState(state: PushState?) {
        if (null != state) {
            previousState = currentState;
            currentState = state;
            Logger.log("R2MirerioRs", "[state] change: $previousState -> $currentState")
            PushPreferences.saveNewState(context, state)
            broadcastState()
        }
    }

    /**
     * Reads from preferences only on the first call in the process, then returns the shared cached
     * value.
     */
    fun loadState(): PushState {
        if (null == currentState) {
            currentState = PushPreferences.getNewState(context)
        }
        return currentState!!
    }

    fun initState() {
            val oldState = PushPreferences.getState(context)
            // 999 is written once the old value is converted, so the conversion runs once; any other
            // value must be a valid PushState ordinal or the lookup throws.
            if (999 != oldState) {
                Logger.log("R2MirerioRs", "[state] convert: $oldState -> ${PushState.values()[oldState].name}")
                PushPreferences.saveNewState(context, PushState.values()[oldState])
                PushPreferences.saveState(context, 999)
            }
            // If a state is already cached, that value is kept; otherwise the state just converted
            // or saved is read.
            currentState = loadState()
            Logger.log("R2MirerioRs", "[state] init: $currentState")
    }

    fun rollback() {
        // previousState is cleared below, so a second rollback in a row does nothing.
        if (null == previousState) return;
        Logger.log("R2MirerioRs", "[state] rollback: $currentState -> $previousState")
        currentState = previousState
        previousState = null
        PushPreferences.saveNewState(context, currentState!!)
        broadcastState()
    }

    private fun broadcastState() {
        // The new state travels in the intent under the "mirerioState" extra.
        val intent: Intent = Intent("calvizo.mirerio.rs.action.UPDATED_STATE").putExtra("mirerioState", currentState)
        // Each matching service gets its own job id, counted up from 2000.
        resolver.findServices("calvizo.mirerio.rs.action.UPDATED_STATE").mapIndexed { index, info ->
            JobIntentService.enqueueWork(
                context,
                ComponentName(info.packageName, info.name),
                index + 2000,
                intent
            )
        }
    }

    companion object StateCompanion {
        /**
         * Shared by every instance in the process and not synchronized.
         */
        private var currentState: PushState? = null
        private var previousState: PushState? = null
    }
}

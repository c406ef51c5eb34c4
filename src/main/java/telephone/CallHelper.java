package telephone;

import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import net.obleza.cssroid.State;
import net.obleza.cssroid.dto.Usedcar4ListDto;

/**
 * Hands a car's phone call to the "State" fragment of the given fragment
 * manager, whose handler opens the tel dialog (message what 1, arg1 the caller's source number),
 * as BaseFragmentActivity.sendUsedcar4ListToState does for the activity's own State.
 */
public final class CallHelper {

    private Handler handler;

    /** Does nothing when the fragment manager holds no "State" fragment. */
    public void call(FragmentManager fragmentManager, Usedcar4ListDto usedcar, int source) {
        State state = (State) fragmentManager.findFragmentByTag("State");
        if (state == null) {
            return;
        }
        handler = state.handler;
        handler.sendMessage(handler.obtainMessage(1, source, 0, usedcar));
    }

    /** Drops the call that has not reached its dialog yet. */
    public void release() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        handler = null;
    }
}

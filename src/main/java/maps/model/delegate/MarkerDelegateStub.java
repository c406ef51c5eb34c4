/*
 * asInterface returns null for a null binder, the in-process MarkerDelegate when the binder's
 * local interface matches, and otherwise a MarkerDelegateProxy over the binder.
 */
package maps.model.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDelegateStub extends StubBase implements MarkerDelegate {

    public static MarkerDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        if (iface instanceof MarkerDelegate) {
            return (MarkerDelegate) iface;
        } else {
            return new MarkerDelegateProxy(binder);
        }
    }

    protected MarkerDelegateStub() {
        super(null);
    }
}

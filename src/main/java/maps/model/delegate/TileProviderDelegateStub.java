/*
 * asInterface converts a binder into a TileProviderDelegate: null stays null, a matching
 * in-process object is returned directly, and any other binder is wrapped in a
 * TileProviderDelegateProxy.
 */
package maps.model.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class TileProviderDelegateStub extends StubBase implements TileProviderDelegate {

    public static TileProviderDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        if (iface instanceof TileProviderDelegate) {
            return (TileProviderDelegate) iface;
        } else {
            return new TileProviderDelegateProxy(binder);
        }
    }

    protected TileProviderDelegateStub() {
        super(null);
    }
}

/*
 * asInterface turns a binder into a BitmapDescriptorFactoryDelegate. It returns null for a null
 * binder, the local object when the binder's in-process interface implements the delegate, and
 * otherwise a proxy that sends each call across the binder.
 */
package maps.model.delegate;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryDelegateStub extends StubBase implements BitmapDescriptorFactoryDelegate {

    public static BitmapDescriptorFactoryDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface iface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        if (iface instanceof BitmapDescriptorFactoryDelegate) {
            return (BitmapDescriptorFactoryDelegate) iface;
        } else {
            return new BitmapDescriptorFactoryProxy(binder);
        }
    }

    protected BitmapDescriptorFactoryDelegateStub() {
        super(null);
    }
}

/*
 * Binder interface for creating remote bitmap descriptors from a hue value or a resource id.
 */
package maps.model.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import remote.RemoteObject;

public interface BitmapDescriptorFactoryDelegate extends IInterface {
    RemoteObject fromHue(float hue) throws RemoteException;

    RemoteObject fromResourceId(int resourceId) throws RemoteException;
}

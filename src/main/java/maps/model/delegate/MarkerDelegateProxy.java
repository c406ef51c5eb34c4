/*
 * Client side of the marker interface; each method builds a request stamped with the interface
 * token, sends its transaction code and decodes the reply.
 */
package maps.model.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MarkerDelegateProxy extends RemoteProxy implements MarkerDelegate {
    MarkerDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override
    public final int hashCodeRemote() throws RemoteException {
        // The helper recycles the request; the reply it returns belongs to this method, which must
        // recycle it after reading.
        Parcel reply = transactAndReadReply(17, createRequest());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final void remove() throws RemoteException {
        // transactVoid recycles both parcels itself, so no reply comes back here to recycle.
        transactVoid(1, createRequest());
    }

    @Override
    public final boolean equalsRemote(MarkerDelegate other) throws RemoteException {
        Parcel data = createRequest();
        ParcelHelper.writeInterface(data, other);
        Parcel reply = transactAndReadReply(16, data);
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
}

/*
 * Client side of the bitmap descriptor factory interface. Each call writes the interface token and
 * its single argument, sends a fixed transaction code and reads a binder back, which it wraps as a
 * RemoteObject.
 */
package maps.model.delegate;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import remote.RemoteObject;

public final class BitmapDescriptorFactoryProxy extends RemoteProxy implements BitmapDescriptorFactoryDelegate {
    BitmapDescriptorFactoryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final RemoteObject fromHue(float hue) throws RemoteException {
        Parcel data = createRequest();
        data.writeFloat(hue);
        // The request parcel is recycled inside the transaction helper; only the reply is recycled
        // here, after its binder has been read.
        Parcel reply = transactAndReadReply(5, data);
        RemoteObject result = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final RemoteObject fromResourceId(int resourceId) throws RemoteException {
        Parcel data = createRequest();
        data.writeInt(resourceId);
        Parcel reply = transactAndReadReply(1, data);
        RemoteObject result = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}

package app.location;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import locationcore.BaseProxy;

public final class LocationListenerProxy extends BaseProxy
  implements LocationListener
{
  /**
   * Wraps a remote binder under the ILocationListener interface descriptor.
   */
  LocationListenerProxy(IBinder paramIBinder)
  {
    super(paramIBinder, "com.google.android.gms.location.ILocationListener");
  }

  @Override
  public final void onLocationChanged(Location paramLocation)
  {
    // Code 1, one-way, in the form LocationListenerStub reads: the token, then 1 and the location,
    // or 0 for null.
    Parcel parcel = Parcel.obtain();
    try
    {
      parcel.writeInterfaceToken("com.google.android.gms.location.ILocationListener");
      if (paramLocation == null)
      {
        parcel.writeInt(0);
      }
      else
      {
        parcel.writeInt(1);
        paramLocation.writeToParcel(parcel, 0);
      }
      asBinder().transact(1, parcel, null, IBinder.FLAG_ONEWAY);
    }
    catch (RemoteException remoteException)
    {
      // The interface declares no RemoteException, so a failed send is passed on unchecked, not lost.
      throw new RuntimeException(remoteException);
    }
    finally
    {
      parcel.recycle();
    }
  }
}

/*
 * Receiving side of the location listener binder: asInterface gives a local listener or a proxy,
 * and incoming transactions become onLocationChanged calls on the subclass.
 */
package app.location;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import locationcore.BinderStub;
import locationcore.ParcelUtil;

public abstract class LocationListenerStub extends BinderStub implements LocationListener
{
  public static LocationListener asInterface(IBinder paramIBinder)
  {
    IInterface iInterface = paramIBinder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
    if ((iInterface instanceof LocationListener))
      return (LocationListener)iInterface;
    return new LocationListenerProxy(paramIBinder);
  }

  @Override
  protected final boolean dispatchTransaction(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
  {
    // Only code 1 is handled, and it is read as a Location; every other code returns false.
    if (paramInt1 == 1)
    {
      onLocationChanged(ParcelUtil.readTypedObject(paramParcel1, Location.CREATOR));
      return true;
    }
    return false;
  }

  protected LocationListenerStub()
  {
    super("com.google.android.gms.location.ILocationListener");
  }
}

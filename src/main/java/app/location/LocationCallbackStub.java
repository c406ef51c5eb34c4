/*
 * Receiving side of the location callback binder. Incoming transactions are decoded and routed to
 * onLocationResult or onLocationAvailability, which subclasses implement.
 */
package app.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import locationcore.BinderStub;
import locationcore.ParcelUtil;

public abstract class LocationCallbackStub extends BinderStub implements LocationCallback
{
  public LocationCallbackStub()
  {
    super("com.google.android.gms.location.ILocationCallback");
  }

  public static LocationCallback asInterface(IBinder paramIBinder)
  {
    // A binder in the same process returns its local object directly; a remote one gets a proxy.
    IInterface iInterface = paramIBinder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
    if ((iInterface instanceof LocationCallback))
      return (LocationCallback)iInterface;
    return new LocationCallbackProxy(paramIBinder);
  }

  @Override
  protected final boolean dispatchTransaction(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
  {
    // Code 1 is a result; code 2 leaves the switch and reaches the availability call below; any
    // other code returns false, unhandled.
    switch (paramInt1)
    {
    default:
      return false;
    case 1:
      onLocationResult(ParcelUtil.readTypedObject(paramParcel1, LocationResult.CREATOR));
      return true;
    case 2:
    }
    onLocationAvailability(ParcelUtil.readTypedObject(paramParcel1, LocationAvailability.CREATOR));
    return true;
  }
}

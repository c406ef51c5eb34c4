package app.location;

import android.os.IBinder;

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
}

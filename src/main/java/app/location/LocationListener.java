/*
 * Binder interface delivering a single location change to a listener.
 */
package app.location;

import android.location.Location;
import android.os.IInterface;

public abstract interface LocationListener extends IInterface
{
  public abstract void onLocationChanged(Location paramLocation);
}

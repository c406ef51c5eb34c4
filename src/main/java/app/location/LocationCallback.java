/*
 * Binder interface for receiving location results and changes in location availability, both
 * delivered as parcelable location service objects.
 */
package app.location;

import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract interface LocationCallback extends IInterface
{
  public abstract void onLocationAvailability(LocationAvailability paramLocationAvailability);

  public abstract void onLocationResult(LocationResult paramLocationResult);
}

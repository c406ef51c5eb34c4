/*
 * Binder interface for a remote marker: removal, plus a hash code and equality that the remote
 * side computes.
 */
package maps.model.delegate;

import android.os.IInterface;
import android.os.RemoteException;

public interface MarkerDelegate extends IInterface {
    int hashCodeRemote() throws RemoteException;

    void remove() throws RemoteException;

    boolean equalsRemote(MarkerDelegate markerDelegate) throws RemoteException;
}

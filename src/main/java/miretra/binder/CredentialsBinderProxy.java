/*
 * Client-side proxy around a remote IBinder. asBinder hands back that same binder so the platform
 * can route calls to the remote object.
 */
package miretra.binder;

import android.os.IBinder;
import android.os.IInterface;

public final class CredentialsBinderProxy implements c_2, IInterface {
    public final IBinder binder;

    public CredentialsBinderProxy(IBinder remote) {
        binder = remote;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}

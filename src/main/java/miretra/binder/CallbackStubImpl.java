/*
 * Binder stub that registers itself under the identity-credential callbacks descriptor and keeps
 * the delegate passed to it.
 */
package miretra.binder;

import H5.i_2;

public final class CallbackStubImpl extends B5.a_2 {
    public final i_2 callback;

    public CallbackStubImpl(i_2 delegate) {
        super(0);
        callback = delegate;
        // attachInterface makes an in-process queryLocalInterface with this descriptor return this
        // object itself.
        attachInterface(this, "com.google.android.gms.miretra.internal.IIdentityCredentialCallbacks");
    }
}

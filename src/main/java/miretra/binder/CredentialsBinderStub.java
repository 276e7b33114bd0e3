/*
 * Abstract binder-stub base for local implementations of c_2, with VERSION fixed at 0.
 */
package miretra.binder;

public abstract class CredentialsBinderStub extends B5.a_2 implements c_2 {
    public static final int VERSION;
    static {
        VERSION = 0;
    }

    protected CredentialsBinderStub() {
        super(0);
    }
}

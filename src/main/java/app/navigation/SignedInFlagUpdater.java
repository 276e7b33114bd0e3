package app.navigation;

import U.Y_2;

import login.AuthState;

public final class SignedInFlagUpdater
extends Z6.j_2
implements i7.d_2 {
    public final Y_2 $signedInFlow;
    public final Y_2 stateFlow;

    public SignedInFlagUpdater(Y_2 mutableState, Y_2 mutableState2, X6.c_2 continuation) {
        super(2, continuation);
        this.stateFlow = mutableState;
        this.$signedInFlow = mutableState2;
    }

    @Override
    public final X6.c_2 create(Object object, X6.c_2 continuation) {
        Y_2 mutableState = this.stateFlow;
        Y_2 mutableState2 = this.$signedInFlow;
        return new SignedInFlagUpdater(mutableState, mutableState2, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        v7.A_2 coroutineScope = (v7.A_2)object;
        X6.c_2 continuation = (X6.c_2)object2;
        return ((SignedInFlagUpdater)this.create(coroutineScope, continuation)).invokeSuspend(T6.A_2.a);
    }

    /**
     * Sets the signed-in flag to true once the state is SignedIn; any other state leaves the flag
     * as it was, so this never sets it back to false.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        Y6.a_2 coroutineSingletons = Y6.a_2.COROUTINE_SUSPENDED;
        p7.v_2.V(object);
        object = this.stateFlow.getValue();
        if ((AuthState)object == AuthState.SignedIn) {
            object = Boolean.TRUE;
            this.$signedInFlow.setValue(object);
        }
        return T6.A_2.a;
    }
}

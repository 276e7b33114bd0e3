/*
 * A coroutine body that sets a Boolean state holder to true when a sign-in state holder reads
 * SignedIn, finishing in one step without suspending; invoke runs a copy made by create.
 */
package app.navigation;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import login.SignInState;

public final class SignedInFlagUpdater
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final MutableState $signedInFlow;
    public final MutableState stateFlow;

    public SignedInFlagUpdater(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        // The first constructor argument becomes stateFlow and the second $signedInFlow; create
        // passes them back in that order so the two holders are not swapped.
        this.stateFlow = mutableState;
        this.$signedInFlow = mutableState2;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        MutableState mutableState = this.stateFlow;
        MutableState mutableState2 = this.$signedInFlow;
        return new SignedInFlagUpdater(mutableState, mutableState2, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope coroutineScope = (CoroutineScope)object;
        Continuation continuation = (Continuation)object2;
        return ((SignedInFlagUpdater)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure, before any state is read.
        ResultKt.throwOnFailure(object);
        object = this.stateFlow.getValue();
        // Only SignedIn writes; any other state leaves the flag as it was, so this never sets it
        // back to false.
        if ((SignInState)object == SignInState.SignedIn) {
            object = Boolean.TRUE;
            this.$signedInFlow.setValue(object);
        }
        return Unit.INSTANCE;
    }
}

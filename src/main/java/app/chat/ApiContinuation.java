package app.chat;

import U7.d_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of SafeApiCall.call between resumptions. label records where to
 * resume, and result carries the value handed back.
 */
public final class ApiContinuation extends ContinuationImpl {
   public d_2 service;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      // The null arguments are passed because the call is resumed through this continuation and
      // reads its state from the fields above.
      return SafeApiCall.call(null, null, this);
   }

   public ApiContinuation(Continuation completion) {
      super(completion);
   }
}

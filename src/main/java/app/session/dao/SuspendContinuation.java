/*
 * Holds the suspended state of processSessions, keeping the dao, the iterator and the current
 * session in these fields between resumptions. On each resume it stores the result and calls
 * processSessions again with this continuation, so the call continues from label.
 */
package app.session.dao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import model.BookInfo;

import palette.PaletteSpecs;

import java.util.Iterator;

public final class SuspendContinuation extends ContinuationImpl {
    public LocalAudioDao dao;
    public Iterator iterator;
    public BookInfo session;
    public Object result;
    public int label;

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call before re-entering the suspended function.
        this.label |= 0x80000000;
        return PaletteSpecs.processSessions(null, null, this);
    }
}

/*
 * Resume object for DiagnosticsReporter.sendDiagnostics that saves no locals, only the last resume
 * result and label; each resume calls sendDiagnostics again with this same object.
 */
package app.capture;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DiagnosticsCoroutine extends ContinuationImpl {
    public Object result;
    public int label;
    public final DiagnosticsReporter reporter;

    public DiagnosticsCoroutine(DiagnosticsReporter diagnosticsReporter, ContinuationImpl continuation) {
        super(continuation);
        this.reporter = diagnosticsReporter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.reporter.sendDiagnostics(this);
    }
}

/*
 * Routes each runnable passed to execute() to a target chosen at construction: a HandlerHolder's
 * handler, a MainLooperHandler, or an ExecutorService. kind decides how target is cast.
 */
package app.concurrent;

import app.tasks.RunnableWrapper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.handlers.MainLooperHandler;
import app.threading.HandlerHolder;

public final class DispatchExecutor implements Executor {
    public final Object target;
    public final int kind;

    // Kind 1: posts to a handler bound to the main looper.
    public DispatchExecutor() {
        kind = 1;
        MainLooperHandler handler = new MainLooperHandler(Looper.getMainLooper(), 0, false);
        Looper.getMainLooper();
        this.target = handler;
    }

    // kind selects how execute() hands the runnable to target.
    public DispatchExecutor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                // Kind 0 reads the holder's handler at every call, not once at construction.
                Handler handler = (Handler) ((HandlerHolder) this.target).handler;
                handler.post(runnable);
                return;
            case 1:
                ((MainLooperHandler) this.target).post(runnable);
                return;
            case 2:
                // Kind 2 wraps each runnable in a RunnableWrapper before passing it to the
                // service.
                RunnableWrapper wrappedRunnable = new RunnableWrapper(runnable, 0);
                ((ExecutorService) target).execute(wrappedRunnable);
                return;
            // Any kind other than 0 or 2 posts to a MainLooperHandler, so target must have that
            // type, or the cast throws.
            default:
                ((MainLooperHandler) this.target).post(runnable);
        }
    }
}

/*
 * Cleanup hook attached to each view model. It confirms it is running on the main thread and then
 * walks its listener set.
 */
package viewmodel.hilt;

import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

/** Cleanup registered on a view model; must be run on the main thread. */
public final class MainThreadGuard {
    public final HashSet listeners;

    public MainThreadGuard() {
        listeners = new HashSet();
    }

    public final void verifyMainThread() {
        // The main thread is looked up from the main Looper once and cached in a static field
        // shared by every instance.
        if (f4.c_2.e == null) {
            f4.c_2.e = Looper.getMainLooper().getThread();
        }
        Thread thread = Thread.currentThread();
        Thread mainThread = (Thread) f4.c_2.e;
        // Any other thread gets IllegalStateException before the listener set is touched.
        if (thread != mainThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            it.next().getClass();
            throw new ClassCastException();
        }
    }
}

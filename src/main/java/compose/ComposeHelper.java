/*
 * Static helpers that the composable route bodies call for their argument checks and to switch
 * between replace groups. The private constructor prevents instances.
 */
package compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Steps the route table's composable bodies share: the check of their arguments and the move from
 * one remembered callback's group to the next.
 */
public final class ComposeHelper {
    private ComposeHelper() {
    }

    /** Reads the changed flags and checks that the scope and the back stack entry are there. */
    public static void checkArguments(Number changed, Object scope, String scopeName, Object entry, String entryName) {
        // The value is read and discarded; a null changed throws here.
        changed.intValue();
        // Each check throws, naming the parameter, when its value is null.
        Intrinsics.checkNotNullParameter(scope, scopeName);
        Intrinsics.checkNotNullParameter(entry, entryName);
    }

    /**
     * Closes the current group, opens the next under [key] and says whether [value] changed since
     * the last composition. The flag is the one the closed group was ended with (always false).
     */
    public static boolean nextGroupChanged(Composer composer, boolean ended, int key, Object value) {
        // Ending before starting keeps exactly one replace group open across the call.
        composer.endReplaceGroup();
        composer.startReplaceGroup(key);
        // changed also stores value, so the next composition compares against it.
        return composer.changed(value);
    }
}

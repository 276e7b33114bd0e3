/*
 * Copies one flag from a root view onto another view, for API 34 and up only.
 */
package feedback

import android.view.View
import androidx.annotation.RequiresApi

/** Keeps a feedback host's view in step with its window's root view. */
object ViewSync {
    /** The view takes the root's accessibility data sensitivity (API 34). */
    @RequiresApi(34)
    fun apply(view: View, root: View) {
        // The flag is copied once, when apply is called. A later change on root reaches view only
        // if apply runs again.
        view.setAccessibilityDataSensitive(
            if (root.isAccessibilityDataSensitive) View.ACCESSIBILITY_DATA_SENSITIVE_YES else View.ACCESSIBILITY_DATA_SENSITIVE_NO
        )
    }
}

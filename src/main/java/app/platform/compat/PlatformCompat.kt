/*
 * Exposes Android framework members as static methods, each forwarding a single call and returning
 * the framework's value unchanged. Nothing is stored, so calls can come in any order. Every
 * framework member it touches is missing on older Android releases, and no method checks the
 * running SDK level first.
 */
package app.platform.compat

import android.app.Application
import android.app.job.JobParameters
import android.graphics.drawable.Icon
import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.PrecomputedText
import android.view.DisplayCutout
import android.view.ViewConfiguration
import android.widget.TextView
import n.Z_2

abstract class PlatformCompat {

    companion object {

        @JvmStatic
        fun currentProcessName(): String {
            // A static framework call that returns the name of the running process.
            return Application.getProcessName()
        }

        @JvmStatic
        fun getDigitStrings(decimalFormatSymbols: DecimalFormatSymbols): Array<String>? {
            // Returns ten strings, one for each digit from zero to nine, in the locale of these
            // symbols.
            return decimalFormatSymbols.digitStrings
        }

        @JvmStatic
        fun getIconResPackage(obj: Any): String? {
            // Any argument that is not an Icon fails the cast, and for an Icon that is not of
            // resource type the framework throws instead of returning.
            return (obj as Icon).resPackage
        }

        @JvmStatic
        fun getTextMetricsParams(textView: Z_2): PrecomputedText.Params? {
            return textView.textMetricsParams
        }

        @JvmStatic
        fun readJobNetwork(jobParameters: JobParameters) {
            jobParameters.network
        }

        @JvmStatic
        fun setFirstBaselineHeight(textView: TextView, i: Int) {
            // The framework rejects a negative height with an exception.
            textView.firstBaselineToTopHeight = i
        }

        @JvmStatic
        fun createAsyncHandlerFromLooper(looper: Looper): Handler {
            // Messages from this Handler are asynchronous, so sync barriers on the looper do not
            // hold them back.
            return Handler.createAsync(looper)
        }

        @JvmStatic
        fun getCutoutInsetBottom(displayCutout: DisplayCutout): Int {
            // The framework gives cutout insets in pixels.
            return displayCutout.safeInsetBottom
        }

        @JvmStatic
        fun getCutoutInsetLeft(displayCutout: DisplayCutout): Int {
            return displayCutout.safeInsetLeft
        }

        @JvmStatic
        fun getCutoutInsetRight(displayCutout: DisplayCutout): Int {
            return displayCutout.safeInsetRight
        }

        @JvmStatic
        fun getCutoutInsetTop(displayCutout: DisplayCutout): Int {
            return displayCutout.safeInsetTop
        }

        @JvmStatic
        fun getIconResId(obj: Any): Int {
            return (obj as Icon).resId
        }

        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            return Handler.createAsync(looper)
        }

        @JvmStatic
        fun getIconType(obj: Any): Int {
            return (obj as Icon).type
        }

        @JvmStatic
        fun getIconUri(obj: Any): Uri? {
            return (obj as Icon).uri
        }

        @JvmStatic
        fun shouldShowMenuShortcuts(viewConfiguration: ViewConfiguration): Boolean {
            return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent()
        }
    }
}

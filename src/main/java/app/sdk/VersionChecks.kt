/*
 * Answers whether the device runs Vanilla Ice Cream or later, counting an API 34 preview build
 * whose codename sorts at or after it. Loading the object first queries extension versions on API
 * 30 and up.
 */
package app.sdk

import android.os.Build
import extensions.ExtensionVersions
import java.util.Locale

object VersionChecks {
    // Extension versions are read once when the class is loaded.
    init {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            ExtensionVersions.getExtensionVersion(30)
        }
        if (sdk >= 30) {
            ExtensionVersions.getExtensionVersion(31)
        }
        if (sdk >= 30) {
            ExtensionVersions.getExtensionVersion(33)
        }
        if (sdk >= 30) {
            ExtensionVersions.getExtensionVersion(1000000)
        }
    }

    @JvmStatic
    fun isAtLeastVanillaIceCream(): Boolean {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 35) {
            return true
        }
        // On API 34 a preview build may already be the next release.
        if (sdk >= 34) {
            val codename = Build.VERSION.CODENAME
            // The codenames are compared in upper case, letter by letter: "UPSIDEDOWNCAKE" sorts
            // before "VANILLAICECREAM" and gives false. A release build reports "REL" and is
            // excluded.
            if ("REL" != codename &&
                codename.uppercase(Locale.ROOT) >= "VanillaIceCream".uppercase(Locale.ROOT)
            ) {
                return true
            }
        }
        return false
    }
}

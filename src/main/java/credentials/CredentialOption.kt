package credentials

import android.os.Bundle

/**
 * Base class for credential options. Stores the auto-select flag and the type priority in both the
 * request bundle and the candidate bundle.
 */
abstract class CredentialOption(
    val requestBundle: Bundle,
    val candidateBundle: Bundle,
    isAutoSelectAllowed: Boolean,
    val allowedProviders: Set<String>,
    typePriorityValue: Int,
) {
    /**
     * Both bundles get the same flag and priority, so either one reads back matching values; any
     * existing entries under these keys in the caller's bundles are overwritten.
     */
    init {
        requestBundle.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", isAutoSelectAllowed)
        candidateBundle.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", isAutoSelectAllowed)
        requestBundle.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", typePriorityValue)
        candidateBundle.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", typePriorityValue)
    }
}

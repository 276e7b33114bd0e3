package credentials

import android.os.Bundle

/**
 * Base class for credential options of custom types.
 *
 * @throws IllegalArgumentException If the type priority is the passkey level.
 */
abstract class CustomCredentialOption
/**
 * Constructs a [CustomCredentialOption] subclass.
 *
 * @param requestBundle the full request data in [Bundle] format
 * @param candidateBundle the partial request data in a [Bundle]
 * @param isAutoSelectAllowed whether the option may be selected automatically
 * @param allowedProviders a set of provider services allowed to handle this request
 * @param typePriorityValue the priority of this option's type
 *
 * @throws IllegalArgumentException If [typePriorityValue] is the passkey level.
 */
constructor(
    requestBundle: Bundle,
    candidateBundle: Bundle,
    isAutoSelectAllowed: Boolean,
    allowedProviders: Set<String>,
    typePriorityValue: Int,
) : CredentialOption(
    requestBundle,
    candidateBundle,
    isAutoSelectAllowed,
    allowedProviders,
    typePriorityValue
) {
    // Runs after the CredentialOption init, so the priority is already written into both bundles
    // before a passkey-level value is rejected with IllegalArgumentException.
    init {
        // 100 is the passkey priority level
        require(typePriorityValue != 100) {
            "Custom types should not have passkey level priority."
        }
    }
}

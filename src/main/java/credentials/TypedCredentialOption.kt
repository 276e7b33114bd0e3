package credentials

import android.os.Bundle
import credentialdata.CredentialData

/**
 * Credential of a custom [type] whose data is held in a [Bundle].
 *
 * @throws IllegalArgumentException If [type] is empty.
 */
open class TypedCredentialOption(type: String, data: Bundle) : CredentialData(type, data) {
    init {
        // Runs after the superclass constructor has already received the type and data.
        require(type.isNotEmpty()) { "type should not be empty" }
    }
}

package app.billing

import kotlinx.coroutines.CoroutineScope

class ClearTableBlock(private val gateway: SpaceRepository, private val name: String) {
    /**
     * The given scope is never used; only the name reaches selectSpace.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        gateway.selectSpace(name)
    }

    /** The form TeamDeleteAction calls: no scope, the name goes to selectSpace. */
    suspend fun run() {
        gateway.selectSpace(name)
    }
}

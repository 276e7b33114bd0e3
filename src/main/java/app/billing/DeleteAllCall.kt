/*
 * Returns the space API's getSpaces result unchanged, as one suspending call.
 */
package app.billing

class DeleteAllCall(private val gateway: SpaceRepository) {
    suspend operator fun invoke() = gateway.api.getSpaces()
}

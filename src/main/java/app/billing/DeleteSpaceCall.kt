/*
 * Deletes the named space as a suspend () -> Unit action and closes the response unread.
 */
package app.billing

class DeleteSpaceCall(private val gateway: SpaceRepository, private val name: String) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val response = gateway.api.deleteSpace(name)
        response.close()
    }
}

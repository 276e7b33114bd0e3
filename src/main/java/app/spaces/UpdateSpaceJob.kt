/*
 * Sends a name and colour update for one space id through the repository and returns execute's
 * result.
 */
package app.spaces

import app.billing.UpdateSpaceCall

/** Update a space's name or colour. */
internal class UpdateSpaceJob(
    private val viewModel: SpaceViewModel,
    private val id: String,
    private val name: String,
    private val color: String,
) {
    suspend fun run(): Any? {
        val repository = viewModel.repo
        return repository.execute(UpdateSpaceCall(repository, id, name, color))
    }
}

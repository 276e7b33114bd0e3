/*
 * Deletes one space by id through the repository and returns whatever its execute call yields.
 */
package app.spaces

import app.billing.DeleteSpaceCall

/** Delete a space. */
internal class DeleteSpaceJob(
    private val viewModel: SpaceViewModel,
    private val id: String,
) {
    suspend fun run(): Any? {
        val repository = viewModel.repo
        return repository.execute(DeleteSpaceCall(repository, id))
    }
}

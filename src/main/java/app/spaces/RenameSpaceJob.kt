package app.spaces

import app.billing.CreateSpaceCall

/** Runs [CreateSpaceCall] with a name and colour and returns its result. */
internal class RenameSpaceJob(
    private val viewModel: SpaceViewModel,
    private val name: String,
    private val color: String,
) {
    /**
     * Builds a CreateSpaceCall with a null last argument and returns whatever the repository's
     * execute yields.
     */
    suspend fun run(): Any? {
        val repository = viewModel.repo
        return repository.execute(CreateSpaceCall(repository, name, color))
    }
}

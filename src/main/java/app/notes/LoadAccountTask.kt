/*
 * Calls deleteNote on the view model's billing repository with the stored accountId.
 */
package app.notes

class LoadAccountTask(val viewModel: AccountViewModel, val accountId: String) {
    suspend fun load() {
        viewModel.account.deleteNote(accountId)
    }
}

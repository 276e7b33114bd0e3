/*
 * Fetches the admin feedback list filtered by the "new" status.
 */
package app.account

class FetchFeedbackCoroutine(private val viewModel : AccountViewModel){
    suspend operator fun invoke() = viewModel.api.getAdminFeedbackList("new")
}

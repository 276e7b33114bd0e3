/*
 * Calls the admin dashboard endpoint through the view model's API service.
 */
package app.account

class FetchDashboardCoroutine(private val viewModel : AccountViewModel){
    suspend operator fun invoke() = viewModel.api.getAdminDashboard()
}

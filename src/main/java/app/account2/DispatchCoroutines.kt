package app.account2

import app.chat.ApiResult
import app.chat.ApiSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Sends the diagnostics report of [viewModel] and hands the outcome to [onResult]. */
fun LookupCoroutine(viewModel: FeedbackViewModel, onResult: (Boolean) -> Unit): suspend CoroutineScope.() -> Unit =
    { PermissionCheckCoroutine(viewModel, onResult)() }

/** Runs [action] with the account sheet busy while it runs, then shows a failure's message. */
fun RunActionCoroutine(viewModel: AccountViewModel, action: suspend () -> ApiResult<*>): suspend CoroutineScope.() -> Unit =
    { viewModel.runActionCoroutine(action) }

/** Saves the name being edited in the account sheet (the action [AccountViewModel.rename] runs). */
fun AccountActionBlock(viewModel: AccountViewModel): suspend () -> ApiResult<*> = { viewModel.fetchTitleCoroutine() }

/** Sets the profile's language to [locale]; once the backend took it, the state shows it and renewing ends. */
fun AccountResponsePublisher(viewModel: AccountViewModel, locale: String): suspend () -> ApiResult<*> = {
    viewModel.lookupCoroutine(locale).also { result ->
        viewModel.state.update { if (result is ApiSuccess) it.copy(locale = locale, renewing = null) else it.copy(renewing = null) }
    }
}

/*
 * Chooses one of three sign-in screens by page number, passing each the current form state and the
 * view model.
 */
package auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.screens2.EmailEntryScreen
import app.ui.screens2.EmailSentScreen
import app.ui.screens2.SignInScreen
import login.FormState
import login.LoginViewModel

/**
 * The sign-in page of number [page]: 0 the address for a one-time link, 1 the address and
 * password, 2 told that the link was sent.
 */
@Composable
fun AuthPage(page: Int, viewModel: LoginViewModel, state: State<FormState>) {
    // Any number other than 1 or 2, negatives included, falls back to the address entry screen.
    when (page) {
        2 -> EmailSentScreen(state.value, viewModel)
        1 -> SignInScreen(state.value, viewModel)
        else -> EmailEntryScreen(state.value, viewModel)
    }
}

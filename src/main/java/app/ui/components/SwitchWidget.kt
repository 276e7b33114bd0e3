/*
 * Routes the admin user page through a small entry point. The JvmName annotation names the file's
 * JVM class SwitchWidget.
 */
@file:JvmName("SwitchWidget")

package app.ui.components

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.admin.ui2.AdminUserScreen
import app.admin.ui2.UserDetailViewModel

/**
 * The admin user route's page ([AdminUserScreen]); a null [viewModel] takes the route's own. The
 * page links to no other user, so [onOpenUser] is not called.
 */
@Composable
fun SwitchScreen(onBack: () -> Unit, onOpenUser: (String) -> Unit, viewModel: UserDetailViewModel?) {
    // When no view model is passed, hiltViewModel supplies the one scoped to the current
    // navigation destination.
    AdminUserScreen(onBack, viewModel ?: hiltViewModel())
}

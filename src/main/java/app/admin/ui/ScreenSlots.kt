package app.admin.ui

import androidx.compose.runtime.Composable

// The section bodies that app.account2.ScreenLambda's kinds 1 to 3 name. No file of the first
// commit draws them plainly and nothing opens those kinds, so they draw nothing.

/** The admin panel's section body (ScreenLambda kind 1). */
@Composable
fun AdminPanelContent() {
}

/** The speaker tags editor's section body (ScreenLambda kind 2). */
@Composable
fun SpeakerTagsEditor(tags: Any?) {
}

/** The private cloud host's section body (ScreenLambda kind 3). */
@Composable
fun HostPrivateCloudScreen(host: Any?) {
}

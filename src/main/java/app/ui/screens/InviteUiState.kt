package app.ui.screens

/**
 * State of joining a team by invite (route `team-join/{token}`): the invite's token ([invite],
 * cleared when the invite can't be loaded) and its team's name, the load and submit flags, the
 * last error, and the joined team's id once the invite is accepted.
 */
data class InviteUiState(
    val invite: String? = null,
    val teamName: String? = null,
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val error: String? = null,
    val result: String? = null,
) {
    /** The invite the summary names the team by. */
    val teamNumber: String get() = invite.orEmpty()

    /** The name the first commit's screen reads [isLoading] by. */
    val loading: Boolean get() = isLoading
}

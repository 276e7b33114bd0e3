package app.ui.screens

/**
 * State of joining a team by invite (route `team-join/{token}`): the invite's token ([invite],
 * cleared when the invite can't be loaded) and its team's name, the load and submit flags, the
 * last error, and the joined team's id once the invite is accepted; joining by a typed code
 * ([JoinViewModel]) keeps the [code] and how its submission went.
 */
data class JoinUiState(
    val invite: String? = null,
    val teamName: String? = null,
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val error: String? = null,
    @JvmField val result: String? = null,
    val code: String = "",
    val submitting: Boolean = false,
    val submitted: Boolean = false,
) {
    /** The invite the summary names the team by. */
    val teamNumber: String get() = invite.orEmpty()

    /** The name the first commit's screen reads [isLoading] by. */
    val loading: Boolean get() = isLoading
}

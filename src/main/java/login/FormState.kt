package login

/** Form state held by the login ViewModel. */
data class FormState(
    val step: Step,
    val mode: Mode,
    val email: String,
    val password: String,
    val busy: Boolean,
    val error: String?,
    val notice: String?,
)

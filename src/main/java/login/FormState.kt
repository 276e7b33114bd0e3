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
) {
    /** The step under the name the sign-in page reads (AuthPhase). */
    val phase: Step get() = step

    /** The mode under the name the sign-in page reads (AuthMethod). */
    val method: Mode get() = mode

    /** The notice under the name the sign-in page reads. */
    val info: String? get() = notice
}

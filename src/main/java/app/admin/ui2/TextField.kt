package app.admin.ui2

/**
 * Free-text input; defaults to empty and optional.
 */
internal data class TextField(
    override val name: String,
    val label: String,
    val defaultValue: String = "",
    val required: Boolean = false,
    val placeholder: String? = null,
    /** The unit shown after the value ("min", "%"), if any. */
    val unit: String? = null,
) : Field {
    override fun toString(): String =
        "Text(name=$name, label=$label, default=$defaultValue, required=$required, placeholder=$placeholder)"
}

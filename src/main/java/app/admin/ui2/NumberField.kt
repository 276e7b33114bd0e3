package app.admin.ui2

internal sealed interface Field : app.form.FormField {
    val name: String

    /** The form's key of this field's value: its [name]. */
    val key: String get() = name
}

/**
 * A bounded integer input; min and max give the allowed inclusive range.
 */
internal data class NumberField(
    override val name: String,
    val label: String,
    val defaultValue: Int?,
    val min: Int,
    val max: Int,
    val hint: String?,
) : Field {
    // Preset for a day count between 1 and 3650.
    constructor(defaultValue: Int?) : this("days", "Days", defaultValue, 1, 3650, null)

    override fun toString(): String =
        "Number(name=$name, label=$label, default=$defaultValue, min=$min, max=$max, hint=$hint)"
}

/*
 * A select field for forms, named "planSlug" and labelled "Plan" by default, which also makes its
 * form key planSlug.
 */
package app.admin.ui2

internal data class SelectField(
    override val name: String = "planSlug",
    val label: String = "Plan",
    val options: List<String>,
    val defaultValue: String?,
) : Field {
    override fun toString(): String =
        "Select(name=$name, label=$label, options=$options, default=$defaultValue)"
}

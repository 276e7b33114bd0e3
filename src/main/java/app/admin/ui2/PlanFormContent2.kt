@file:JvmName("PlanFormContent2")

package app.admin.ui2

import java.time.LocalDate
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * A date field of the coupon form: the day typed as yyyy-MM-dd (trimmed) as it is sent, or null
 * when the field is empty or holds no such day.
 */
fun parseDateField(form: Map<String, String>, key: String): JsonElement =
    form[key]?.trim()?.takeIf { runCatching { LocalDate.parse(it) }.isSuccess }?.let(::JsonPrimitive) ?: JsonNull

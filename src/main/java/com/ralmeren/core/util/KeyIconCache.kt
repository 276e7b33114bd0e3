package com.ralmeren.core.util

/** How a person's name is cut down for a greeting. */
object KeyIconCache {
    /** The name trimmed, or null when it is missing or blank. */
    fun normalize(name: String?): String? = name?.trim()?.takeIf { it.isNotEmpty() }

    /** The first word of [name] with '.' written as ','; null when there is none. */
    fun displayName(name: String?): String? =
        name?.trim()?.split("\\s+".toRegex())?.firstOrNull()?.replace('.', ',')?.takeIf { it.isNotBlank() }
}

/*
 * Serializable question request: surface must be given, while the thread and space ids default to
 * null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AskRequestDto(
    val question: String,
    val threadId: String? = null,
    val surface: String,
    val spaceId: String? = null,
) {
    companion object {
        /**
         * Surface label naming the Android client.
         */
        const val SURFACE: String = "android"
    }
}

/*
 * Holds the plan feature flags decoded from JSON with kotlinx.serialization, mapping snake_case
 * keys to camelCase properties and filling any absent key with false, "none" or null.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * The mcp field stays a raw JsonElement, so decoding does not fail whatever JSON type that key
 * carries; mcpLevel then reads a level from it.
 */
@Serializable
data class PlanFeaturesDto(
    val topups: Boolean = false,
    val embeddings: Boolean = false,
    @SerialName("file_upload") val fileUpload: Boolean = false,
    @SerialName("speaker_labels") val speakerLabels: Boolean = false,
    val export: Boolean = false,
    @SerialName("cross_session_chat") val crossSessionChat: Boolean = false,
    @SerialName("live_insights") val liveInsights: Boolean = false,
    val translation: Boolean = false,
    val beta: Boolean = false,
    @SerialName("voice_profiles") val voiceProfiles: String = "none",
    val mcp: JsonElement? = null,
) {
    /** The MCP level when [mcp] is a string primitive; anything else yields "none". */
    val mcpLevel: String
        get() = (mcp as? JsonPrimitive)?.takeIf { it.isString }?.content ?: "none"
}

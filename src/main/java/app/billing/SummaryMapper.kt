/*
 * Turns a network summary into the stored summary entity for one session, copying each text field
 * as is and encoding the source list as a JSON string.
 */
package app.billing

import com.ralmeren.core.network.dto.SummaryDto
import com.ralmeren.core.network.dto.SummarySourceDto
import entity.SummaryEntity
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Maps a wire [SummaryDto] to the app-side [SummaryEntity] record; non-empty sources are stored as JSON.
 */
fun SummaryDto.toSummaryRecord(sessionId: String): SummaryEntity {
    // A null and an empty source list both give null, so an empty list is never stored as encoded
    // JSON.
    val sourcesJson = sources
        ?.takeIf { it.isNotEmpty() }
        ?.let { Json.encodeToString(ListSerializer(SummarySourceDto.serializer()), it) }
    return SummaryEntity(
        sessionId = sessionId,
        overview = overview,
        detail = detail,
        decisions = decisions,
        nextSteps = nextSteps,
        language = language,
        sessionType = sessionType,
        sources = sourcesJson,
    )
}

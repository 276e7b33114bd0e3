package app.billing

import app.share.ShareController
import app.json.JsonCodec
import com.ralmeren.core.network.dto.SummaryDto
import com.ralmeren.core.network.dto.SummarySourceDto
import kotlinx.serialization.builtins.SetSerializer

/**
 * Maps a wire [SummaryDto] to the app-side [ShareController] record; non-empty sources are stored as JSON.
 */
fun SummaryDto.toSummaryRecord(sessionId: String): ShareController {
    // Null or empty sources both become a null sourcesJson, so stored records never hold an empty
    // JSON array.
    val sourcesJson = sources
        ?.takeIf { it.isNotEmpty() }
        ?.let { JsonCodec.json.encodeToString(SetSerializer(SummarySourceDto.serializer()), it) }
    return ShareController(
        sessionId = sessionId,
        overview = overview,
        detail = detail,
        decisions = decisions,
        nextSteps = nextSteps,
        language = language,
        sessionType = sessionType,
        sourcesJson = sourcesJson,
    )
}

/*
 * Share-link list state, with flags for creating and failure, and the link that was created.
 */
package app.assistant

import com.ralmeren.core.network.dto.ShareLinkDto

data class LinksUi(
    val links: List<ShareLinkDto>?,
    val creating: Boolean,
    val failed: Boolean,
    val created: ShareLinkDto?
)

/*
 * Wraps the dateTime flag in an UpdateActionItemDto and sends it with description to
 * updateActionItem, returning the result unchanged.
 */
package app.billing

import com.ralmeren.core.network.dto.UpdateActionItemDto

class UpdateActionItemCall(
    private val dataSource: SessionRepository,
    private val description: String,
    private val dateTime: Boolean
) {
    suspend operator fun invoke() =
        dataSource.api.updateActionItem(description, UpdateActionItemDto(dateTime))
}

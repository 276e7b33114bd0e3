/*
 * Narrows session items to the active space, or to the personal space when the active one is not
 * listed, and keeps at most the first three.
 */
package app.voice

import com.ralmeren.core.network.dto.SpacesDto
import app.data.sessions.SessionItem as SpaceItem

class ActiveSpaceFilter : suspend (List<SpaceItem>, SpacesDto?) -> List<SpaceItem> {
    override suspend fun invoke(items: List<SpaceItem>, spaces: SpacesDto?): List<SpaceItem> {
        // The active space, or the personal space when the active one is not listed.
        val activeSpace = spaces?.spaces?.let { list ->
            list.firstOrNull { it.id == spaces.activeSpaceId }
                ?: list.firstOrNull { it.isPersonal }
        }

        // Items with no space count as personal. When no space can be found, nothing is filtered
        // out before the cut to three.
        return items.filter { item ->
            activeSpace == null ||
                item.spaceId == activeSpace.id ||
                (item.spaceId == null && activeSpace.isPersonal)
        }.take(3)
    }
}

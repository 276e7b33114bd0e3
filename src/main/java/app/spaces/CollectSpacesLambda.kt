/*
 * Maps the repo's spaces flow to (team id, team name) pairs, drops consecutive repeats, and
 * collects the rest with SessionStateCollector case 0.
 */
package app.spaces

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class CollectSpacesLambda(
  private val owner: SpaceViewModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(p1: CoroutineScope) {
    owner.repo.spacesFlow
      .map { spacesDto ->
        // The active space, or the personal one; else the first TEAM space.
        val active = spacesDto?.spaces?.let { spaces ->
          spaces.firstOrNull { it.id == spacesDto.activeSpaceId } ?: spaces.firstOrNull { it.isPersonal }
        }
        // A non-TEAM active space yields the first TEAM space's id instead; with no TEAM space at
        // all it is null.
        val teamId = active?.takeIf { it.kind == "TEAM" }?.id ?: spacesDto?.spaces?.firstOrNull { it.kind == "TEAM" }?.id
        Pair(teamId, spacesDto?.spaces?.firstOrNull { it.id == teamId }?.name)
      }
      .distinctUntilChanged()
      .collect(SessionStateCollector(0, owner))
  }
}

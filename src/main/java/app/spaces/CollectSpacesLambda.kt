package app.spaces

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class CollectSpacesLambda(
  private val owner: SpaceViewModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(p1: CoroutineScope) {
    // Only changes in the derived (team id, name) pair reach the state collector.
    MappedFlow(owner.repo.spacesFlow, owner, 0)
      .distinctUntilChanged()
      .collect(SpaceStateCollector(0, owner))
  }
}

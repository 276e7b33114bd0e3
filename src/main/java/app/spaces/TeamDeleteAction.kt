/*
 * Handles a click that starts ClearTableBlock for a team's id on the repository's own scope, then
 * calls onDone at once without waiting for that block to run or finish.
 */
package app.spaces

import app.billing.ClearTableBlock
import com.ralmeren.core.network.dto.TeamDto
import kotlinx.coroutines.launch

internal class TeamDeleteAction(
    private val viewModel: SpaceViewModel,
    private val team: TeamDto,
    private val onDone: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Both branches take the same steps, so the value of kind does not change the outcome.
        when (kind) {
            0 -> {
                val id = team.id
                val repository = viewModel.repo
                repository.scope.launch { ClearTableBlock(repository, id).run() }
                onDone()
            }
            else -> {
                val id = team.id
                val repository = viewModel.repo
                repository.scope.launch { ClearTableBlock(repository, id).run() }
                onDone()
            }
        }
    }
}

/*
 * Packages one team lookup by id as a suspend function for SafeApiCall to run.
 */
package app.spaces

import com.ralmeren.core.network.dto.TeamDto

class TeamFetchFunction(
    private val store: SpaceViewModel,
    private val teamId: String,
) : suspend () -> TeamDto {
    override suspend fun invoke(): TeamDto {
        return store.api.getTeam(teamId)
    }
}

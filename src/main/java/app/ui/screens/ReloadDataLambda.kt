/*
 * Wraps fetching the team at spaceApiUrl as a parameterless suspend function.
 */
package app.ui.screens

import com.ralmeren.core.network.dto.TeamDto

class ReloadDataLambda(
  private val visibility: TeamDetailViewModel,
) : suspend () -> TeamDto {
  override suspend fun invoke(): TeamDto = visibility.apiBase.getTeam(visibility.spaceApiUrl)
}

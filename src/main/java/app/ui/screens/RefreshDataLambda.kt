/*
 * Wraps TeamDetailViewModel's public config fetch as a parameterless suspend function.
 */
package app.ui.screens

import com.ralmeren.core.network.dto.PublicConfigDto

class RefreshDataLambda(
  private val visibility: TeamDetailViewModel,
) : suspend () -> PublicConfigDto {
  override suspend fun invoke(): PublicConfigDto = visibility.apiBase.getPublicConfig()
}

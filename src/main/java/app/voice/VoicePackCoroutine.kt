package app.voice

import com.ralmeren.core.network.dto.SpacesDto
import entity.SessionEntity

/**
 * What the home screen lists: the cached sessions, newest first, with the spaces they belong to
 * (null until the spaces are known).
 */
data class VoicePackCoroutine(val sessions: List<SessionEntity>, val spaces: SpacesDto?)

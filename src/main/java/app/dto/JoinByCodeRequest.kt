package app.dto

import kotlinx.serialization.Serializable

/** The body of joining a team by a typed invite [code]. */
@Serializable
data class JoinByCodeRequest(val code: String)

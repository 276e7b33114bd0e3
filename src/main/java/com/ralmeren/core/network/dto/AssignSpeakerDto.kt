package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

/**
 * How a speaker cluster is resolved: action is "existing" (with personId), "new" (with
 * name), "rename", "me" or "undo" (with the profile that the assignment created). Fields that the
 * action does not use stay null.
 */
@Serializable
data class AssignSpeakerDto(
    val action: String,
    val personId: String? = null,
    val name: String? = null,
    val unassignedProfileId: String? = null,
) {
    /** The same request as the speakers sheet words it: how it resolves, and the existing profile. */
    constructor(resolutionType: String, existingProfileId: String? = null) : this(resolutionType, existingProfileId, null, null)
}

package app.model

import com.ralmeren.core.network.dto.UsageDayDto

/** One day of usage (minutes recorded, asks made), as the usage rows show it. */
typealias UsageEntry = UsageDayDto

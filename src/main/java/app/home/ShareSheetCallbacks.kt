package app.home

/**
 * The home screen's usage line: [usedMinutes] of [capMinutes], or unlimited. HomeViewModel fills
 * it from the billing entitlements with the seconds left of the plan's credits and bonus, and
 * their total.
 */
data class ShareSheetCallbacks(val usedMinutes: Long, val capMinutes: Long, val isUnlimited: Boolean)

package app.admin.ui2

/** The console's settings as the form holds them: each setting's key with its text. */
class AdminSettings(val values: Map<String, String>)

/** The feedback screen's status filters, keys with their labels. */
val items get() = StatusFilters

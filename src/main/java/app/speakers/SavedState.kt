package app.speakers

// the last save, kept so it can be undone
data class SavedState(val message: Named, val clusterId: String, val createdProfileId: String?)

package app.update

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * Issues a stable anonymous install id, generated on first use and kept in shared preferences.
 */
class InstallIdStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("doppio_app", Context.MODE_PRIVATE)

    /**
     * Synchronized so two callers on first use cannot each generate and store a different id.
     */
    @Synchronized
    fun getInstallId(): String {
        val existing = prefs.getString(KEY, null)
        if (existing != null) return existing
        val fresh = UUID.randomUUID().toString()
        // apply writes asynchronously, but the in-memory preferences already hold the value, so
        // the next call returns the same id.
        prefs.edit().putString(KEY, fresh).apply()
        return fresh
    }

    private companion object {
        const val KEY = "install_id"
    }
}

package app.update

import app.update.UpdatePhase.Checking
import app.update.UpdatePhase.Downloading
import app.update.UpdatePhase.Initial
import app.update.UpdatePhase.Stale
import com.ralmeren.core.network.dto.AppUpdateDto

/**
 * Update state: the latest known release [info], the current [phase], and the [prompt] flag.
 */
data class UpdateState(
    val info: AppUpdateDto?,
    val phase: UpdatePhase,
    val prompt: Boolean,
) {
    /**
     * True while the phase is Checking, Downloading, Initial or Stale.
     */
    fun isActionable(): Boolean = phase is Checking || phase is Downloading || phase is Initial || phase is Stale

    /**
     * True when [info] has a version code above 73.
     */
    fun isNewerThanCurrent(): Boolean {
        // With no known release there is nothing newer.
        val i = info ?: return false
        // 73 is the same threshold passed as versionCode in checkUpdateCoroutine; both must change
        // together.
        return i.versionCode > 73
    }

    /** True when the phase is an [Error]. */
    fun hasError(): Boolean = phase is Error
}

/*
 * Prunes the updates folder by matching each file name against the doppio-<code>.apk pattern, with
 * an optional .part suffix. The whole pass is skipped file by file whenever the current phase is
 * Downloading.
 */
package app.update

// Deletes every file in the updates folder except complete APKs with a version
// code above 73; keepAll removes those as well. Nothing is deleted while a
// download is in progress.
internal suspend fun UpdateManager.clearOldApks(keepAll: Boolean) {
    getUpdatesDir().listFiles()?.forEach { file ->
        val match = Regex("^doppio-(\\d+)\\.apk(\\.part)?$").find(file.name)
        val code = match?.groupValues?.get(1)?.toIntOrNull()
        // Example: doppio-80.apk gives code 80 and survives unless keepAll is set.
        // doppio-80.apk.part still goes through isOrphanPart, and any unmatched name gives a null
        // code, so it is stale.
        val isStale = keepAll || code == null || code <= 73
        val isOrphanPart = file.name.endsWith(".part")
        if (isStale || isOrphanPart) {
            // Leave files alone while a download is still writing them.
            if (state.value.phase !is UpdatePhase.Downloading) file.delete()
        }
    }
}

/*
 * Checks a picked content Uri's type and size, copies it into the audio store's directory, then
 * queues that copy for upload and marks the UI Submitted. Every failed check writes a fresh Error
 * UiState with its own message and returns early, so nothing is queued.
 */
package app.capture2

import android.net.Uri
import android.provider.OpenableColumns
import app.R
import java.io.File
import kotlinx.coroutines.flow.update

internal class ImportFromUri(
    private val viewModel: RecorderViewModel,
    private val uri: Uri,
) {
    suspend operator fun invoke() {
        val cr = viewModel.context.contentResolver
        // Determine mime type
        val mime = cr.getType(uri) ?: "audio/mp4"
        // The check is done on the lowercased type, so "Audio/MPEG" matches the set.
        if (mime.lowercase() !in RecorderViewModel.SUPPORTED_MIME_TYPES) {
            viewModel._uiState.update {
                UiState(
                    phase = UploadPhase.Error,
                    message = viewModel.context.getString(R.string.capture_unsupported_format),
                )
            }
            return
        }

        // File-size pre-check (25 MB cap)
        val sizeBytes = runCatching {
            cr.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
            }
        }.getOrNull()
        // The cap is 26,214,400 bytes, which is 25 × 1024 × 1024. A 30,000,000-byte file is
        // reported as 28 MB, because the division rounds down, against a limit of 25.
        if (sizeBytes != null && sizeBytes > 26_214_400L) {
            viewModel._uiState.update {
                UiState(
                    phase = UploadPhase.Error,
                    message = viewModel.context.getString(
                        R.string.capture_file_too_large,
                        (sizeBytes / (1024 * 1024)).toInt(),
                        25,
                    ),
                )
            }
            return
        }

        // Copy to cache
        val ext = when {
            mime.contains("mpeg") || mime.contains("mp3") -> "mp3"
            mime.contains("wav") -> "wav"
            mime.contains("ogg") -> "ogg"
            mime.contains("flac") -> "flac"
            mime.contains("aac") -> "aac"
            else -> "m4a"
        }
        val dest = viewModel.audioStore.directory
        val target = File(dest, "import-${System.currentTimeMillis()}.${ext.ifBlank { "m4a" }}")
        // The copy counts as a success only if the target ends up non-empty. A null input stream
        // copies nothing, and any thrown exception gives false.
        val success = runCatching {
            cr.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            }
            target.length() > 0L
        }.getOrDefault(false)

        // Any failed or empty copy is deleted and reported with the permission-denied message,
        // whatever the cause.
        if (!success) {
            target.delete()
            viewModel._uiState.update {
                UiState(
                    phase = UploadPhase.Error,
                    message = viewModel.context.getString(R.string.capture_permission_denied),
                )
            }
            return
        }

        viewModel.recording.enqueueUpload(target.absolutePath, mime)
        viewModel._uiState.update { UiState(UploadPhase.Submitted) }
    }
}

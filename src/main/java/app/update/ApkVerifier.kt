/*
 * Hashes a downloaded file with SHA-256 in 64 KiB chunks and compares the lowercase hex digest
 * with the manifest's value.
 */
package app.update

import com.ralmeren.core.network.dto.AppUpdateDto
import java.io.File
import java.security.MessageDigest

/**
 * True when [file] exists and its SHA-256 is the one [manifest] gives (hex, either case). A release
 * without a SHA-256 verifies nothing.
 */
internal fun verifyApk(file: File, manifest: AppUpdateDto): Boolean {
    if (!file.isFile || manifest.sha256.isBlank()) return false
    val digest = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buf = ByteArray(1 shl 16)
        while (true) {
            val n = input.read(buf)
            if (n < 0) break
            digest.update(buf, 0, n)
        }
    }
    // %02x on a Byte prints its unsigned value, so byte -16 becomes f0 and byte 10 becomes 0a.
    val hex = digest.digest().joinToString("") { "%02x".format(it) }
    // The manifest value is trimmed, so surrounding whitespace still matches.
    return hex.equals(manifest.sha256.trim(), ignoreCase = true)
}

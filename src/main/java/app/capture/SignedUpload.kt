/*
 * Makes one blocking PUT of a file to a signed storage URL, so it must run off the main thread.
 * The base URL loses any trailing slash before the path is added, the response is always closed,
 * and a non-2xx status is thrown with its code so callers can tell a refusal from an unreachable
 * host.
 */
package app.capture

import app.BuildConfig
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/** A signed upload the storage refused, with its HTTP status. */
class HttpException(val code: Int, message: String) : IOException(message)

/**
 * Uploads [file] to the storage slot [bucket]/[path] signed with [token] (the Supabase storage
 * signed-upload URL, `storage/v1/object/upload/sign/...`). Throws [HttpException] when the
 * storage refuses it and IOException when it cannot be reached.
 */
fun OkHttpClient.uploadToSignedUrl(bucket: String, path: String, token: String, file: File, mime: String) {
    val request = Request.Builder()
        .url(BuildConfig.SUPABASE_URL.trimEnd('/') + "/storage/v1/object/upload/sign/$bucket/$path?token=$token")
        .put(file.asRequestBody(mime.toMediaType()))
        .build()
    newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw HttpException(response.code, "Upload failed: HTTP ${response.code}")
    }
}

/*
 * Pairs a content URI with the MIME type it is shared under.
 */
package app.share

import android.net.Uri

data class Shareable(
    val uri: Uri,
    val mime: String
)

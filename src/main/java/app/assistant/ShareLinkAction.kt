/*
 * Builds a link's web address and the copy callback that puts that address on the clipboard.
 */
package app.assistant

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.ralmeren.core.network.dto.ShareLinkDto

/** The web address of [link] under [baseUrl] (`<baseUrl>/share/<token>`), or null without a base. */
fun shareUrl(baseUrl: String?, link: ShareLinkDto): String? = baseUrl?.let { "${it.trimEnd('/')}/share/${link.token}" }

/**
 * A link row's copy: puts the link's address on the clipboard and says so; with no [baseUrl] the
 * sheet's [errorMessage] says the link can't be copied.
 */
class ShareLinkAction(
    private val clipboard: ClipboardManager,
    private val showMessage: (String) -> Unit,
    private val link: ShareLinkDto,
    private val baseUrl: String?,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Trailing slashes on the base are removed first; for example, base "host/" and token
        // "abc" give "host/share/abc".
        val url = shareUrl(baseUrl, link)
        if (url == null) {
            // This error shows in the sheet's error line, not as a toast, and stays until a create
            // or revoke clears it.
            errorMessage.value = "The link can't be copied"
            return
        }
        clipboard.setText(AnnotatedString(url))
        showMessage("Link copied")
    }
}

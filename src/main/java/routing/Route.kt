package routing

import java.net.URI
import navigation.ROUTE_ID_REGEX

/**
 * The app's routes that come from outside links.
 */
object Route {
    /** The web address share links are made under (`https://app.example/share/<token>`). */
    private const val SHARE_HOST = "app.example"

    /**
     * The `shared/{token}` route of a share link such as `https://app.example/share/<token>`, or
     * null when [url] is not a share link.
     */
    fun shareRouteFromUrl(url: String): String? {
        val uri = runCatching { URI(url.trim()) }.getOrNull() ?: return null
        if (uri.scheme?.lowercase() != "https" || uri.host?.lowercase() != SHARE_HOST) return null
        val path = uri.path.orEmpty().trim('/')
        if (!path.startsWith("share/")) return null
        val token = path.removePrefix("share/")
        return if (ROUTE_ID_REGEX.matches(token)) "shared/$token" else null
    }
}

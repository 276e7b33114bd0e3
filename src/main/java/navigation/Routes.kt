package navigation

import java.net.URI
import routing.Route

/**
 * Routes without an id that an intent may name directly (the `navigateTo` extra, a link); routes
 * whose pattern has only optional query arguments are named by their base.
 */
val KNOWN_ROUTES: Set<String> = setOf(
    "home", "ask", "library", "me", "billing", "voice_profiles", "spaces", "team-new", "voice_enrol",
    "licences", "settings", "admin", "feedback", "search", "capture",
)

/** What an id in a detail route may look like: one path segment of letters, digits, '-' and '_'. */
val ROUTE_ID_REGEX = Regex("[A-Za-z0-9_-]{1,128}")

/** Detail routes that a link may open, each followed by one id. */
private val DETAIL_PREFIXES = listOf("session/", "feedback/", "team/", "team-join/", "admin/feedback/", "shared/")

/**
 * The route a link opens (a notification's link, the `link` extra): a route path ("session/<id>",
 * "/billing"), a doppio:// link ("doppio://session/<id>") or a web link to the same path, and a
 * share link. Null when the link names no route the app has.
 */
fun routeFromLink(link: String): String? {
    Route.shareRouteFromUrl(link)?.let { return it }
    val uri = runCatching { URI(link.trim()) }.getOrNull() ?: return null
    val path = when (uri.scheme?.lowercase()) {
        null -> uri.path
        "http", "https" -> uri.path
        // doppio://session/<id>: the first segment stands in the host part.
        else -> uri.host.orEmpty() + uri.path.orEmpty()
    }?.trim('/') ?: return null
    val route = if (uri.rawQuery.isNullOrEmpty()) path else "$path?${uri.rawQuery}"
    if (path in KNOWN_ROUTES) return route
    val prefix = DETAIL_PREFIXES.firstOrNull { path.startsWith(it) } ?: return null
    return route.takeIf { ROUTE_ID_REGEX.matches(path.removePrefix(prefix)) }
}

/*
 * Wraps one click action as a function object. The constructor fixes the kind, and invoke maps
 * that kind to a navigation on the given NavController. The table keeps the kinds apart, so a kind
 * not listed falls through to popping the back stack.
 */
package app.navigation

import androidx.navigation.NavController

/**
 * The route table's click actions for capture, the shared and session pages, billing, voice
 * profiles and spaces, chosen by kind: the back arrows pop the back stack, the rest open the route
 * the button names.
 */
class HistoryViewModel(private val navigator: NavController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Kinds 12 and 23 open the same route. Any other unlisted kind pops the back stack, as the
        // done and back kinds do.
        when (kind) {
            // Capture: the history.
            9 -> navigator.navigate("library")
            // Session and spaces: the plans.
            12, 23 -> navigator.navigate("billing?tab=plans")
            // Billing's upgrade does nothing here, as in the route table.
            18 -> {}
            // Voice profiles: enrol a voice.
            21 -> navigator.navigate("voice_enrol")
            // Spaces: new team.
            24 -> navigator.navigate("team-new")
            // 7, 8, 10, 11, 19, 20 and 22 are the screens' done and back actions.
            else -> navigator.popBackStack()
        }
    }
}

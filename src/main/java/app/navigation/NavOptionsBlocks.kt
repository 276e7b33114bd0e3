package app.navigation

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

/**
 * The navigation-option branches (0 to 4) of the first commit's R8-merged MiscBlock, which
 * RouteNavigator's branches 7, 13 and 19 run. The rest of that group (transitions, Json and
 * Supabase settings, ktor internals) calls library members under R8 names, so MiscBlock.kt stays
 * out of the build; its branches here keep their numbers.
 */
class MiscBlock(val index: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (index) {
            0, 3 -> {
                val recipe = p1 as PopUpToBuilder
                recipe.inclusive = true
            }
            1 -> {
                val recipe = p1 as NavOptionsBuilder
                // The pattern is the team-join destination's registered template.
                recipe.popUpTo("team-join/{token}") {
                    MiscBlock(0).invoke(this)
                }
            }
            2 -> {
                val recipe = p1 as NavOptionsBuilder
                recipe.launchSingleTop = true
            }
            else -> {
                val recipe = p1 as NavOptionsBuilder
                // The pattern is the capture destination's registered template.
                recipe.popUpTo("capture?start={start}&import={import}") {
                    MiscBlock(3).invoke(this)
                }
            }
        }
        return Unit
    }
}

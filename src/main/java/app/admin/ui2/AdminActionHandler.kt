/*
 * Picks an action name and success text by the integer kind fixed at construction, passes them
 * with the target to logger.sendMessage, then runs onDone right after.
 */
package app.admin.ui2

import app.chat.ActionTarget

// Runs one admin action with its success message, then calls onDone.
internal class AdminActionHandler(
    private val logger: UserDetailViewModel,
    private val onDone: () -> Unit,
    private val kind: Int,
) : (ActionTarget) -> Unit {
    override fun invoke(target: ActionTarget) {
        // Kinds 0 to 3 map to note, grant, extend and downgrade; any other value, negatives
        // included, falls to adjust-quota.
        when (kind) {
            0 -> { logger.sendMessage("note", target, "Note added"); onDone() }
            1 -> { logger.sendMessage("grant", target, "Plan granted"); onDone() }
            2 -> { logger.sendMessage("extend", target, "Plan extended"); onDone() }
            3 -> { logger.sendMessage("downgrade", target, "Downgraded to Free"); onDone() }
            else -> { logger.sendMessage("adjust-quota", target, "Minutes adjusted"); onDone() }
        }
    }
}

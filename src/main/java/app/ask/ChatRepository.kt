/*
 * A one-method fun interface, so a suspending lambda can implement it.
 */
package app.ask

/** What the ask screen reloads when a new chat starts (MeetingActionHandler mode 18). */
fun interface ChatRepository {
    suspend fun reload()
}

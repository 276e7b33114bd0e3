package app.billing.ui

import app.books.BookInfo
import app.notes.DateSection
import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.HomeOfferDto

/**
 * One click handler shared by many screens; [branch] picks the case, and [target] and [payload]
 * must have the types that case casts them to. The home column's cases: 6 opens an offer's plan,
 * 7 opens a session, 9 opens or closes a day of the library.
 */
class DispatchAction(@JvmField val target: Any, @JvmField val branch: Int, @JvmField val payload: Any) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (branch) {
            // A blank slug is passed on as null.
            6 -> (target as (String?) -> Unit).invoke((payload as HomeOfferDto).plan.slug.takeUnless { it.isBlank() })
            7 -> (target as (String) -> Unit).invoke((payload as BookInfo).id)
            9 -> {
                val selected = payload as MutableState<List<String>>
                val key = (target as DateSection).bucket.dateText()
                // Toggles membership: the date key is removed if present, added otherwise.
                selected.value = if (key in selected.value) selected.value - key else selected.value + key
            }
            else -> error("no dispatch branch $branch")
        }
    }
}

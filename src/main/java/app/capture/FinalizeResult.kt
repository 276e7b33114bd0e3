/*
 * Names the finalize outcomes and holds one in a volatile field readable across threads.
 */
package app.capture

/** How finalizing a live session ended. */
enum class HistoryViewModel { Done, Gone, RetryLater }

/** Holds the finalize outcome so that it can be read after a timeout cut the stop short. */
class FinalizeResult {
    @Volatile var result: HistoryViewModel? = null
}

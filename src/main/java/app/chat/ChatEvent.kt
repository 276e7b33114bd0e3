package app.chat

/** One event of a streamed answer: a [Delta] of text, the closing [Done], or an [Error]. */
sealed interface ChatEvent

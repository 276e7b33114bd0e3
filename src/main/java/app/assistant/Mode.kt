package app.assistant

/** The session screen's pages under the name the pager's scrolls use; Ask is the last. */
typealias Mode = theme.ChatPage

package app.callbacks

/** A click handler whose result the caller ignores (the team's compiled actions return Unit as Any). */
typealias ClickAction = () -> Any

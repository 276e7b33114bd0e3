package app.ui.components

/** A callback with no arguments, such as a click or a retry. */
typealias ClickAction = () -> Unit

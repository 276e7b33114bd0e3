/*
 * Gives key event wrappers value semantics: equality and hash follow the wrapped event.
 */
package app.input

import android.view.KeyEvent

/**
 * Wraps an Android [KeyEvent].
 */
class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {
    override fun equals(other: Any?): Boolean = other is KeyEventWrapper && nativeKeyEvent == other.nativeKeyEvent

    override fun hashCode(): Int = nativeKeyEvent.hashCode()

    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}

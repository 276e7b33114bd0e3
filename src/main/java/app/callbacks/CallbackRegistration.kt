/*
 * Undoes a back callback's registration with its dispatcher when cancelled, sending
 * onBackCancelled first if that callback is the current one.
 */
package app.callbacks

/** Detaches [callback] from [dispatcher] when cancelled. */
class CallbackRegistration(@JvmField val dispatcher: CallbackDispatcher, @JvmField val callback: BackCallback) : Cancellable {
    override fun cancel() {
        this.dispatcher.backCallbacks.remove(this.callback)
        if (this.dispatcher.currentCallback == this.callback) {
            this.callback.onBackCancelled()
            this.dispatcher.currentCallback = null
        }
        this.callback.cancellables.remove(this)
        val onCancelledCallback = this.callback.onCancelled
        if (onCancelledCallback != null) {
            onCancelledCallback.invoke()
        }
        // Nulling onCancelled after the call means a repeated cancel does not run it twice.
        this.callback.onCancelled = null
    }
}

/*
 * Each invoke runs the stored suspending delegate exactly once, and any exception it throws passes
 * to the caller.
 */
package app.billing

class RetryWrapperCall(private val delegate: suspend () -> Unit) {
    suspend operator fun invoke() = this.delegate()
}

/*
 * Maps each history filter to the payment status it matches, null matching any.
 */
package app.billing.ui

/** Which payments the history shows: all of them, or those in one status. */
enum class Filter(val status: String?) {
    All(null),
    Pending("pending"),
    Approved("approved"),
    Rejected("rejected"),
}

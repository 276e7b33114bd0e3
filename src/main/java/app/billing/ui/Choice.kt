package app.billing.ui

/** What the user is about to pay for: a [Plan] or a top-up of [TopupHours]. */
interface Choice

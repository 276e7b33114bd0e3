package app.billing.ui

/** The pages of the billing screen, in the order of its tab row. */
enum class BillingTab { Overview, Plans, Payments }

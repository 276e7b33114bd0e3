package app.billing.ui

/** A labeled row whose cell value comes from a function. */
data class CRow(val label: String, val cell: (Any?) -> Any?)

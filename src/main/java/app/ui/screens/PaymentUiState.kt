/*
 * Payment screen state: number, BDT price, sent and busy flags, message.
 */
package app.ui.screens

data class Ui(
  val bkashNumber: String?,
  val priceBdt: Int,
  val sent: Boolean,
  val busy: Boolean,
  val message: String?,
)

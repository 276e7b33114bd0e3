/*
 * Serializable quote with month count, period days and whole-BDT price figures; every field has a
 * default.
 */
package com.ralmeren.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuoteDto(
    val months: Int = 1,
    val periodDays: Int = 30,
    val listPriceBdt: Int = 0,
    val yearlyDiscountBdt: Int = 0,
    val couponDiscountBdt: Int = 0,
    val discountBdt: Int = 0,
    val amountBdt: Int = 0,
)

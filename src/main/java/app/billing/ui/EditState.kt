package app.billing.ui

import com.ralmeren.core.network.dto.PaymentRowDto

/** The edit-payment sheet's editable draft. */
data class EditState(val row: PaymentRowDto, val trxId: String, val msisdn: String, val busy: Boolean, val error: String?)

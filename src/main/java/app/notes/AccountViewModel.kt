/*
 * ViewModel whose only member is the BillingRepository it was constructed with.
 */
package app.notes

import androidx.lifecycle.ViewModel
import app.billing.BillingRepository

class AccountViewModel(val account: BillingRepository) : ViewModel()

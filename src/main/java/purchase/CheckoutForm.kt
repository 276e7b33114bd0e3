package purchase

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.AppButton
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors
import checkout.CheckoutController
import checkout.CheckoutState

/** The checkout's form: the payment's reference (transaction id) and the button that sends it. */
@Composable
fun CheckoutForm(state: CheckoutState, controller: CheckoutController) {
    OutlinedTextField(
        value = state.reference,
        onValueChange = controller::onReference,
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Transaction ID") },
        singleLine = true,
    )
    AppButton("Submit payment", controller::submit, Modifier.fillMaxWidth(), enabled = state.reference.isNotBlank())
}

/** The checkout's outcome: [message], and the button that closes the checkout. */
@Composable
fun CheckoutResult(message: String, onClose: () -> Unit) {
    Text(message, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
    AppButton("Done", onClose, Modifier.fillMaxWidth(), variant = ButtonVariant.Outline)
}

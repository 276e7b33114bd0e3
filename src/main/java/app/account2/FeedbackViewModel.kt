package app.account2

import androidx.lifecycle.ViewModel
import app.capture.DiagnosticsReporter
import kotlinx.coroutines.flow.MutableStateFlow

class FeedbackViewModel(val sender: DiagnosticsReporter) : ViewModel() {
    val mutableSending = MutableStateFlow(false)
    /**
     * Exposed under the mutable type, so holders of this field can also change the flag.
     */
    val sending: MutableStateFlow<Boolean> = mutableSending
}

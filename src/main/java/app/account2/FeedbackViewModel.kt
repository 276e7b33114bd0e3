/*
 * Sends a diagnostics report from the feedback screen, with a flag that stops a second send from
 * starting while one runs. sendReport sets the flag, then PermissionCheckCoroutine sends the
 * report, resets the flag and passes the outcome to a toast.
 */
package app.account2

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.capture.DiagnosticsReporter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FeedbackViewModel @Inject constructor(val sender: DiagnosticsReporter) : ViewModel() {
    val mutableSending = MutableStateFlow(false)
    val sending: MutableStateFlow<Boolean> = mutableSending

    /** Sends the diagnostics report (once at a time) and says in a toast whether it went. */
    fun sendReport(context: Context) {
        // A tap while a send is running does nothing.
        if (mutableSending.value) return
        mutableSending.value = true
        viewModelScope.launch {
            PermissionCheckCoroutine(this@FeedbackViewModel) { ok ->
                Toast.makeText(context, if (ok) "Diagnostics sent" else "Couldn't send diagnostics", Toast.LENGTH_SHORT).show()
            }()
        }
    }
}

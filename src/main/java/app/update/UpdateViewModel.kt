package app.update

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** ViewModel holding the [UpdateManager]. */
@HiltViewModel
class UpdateViewModel @Inject constructor(val manager: UpdateManager) : ViewModel() {
    /** A check the user asked for: its failure is shown. */
    fun checkForUpdates() = manager.fetchUpdate(true)
}

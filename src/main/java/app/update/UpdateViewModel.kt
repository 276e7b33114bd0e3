package app.update

import androidx.lifecycle.ViewModel

/** ViewModel holding the [UpdateManager]. */
class UpdateViewModel(val manager: UpdateManager) : ViewModel()

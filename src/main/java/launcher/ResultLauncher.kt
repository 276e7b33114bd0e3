package launcher

import androidx.activity.result.ActivityResultLauncher

/** A launcher of a permission request (its input is the permission's name). */
typealias ResultLauncher = ActivityResultLauncher<String>

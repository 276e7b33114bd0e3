package com.ralmeren.feature.widget

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.capture.LiveCaptureController
import com.ralmeren.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The invisible trampoline behind the recording notification: STOP_AND_OPEN stops the recording
 * and opens its session (the library when there is none) in [MainActivity].
 */
@AndroidEntryPoint(ComponentActivity::class)
class RecordWidgetActivity : Hilt_RecordWidgetActivity() {

    @Inject lateinit var session: LiveCaptureController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent?.action != "com.ralmeren.widget.STOP_AND_OPEN") {
            finish()
            return
        }
        lifecycleScope.launch {
            val id = session.stop()
            startActivity(
                Intent(this@RecordWidgetActivity, MainActivity::class.java)
                    .putExtra("navigateTo", if (id != null) "session/$id" else "library")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            )
            finish()
        }
    }
}

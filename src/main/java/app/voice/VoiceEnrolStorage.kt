package app.voice

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/** Where the on-device voice enrolment is kept; sign-out wipes it. */
@Singleton
class VoiceEnrolStorage @Inject constructor(@ApplicationContext private val context: Context) {

    /** The enrolment's directory in the app's private files. */
    fun directory(): File = File(context.filesDir, "voice_enrol")
}

package app.voice

import javax.inject.Inject

/** Reaches the voice pack's download records through [api] (PruneCoroutine clears the finished ones). */
class VoicePackDownloader @Inject constructor(val api: VoicePackRepository)

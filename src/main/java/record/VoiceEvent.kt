package record

/** An event of the voice enrolment's recorder that resets its meters (StateUpdateCallback kind 1). */
interface VoiceEvent

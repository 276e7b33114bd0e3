package app.speakers

/** Where the enrolment of one's voice stands. */
enum class VoiceStep { Intro, Recording, Checking, Done, Offline, Refused, Error }

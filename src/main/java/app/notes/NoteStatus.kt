package app.notes

object NoteStatus {
  /**
   * Any status outside these four, including READY, is not processing.
   */
  val PROCESSING_STATUSES =
    setOf(
      "RECORDING",
      "UPLOADED",
      "TRANSCRIBING",
      "SUMMARIZING",
    )

  fun isProcessing(status: String): Boolean = status in PROCESSING_STATUSES

  /** Still being worked on: the same statuses as [isProcessing]. */
  fun isInProgress(status: String): Boolean = isProcessing(status)

  fun isReady(status: String): Boolean = status == "READY"
}

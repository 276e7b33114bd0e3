package app.assistant

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.billing.SessionRepository
import app.chat.ApiResult
import app.chat.Failure
import java.io.File
import app.capture.ProgressTracker
import app.chat.ChatApi
import app.chat.DoppioApiService as ChatApiService
import app.share.FileExporter
import app.json.JsonCodec
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Screen model for one conversation: session details, actions, export, playback progress and a
 * streamed ask chat, each exposed as its own StateFlow.
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val repo: SessionRepository,
    internal val askClient: ChatApi,
    internal val api: ChatApiService,
    internal val json: JsonCodec,
    internal val exporter: FileExporter,
    finishProgress: ProgressTracker,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The navigation argument "id" must be present; construction fails with IllegalStateException
     * otherwise.
     */
    internal val conversationId: String = checkNotNull(savedStateHandle["id"])

    internal val sessionState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = sessionState.asStateFlow()

    /**
     * Maps tracker progress to UI values; null means nothing is playing. Kept alive for 5 seconds
     * after the last collector leaves, so brief recompositions or rotations do not restart the
     * upstream.
     */
    val playback: StateFlow<PlaybackUi?> =
        finishProgress.playback.map { p ->
            p?.let {
                PlaybackUi(
                    positionMs = it.positionMs,
                    durationMs = it.durationMs,
                    label = it.captureTitle
                )
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    private val _exportState = MutableStateFlow(ExportUi())
    val exportState: StateFlow<ExportUi> = _exportState.asStateFlow()

    internal val positionFlow = MutableStateFlow(PlayerState())
    val playerState: StateFlow<PlayerState> = positionFlow.asStateFlow()

    internal var player: ExoPlayer? = null
    private var progressJob: Job? = null

    internal val memoryStateFlow = MutableStateFlow(AskState())
    val askState: StateFlow<AskState> = memoryStateFlow.asStateFlow()

    private var askJob: Job? = null

    /** The ask in flight, under the name the conversation's clear action cancels it. */
    internal val sendJob: Job? get() = askJob

    /** The share links as the screen's links section shows them. */
    internal val links = MutableStateFlow(MeetingLinksState())

    /** The summary whose unread updates the links' load marks read; none here. */
    internal val summaryId: String? = null

    /** Marks the summary read: the session reloads with it. */
    fun markSummaryRead() = resolveSession()

    /** Re-reads the quota with the session. */
    fun refreshQuota() = resolveSession()

    /** Loads the session as the screen first shows it. */
    fun loadInitialState() = resolveSession()

    /** The thread of this session's questions on the server, once its history is loaded. */
    internal var threadId: String? = null

    /** The segment markers ("[seg:3]") that the server leaves in an answer's text. */
    /** The mode sent with a question; none by default. */
    internal var errorMessage: String? = null

    internal val segmentPattern = Regex("""\[seg:[^\]]*\]""")

    /**
     * The session is read twice: once as a continuous observation and once as a one-shot fetch
     * that also drives loading and error. Whichever writes last wins the session field.
     */
    init {
        viewModelScope.launch { resolveConversation() }
        viewModelScope.launch { loadHistory() }
        viewModelScope.launch { observeLocalAudio() }
        resolveSession()
    }

    /** Ignores non-positive durations reported before the media is prepared. */
    private fun updateDuration(durationMs: Long) {
        if (durationMs > 0L) {
            positionFlow.update { it.copy(duration = durationMs) }
        }
    }

    /**
     * Frees the player when the ViewModel goes away so media resources do not outlive the screen.
     */
    override fun onCleared() {
        releasePlayer()
    }

    fun export(onResult: (Uri?) -> Unit) {
        viewModelScope.launch { onResult(exporter.export(appContext, sessionState.value)) }
    }

    /**
     * Drops the call while a previous action is still running; working is cleared only by
     * runAction, so actions never overlap.
     */
    fun performAction(action: String) {
        if (sessionState.value.working) return
        sessionState.update { it.copy(working = true, message = null) }
        viewModelScope.launch { runAction(action) }
    }

    fun setInput(value: String) {
        memoryStateFlow.update { it.copy(input = value) }
    }

    fun togglePlayPause() {
        val p = player ?: return
        if (p.isPlaying) p.pause() else p.play()
    }

    /**
     * Public so the screen can retry; clears any old error and shows loading until launchSession
     * finishes.
     */
    fun resolveSession() {
        sessionState.update { it.copy(loading = true, message = null) }
        viewModelScope.launch { launchSession() }
    }

    /**
     * Stops progress polling before releasing, so nothing reads from a released player. Safe to
     * call more than once because the player is nulled.
     */
    fun releasePlayer() {
        progressJob?.cancel()
        player?.release()
        player = null
    }

    /**
     * Updates the shown position even when no player exists yet.
     */
    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
        positionFlow.update { it.copy(position = positionMs) }
    }

    /**
     * Blank input, or input sent while a reply is streaming, is ignored ([SearchQueryLambda]).
     */
    fun submitPrompt() {
        val question = memoryStateFlow.value.input.trim()
        if (question.isEmpty() || memoryStateFlow.value.asking) return
        askJob?.cancel()
        askJob = launchAction(SearchQueryLambda(this, question))
    }

    /** Runs one of the screen's actions ([SearchQueryLambda], [FetchByQueryLambda]) in the model's scope. */
    fun launchAction(action: suspend (CoroutineScope) -> Unit): Job = viewModelScope.launch { action(this) }

    /**
     * Suspends for the life of the scope, collecting every session change.
     */
    private suspend fun resolveConversation() {
        repo.observeSession(conversationId).collect { session ->
            sessionState.update { it.copy(detail = session) }
        }
    }

    private suspend fun loadHistory() {
        loadAskSession()
    }

    /**
     * A failure leaves session null and shows the exception message; success clears the error.
     */
    private suspend fun launchSession() {
        val result = runCatching { repo.getSession(conversationId) }
        sessionState.update {
            it.copy(
                loading = false,
                detail = result.getOrNull(),
                message = result.exceptionOrNull()?.message,
            )
        }
        pollExportStatus()
    }

    private suspend fun runAction(action: String) {
        val result = runCatching { api.exportSession(conversationId, action).close() }
        sessionState.update {
            it.copy(
                working = false,
                message = result.exceptionOrNull()?.message,
            )
        }
    }

    /**
     * Streams the answer into the placeholder through [searchResults]; a cancelled question stops
     * the asking.
     */
    internal suspend fun ask(question: String) {
        try {
            searchResults(question)
        } catch (e: CancellationException) {
            memoryStateFlow.update { it.copy(asking = false) }
            throw e
        }
    }

    /** Asks the server for a new summary; the one shown stays until the new one is stored. */
    fun regenerate() {
        if (sessionState.value.regenerating) return
        sessionState.update { it.copy(regenerating = true, message = null) }
        viewModelScope.launch {
            val result = repo.regenerateSummary(conversationId)
            sessionState.update { it.copy(regenerating = false, message = (result as? Failure)?.message) }
        }
    }

    /** Marks an action item done or open; a refused change is rolled back and its message shown. */
    fun toggleAction(itemId: String, done: Boolean) {
        viewModelScope.launch { showFailure(querySuspend(itemId, done)) }
    }

    /** Adds a note to the session; blank text is ignored. */
    fun addNote(text: String) {
        val note = text.trim()
        if (note.isEmpty()) return
        viewModelScope.launch { showFailure(repo.addNote(conversationId, note, null)) }
    }

    /**
     * Exports the session as a "pdf" or "docx" file through [runExport]: the file waits in
     * [UiState.share] until the screen has handed it on ([shareHandled]); a failure is the message.
     */
    fun exportAs(format: String) {
        if (sessionState.value.exporting) return
        sessionState.update { it.copy(exporting = true, message = null) }
        viewModelScope.launch { runExport(format) }
    }

    /** The exported file has been handed to the share sheet. */
    fun shareHandled() {
        sessionState.update { it.copy(share = null) }
    }

    fun moveToSpace(spaceId: String) {
        viewModelScope.launch { showFailure(repo.setSessionSpace(conversationId, spaceId)) }
    }

    fun deleteNote(noteId: String) {
        viewModelScope.launch { showFailure(repo.deleteNote(noteId, conversationId)) }
    }

    /** Deletes the session; once the server has it gone, [UiState.deleted] tells the screen to leave. */
    fun deleteSession() {
        if (sessionState.value.working) return
        sessionState.update { it.copy(working = true, message = null) }
        viewModelScope.launch {
            applyLoadResult()
            // applyLoadResult leaves a message only when the server refused the delete.
            sessionState.update { it.copy(working = false, deleted = it.message == null) }
        }
    }

    private fun showFailure(result: ApiResult<Unit>) {
        if (result is Failure) sessionState.update { it.copy(message = result.message) }
    }

    /** Prepares the player once the device holds the session's recording. */
    private suspend fun observeLocalAudio() {
        repo.observeLocalAudio(conversationId).collect { audio ->
            if (audio == null || player != null) return@collect
            player = ExoPlayer.Builder(appContext).build().apply {
                addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) = trackProgress(isPlaying)
                })
                setMediaItem(MediaItem.fromUri(Uri.fromFile(File(audio.filePath))))
                prepare()
            }
            updateDuration((audio.durationSec ?: 0) * 1_000L)
        }
    }

    /** While playing, the shown position follows the player ([statusPoll]). */
    private fun trackProgress(playing: Boolean) {
        positionFlow.update { it.copy(playing = playing) }
        progressJob?.cancel()
        if (!playing) return
        progressJob = viewModelScope.launch { statusPoll() }
    }
}

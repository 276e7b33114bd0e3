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
import app.chat.ApiSuccess
import app.chat.Failure
import app.notes.NoteStatus
import java.io.File
import app.capture.ProgressTracker
import app.chat.ChatApi
import app.chat.Delta
import app.chat.Done
import app.chat.Error
import app.chat.DoppioApiService as ChatApiService
import app.share.FileExporter
import app.share.Shareable
import app.json.JsonCodec
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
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
    private val askClient: ChatApi,
    private val api: ChatApiService,
    private val json: JsonCodec,
    private val exporter: FileExporter,
    finishProgress: ProgressTracker,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The navigation argument "id" must be present; construction fails with IllegalStateException
     * otherwise.
     */
    private val conversationId: String = checkNotNull(savedStateHandle["id"])

    private val _state = MutableStateFlow(AssistantUi())
    val state: StateFlow<AssistantUi> = _state.asStateFlow()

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

    private val _playerState = MutableStateFlow(PlayerUi())
    val playerState: StateFlow<PlayerUi> = _playerState.asStateFlow()

    private var player: ExoPlayer? = null
    private var progressJob: Job? = null

    private val _askState = MutableStateFlow(AskState())
    val askState: StateFlow<AskState> = _askState.asStateFlow()

    private var askJob: Job? = null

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
            _playerState.update { it.copy(durationMs = durationMs) }
        }
    }

    /**
     * Frees the player when the ViewModel goes away so media resources do not outlive the screen.
     */
    override fun onCleared() {
        releasePlayer()
    }

    fun export(onResult: (Uri?) -> Unit) {
        viewModelScope.launch { onResult(exporter.export(appContext, _state.value)) }
    }

    /**
     * Drops the call while a previous action is still running; working is cleared only by
     * runAction, so actions never overlap.
     */
    fun performAction(action: String) {
        if (_state.value.working) return
        _state.update { it.copy(working = true, error = null) }
        viewModelScope.launch { runAction(action) }
    }

    fun setInput(value: String) {
        _askState.update { it.copy(input = value) }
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
        _state.update { it.copy(loading = true, error = null) }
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
        _playerState.update { it.copy(positionMs = positionMs) }
    }

    /**
     * Blank input, or input sent while a reply is streaming, is ignored.
     */
    fun submitPrompt() {
        val question = _askState.value.input.trim()
        if (question.isEmpty() || _askState.value.asking) return

        // Appends the question plus an empty assistant placeholder that streamed chunks fill in;
        // the input box is cleared at the same time.
        _askState.update {
            it.copy(
                messages = it.messages + AskMessage("user", text = question) +
                    AskMessage("assistant", text = ""),
                input = "",
                asking = true,
            )
        }
        askJob?.cancel()
        askJob = viewModelScope.launch { ask(question) }
    }

    /**
     * Suspends for the life of the scope, collecting every session change.
     */
    private suspend fun resolveConversation() {
        repo.observeSession(conversationId).collect { session ->
            _state.update { it.copy(session = session) }
        }
    }

    private suspend fun loadHistory() {
        val history = repo.chatHistory(conversationId)
        _askState.update { it.copy(messages = history) }
    }

    /**
     * A failure leaves session null and shows the exception message; success clears the error.
     */
    private suspend fun launchSession() {
        val result = runCatching { repo.getSession(conversationId) }
        _state.update {
            it.copy(
                loading = false,
                session = result.getOrNull(),
                error = result.exceptionOrNull()?.message,
            )
        }
        pollWhileProcessing()
    }

    private suspend fun runAction(action: String) {
        val result = runCatching { api.exportSession(conversationId, action).close() }
        _state.update {
            it.copy(
                working = false,
                error = result.exceptionOrNull()?.message,
            )
        }
    }

    /**
     * Drops the empty placeholder so the history sent holds only completed turns, with the new
     * question as the last entry.
     */
    private suspend fun ask(question: String) {
        val history = _askState.value.messages.dropLast(1)
        try {
            askClient.ask(conversationId, question, null).collect { event ->
                when (event) {
                    is Delta -> _askState.update { state ->
                        state.copy(messages = updateLast(state, event.text))
                    }
                    is Error -> _askState.update { state ->
                        state.copy(
                            asking = false,
                            messages = state.messages.map {
                                // Puts the error text into any assistant message still empty,
                                // normally the placeholder of this turn.
                                if (it.role == "assistant" && it.text.isEmpty()) {
                                    it.copy(text = event.message)
                                } else {
                                    it
                                }
                            },
                        )
                    }
                    is Done -> _askState.update { it.copy(asking = false) }
                }
            }
        } catch (e: CancellationException) {
            _askState.update { it.copy(asking = false) }
            throw e
        }
    }

    /**
     * Appends a chunk to the last message only if it is from the assistant; otherwise the chunk is
     * dropped. For example "Hel" + "lo" gives "Hello".
     */
    private fun updateLast(state: AskState, chunk: String): List<AskMessage> {
        val items = state.messages.toMutableList()
        if (items.isEmpty()) return items
        val last = items.last()
        if (last.role != "assistant") return items
        items[items.lastIndex] = last.copy(text = last.text + chunk)
        return items
    }
    /** Asks the server for a new summary; the one shown stays until the new one is stored. */
    fun regenerate() {
        if (_state.value.regenerating) return
        _state.update { it.copy(regenerating = true, error = null) }
        viewModelScope.launch {
            val result = repo.regenerateSummary(conversationId)
            _state.update { it.copy(regenerating = false, error = (result as? Failure)?.message) }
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

    /** Exports the session as a "pdf" or "docx" file; null when that fails. */
    fun exportAs(format: String, onResult: (Shareable?) -> Unit) {
        viewModelScope.launch { onResult(exporter.export(format, conversationId)) }
    }

    fun moveToSpace(spaceId: String) {
        viewModelScope.launch { showFailure(repo.setSessionSpace(conversationId, spaceId)) }
    }

    fun deleteNote(noteId: String) {
        viewModelScope.launch { showFailure(repo.deleteNote(noteId, conversationId)) }
    }

    /** Deletes the session; once the server has it gone, [AssistantUi.deleted] tells the screen to leave. */
    fun deleteSession() {
        if (_state.value.working) return
        _state.update { it.copy(working = true, error = null) }
        viewModelScope.launch {
            val result = repo.deleteSession(conversationId)
            _state.update { it.copy(working = false, deleted = result is ApiSuccess, error = (result as? Failure)?.message) }
        }
    }

    private fun showFailure(result: ApiResult<Unit>) {
        if (result is Failure) _state.update { it.copy(error = result.message) }
    }

    /** Refetches the session every 2 s while the server is still processing it. */
    private suspend fun pollWhileProcessing() {
        while (_state.value.session?.session?.status?.let(NoteStatus::isProcessing) == true) {
            delay(2_000L)
            repo.cacheSessionDetail(conversationId)
            _state.update { it.copy(session = repo.observeSession(conversationId).first()) }
        }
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

    /** While playing, the shown position follows the player every 200 ms. */
    private fun trackProgress(playing: Boolean) {
        _playerState.update { it.copy(playing = playing) }
        progressJob?.cancel()
        if (!playing) return
        progressJob = viewModelScope.launch {
            while (true) {
                player?.let { p ->
                    updateDuration(p.duration)
                    _playerState.update { it.copy(positionMs = p.currentPosition) }
                }
                delay(200L)
            }
        }
    }
}

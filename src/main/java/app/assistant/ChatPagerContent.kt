/*
 * Renders one page of the chat screen's pager, choosing the tab from the page index through
 * ChatPage.entries. Each branch opens a group on the composer, builds or reuses the callbacks it
 * needs, reads the current values from the state holders passed in, and hands them to one ChatTabs
 * composable before closing the group. A stored callback is rebuilt only when a value it captures,
 * such as viewModel, details or onUpdate, reports a change, or when nothing has been stored yet.
 * The summary and ask tabs both write textState through two ValueSetter instances that are built
 * with different codes.
 */
package app.assistant

import app.assistant.ShareLinkCopyAction
import actions.SummaryAction
import android.content.Context
import model.ChatDetails
import model.Summary
import app.speakers.SpeakersViewModel
import state.ValueSetter
import tabs.ChatTabs

/**
 * Content of one page of the chat screen's horizontal pager.
 *
 * Each callback is remembered in the composition and only recreated when the
 * values it depends on change.
 */
class ChatPagerContent(
  @JvmField val details: ChatDetails,
  @JvmField val chatId: String?,
  @JvmField val viewModel: ChatViewModel2,
  @JvmField val onUpdate: Function1<Any?, Any?>,
  @JvmField val summaryHandler: SummaryHandler,
  @JvmField val speakersViewModel: SpeakersViewModel,
  @JvmField val context: Context,
  @JvmField val listState: A.G_2,
  @JvmField val summaryState: U.Y_2,
  @JvmField val textState: U.Y_2,
  @JvmField val playbackState: U.Y_2,
  @JvmField val scrollState: U.c0_2,
  @JvmField val askState: U.Y_2,
  @JvmField val askCount: U.Y_2,
) : (Any?, Any?, Any?, Any?) -> Any? {

  /**
   * pageArg must be a Number within the bounds of ChatPage.entries, otherwise the entries lookup
   * throws before any group is opened. Because the entries list is in ordinal order, ordinal
   * always equals page, so page 2 selects branch 2.
   */
  override fun invoke(scope: Any?, pageArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
    val page = (pageArg as Number).toInt()
    val composer = composerArg as U.q_2
    val ordinal = ChatPage.entries[page].ordinal
    // Each stored slot value is compared by identity with this value to tell whether a callback
    // has already been stored for its group.
    val empty = U.m_2.a

    // Branches 0 to 4 render the summary, decisions, actions, notes and ask tabs in that order.
    // Every branch opens one group at its start and closes it at its end.
    when (ordinal) {
      0 -> {
        composer.W(-476816382)
        val summary = U6.m_2.R0(details.summaries) as Summary?
        val loading = (summaryState.value as SummaryUiState).loading
        // loading and regenerating are read separately from the same summaryState value, so both
        // come from whatever that state holds at this point in composition.
        val regenerating = (summaryState.value as SummaryUiState).regenerating
        composer.W(-476813679)
        val viewModelChanged = composer.i(viewModel)
        var onRegenerate = composer.L()
        // The bound regenerate reference is rebuilt only when viewModel reports a change or the
        // slot still equals empty. Otherwise SummaryTab receives the same stored callback on every
        // recomposition.
        if (viewModelChanged || onRegenerate === empty) {
          onRegenerate = viewModel::regenerate
          composer.g0(onRegenerate)
        }
        composer.q(false)
        composer.W(-476808278)
        var onTextChange = composer.L()
        // This callback has no key check, so it is built only on the first pass through the group
        // and then reused unchanged.
        if (onTextChange === empty) {
          onTextChange = ValueSetter(textState, 15)
          composer.g0(onTextChange)
        }
        composer.q(false)
        composer.W(-476804656)
        // The checks are joined with the eager `or`, so all three keys are checked on every pass
        // even after the first one reports a change.
        val summaryKeysChanged = composer.g(onUpdate) or composer.i(details) or composer.g(summaryHandler)
        var onSummaryAction = composer.L()
        if (summaryKeysChanged || onSummaryAction === empty) {
          onSummaryAction = SummaryAction(onUpdate, details, summaryHandler, 3)
          composer.g0(onSummaryAction)
        }
        composer.q(false)
        ChatTabs.SummaryTab(
          summary,
          chatId,
          loading,
          regenerating,
          onRegenerate as () -> Unit,
          onTextChange as Function1<Any?, Any?>,
          onSummaryAction as Function1<Any?, Any?>,
          composer,
          196608,
        )
        // Closes the group opened at the start of the summary branch.
        composer.q(false)
      }

      1 -> {
        composer.W(-476799407)
        val decisions = details.decisions
        composer.W(-476796985)
        val speakersViewModel = this.speakersViewModel
        val speakersChanged = composer.i(speakersViewModel)
        var onFixDecision = composer.L()
        if (speakersChanged || onFixDecision === empty) {
          onFixDecision = speakersViewModel::fix
          composer.g0(onFixDecision)
        }
        composer.q(false)
        composer.W(-476795415)
        // The copy callback captures onUpdate, details and context, so all three are checked as
        // keys.
        val copyKeysChanged = composer.g(onUpdate) or composer.i(details) or composer.i(context)
        var onCopy = composer.L()
        if (copyKeysChanged || onCopy === empty) {
          onCopy = ShareLinkCopyAction(onUpdate, details, context, 12)
          composer.g0(onCopy)
        }
        composer.q(false)
        // All three playback fields come from the same PlaybackUiState value.
        val position = (playbackState.value as PlaybackUiState).position
        val playing = (playbackState.value as PlaybackUiState).playing
        val ended = (playbackState.value as PlaybackUiState).ended
        composer.W(-476785651)
        val viewModelChanged = composer.i(viewModel)
        var onSeekDecision = composer.L()
        // viewModel is checked again in this group because each group tracks its own keys.
        if (viewModelChanged || onSeekDecision === empty) {
          onSeekDecision = viewModel::seekTo
          composer.g0(onSeekDecision)
        }
        composer.q(false)
        val scrollIndex = scrollState.k()
        ChatTabs.DecisionsTab(
          decisions,
          onFixDecision as (String) -> Unit,
          onCopy as () -> Unit,
          position,
          playing,
          ended,
          onSeekDecision as (Long) -> Unit,
          listState,
          scrollIndex,
          composer,
          0,
        )
        composer.q(false)
      }

      2 -> {
        composer.W(-476779618)
        val actions = details.actions
        composer.W(-476778317)
        val viewModelChanged = composer.i(viewModel)
        var onToggle = composer.L()
        if (viewModelChanged || onToggle === empty) {
          onToggle = viewModel::toggleAction
          composer.g0(onToggle)
        }
        composer.q(false)
        // The actions tab needs only the list and the toggle callback bound to viewModel.
        ChatTabs.ProfileActionLambda(actions, onToggle as (String, Boolean) -> Unit, composer, 0)
        composer.q(false)
      }

      3 -> {
        composer.W(-476776336)
        val notes = details.notes
        composer.W(-476775410)
        val addChanged = composer.i(viewModel)
        var onAddNote = composer.L()
        if (addChanged || onAddNote === empty) {
          onAddNote = viewModel::addNote
          composer.g0(onAddNote)
        }
        composer.q(false)
        composer.W(-476774415)
        // Adding and deleting notes sit in separate groups, so each checks viewModel on its own.
        // After a viewModel change, both callbacks are rebuilt.
        val deleteChanged = composer.i(viewModel)
        var onDeleteNote = composer.L()
        if (deleteChanged || onDeleteNote === empty) {
          onDeleteNote = viewModel::deleteNote
          composer.g0(onDeleteNote)
        }
        composer.q(false)
        ChatTabs.NotesTab(notes, onAddNote as (String) -> Unit, onDeleteNote as (String) -> Unit, composer, 0)
        composer.q(false)
      }

      4 -> {
        composer.W(-476771977)
        val askUiState = askState.value as AskUiState
        composer.W(-476770351)
        val inputChanged = composer.i(viewModel)
        var onInputChange = composer.L()
        if (inputChanged || onInputChange === empty) {
          onInputChange = viewModel::onAskInput
          composer.g0(onInputChange)
        }
        composer.q(false)
        composer.W(-476768557)
        val sendChanged = composer.i(viewModel)
        var onSend = composer.L()
        if (sendChanged || onSend === empty) {
          onSend = viewModel::sendQuestion
          composer.g0(onSend)
        }
        composer.q(false)
        composer.W(-476763062)
        var onTextChange = composer.L()
        // This group is separate from the summary tab's ValueSetter group. It is built once with
        // code 16 over the same textState.
        if (onTextChange === empty) {
          onTextChange = ValueSetter(textState, 16)
          composer.g0(onTextChange)
        }
        composer.q(false)
        composer.W(-476759382)
        val suggestChanged = composer.i(viewModel)
        var onSuggest = composer.L()
        if (suggestChanged || onSuggest === empty) {
          onSuggest = viewModel::ask
          composer.g0(onSuggest)
        }
        composer.q(false)
        composer.W(-476757711)
        val newChatChanged = composer.i(viewModel)
        var onNewChat = composer.L()
        if (newChatChanged || onNewChat === empty) {
          onNewChat = viewModel::newAskChat
          composer.g0(onNewChat)
        }
        composer.q(false)
        val chatId = this.chatId
        // Asking is enabled only when chatId is non-null, app.notes.E_2.b accepts it, and the ask
        // state is not busy. For example, a null chatId gives false, and so does a valid chatId
        // while busy is true.
        val askEnabled =
          if (chatId == null || !app.notes.E_2.b(chatId) || (askState.value as AskUiState).busy) false else true

        ChatTabs.AskChatTab(
          askUiState,
          onInputChange as (String) -> Unit,
          onSend as () -> Unit,
          onTextChange as Function1<Any?, Any?>,
          onSuggest as (String) -> Unit,
          onNewChat as () -> Unit,
          askEnabled,
          (askCount.value as Number).toInt(),
          composer,
          3080,
        )
        composer.q(false)
      }

      else -> {
        // Any ordinal outside 0 to 4 opens and closes an empty group and then throws.
        composer.W(-476816847)
        composer.q(false)
        throw NoWhenBranchMatchedException()
      }
    }
    return Unit
  }
}

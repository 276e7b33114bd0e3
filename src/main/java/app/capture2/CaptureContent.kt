/*
 * Lays out the capture screen as a column that scrolls and has padding. It then shows one of three
 * panels, chosen by the integer target state: 1 shows the recording panel, 2 shows the done panel
 * with retry, and any other value shows the start panel. Each callback is stored in its own
 * composer group. It is rebuilt only when an instance it captures changes or when nothing is
 * stored yet, so the same action object lasts across recompositions. The column node is created on
 * first insertion and reused after that. Every startGroup is matched by end(false), and the final
 * end(true) matches startReusableNode.
 */
package app.capture2

import actions.LauncherAction
import android.content.Context
import billing.KeySequence
import billing.StateAction
import components.ClickAction
import components.ScreenContentFunction
import compose.Composer
import compose.Composers
import compose.MutableValue
import compose.Updaters
import intents.ContextAction
import keyhash.KeyHashApplier
import launcher.ResultLauncher
import layouts.Arrangements
import layouts.ColumnPolicies
import layouts.InsetModifiers
import node.NodeOps
import app.capture.RecorderState
import resources.Strings
import screens.ScreenLayout
import ui.Alignments
import ui.ModifierMaterializer
import widgets.ScrollModifiers

/**
 * Capture screen content layout.
 */
class CaptureContent(
    val viewModel: RecorderViewModel,
    val recorderState: MutableValue<RecorderState>,
    val onRetry: ClickAction,
    val isRecording: MutableValue<Boolean>,
    val context: Context,
    val onCancel: ClickAction,
    val postNotificationLauncher: ResultLauncher,
    val recordAudioLauncher: ResultLauncher,
    val uploadLauncher: ResultLauncher,
    val uiStateHolder: MutableValue<UiState>,
    val recordingState: MutableValue<Boolean>,
) : ScreenContentFunction {
    override fun invoke(
        scope: Any?,
        targetState: Any?,
        composerArg: Any?,
        changed: Any?,
    ): Any {
        // The target state arrives as a Number. For example, 1 selects the recording branch, 2 the
        // done branch, and 0 or 3 the start branch.
        val state2 = (targetState as Number).toInt()
        val composer = composerArg as Composer
        // Scrolling is applied first, then inset padding, then the outer call with 24 and 16. The
        // scroll state is remembered through the composer.
        val modifier =
            androidx.compose.foundation.layout.c_2.l(
                InsetModifiers.pad(
                    ScrollModifiers.scroll(
                        androidx.compose.foundation.layout.d_2.c,
                        ScrollModifiers.rememberState(composer),
                    ),
                ),
                24,
                16,
            )
        val alignment = Alignments.horizontal
        val measurePolicy = ColumnPolicies.measurePolicy(Arrangements.vertical, alignment, composer, 54)
        val keyHash = composer.compoundKeyHash
        val locals = composer.currentLocals()
        val materialized = ModifierMaterializer.materialize(composer, modifier)
        val constructor = NodeOps.constructor
        composer.startReusableNode()
        // A new node is built only while inserting. On recomposition the existing node is reused,
        // and the setters below update it.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updaters.set(composer, NodeOps.setMeasurePolicy, measurePolicy)
        Updaters.set(composer, NodeOps.setLocals, locals)
        val setKeyHash = NodeOps.setKeyHash
        // The key hash is applied again only on insertion or when the remembered value differs
        // from the current compound key hash.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            KeyHashApplier.apply(keyHash, composer, keyHash, setKeyHash)
        }
        Updaters.set(composer, NodeOps.setModifier, materialized)
        val empty = Composers.empty
        if (state2 != 1) {
            if (state2 != 2) {
                composer.startGroup(-1402940355)
                composer.startGroup(1617312659)
                // If `isRecording` is true, the message is a string resource. Otherwise
                // `uiStateHolder.message` is shown only when the phase is Error. For example,
                // phase Idle with message "x" gives null.
                val recording = isRecording.value
                var cancelAction: ClickAction? = null
                val errorMessage: String?
                if (recording) {
                    errorMessage = Strings.get(2131820800, composer)
                } else {
                    var text = uiStateHolder.value.message
                    if (uiStateHolder.value.phase != UploadPhase.Error) {
                        text = null
                    }
                    errorMessage = text
                }
                composer.end(false)
                composer.startGroup(1617322086)
                val settingsAction: ClickAction?
                if (isRecording.value) {
                    composer.startGroup(1617323575)
                    val contextChanged = composer.changedInstance(context)
                    var remembered = composer.rememberedValue()
                    if (contextChanged || remembered === empty) {
                        remembered = ContextAction(context, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    settingsAction = remembered as ClickAction
                    composer.end(false)
                } else {
                    settingsAction = null
                }
                composer.end(false)
                // The cancel action is passed only when `quota` is set. Otherwise the start panel
                // gets null.
                if (uiStateHolder.value.quota) {
                    cancelAction = onCancel
                }
                composer.startGroup(1617342062)
                // The non-short-circuit `or` runs all three changedInstance checks on every pass,
                // so the composer sees the same calls every time.
                val launchersChanged =
                    composer.changedInstance(context) or
                        composer.changedInstance(postNotificationLauncher) or
                        composer.changedInstance(recordAudioLauncher)
                var requester = composer.rememberedValue()
                if (launchersChanged || requester === empty) {
                    // The start button's handler sets `recordingState` to true and then launches a
                    // permission request.
                    requester = PermissionRequester(recordingState, context, postNotificationLauncher, recordAudioLauncher)
                    composer.updateRememberedValue(requester)
                }
                composer.end(false)
                val onStart = requester as ClickAction
                composer.startGroup(1617343752)
                val uploadChanged = composer.changedInstance(uploadLauncher)
                var upload = composer.rememberedValue()
                if (uploadChanged || upload === empty) {
                    // The upload action is tied to `uploadLauncher` and is rebuilt only when that
                    // launcher instance changes.
                    upload = LauncherAction(25, uploadLauncher)
                    composer.updateRememberedValue(upload)
                }
                val onUpload = upload as ClickAction
                composer.end(false)
                ScreenLayout.startPanel(errorMessage, onStart, onUpload, cancelAction, settingsAction, composer, 0)
                composer.end(false)
            } else {
                composer.startGroup(1617309079)
                ScreenLayout.donePanel(onRetry, composer, 0)
                composer.end(false)
            }
        } else {
            composer.startGroup(1617296350)
            val state = recorderState
            // The current recorder state is read once here and passed to the recording panel.
            val value = state.value
            composer.startGroup(1617298743)
            val vm = viewModel
            val stopChanged = composer.changedInstance(vm)
            var stop = composer.rememberedValue()
            if (stopChanged || stop === empty) {
                // This is a reference to the view model's `stopAndUpload()`. A new reference is
                // stored only when the view model instance changes.
                val reference = KeySequence(0, vm, RecorderViewModel::class.java, "stopAndUpload", "stopAndUpload()V", 0, 6)
                composer.updateRememberedValue(reference)
                stop = reference
            }
            composer.end(false)
            val onFinishAndUpload = stop as ClickAction
            composer.startGroup(1617300983)
            // The toggle action depends on both the state holder and the view model, so a change
            // to either one rebuilds it.
            val stateChanged = composer.changed(state) or composer.changedInstance(vm)
            var toggle = composer.rememberedValue()
            if (stateChanged || toggle === empty) {
                toggle = StateAction(vm, 4, state)
                composer.updateRememberedValue(toggle)
            }
            val onToggle = toggle as ClickAction
            composer.end(false)
            composer.startGroup(1617306929)
            val discardChanged = composer.changedInstance(vm)
            var discard = composer.rememberedValue()
            if (discardChanged || discard === empty) {
                // Like the stop reference, the `discard()` reference is rebuilt only when the view
                // model instance changes.
                val reference = KeySequence(0, vm, RecorderViewModel::class.java, "discard", "discard()V", 0, 7)
                composer.updateRememberedValue(reference)
                discard = reference
            }
            composer.end(false)
            ScreenLayout.recordingPanel(value, onFinishAndUpload, onToggle, discard as ClickAction, composer, 0)
            composer.end(false)
        }
        composer.end(true)
        return Unit
    }
}

/*
 * Renders either a profile card or a language picker into a column scope, and the mode field picks
 * which. The card lays out a row holding a circular avatar box and a weighted text column,
 * followed by a name field and a save button. The picker shows a header, a divider, a title, a
 * hint and a row of radio buttons for a fixed list of language codes. Every displayed value comes
 * from the UiState in profileState, and each callback is remembered in the composer and rebuilt
 * when its keys change. Layout nodes are emitted by hand, so each startReusableNode must be
 * matched by end(true) in the same nesting order.
 */
package app.account2

import actions.Action
import android.support.v4.media.session.SessionIcons
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import badges.Badges
import app.spaces.LanguageLabelLambda
import buttons.ButtonComponents
import login.FunctionReference1
import components.SettingsComponents
import draw.ClipModifiers
import font.FontWeight
import graphics.ComposeOutlines
import images.AvatarImages
import lambdas.ComposableLambdas
import layout.Arrangement
import layout.BoxMeasure
import layout.ColumnMeasurePolicy
import layout.ColumnScope
import layout.RowMeasure
import layout.RowScopeWeight
import layout.SpacerComposable
import material.HorizontalDividerComposable
import material.LocalThemeTokens
import material.MaterialText
import material.RadioButtonComposable
import material.RadioDefaults
import material.TextFieldComposable
import material.ThemeTokens
import references.BoundAction
import references.FunctionReference0
import reflection.FunctionRef
import resources.Strings
import runtime.Composer
import runtime.ComposerEmpty
import runtime.MutableState
import runtime.State
import runtime.Updater
import shapes.Shapes
import strings.StringUtils
import app.ui.playback.ButtonSize
import app.ui.playback.ButtonVariant
import style.Tone
import text.TextStyle
import theme.AppColors
import theme.AppDimens
import ui.Alignment
import ui.ComposedModifiers
import ui.ModifierCompanion
import uinode.UiNodeSetters
import java.util.Locale

/**
 * Profile card (avatar, email, name, name input + Save button) or the language section, chosen by [mode].
 */
class ProfileContent(
    val viewModel: ProfileViewModel,
    val profileState: MutableState<*>,
    val mode: Int
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Only mode 0 selects the profile card; any other value shows the language section.
     * profileState.value must be a UiState in both cases, since every read casts it.
     */
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        val empty = ComposerEmpty.empty
        val state: State<*> = this.profileState
        val modifier = ModifierCompanion.instance
        when (mode) {
            0 -> {
                // Skip check: with no reported change and skipping allowed, the previously emitted
                // content is kept as is.
                if ((changed and 0x11) == 16 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertically = Alignment.centerVertically
                    // Each layout node below is emitted the same way. The code computes the
                    // measure policy, key hash, locals and materialized modifier, then opens a
                    // reusable node. It creates a new node while the composer is inserting and
                    // reuses the existing one otherwise, then applies the setters. The key hash is
                    // rewritten only when inserting or when the remembered value differs from it.
                    val rowPolicy = RowMeasure.rowMeasurePolicy(Arrangement.start, centerVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentLocals()
                    val rowModifier = ComposedModifiers.materialize(composer, modifier)
                    val nodeFactory = UiNodeSetters.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
                    Updater.set(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = UiNodeSetters.setLocals
                    Updater.set(composer, setLocals, rowLocals)
                    val setKeyHash = UiNodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ComposeOutlines.setKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = UiNodeSetters.setModifier
                    Updater.set(composer, setModifier, rowModifier)
                    // The 52f avatar box gets a circular surfaceVariant background, and the same
                    // circle shape later clips the image, so both share one outline.
                    val avatarSize = SizeKt.size(modifier, 52f)
                    val avatarBackground = AppColors.surfaceVariant
                    val circle = Shapes.circle
                    val avatarModifier = BackgroundKt.background(avatarSize, avatarBackground, circle)
                    // The box centers its children. The image, when present, is added after the
                    // initial letter and fills the box through matchParentSize, so it is drawn
                    // over the letter.
                    val boxPolicy = BoxMeasure.boxMeasurePolicy(Alignment.center, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentLocals()
                    val boxModifier = ComposedModifiers.materialize(composer, avatarModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, boxPolicy)
                    Updater.set(composer, setLocals, boxLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        ComposeOutlines.setKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, boxModifier)
                    val boxScope = BoxScopeInstance.INSTANCE
                    // Avatar initial: typed name, else display name, else "?".
                    var initialSource: String? = (state.value as UiState).nameInput
                    // A nameInput that is not blank, per isBlankText, wins over the saved name.
                    // For example, a blank nameInput with displayName "user42" gives "U", and a
                    // blank nameInput with a null displayName gives "?".
                    if (StringUtils.isBlankText(initialSource)) {
                        initialSource = (state.value as UiState).displayName
                        if (initialSource == null) {
                            initialSource = "?"
                        }
                    }
                    // Upper-casing with Locale.ROOT makes the result independent of the device
                    // locale; for instance "i" becomes "I" even under a Turkish locale.
                    val initial = StringUtils.firstChars(1, initialSource).uppercase(Locale.ROOT)
                    val typographyLocal = LocalThemeTokens.local
                    val initialStyle = (composer.consume(typographyLocal) as ThemeTokens).titleLarge
                    MaterialText.Text(initial, null, AppColors.onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, initialStyle, composer, 0,
                        0, 65530)
                    val avatarUrl = (state.value as UiState).avatarUrl
                    // The replace group keeps the slot layout stable whether or not AsyncAvatar
                    // runs. Without it, switching avatarUrl between null and a value would shift
                    // every slot that follows.
                    composer.startReplaceGroup(1160003077)
                    if (avatarUrl != null) {
                        AvatarImages.AsyncAvatar(avatarUrl, ClipModifiers.clip(boxScope.matchParentSize(), circle), composer, 1572912)
                    }
                    composer.end(false)
                    // This end(true) closes the avatar box node. The two end(true) calls after the
                    // badge close the text column and then the row.
                    composer.end(true)
                    SpacerComposable.Spacer(composer, SizeKt.width(modifier, 14f))
                    // A weight of 1 lets the text column take whatever row width is left after the
                    // avatar and the 14f spacer.
                    val columnModifier = RowScopeWeight.weight(modifier, 1.0f)
                    val columnPolicy = ColumnMeasurePolicy.columnMeasurePolicy(Arrangement.top, Alignment.start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentLocals()
                    val columnMaterialized = ComposedModifiers.materialize(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, setMeasurePolicy, columnPolicy)
                    Updater.set(composer, setLocals, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        ComposeOutlines.setKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    Updater.set(composer, setModifier, columnMaterialized)
                    val email = (state.value as UiState).email
                    // The email line is emitted only when email is non-null, in titleMedium with
                    // medium weight. Like the avatar image, it sits in its own replace group.
                    composer.startReplaceGroup(1160021179)
                    if (email != null) {
                        val emailStyle = (composer.consume(typographyLocal) as ThemeTokens).titleMedium
                        val emailWeight = FontWeight.medium
                        MaterialText.Text(email, null, AppColors.textPrimary, 0L, null, emailWeight, null, 0L, null, null, 0L, 2, false, 1, 0, emailStyle, composer,
                            196608, 3120, 55258)
                    }
                    composer.end(false)
                    var displayName = (state.value as UiState).displayName
                    // A null displayName is shown as an em dash, while the avatar initial falls
                    // back to "?" for the same case.
                    if (displayName == null) {
                        displayName = "\u2014"
                    }
                    val nameStyle: TextStyle
                    // When an email is present, the name is the secondary line, in bodySmall with
                    // textMuted. Without an email, it becomes the main line in titleMedium with
                    // textPrimary. Each branch has its own group key, so switching between them
                    // does not reuse the other branch's slots.
                    if ((state.value as UiState).email != null) {
                        composer.startReplaceGroup(1160033846)
                        nameStyle = (composer.consume(typographyLocal) as ThemeTokens).bodySmall
                    } else {
                        composer.startReplaceGroup(1160035128)
                        nameStyle = (composer.consume(typographyLocal) as ThemeTokens).titleMedium
                    }
                    composer.end(false)
                    MaterialText.Text(displayName, null, if ((state.value as UiState).email != null) AppColors.textMuted else AppColors.textPrimary, 0L, null, null, null, 0L,
                        null, null, 0L, 2, false, 1, 0, nameStyle, composer, 0, 3120, 55290)
                    SpacerComposable.Spacer(composer, SizeKt.height(modifier, 6f))
                    // The badge text is taken straight from UiState.badge and shown with the brand
                    // tone.
                    Badges.Badge((state.value as UiState).badge, Tone.Brand, null, false, composer, 48, 12)
                    composer.end(true)
                    composer.end(true)
                    SpacerComposable.Spacer(composer, SizeKt.height(modifier, 16f))
                    // The field shows nameInput from UiState rather than displayName, so it
                    // reflects the in-progress value and not the saved one.
                    val nameInput = (state.value as UiState).nameInput
                    composer.startReplaceGroup(-1279721050)
                    val viewModel = this.viewModel
                    // The reference bound to onNameChange is remembered and keyed on the view
                    // model instance, then passed to OutlinedField as its change callback.
                    val nameChanged = composer.changedInstance(viewModel)
                    var nameChangeRemembered = composer.rememberedValue()
                    if (nameChanged || nameChangeRemembered === empty) {
                        val reference = FunctionReference1(1, viewModel, ProfileViewModel::class.java, "onNameChange",
                            "onNameChange(Ljava/lang/String;)V", 0, 13)
                        composer.updateRememberedValue(reference)
                        nameChangeRemembered = reference
                    }
                    val nameChangeRef = nameChangeRemembered as FunctionRef
                    composer.end(false)
                    val fieldShape = Shapes.rounded(AppDimens.cornerRadius)
                    val fieldColors = SettingsComponents.textFieldColors(composer)
                    val fieldModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                    TextFieldComposable.OutlinedField(nameInput, nameChangeRef as Function1<*, *>, fieldModifier, false, null, ProfileComposableSingletons.nameLabel, null, null, null, null, false, null, null,
                        null, true, 0, 0, fieldShape, fieldColors, composer, 1573248, 12582912, 1966008)
                    SpacerComposable.Spacer(composer, SizeKt.height(modifier, 10f))
                    val saveLabel = Strings.stringResource(2131821264, composer)
                    composer.startReplaceGroup(-1279706654)
                    // Same pattern for saveName. The busy flag from UiState is passed to AppButton
                    // together with this reference.
                    val saveChanged = composer.changedInstance(viewModel)
                    var saveRemembered = composer.rememberedValue()
                    if (saveChanged || saveRemembered === empty) {
                        val reference = FunctionReference0(0, viewModel, ProfileViewModel::class.java, "saveName", "saveName()V", 0, 17)
                        composer.updateRememberedValue(reference)
                        saveRemembered = reference
                    }
                    val saveRef = saveRemembered as FunctionRef
                    composer.end(false)
                    ButtonComponents.AppButton(saveLabel, saveRef as Action, null, ButtonVariant.Secondary, ButtonSize.Small, null, false,
                        (state.value as UiState).busy, composer, 27648, 100)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // The language section header gets the language icon, two string resources and
                    // extra content from ProfileComposableSingletons.
                    SettingsComponents.SectionHeader(SessionIcons.languageIcon(), Strings.stringResource(2131821231, composer), Strings.stringResource(2131821232, composer),
                        ProfileComposableSingletons.languageHeaderExtra, composer, 3072, 0)
                    HorizontalDividerComposable.HorizontalDivider(PaddingKt.padding(modifier, 0.0f, 14f, 1), 0.0f, AppColors.divider, composer, 6, 2)
                    val title = Strings.stringResource(2131821267, composer)
                    val typographyLocal = LocalThemeTokens.local
                    val titleStyle = (composer.consume(typographyLocal) as ThemeTokens).titleSmall
                    MaterialText.Text(title, null, AppColors.textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 0,
                        0, 65530)
                    val hint = Strings.stringResource(2131821268, composer)
                    val hintStyle = (composer.consume(typographyLocal) as ThemeTokens).bodySmall
                    MaterialText.Text(hint, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer, 0,
                        0, 65530)
                    SpacerComposable.Spacer(composer, SizeKt.height(modifier, 10f))
                    // The radio row places 8f between items and aligns them to the top, and is
                    // built with the same manual node sequence as the profile row.
                    val rowPolicy = RowMeasure.rowMeasurePolicy(Arrangement.spacedBy(8f), Alignment.top, composer, 6)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentLocals()
                    val rowModifier = ComposedModifiers.materialize(composer, modifier)
                    val nodeFactory = UiNodeSetters.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, UiNodeSetters.setMeasurePolicy, rowPolicy)
                    Updater.set(composer, UiNodeSetters.setLocals, rowLocals)
                    val setKeyHash = UiNodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ComposeOutlines.setKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    Updater.set(composer, UiNodeSetters.setModifier, rowModifier)
                    composer.startReplaceGroup(-1057105750)
                    // The options are a fixed list of code and label pairs; the second label is
                    // written with Unicode escapes. Each entry added here produces one more radio
                    // button in the row.
                    for (option in listOf(Pair("en", "English"),
                            Pair("bn", "\u09ac\u09be\u0982\u09b2\u09be"))) {
                        val code = option.first
                        val label = option.second
                        // An option is selected when UiState.language equals its code, so a
                        // language value matching neither code leaves every radio unselected.
                        val selected = (state.value as UiState).language.equals(code)
                        // Every iteration opens a group with the same key, so slots are matched by
                        // position. The changed(code) check rebuilds the action if the code at a
                        // position differs, and changedInstance rebuilds it for a new view model.
                        composer.startReplaceGroup(1160103657)
                        val viewModel = this.viewModel
                        val inputsChanged = composer.changedInstance(viewModel) or composer.changed(code)
                        var selectRemembered = composer.rememberedValue()
                        if (inputsChanged || selectRemembered === empty) {
                            // BoundAction ties the view model to this option's code, so each radio
                            // carries its own code.
                            selectRemembered = BoundAction(viewModel, 13, code)
                            composer.updateRememberedValue(selectRemembered)
                        }
                        val selectAction = selectRemembered as Action
                        composer.end(false)
                        // The radio label is a composable lambda remembered under a fixed key,
                        // wrapping a LanguageLabelLambda built for this option's label.
                        val radioLabel = ComposableLambdas.rememberComposableLambda(441734517, LanguageLabelLambda(label, 21), composer)
                        val radioSize = RadioDefaults.size
                        val surfaceColor = AppColors.surfaceVariant
                        val onSurfaceColor = AppColors.onSurfaceVariant
                        // Radio colors come from the accent and textPrimary tokens plus the
                        // surfaceVariant pair read just above, and the click action is the
                        // remembered BoundAction.
                        RadioButtonComposable.RadioButton(selected, selectAction, radioLabel, null, false, null, RadioDefaults.colors(AppColors.accent, AppColors.textPrimary, surfaceColor, onSurfaceColor, composer, 3452),
                            null, null, composer, 384, 3832)
                    }
                    // This end(false) closes the replace group wrapping the loop; the following
                    // end(true) closes the row node.
                    composer.end(false)
                    composer.end(true)
                }
            }
        }
    }
}

/*
 * Renders one of two account-settings bodies into a column scope, and the mode field picks which
 * one. With 0 it draws a stack of full-width export, sign-out and delete buttons. With any other
 * value it draws a key section with a masked passphrase field and a save button. Button callbacks
 * are kept in the composer's remembered slots so the same objects survive recomposition, and the
 * view-model-bound ones are rebuilt when the view model instance changes. The delete and key icons
 * are built from path data on first use and kept in static caches; the two MutableState fields
 * hold different value types per mode.
 */
package app.account2

import accounticons.IconFactory
import accounticons.KeyIconCache
import actions.Action
import androidx.compose.foundation.layout.SizeKt
import app.spaces.StateSetterLambda
import buttons.ButtonComponents
import app.notifications.StateLambda
import components.SettingsComponents
import exporticons.ExportIcons
import graphics.Colors
import graphics.ComposeOutlines
import graphics.SolidColorBrush
import iconpaths.PathHelpers
import layout.ColumnScope
import layout.SpacerComposable
import material.TextFieldComposable
import path.PathBuilder
import references.FunctionReference0
import reflection.FunctionRef
import resources.Strings
import runtime.Composer
import runtime.ComposerEmpty
import runtime.MutableState
import shapes.Shapes
import app.ui.playback.ButtonSize
import app.ui.playback.ButtonVariant
import textinput.PasswordTransformation
import theme.AppDimens
import ui.ModifierCompanion
import vector.ImageVectorBuilder
import vector.VectorConstants
import vectoricons.DeleteIconCache

/**
 * A composable body taking the column scope, the composer and the changed flags. In mode 0,
 * nameState.value must be a UiState and loadingState is only handed to the delete action. In every
 * other mode, nameState.value must be a String and loadingState.value a UiState, or the casts
 * below throw ClassCastException.
 */
class AccountActionsSection(
    val viewModel: ProfileViewModel,
    val nameState: MutableState<*>,
    val loadingState: MutableState<*>,
    val mode: Int
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Only mode 0 is singled out; any other int, negative values included, renders the key
     * section.
     */
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        val loadingState = this.loadingState
        val empty = ComposerEmpty.empty
        val nameState = this.nameState
        val modifier = ModifierCompanion.instance
        // The mode selects which section body this lambda renders.
        when (mode) {
            0 -> {
                // Skip check: when the changed flags report nothing new for this call and the
                // composer permits skipping, the previous output is kept and no button is emitted
                // again.
                if ((changed and 0x11) == 16 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val exportLabel = Strings.stringResource(2131821249, composer)
                    // The replace group brackets the remember slot so its position stays fixed. A
                    // reference bound to exportData is created on first composition or when
                    // changedInstance sees a different view model; otherwise the stored one is
                    // reused, so AppButton receives the same callback object each time.
                    composer.startReplaceGroup(-1279485404)
                    val viewModel = this.viewModel
                    val exportChanged = composer.changedInstance(viewModel)
                    var exportRemembered = composer.rememberedValue()
                    if (exportChanged || exportRemembered === empty) {
                        exportRemembered = FunctionReference0(0, viewModel, ProfileViewModel::class.java, "exportData", "exportData()V", 0, 18)
                        composer.updateRememberedValue(exportRemembered)
                    }
                    val exportRef = exportRemembered as FunctionRef
                    composer.end(false)
                    val outline = ButtonVariant.Outline
                    val downloadIcon = ExportIcons.downloadIcon()
                    // The export button is enabled only while the UiState held in nameState is not
                    // busy; because this reads the state, a change to busy recomposes this body.
                    val exportEnabled = !(nameState.value as UiState).busy
                    val exportModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                    ButtonComponents.AppButton(exportLabel, exportRef as Action, exportModifier, outline, null, downloadIcon, exportEnabled, false, composer, 3456, 144)
                    // The same 10f value is passed to spacerThenString before both the sign-out
                    // label and the delete label.
                    val spacing = 10f
                    val signOutLabel = ComposeOutlines.spacerThenString(modifier, spacing, composer, 2131821266, composer)
                    // Same remember pattern as the export reference, here bound to signOut and
                    // keyed on the view model instance.
                    composer.startReplaceGroup(-1279472511)
                    val signOutChanged = composer.changedInstance(viewModel)
                    var signOutRemembered = composer.rememberedValue()
                    if (signOutChanged || signOutRemembered === empty) {
                        signOutRemembered = FunctionReference0(0, viewModel, ProfileViewModel::class.java, "signOut", "signOut()V", 0, 19)
                        composer.updateRememberedValue(signOutRemembered)
                    }
                    val signOutRef = signOutRemembered as FunctionRef
                    composer.end(false)
                    val signOutIcon = IconFactory.signOutIcon()
                    val signOutModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                    ButtonComponents.AppButton(signOutLabel, signOutRef as Action, signOutModifier, outline, null, signOutIcon, false, false, composer, 3456, 208)
                    val deleteLabel = ComposeOutlines.spacerThenString(modifier, spacing, composer, 2131821239, composer)
                    val ghost = ButtonVariant.Ghost
                    // DeleteIconCache.deleteForever is filled lazily: the first composition that
                    // finds it null builds the vector and stores it, and later compositions reuse
                    // the cached object and skip all the path work below.
                    var deleteIcon = DeleteIconCache.deleteForever
                    if (deleteIcon == null) {
                        // A 24 by 24 viewport with a matching default size; every coordinate that
                        // follows is in that space.
                        val builder = ImageVectorBuilder("Outlined.DeleteForever", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorConstants.defaultFillType
                        val fill = SolidColorBrush(Colors.black)
                        // The first subpath starts at the given point and is closed after a run of
                        // relative and absolute line segments. Each later moveTo begins another
                        // closed subpath of the same icon.
                        val path = PathHelpers.startPath(14.12f, 10.47f, 12.0f, 12.59f)
                        path.lineToRelative(-2.13f, -2.12f)
                        path.lineToRelative(-1.41f, 1.41f)
                        path.lineTo(10.59f, 14.0f)
                        path.lineToRelative(-2.12f, 2.12f)
                        path.lineToRelative(1.41f, 1.41f)
                        path.lineTo(12.0f, 15.41f)
                        path.lineToRelative(2.12f, 2.12f)
                        path.lineToRelative(1.41f, -1.41f)
                        path.lineTo(13.41f, 14.0f)
                        path.lineToRelative(2.12f, -2.12f)
                        path.close()
                        path.moveTo(15.5f, 4.0f)
                        path.lineToRelative(-1.0f, -1.0f)
                        path.horizontalLineToRelative(-5.0f)
                        path.lineToRelative(-1.0f, 1.0f)
                        path.horizontalLineTo(5.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineTo(4.0f)
                        path.close()
                        path.moveTo(6.0f, 19.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(8.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.verticalLineTo(7.0f)
                        path.horizontalLineTo(6.0f)
                        path.verticalLineToRelative(12.0f)
                        path.close()
                        path.moveTo(8.0f, 9.0f)
                        path.horizontalLineToRelative(8.0f)
                        path.verticalLineToRelative(10.0f)
                        path.horizontalLineTo(8.0f)
                        path.verticalLineTo(9.0f)
                        path.close()
                        // Every subpath went into one PathBuilder, so they are added as a single
                        // path filled with the black brush.
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
                        deleteIcon = builder.build()
                        DeleteIconCache.deleteForever = deleteIcon
                    }
                    // Same busy rule as the export button, read again from nameState.
                    val deleteEnabled = !(nameState.value as UiState).busy
                    val deleteModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                    composer.startReplaceGroup(-1279460441)
                    // Unlike the view-model-bound references, this action has no change key and is
                    // created only when the slot is empty. The StateLambda made around
                    // loadingState on first composition therefore stays in use for as long as this
                    // slot lives.
                    var deleteRemembered = composer.rememberedValue()
                    if (deleteRemembered === empty) {
                        deleteRemembered = StateLambda(loadingState, 3)
                        composer.updateRememberedValue(deleteRemembered)
                    }
                    val deleteAction = deleteRemembered as Action
                    composer.end(false)
                    // The delete button uses the ghost variant, while the two buttons above use
                    // outline.
                    ButtonComponents.AppButton(deleteLabel, deleteAction, deleteModifier, ghost, null, deleteIcon, deleteEnabled, false, composer, 3504, 144)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // Same lazy static caching as the delete icon, using KeyIconCache.key.
                    var keyIcon = KeyIconCache.key
                    if (keyIcon == null) {
                        val builder = ImageVectorBuilder("Outlined.Key", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorConstants.defaultFillType
                        val fill = SolidColorBrush(Colors.black)
                        // Here a plain PathBuilder is used, and the first subpath opens with
                        // moveTo rather than PathHelpers.startPath.
                        val path = PathBuilder(1)
                        path.moveTo(21.0f, 10.0f)
                        path.horizontalLineToRelative(-8.35f)
                        path.curveTo(11.83f, 7.67f, 9.61f, 6.0f, 7.0f, 6.0f)
                        path.curveToRelative(-3.31f, 0.0f, -6.0f, 2.69f, -6.0f, 6.0f)
                        path.reflectiveCurveToRelative(2.69f, 6.0f, 6.0f, 6.0f)
                        path.curveToRelative(2.61f, 0.0f, 4.83f, -1.67f, 5.65f, -4.0f)
                        path.horizontalLineTo(13.0f)
                        path.lineToRelative(2.0f, 2.0f)
                        path.lineToRelative(2.0f, -2.0f)
                        path.lineToRelative(2.0f, 2.0f)
                        // PathHelpers.closeSegment receives the remaining coordinates, ending at
                        // 21,10, which is the point the outline began from; the inner subpath then
                        // starts at 7,15.
                        PathHelpers.closeSegment(path, 4.0f, -4.04f, 21.0f, 10.0f)
                        path.moveTo(7.0f, 15.0f)
                        path.curveToRelative(-1.65f, 0.0f, -3.0f, -1.35f, -3.0f, -3.0f)
                        path.curveToRelative(0.0f, -1.65f, 1.35f, -3.0f, 3.0f, -3.0f)
                        path.reflectiveCurveToRelative(3.0f, 1.35f, 3.0f, 3.0f)
                        path.curveTo(10.0f, 13.65f, 8.65f, 15.0f, 7.0f, 15.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
                        keyIcon = builder.build()
                        KeyIconCache.key = keyIcon
                    }
                    // The section header gets the cached key icon and two string resources.
                    SettingsComponents.SectionHeader(keyIcon, Strings.stringResource(2131821261, composer), Strings.stringResource(2131821262, composer), null, composer, 0, 8)
                    SpacerComposable.Spacer(composer, SizeKt.height(modifier, 12f))
                    // In this mode nameState holds the passphrase text itself rather than a
                    // UiState.
                    val passphrase = nameState.value as String
                    // PasswordTransformation changes only how the text is displayed; the value
                    // passed to the field is still the plain string from nameState.
                    val mask = PasswordTransformation()
                    val fieldShape = Shapes.rounded(AppDimens.cornerRadius)
                    val fieldColors = SettingsComponents.textFieldColors(composer)
                    val fieldModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                    composer.startReplaceGroup(-1279607165)
                    var setterRemembered = composer.rememberedValue()
                    // A StateSetterLambda built around nameState is remembered once per slot and
                    // handed to OutlinedField as its change callback.
                    if (setterRemembered === empty) {
                        setterRemembered = StateSetterLambda(nameState, 21)
                        composer.updateRememberedValue(setterRemembered)
                    }
                    val onPassphraseChange = setterRemembered as Function1<*, *>
                    composer.end(false)
                    TextFieldComposable.OutlinedField(passphrase, onPassphraseChange, fieldModifier, false, null, ProfileComposableSingletons.passwordLabel, null, null, null, null, false, mask, null, null,
                        true, 0, 0, fieldShape, fieldColors, composer, 1573296, 12582912, 1949624)
                    SpacerComposable.Spacer(composer, SizeKt.height(modifier, 10f))
                    val saveKeyLabel = Strings.stringResource(2131821265, composer)
                    composer.startReplaceGroup(-1279589017)
                    val viewModel = this.viewModel
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var saveRemembered = composer.rememberedValue()
                    // ProfileStateAction receives both the view model and nameState and is rebuilt
                    // when the view model instance changes. nameState is not a change key, so the
                    // state object captured first is kept.
                    if (viewModelChanged || saveRemembered === empty) {
                        saveRemembered = ProfileStateAction(viewModel, nameState, 2)
                        composer.updateRememberedValue(saveRemembered)
                    }
                    // Worked example for the enable rule below. With loadingState not busy,
                    // "abc1234" (7 characters) leaves the button disabled and "abc12345" (8
                    // characters) enables it. A busy UiState disables it whatever the length.
                    val saveKeyAction = saveRemembered as Action
                    composer.end(false)
                    // Enabled only while idle and once the input has at least 8 characters.
                    ButtonComponents.AppButton(saveKeyLabel, saveKeyAction, null, ButtonVariant.Secondary, ButtonSize.Small, null,
                        !(loadingState.value as UiState).busy && (nameState.value as String).length >= 8, false, composer, 27648,
                        164)
                }
            }
        }
    }
}

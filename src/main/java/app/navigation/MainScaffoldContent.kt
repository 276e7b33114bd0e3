/*
 * Draws the main content area as a full-size box. The box takes the incoming bottom padding and
 * provides the bottom inset to the navigation content, then lays a floating navigation button and,
 * when allowed, a bottom-aligned bar over it. Children are emitted in that order, so later ones
 * draw above earlier ones in the box. Click callbacks are remembered against the navigation
 * controller, while the flags, bar state and content actions are read straight from the
 * constructor on each run.
 */
package app.navigation

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import app.bottombar.BottomBar
import app.bottombar.BottomBarState
import app.bottombar.LocalBottomInset
import app.components.NavContentLambda
import app.overlay.FloatingNavButton

/**
 * The padding parameter is the PaddingValues handed to this content lambda, and changed carries
 * the caller's change flags as a Number.
 */
class MainScaffoldContent(
    @JvmField val bottomInset: Float,
    @JvmField val navController: NavHostController,
    @JvmField val hideBottomBar: Boolean,
    @JvmField val bottomBarDisabled: Boolean,
    @JvmField val bottomBarState: BottomBarState,
    @JvmField val onContentAction: () -> Unit,
    @JvmField val onContentSecondaryAction: () -> Unit
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(padding: Any?, composition: Any?, changed: Any?): Any? {
        val inner = padding as PaddingValues
        val composer = composition as Composer
        val changedFlags = (changed as Number).toInt()
        var dirty = changedFlags
        // The padding is compared only when the caller's flags leave bits 6 unset. For example,
        // changed = 16 with unchanged padding gives dirty = 18.
        if ((changedFlags and 6) == 0) {
            dirty = changedFlags or (if (composer.changed(inner)) 4 else 2)
        }
        // With dirty = 18, dirty and 19 equals 18, so the whole body is skipped while the composer
        // is skipping. dirty = 20 does not match, so the box is rebuilt.
        if ((dirty and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the bottom padding is applied. consumeWindowInsets marks the incoming insets as
            // used, so descendants that read window insets do not add them a second time.
            val boxModifier = Modifier
                .fillMaxSize()
                .padding(bottom = inner.calculateBottomPadding())
                .consumeWindowInsets(inner)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(boxModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.updateRememberedValue(keyHash)
                composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater(composer).set(materialized, ComposeUiNode.SetModifier)
            // The raw float is wrapped as Dp for LocalBottomInset, and the navigation content
            // reads it inside this provider.
            CompositionLocalProvider(
                LocalBottomInset provides Dp(bottomInset),
                rememberComposableLambda(
                    1226707940,
                    true,
                    NavContentLambda(navController, onContentAction, onContentSecondaryAction, 4),
                    composer
                ),
                composer,
                56
            )
            composer.startReplaceGroup(1439514852)
            var invalid = composer.changedInstance(navController)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = NavClickLambda(navController, 3)
                composer.updateRememberedValue(remembered)
            }
            val onOverlayClick = remembered as () -> Unit
            composer.endReplaceGroup()
            FloatingNavButton(onOverlayClick, null, composer, 0)
            // This group wraps the conditional bar, so the bar's remembered callback slot appears
            // or disappears as a unit when either flag changes.
            composer.startReplaceGroup(1439520432)
            // The bottom bar is shown only when neither flag hides it
            if (!hideBottomBar && !bottomBarDisabled) {
                composer.startReplaceGroup(1439523043)
                invalid = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = NavClickLambda(navController, 4)
                    composer.updateRememberedValue(remembered)
                }
                val onBottomBarClick = remembered as () -> Unit
                composer.endReplaceGroup()
                // The bar is aligned to the bottom centre of the box and drawn after the floating
                // button, so it sits above it where they overlap.
                BottomBar(
                    onBottomBarClick,
                    with(BoxScopeInstance) { Modifier.align(Alignment.BottomCenter) },
                    bottomBarState,
                    composer,
                    512
                )
            }
            composer.endReplaceGroup()
            composer.endNode()
        }
        return Unit
    }
}

/*
 * Holds the home offer screen's helpers and Compose UI. A companion object groups stateless
 * utilities: range coercion that rejects empty ranges, a streamed SHA-256 file check, resource
 * closing that keeps the primary error, API-level shims for EdgeEffect and tracing, and an
 * animated scroll that reports consumed distance. Its only mutable state is the reflection cache
 * used for trace queries before API 29. The abstract members are the callback set of an okhttp
 * EventSource listener. CrossfadeContent builds a Boolean Transition and passes it to
 * AnimatedOfferItems, which keeps every state that is still fading on screen until the transition
 * settles.
 */
package app.home.offer

import android.os.Build
import android.os.Trace
import android.widget.EdgeEffect
import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.HomeContent
import app.home.HomeTopBar
import app.home.HomeViewModel
import app.home.ShareSheetCallbacks
import app.session.Session
import app.session.SessionFormat
import app.ui.components.BrandLogo
import app.ui.components.BrandTitle
import app.ui.components.OnResumeEffect
import app.ui.components.PulseDot
import app.ui.components.SessionStatusChip
import app.ui.components.SkeletonLine
import app.ui.components.currentLanguageCode
import app.ui.theme.AppColors
import app.ui.theme.AppCorners
import app.ui.theme.SystemBarAppearance
import com.ralmeren.core.network.dto.HomeOfferDto
import java.io.Closeable
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.NumberFormat
import java.util.Locale
import okhttp3.Response
import okhttp3.sse.EventSource

/**
 * Only the four stream callbacks are instance members; everything in the companion can be used
 * without an instance.
 */
abstract class HomeOfferComponents {

    companion object {
        const val DEFAULT_FLAGS_A = 0
        const val DEFAULT_FLAGS_C = 0
        const val DEFAULT_FLAGS_B = 0
        /**
         * Filled lazily by isTraceEnabled together with cachedFlag; while it stays null the
         * reflective lookup is repeated on the next call.
         */
        var isTagEnabledMethod: Method? = null
        /**
         * Value of Trace.TRACE_TAG_APP passed to isTagEnabled; only meaningful once
         * isTagEnabledMethod is non-null.
         */
        var cachedFlag: Long = 0L
        var setTagMethod: Method? = null
        var traceTagApp: Method? = null

        // Truncates the receiver to at most 127 characters.
        fun String.truncateTo127(): String = if (this.length <= 127) this else this.substring(0, 127)

        // Compares the file's SHA-256 digest with a 64-character hex string, ignoring case and surrounding whitespace.
        fun verifySha256(file: File, expectedHex: String): Boolean {
            // Trimming and lowercasing lets a padded or uppercase digest match the lowercase hex
            // built below; any other length fails without opening the file.
            val expected = expectedHex.trim().lowercase()
            if (expected.length != 64) return false
            return file.inputStream().use { input ->
                val digest = java.security.MessageDigest.getInstance("SHA-256")
                // Reading in 64 KiB chunks hashes large files without loading them whole.
                val buffer = ByteArray(65_536)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    // Only the bytes read in this pass are hashed, so a short final chunk adds no
                    // stale data left from earlier reads.
                    digest.update(buffer, 0, read)
                }
                // Each of the 32 digest bytes becomes two lowercase hex digits; a negative byte
                // such as -1 formats as ff.
                digest.digest().joinToString("") { "%02x".format(it) } == expected
            }
        }

        // Half-open range from the receiver up to, but not including, end.
        fun Int.intRangeUntil(end: Int): IntRange =
            if (end <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(this, end - 1)

        /**
         * Returns false unless both the node and its coordinates are attached; otherwise the
         * bounds test is inclusive, so with top-left (10, 20) and size 100x50 the point (110, 70)
         * is inside but (110.5, 70) is not.
         */
        fun isInsideBounds(node: j0.e_2, position: Offset): Boolean {
            if (!node.node.isAttached) return false
            val coordinates = node.requireLayoutCoordinates()
            if (!coordinates.isAttached) return false
            val size = coordinates.size
            val topLeft = coordinates.positionInRoot()
            val right = topLeft.x + size.width
            val bottom = topLeft.y + size.height
            return position.x in topLeft.x..right && position.y in topLeft.y..bottom
        }

        fun createException(source: x1.a_2, message: String, previous: w1.e_2?): Exception {
            return w1.e_2(source, message)
        }

        // Scrolls by the given amount with an animation and returns the distance actually consumed.
        suspend fun ScrollableState.animateScrollByAmount(value: Float, animationSpec: FiniteAnimationSpec<Float>): Float {
            // Holds the distance actually consumed. Each frame requests the gap between the
            // animated value and that total, so a shortfall is asked for again on the next frame,
            // and the result is less than value when scrolling stops at an edge.
            var previousValue = 0f
            // The whole animation runs as one scroll session at Default priority, so a competing
            // scroll of equal or higher priority, such as user input, cancels it.
            scroll(MutatePriority.Default) {
                animate(0f, value, animationSpec = animationSpec) { currentValue, _ ->
                    previousValue += scrollBy(currentValue - previousValue)
                }
            }
            return previousValue
        }

        // Closes the resource; a failure while closing is attached to the original cause if there is one.
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable == null) return
            // Without a cause, a close failure propagates unchanged; with one, the failure is
            // recorded as suppressed on cause and swallowed so the caller can rethrow the
            // original.
            if (cause == null) {
                closeable.close()
                return
            }
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }

        /**
         * Inverted bounds throw instead of being passed to coerceIn, so 5.0.coerceInDouble(3.0,
         * 1.0) fails; equal bounds are allowed and return that bound.
         */
        fun Double.coerceInDouble(minimum: Double, maximum: Double): Double {
            if (minimum > maximum) {
               throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            }
            return this.coerceIn(minimum, maximum)
        }

        fun Long.coerceInLong(minimum: Long, maximum: Long): Long {
            if (minimum > maximum) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            }
            return this.coerceIn(minimum, maximum)
        }

        fun Float.coerceInFloat(minimum: Float, maximum: Float): Float {
            if (minimum > maximum) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            }
            return this.coerceIn(minimum, maximum)
        }

        /**
         * Same contract for Int: 12.coerceInInt(0, 10) gives 10 and -4 gives 0.
         */
        fun Int.coerceInInt(minimum: Int, maximum: Int): Int {
            if (minimum > maximum) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            }
            return this.coerceIn(minimum, maximum)
        }

        /**
         * An empty range such as 5L..1L throws; otherwise 0L.coerceInLongRange(1L..9L) gives 1 and
         * 12L gives 9.
         */
        fun Long.coerceInLongRange(range: LongRange): Long {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            }
            return when {
                this < range.first -> range.first
                this > range.last -> range.last
                else -> this
            }
        }

        /**
         * Comparisons go through the range's lessThanOrEquals rather than compareTo, and a value
         * counts as beyond a bound only when it is strictly past it. With the standard Double
         * range, a NaN value matches neither branch and is returned unchanged.
         */
        fun <T : Comparable<T>> T.coerceInFloatingRange(range: ClosedFloatingPointRange<T>): T {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            }
            return when {
                range.lessThanOrEquals(this, range.start) && !range.lessThanOrEquals(range.start, this) -> range.start
                range.lessThanOrEquals(range.endInclusive, this) && !range.lessThanOrEquals(this, range.endInclusive) ->
                    range.endInclusive
                else -> this
            }
        }

        // True when both strings are equal, or when current is other wrapped in one pair of enclosing parentheses.
        fun areEquivalentByParentheses(current: String, other: String?): Boolean {
            // Quick check for exact match
            if (current == other) return true
            // An empty current can only equal an empty other, which the exact check already
            // caught.
            if (current.isEmpty()) return false
            // Nesting depth. The loop rejects current unless it starts with '(' and the depth
            // first returns to zero at the last character.
            var openCount = 0
            current.forEachIndexed { index, char ->
                if (index == 0 && char != '(') return false
                if (char == '(') {
                    openCount++
                } else if (char == ')') {
                    openCount--
                    // The first parenthesis must close only at the very end.
                    if (openCount == 0 && index != current.length - 1) return false
                }
            }
            // Unbalanced input such as "((a)" ends at depth 1 and fails.
            if (openCount != 0) return false
            // Strips the outer pair and trims, so "( x + 1 )" matches "x + 1"; "(a)(b)" has
            // already failed when the depth hit zero at index 2, and a null other never matches.
            return current.substring(1, current.length - 1).trim() == other
        }

        fun EdgeEffect.getDistanceCompat(): Float {
            // EdgeEffect.distance exists only from API 31; earlier versions report 0.
            return if (android.os.Build.VERSION.SDK_INT >= 31) {
                this.distance
            } else {
                0.0f
            }
        }

        /**
         * Only an InvocationTargetException is rethrown: its cause as is when it is a
         * RuntimeException, wrapped in a RuntimeException otherwise. Any other exception returns
         * normally and is left to the caller.
         */
        fun unwrapInvocationTargetException(e: Exception) {
            if (e is InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) throw cause
                throw RuntimeException(cause)
            }
        }

        // Maps a single window insets type bit to its index.
        fun indexOfInsetsType(type: Int): Int {
            // Each accepted type is a single bit, and the result is its bit position: 1 gives 0, 8
            // gives 3 and 256 gives 8. Combined masks such as 3, and values above 256, throw.
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException(
                    "type needs to be >= FIRST and <= LAST, type=$type"
                )
            }
        }

        // Before API 29 the hidden Trace.isTagEnabled is looked up by reflection once and cached.
        fun isTraceEnabled(): Boolean {
            // From API 29 Trace.isEnabled is public, so no reflection is needed.
            if (Build.VERSION.SDK_INT >= 29) {
                return Trace.isEnabled()
            }
            try {
                if (isTagEnabledMethod == null) {
                    // The tag is read once and reused; if either lookup throws, the method stays
                    // null and the next call tries again.
                    cachedFlag = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled",
                        Long::class.javaPrimitiveType)
                }
                // Non-null here because the block above either assigned it or threw.
                return isTagEnabledMethod!!.invoke(null, cachedFlag) as Boolean
            } catch (e: Exception) {
                // A failure inside the invoked method is rethrown by the unwrap call; lookup
                // failures such as a missing field fall through to false.
                unwrapInvocationTargetException(e)
                return false
            }
        }

        fun EdgeEffect.pullForScroll(
            deltaDistance: Float,
            displacement: Float
        ): Float {
            // From API 31, onPullDistance returns how much of deltaDistance the effect consumed.
            // Before that, onPull returns nothing, so the full delta is reported as consumed.
            return if (android.os.Build.VERSION.SDK_INT >= 31) {
                onPullDistance(deltaDistance, displacement)
            } else {
                onPull(deltaDistance, displacement)
                deltaDistance
            }
        }

        fun IntRange.stepBy(step: Int): IntProgression {
            require(step > 0) { "Step must be positive, was: $step." }
            // Keeps the receiver's bounds and gives the step its direction, so (1..10).stepBy(3)
            // yields 1, 4, 7, 10; zero or a negative step fails the require.
            return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
        }
    }

    /**
     * Subclasses must handle close, each event with its optional id and type, and failure with an
     * optional throwable and response; onOpen defaults to doing nothing.
     */
    abstract fun onClosed(eventSource: EventSource)

    abstract fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String)

    abstract fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?)

    open fun onOpen(eventSource: EventSource, response: Response) {}
}

@Composable
fun CrossfadeContent(
    targetState: Boolean,
    modifier: Modifier = Modifier,
    animationSpec: FiniteAnimationSpec<Float>,
    label: String = "Crossfade",
    content: @Composable (Boolean) -> Unit
) {
    // The transition follows targetState. AnimatedOfferItems then keys each entry by the Boolean
    // itself.
    val transition = updateTransition(targetState, label)
    transition.AnimatedOfferItems(modifier, animationSpec, content = content)
}

@Composable
fun <T> Transition<T>.AnimatedOfferItems(
    modifier: Modifier = Modifier,
    animationSpec: FiniteAnimationSpec<Float>,
    contentKey: (T) -> Any? = { it },
    content: @Composable (T) -> Unit
) {
    // States still on screen, seeded with the transition's current state and kept across
    // recompositions.
    val currentlyVisible = remember { mutableStateListOf<T>().apply { add(currentState) } }
    // Maps each visible state to a composable that wraps content in its own alpha animation.
    val contentMap = remember { mutableScatterMapOf<T, @Composable () -> Unit>() }
    if (currentState == targetState) {
        // Once settled, drop every state except the target.
        if (currentlyVisible.size != 1 || currentlyVisible[0] != targetState) {
            currentlyVisible.removeAll { it != targetState }
            // Clearing ensures the block below rebuilds the target's lambda, since the map no
            // longer contains it.
            contentMap.clear()
        }
    }
    if (!contentMap.contains(targetState)) {
        // A state with the same contentKey as the new target is replaced in place rather than
        // appended. With contentKey = { it % 2 }, switching from 1 to 3 replaces 1, while
        // switching from 1 to 2 appends 2.
        val replacementIndex = currentlyVisible.indexOfFirst { contentKey(it) == contentKey(targetState) }
        if (replacementIndex == -1) {
            currentlyVisible.add(targetState)
        } else {
            currentlyVisible[replacementIndex] = targetState
        }
        // All lambdas are rebuilt so they match the updated list.
        contentMap.clear()
        currentlyVisible.fastForEach { stateForContent ->
            contentMap[stateForContent] = {
                val alpha by animateFloat(transitionSpec = { animationSpec }) {
                    // An entry is fully opaque only while the animated transition state equals it,
                    // so the old entry fades out as the new one fades in.
                    if (it == stateForContent) 1f else 0f
                }
                Box(Modifier.graphicsLayer { this.alpha = alpha }) {
                    content(stateForContent)
                }
            }
        }
    }
    // Entries stack in list order, so the newest target draws on top. key(contentKey) keeps each
    // entry's composition and alpha animation when the list changes.
    Box(modifier) {
        currentlyVisible.fastForEach {
            key(contentKey(it)) {
                contentMap[it]?.invoke()
            }
        }
    }
}

@Composable
fun ActionRowCard(modifier: Modifier) {
    // One shape is shared by clip, background and border, so the click ripple, fill and outline
    // follow the same corners.
    val shape = RoundedCornerShape(AppCorners.Large)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(AppColors.Surface)
            .border(1.dp, AppColors.Outline, shape)
            .clickable { }
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = p3.E_2.s(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = AppColors.IconTint
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the label all the width left between the two icons, which keeps the
        // trailing icon at the end.
        Text(
            text = stringResource(2131820939),
            modifier = Modifier.weight(1f),
            color = AppColors.TextPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
        Icon(
            imageVector = N3.g_2.s(),
            contentDescription = null,
            tint = AppColors.IconTint
        )
    }
}

@Composable
fun LoadingContent(modifier: Modifier = Modifier) {
    SystemBarAppearance(false)
    // The title starts transparent and fades in once; LaunchedEffect(Unit) does not restart on
    // recomposition.
    val titleAlpha = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        titleAlpha.animateTo(1f)
    }
    // This Box always fills the screen with the primary colour; the caller's modifier is applied
    // to the inner Column and the title, not to the Box.
    Box(
        modifier = Modifier.fillMaxSize().background(AppColors.Primary),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BrandLogo(size = 136, animated = true)
            BrandTitle(
                modifier = modifier.graphicsLayer { alpha = titleAlpha.value },
                color = AppColors.LoadingText,
                style = MaterialTheme.typography.headlineMedium
            )
        }
    }
}

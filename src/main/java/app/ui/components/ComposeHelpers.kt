/*
 * Shared Compose building blocks for the home screen: the logo, section headers, an info popup,
 * session cards and lists, and loading skeletons. It also holds small non-UI helpers for packing
 * floats, cursor column lookup, reading whole streams, Hilt entry-point lookup and
 * scroll-constraint checks. HomeScreen reads several StateFlows from a SearchViewModel, filters
 * and groups the sessions, and hands the results to SearchListHost inside a Scaffold. readAllBytes
 * fills a queue of growing buffers, then concatBuffers joins them; the buffers must reach
 * concatBuffers in the order they were filled.
 */
package app.ui.components

import android.content.Context
import android.database.Cursor
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.data.sessions.SessionItem
import app.ui.common.EmptySessionsItem
import app.ui.common.InfoMenuBody
import app.ui.components.SectionCard as SurfaceCard
import app.ui.home.SessionCardBody
import app.ui.pullrefresh.SearchListHost
import app.ui.pullrefresh.SearchViewModel
import app.ui.pullrefresh.sessions
import app.ui.insets.LocalScreenInsets
import app.ui.motion.MotionSpecs
import app.ui.sessions.DayHeader
import app.ui.sessions.SessionDayGroup
import app.ui.sessions.SessionStatus
import app.ui.skeleton.SkeletonCardBody
import app.ui.playback.shimmer
import app.ui.theme.AppColors
import app.ui.theme.AppColors as BrandColors
import app.ui.theme.AppRadius as Radii
import app.ui.topbar.HomeTopBar
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import java.io.IOException
import java.io.InputStream
import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.ArrayDeque

/**
 * Builds an untyped channel; with no arguments it is a rendezvous channel whose senders suspend
 * until a receiver takes each element.
 */
fun createChannel(capacity: Int = Channel.RENDEZVOUS, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): Channel<Any?> = Channel(capacity, onBufferOverflow)

const val ZERO_A = 0
const val ZERO_B = 0
const val ZERO_C = 0
const val ZERO_D = 0

/**
 * Info icon that opens an anchored dropdown; the open flag lives only in this composition and is
 * not saved across recreation.
 */
@Composable
fun InfoButton(tint: Color = AppColors.iconMuted) {
    var showInfo by remember { mutableStateOf(false) }
    // The Box makes the dropdown anchor to the icon's position rather than the parent's.
    Box(Modifier) {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = stringResource(2131820850),
            modifier = Modifier.padding(start = 4.dp).size(16.dp).clickable(onClick = { showInfo = true }),
            tint = tint,
        )
        // A click on the icon sets the flag and the menu opens; an outside tap or back press calls
        // onDismissRequest, which clears it.
        DropdownMenu(
            expanded = showInfo,
            onDismissRequest = { showInfo = false },
            containerColor = AppColors.menuSurface,
        ) {
            InfoMenuBody()
        }
    }
}

/**
 * Clickable full-width header row: animated chevron, a title that takes the leftover width, and a
 * count badge; the caller owns the expanded state and toggles it in onClick.
 */
@Composable
fun SectionHeader(title: String, count: Int, expanded: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // Chevron points down when expanded and right when collapsed
    val rotation = animateFloatAsState(if (expanded) 0f else -90f, MotionSpecs.standard(), label = "chev")
    // The accessibility click label describes the action a tap will take: one resource while
    // expanded, another while collapsed, each formatted with the title.
    val clickLabel = stringResource(if (expanded) 2131820851 else 2131820852, title)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radii.row))
            .clickable(onClickLabel = clickLabel, onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Filled.ExpandMore,
            contentDescription = null,
            modifier = Modifier.size(20.dp).graphicsLayer { rotationZ = rotation.value },
            tint = AppColors.textSecondary,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            title,
            Modifier.weight(1f),
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleSmall,
        )
        // The count uses the default locale's integer grouping, so 1234 shows as "1,234" in an
        // English locale.
        Text(
            NumberFormat.getIntegerInstance().format(count),
            Modifier
                .background(AppColors.surfaceMuted, RoundedCornerShape(Radii.badge))
                .padding(horizontal = 9.dp, vertical = 2.dp),
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Mark and wordmark side by side with an 8dp gap; color affects only the wordmark, while active
 * only switches the mark's color.
 */
@Composable
fun LogoLockup(
    modifier: Modifier = Modifier,
    markSize: Dp,
    color: Color = LocalContentColor.current,
    active: Boolean = false,
    style: TextStyle = MaterialTheme.typography.titleLarge,
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        LogoMark(size = markSize, active = active)
        Spacer(Modifier.width(8.dp))
        LogoWordmark(color = color, style = style)
    }
}

/**
 * Draws a filled circle whose diameter equals size, colored by the active flag.
 */
@Composable
fun LogoMark(modifier: Modifier = Modifier, size: Dp, active: Boolean = false) {
    val color = if (active) BrandColors.markActive else BrandColors.markIdle
    Canvas(modifier.size(size)) {
        drawCircle(color)
    }
}

/**
 * Bold wordmark built from three colored spans; fontWeight and letterSpacing always override
 * whatever the passed style sets.
 */
@Composable
fun LogoWordmark(
    modifier: Modifier = Modifier,
    color: Color,
    accentColor: Color = BrandColors.accent,
    style: TextStyle = MaterialTheme.typography.titleLarge,
) {
    // The middle letter is drawn in the accent color
    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = color)) { append("Cor") }
        withStyle(SpanStyle(color = accentColor)) { append("t") }
        withStyle(SpanStyle(color = color)) { append("ado") }
    }
    Text(
        text,
        modifier,
        style = style.copy(fontWeight = FontWeight.Bold, letterSpacing = (-0.4).sp),
    )
}

/**
 * Home screen: gathers view-model state, narrows sessions to the active space and search query,
 * buckets them by day, and passes both lists to SearchListHost with the navigation callbacks it
 * needs.
 */
@Composable
fun HomeScreen(
    onOpenSession: (String) -> Unit,
    onOpenShared: (String) -> Unit,
    onManageSpaces: () -> Unit,
    onCreateTeam: () -> Unit,
    onOpenTeam: (String) -> Unit,
    onNewSession: () -> Unit,
    onSearch: () -> Unit,
    onAskAssistant: () -> Unit,
    onBilling: () -> Unit,
    onSettings: () -> Unit,
    onSignOut: () -> Unit,
    onOpenHelp: (() -> Unit)?,
    onSelectItem: ((String) -> Unit)?,
    onOpenMenu: (() -> Unit)?,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    val teams = viewModel.teams.collectAsState()
    // A constant key runs the effect once per entry into composition, so listening starts on entry
    // and stops when the screen leaves composition, not on each recomposition.
    DisposableEffect(null) {
        viewModel.startListening()
        onDispose { viewModel.stopListening() }
    }
    val showSpacePicker = rememberSaveable { mutableStateOf(false) }
    viewModel.account.collectAsState()
    viewModel.usage.collectAsState()
    val syncStatus = viewModel.syncState.collectAsState().value.status
    val signOutDialogVisible = remember { mutableStateOf(false) }
    val spaces = viewModel.spaces.collectAsState()

    // Sessions of the active space (or the personal one), filtered by the search query
    val sessions = remember(uiState.value.sessions, uiState.value.query, spaces.value) {
        // The query is trimmed first, so "  foo " matches like "foo" and a query of only spaces
        // disables the text filter.
        val query = uiState.value.query.trim()
        val spacesDto = spaces.value
        val spaceList = spacesDto?.spaces
        // The active space is the one whose id equals activeSpaceId, otherwise the personal space;
        // if spaces or their list are null, no space filter applies.
        val activeSpace = if (spacesDto != null && spaceList != null) {
            spaceList.firstOrNull { it.id == spacesDto.activeSpaceId } ?: spaceList.firstOrNull { it.isPersonal }
        } else {
            null
        }
        // Sessions with no spaceId count as belonging to the personal space; when no space can be
        // found, every session is kept.
        val inSpace = uiState.value.sessions.filter { item ->
            activeSpace == null || item.spaceId == activeSpace.id || (item.spaceId == null && activeSpace.isPersonal)
        }
        // Case-insensitive substring match on the title: query "Foo" keeps a session titled "my
        // foo run".
        if (query.isBlank()) inSpace else inSpace.filter { it.title.contains(query, ignoreCase = true) }
    }
    remember(uiState.value.sessions) {
        uiState.value.sessions.sumOf { it.messageCount ?: 0 }
    }

    // Group by local day; unparsable timestamps fall into today
    val groups = remember(sessions) {
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        // The timestamp must be an ISO-8601 instant; it is converted to a calendar day in the
        // device's current zone, so a session updated late in the evening UTC may land on the next
        // local day.
        sessions.groupBy { item ->
            runCatching { Instant.parse(item.updatedAt).atZone(zone).toLocalDate() }.getOrNull() ?: today
        }.entries.mapIndexed { index, (date, items) ->
            SessionDayGroup(DayHeader(date, date == today, index < 3), items)
        }
    }
    val collapsedSections = rememberSaveable { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val showScrollToTop = remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    val haptics = LocalHapticFeedback.current

    // The Scaffold's inner padding is passed on so the list sits below the top bar.
    Scaffold(
        topBar = { HomeTopBar(onSearch = onSearch, onOpenMenu = onOpenMenu) },
        containerColor = AppColors.background,
    ) { padding ->
        SearchListHost(padding, viewModel, uiState, sessions, groups, listState, onManageSpaces, onNewSession, onOpenSession)
    }
}

/**
 * Session card whose status dot color is picked from the status string before the shared card body
 * draws it.
 */
@Composable
fun SessionCard(item: SessionItem, onClick: () -> Unit, modifier: Modifier) {
    // Active statuses (as SessionStatus decides) win first; then an exact, case-sensitive "FAILED"
    // gets the failure color; any other value falls to the done color.
    val statusColor = if (SessionStatus.isActive(item.status)) {
        AppColors.statusRunning
    } else if (item.status == "FAILED") {
        AppColors.statusFailed
    } else {
        AppColors.statusDone
    }
    SurfaceCard(modifier = modifier.fillMaxWidth(), onClick = onClick, elevation = 0.dp) {
        SessionCardBody(statusColor, item)
    }
}

/**
 * Vertical list of session cards; a tap passes the whole item to onOpen.
 */
@Composable
fun SessionList(sessions: List<SessionItem>, onOpen: (SessionItem) -> Unit) {
    // With no sessions it shows a single placeholder item inside a LazyColumn and returns early,
    // so none of the padding below applies.
    if (sessions.isEmpty()) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item { EmptySessionsItem() }
        }
        return
    }
    // Bottom padding adds the screen's bottom inset: a 48dp inset gives 72dp, keeping the last
    // card clear of system bars.
    val bottomPadding = 24.dp + LocalScreenInsets.current.bottom
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, bottomPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(sessions) { session ->
            SessionCard(session, onClick = { onOpen(session) }, modifier = Modifier)
        }
    }
}

/**
 * Packs the raw bits of two floats into one Long: f1 in the high 32 bits, f2 in the low 32.
 */
fun packFloats(f1: Float, f2: Float): Long {
    val i1 = java.lang.Float.floatToRawIntBits(f1).toLong()
    val i2 = java.lang.Float.floatToRawIntBits(f2).toLong()
    // The mask is needed because toLong sign-extends; a negative f2 would otherwise set every high
    // bit and overwrite f1.
    return (i1 shl 32) or (i2 and 0xFFFFFFFFL)
}

/**
 * Placeholder bar of fixed height spanning widthFraction of the available width (0.6f gives 60%),
 * with shimmer applied after the muted rounded background.
 */
@Composable
fun SkeletonBar(modifier: Modifier = Modifier, height: Dp, widthFraction: Float = 1f) {
    Box(
        modifier
            .fillMaxWidth(widthFraction)
            .height(height)
            .background(AppColors.surfaceMuted, RoundedCornerShape(Radii.bar))
            .shimmer()
    )
}

/**
 * Column of count placeholder cards, 10dp apart; each card gets its index for enterAnimation and
 * SkeletonCardBody.
 */
@Composable
fun SkeletonList(count: Int, modifier: Modifier = Modifier, description: String? = null) {
    Column(
        modifier = modifier.semantics { if (description != null) contentDescription = description },
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        repeat(count) { index ->
            SurfaceCard(modifier = Modifier.fillMaxWidth().enterAnimation(index)) {
                SkeletonCardBody(index)
            }
        }
    }
}

/**
 * True as soon as any char is a Unicode letter or has a code of 128 or more, so any non-ASCII char
 * counts even if not a letter; empty and all-ASCII-non-letter strings give false.
 */
fun containsLetter(s: String): Boolean {
    for (i in s.indices) { val c = s[i]; if (c >= 128.toChar() || Character.isLetter(c)) return true }
    return false
}

/**
 * Throws NullPointerException with a fixed message when a provided value is null; any non-null
 * value passes silently.
 */
fun checkNotNullResult(result: Any?) {
    if (result == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}

/**
 * Fails via check, with an IllegalStateException, when the scroll axis has an unbounded max:
 * height for Vertical, width for every other orientation.
 */
fun checkScrollConstraints(constraints: Constraints, orientation: Orientation) {
    check(when (orientation) {
        Orientation.Vertical -> constraints.maxHeight != Constraints.Infinity
        else -> constraints.maxWidth != Constraints.Infinity
    }) {
        // The message lambda is evaluated only when the check fails, so the long text is not built
        // on the normal path.
        when (orientation) {
            Orientation.Vertical -> "Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container."
            else -> "Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container."
        }
    }
}

/**
 * Joins queued buffers into one array of exactly totalLen bytes, removing them from the deque;
 * only the leading totalLen bytes across buffers count.
 */
fun concatBuffers(bufs: ArrayDeque<ByteArray>, totalLen: Int): ByteArray {
    if (bufs.isEmpty()) return ByteArray(0)
    val first = bufs.remove()
    // Fast path: the first buffer alone holds everything, so it is returned without copying.
    if (first.size == totalLen) return first
    var remaining = totalLen - first.size
    // copyOf both keeps the first buffer's bytes and grows or trims to totalLen; with totalLen 0,
    // remaining goes negative, the loop is skipped, and an empty array results.
    val result = first.copyOf(totalLen)
    // This equals first.size: with a full 128-byte first buffer and totalLen 300, copying starts
    // at offset 128 and takes 172 bytes from the next buffer.
    var offset = totalLen - remaining
    while (remaining > 0) {
        val buffer = bufs.remove()
        val len = minOf(remaining, buffer.size)
        System.arraycopy(buffer, 0, result, offset, len)
        offset += len
        remaining -= len
    }
    return result
}

/**
 * Resolves the Application from the context's applicationContext and returns the Hilt entry point
 * of the requested type from it.
 */
fun <T : Any> provideFromContext(context: Context, entryPoint: Class<T>): T {
    return EntryPoints.get(Contexts.getApplication(context.applicationContext), entryPoint)
}

/**
 * Halves both dimensions (100 x 40 becomes 50 x 20); Size.Unspecified raises IllegalStateException
 * instead of dividing its sentinel values.
 */
fun halveSize(size: Size): Size {
    if (size == Size.Unspecified) error("Size is unspecified")
    return Size(size.width / 2f, size.height / 2f)
}

/**
 * Looks up the name as given, then wrapped in backticks; -1 means neither form is a column.
 */
fun findColumnIndex(cursor: Cursor, name: String): Int {
    var index = cursor.getColumnIndex(name)
    if (index >= 0) return index
    index = cursor.getColumnIndex("`$name`")
    if (index >= 0) return index
    return -1
}

/**
 * Like findColumnIndex but throws IllegalArgumentException listing the cursor's columns; if even
 * reading the names fails, the list reads "unknown".
 */
fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
    val index = findColumnIndex(cursor, name)
    if (index >= 0) return index
    val columns = try { cursor.columnNames.joinToString(", ") } catch (e: Exception) { "unknown" }
    throw IllegalArgumentException("column '$name' does not exist. Available columns: $columns")
}

private const val DEFAULT_BUFFER_SIZE = 8192
private const val MAX_BUFFER_SIZE = Int.MAX_VALUE - 8

/**
 * Reads the stream to its end into one array, filling buffers that grow in size and joining them
 * when the stream ends.
 */
@Throws(IOException::class)
fun readAllBytes(input: InputStream): ByteArray {
    val bufs = ArrayDeque<ByteArray>(20)
    val maxCapacity = MAX_BUFFER_SIZE
    val bufferSize = DEFAULT_BUFFER_SIZE
    // highestOneBit(0) is 0, so this becomes min(8192, max(128, 0)) and the first buffer is 128
    // bytes.
    var nextBufferSize = minOf(bufferSize, maxOf(128, Integer.highestOneBit(0) * 2))
    var totalLen = 0
    while (totalLen < maxCapacity) {
        val bytesToRead = minOf(nextBufferSize, maxCapacity - totalLen)
        val buf = ByteArray(bytesToRead)
        bufs.add(buf)
        var remaining = bytesToRead
        // Reads into the current buffer until it is full; read may return fewer bytes than asked,
        // so the offset advances by what arrived.
        while (remaining > 0) {
            val bytesRead = input.read(buf, bytesToRead - remaining, remaining)
            // At end of stream the filled prefix of every buffer is joined, and the partly filled
            // last buffer is cut at totalLen.
            if (bytesRead == -1) return concatBuffers(bufs, totalLen)
            totalLen += bytesRead
            remaining -= bytesRead
        }
        // Buffers quadruple while below 4096 bytes, then double: 128, 512, 2048, 8192, 16384 and
        // so on.
        val nextStep = if (nextBufferSize < DEFAULT_BUFFER_SIZE / 2) nextBufferSize * 4L else nextBufferSize * 2L
        when {
            // The step is computed in Long so doubling a large size cannot wrap negative; above
            // Int.MAX_VALUE it is clamped.
            nextStep > Int.MAX_VALUE -> nextBufferSize = Int.MAX_VALUE
            nextStep < Int.MIN_VALUE -> nextBufferSize = Int.MIN_VALUE
            else -> nextBufferSize = nextStep.toInt()
        }
    }
    // Reaching the capacity cap, one extra byte is probed; any further data means the input cannot
    // fit and the read fails with OutOfMemoryError.
    if (input.read() != -1) throw OutOfMemoryError("input is too large to fit in a byte array")
    return concatBuffers(bufs, maxCapacity)
}

/*
 * Draws the space parts of the app: a label and a switcher for the active space, a sheet that
 * moves an item to another space, a screen for managing spaces, and team cards. Each composable
 * collects the spaces flow of SpaceViewModel, and the team parts also collect its team flow. Where
 * an active space is needed, it is found the same way each time: the entry whose id equals
 * activeSpaceId, else the personal space, else nothing is drawn. User actions leave either through
 * view model calls or through caller callbacks that carry a space id. Dialogs are driven by
 * remembered nullable state: setting it to a space shows the dialog, and clearing it hides it on
 * the next recomposition.
 */
@file:JvmName("SpacesComponents")

package app.spaces

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.dialogs.ConfirmDialog
import app.icons.CheckIcon
import app.icons.ChevronRightIcon
import app.icons.TeamIcon
import app.ui.screens.avatarStack as AvatarStack
import app.ui.screens.teamCard as TeamCard
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import com.ralmeren.core.network.dto.SpaceDto

// Colour keys a space may carry, with the colour each one is drawn in.
val palette = listOf(
    "plum" to AppColors.Plum,
    "coral" to AppColors.Coral,
    "spark" to AppColors.Spark,
    "success" to AppColors.Success,
    "info" to AppColors.Info,
    "slate" to AppColors.Slate,
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpaceMoveSheet(
    spaceId: String?,
    onMove: (String) -> Unit,
    onDismiss: () -> Unit,
    viewModel: SpaceViewModel,
) {
    // The spaces value is null until the view model has loaded, so the sheet then has no targets.
    val spaces by viewModel.spaces.collectAsState()
    // The item's current space, falling back to the personal space.
    val currentId = spaceId ?: spaces?.spaces?.firstOrNull { it.isPersonal }?.id
    // Read-only spaces and the current space are left out. For example, with personal P as
    // current, team T and read-only R, only T is offered.
    val targets = (spaces?.spaces ?: emptyList()).filter { it.id != currentId && !it.readOnly }
    // The state object is kept as well as the delegate so SpaceRowAction can set or clear it. A
    // non-null value shows the confirm dialog below the sheet.
    val pendingState = remember { mutableStateOf<SpaceDto?>(null) }
    var pending by pendingState

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AppColors.Surface,
    ) {
        targets.forEach { space ->
            // A team space asks first; any other space takes the item at once.
            SpaceChip(space, selected = false, onClick = SpaceRowAction(space, onMove, pendingState))
        }
    }

    // Copying the delegated value into a local lets the null check smart-cast it for the dialog
    // arguments.
    val target = pending
    if (target != null) {
        // Dismissing only clears pending, which drops the dialog and leaves the item where it was.
        ConfirmDialog(
            stringResource(2131821393, target.name),
            SpaceRowAction(onMove, target, pendingState, 0),
            { pending = null },
            stringResource(2131821392),
            null,
            false,
        )
    }
}

@Composable
fun SpaceRow(
    modifier: Modifier,
    viewModel: SpaceViewModel,
) {
    // Reading .value recomposes this row on every new spaces value. If the value or its list is
    // null, or neither lookup matches, the elvis return draws nothing.
    val spaces = viewModel.spaces.collectAsState().value
    // The active space, or the personal one when the active id is unknown.
    val active = spaces?.let { value ->
        value.spaces?.let { list ->
            list.firstOrNull { it.id == value.activeSpaceId } ?: list.firstOrNull { it.isPersonal }
        }
    } ?: return

    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        ColorDot(active.color, 8.dp)
        Spacer(Modifier.width(6.dp))
        // Read-only is tested before team, so a read-only team space gets the read-only text. The
        // colour choice below keeps the same order.
        val text = when {
            active.readOnly -> stringResource(2131821323)
            active.kind == "TEAM" -> stringResource(2131821419, active.name)
            else -> stringResource(2131821324, spaceLabel(active))
        }
        Text(
            text,
            color = when {
                active.readOnly -> AppColors.ReadOnly
                active.kind == "TEAM" -> AppColors.Primary
                else -> AppColors.TextSecondary
            },
            fontWeight = if (active.kind == "TEAM") FontWeight.SemiBold else null,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

@Composable
fun SpaceChip(
    space: SpaceDto,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Padding comes after clickable, so the tap area and ripple cover the padded row and not just
    // the text.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ColorDot(space.color, 12.dp)
        Spacer(Modifier.width(12.dp))
        // The weight takes the width left after the dot, so a long name is cut to one line with an
        // ellipsis while the check mark stays at the end.
        Text(
            spaceLabel(space),
            Modifier.weight(1f),
            color = AppColors.TextPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge,
        )
        // Every call in this document passes false, so the check mark appears only for other
        // callers.
        if (selected) {
            Icon(CheckIcon, null, Modifier.size(20.dp), tint = AppColors.Accent)
        }
    }
}

@Composable
fun SpaceEditDialog(
    title: String,
    initialName: String,
    initialColor: String,
    onDismiss: () -> Unit,
    onSave: (String, String) -> Unit,
) {
    // remember seeds both states from the initial arguments only on first composition. New initial
    // values passed while the dialog stays shown are ignored.
    val nameState = remember { mutableStateOf(initialName) }
    var name by nameState
    // Tapping a swatch sets this to a palette key. The initial value is kept as given, even when
    // it matches no key.
    var color by remember { mutableStateOf(initialColor) }

    AlertDialog(
        onDismissRequest = onDismiss,
        // Sized by the dialog itself (280 to 560 dp, kept clear of the edges), not by the window's
        // platform default width: wrapped to the platform width, a window holding a text field is
        // measured again on every frame on screens 340 dp and wider, and never settles.
        modifier = Modifier.padding(horizontal = 24.dp),
        properties = DialogProperties(usePlatformDefaultWidth = false),
        confirmButton = {
            TextButton(onClick = { onSave(name.trim(), color) }, enabled = name.isNotBlank()) {
                // The OK action saves the trimmed name, and it is disabled for a blank one. For
                // example, " Work " saves as "Work", and "   " cannot be saved.
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(title) },
        text = {
            Column {
                // Each keystroke is written back into nameState through StateSetterLambda.
                // singleLine keeps line breaks out of the name.
                OutlinedTextField(name, onValueChange = { StateSetterLambda(nameState as MutableState<Any>, 0)(it) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                Row(Modifier.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each palette entry becomes one 28 dp circle. A tap stores its string key,
                    // not the Color, because the key is what onSave returns and ColorDot reads.
                    palette.forEach { (key, c) ->
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(c)
                                .clickable { color = key },
                        )
                    }
                }
            }
        },
        containerColor = AppColors.Surface,
    )
}

/**
 * Draws a filled circle for a colour key. A key not in palette falls back to Plum, so an unknown
 * key such as "teal" draws in Plum. The default size is 10 dp.
 */
@Composable
fun ColorDot(
    color: String,
    size: Dp = 10.dp,
) {
    Box(
        Modifier
            .size(size)
            .background(palette.firstOrNull { it.first == color }?.second ?: AppColors.Plum, CircleShape),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpaceSwitcher(
    onManage: () -> Unit,
    onCreate: () -> Unit,
    modifier: Modifier,
    onSwitch: (String) -> Unit,
    viewModel: SpaceViewModel = viewModel(),
) {
    // The State object, not just its value, is passed on to SpacePickerSheet.
    val spacesState = viewModel.spaces.collectAsState()
    val spaces = spacesState.value
    // Active space resolution matches SpaceRow: the active id first, then the personal
    // space; with neither, nothing is drawn.
    val active = spaces?.let { value ->
        value.spaces?.let { list ->
            list.firstOrNull { it.id == value.activeSpaceId } ?: list.firstOrNull { it.isPersonal }
        }
    } ?: return
    // expandedState is handed to the picker so that it can close the sheet after a switch.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState

    // Clip comes before background so the fill gets the rounded corners. The border uses the same
    // shape, and a tap anywhere on the padded pill opens the sheet.
    Row(
        modifier
            .clip(RoundedCornerShape(AppDimens.RadiusSmall))
            .background(AppColors.Surface)
            .border(1.dp, AppColors.Border, RoundedCornerShape(AppDimens.RadiusSmall))
            .clickable { expanded = true }
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A team space shows the team icon in place of its colour dot.
        if (active.kind == "TEAM") {
            Icon(TeamIcon, null, Modifier.size(18.dp), tint = AppColors.Accent)
        } else {
            ColorDot(active.color)
        }
        Spacer(Modifier.width(8.dp))
        Text(
            spaceLabel(active),
            color = AppColors.TextPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelLarge,
        )
        Icon(Icons.Filled.KeyboardArrowDown, stringResource(2131821327), Modifier.size(18.dp), tint = AppColors.Slate)
    }

    if (expanded) {
        // The sheet is composed only while expanded, and dismissing it sets expanded back to
        // false.
        ModalBottomSheet(
            onDismissRequest = { expanded = false },
            containerColor = AppColors.Surface,
        ) {
            // The picker switches through the view model and closes the sheet itself.
            SpacePickerSheet(onCreate, onManage, spacesState, active, viewModel, expandedState, null)(this)
        }
    }
    // The caller is told each new active id once the switch is made.
    val shownId = remember { arrayOf(active.id) }
    // The effect restarts whenever active.id changes. The remembered array holds the last reported
    // id without causing recomposition. The first composition stores the starting id, so no
    // callback fires for it. Going from A to B calls onSwitch("B") once.
    LaunchedEffect(active.id) {
        if (shownId[0] != active.id) {
            shownId[0] = active.id
            onSwitch(active.id)
        }
    }
}

@Composable
fun SpacesScreen(
    onBack: () -> Unit,
    onSeePlans: () -> Unit,
    onOpenTeam: (String) -> Unit,
    onCreateTeam: () -> Unit,
    viewModel: SpaceViewModel,
) {
    val spaces by viewModel.spaces.collectAsState()
    val status = viewModel.status.collectAsState()
    // teamsOpen is false while spaces is null.
    val teamsOpen = spaces?.teamsOpen == true
    val editingState = remember { mutableStateOf<SpaceDto?>(null) }
    var editing by editingState
    var showCreate by remember { mutableStateOf(false) }
    val deletingState = remember { mutableStateOf<SpaceDto?>(null) }
    var deleting by deletingState
    // "personal" here means every non-team space, including the one flagged isPersonal, and each
    // counts against the limit.
    val personal = (spaces?.spaces ?: emptyList()).filter { it.kind != "TEAM" }
    val teamSpaces = (spaces?.spaces ?: emptyList()).filter { it.kind == "TEAM" }
    // Before loading, the limit defaults to 1.
    val limit = spaces?.limit ?: 1
    // For example, three non-team spaces with a limit of 3 make atLimit true. The screen then
    // shows a "3/3" button leading to plans in place of the add button.
    val atLimit = personal.size >= limit

    // The Unit key runs load once when the screen enters composition, not on each recomposition.
    LaunchedEffect(Unit) { viewModel.load() }

    Scaffold(
        topBar = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
        },
        containerColor = AppColors.Background,
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState()),
        ) {
            // The status line appears only while the view model's status is non-null.
            status.value?.let { Text(it, Modifier.padding(horizontal = 20.dp), color = AppColors.Slate) }
            personal.forEach { space ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f)) {
                        // Tapping a chip opens the edit dialog for that space.
                        SpaceChip(space, false) { editing = space }
                    }
                    // The personal space gets no delete button.
                    if (!space.isPersonal) {
                        IconButton(onClick = { deleting = space }) {
                            Icon(Icons.Filled.Delete, null, tint = AppColors.Slate)
                        }
                    }
                }
            }
            if (atLimit) {
                TextButton(onClick = onSeePlans) { Text("${personal.size}/$limit") }
            } else {
                IconButton(onClick = { showCreate = true }) {
                    Icon(Icons.Filled.Add, null, tint = AppColors.Accent)
                }
            }
            // Team spaces are not edited here. A tap hands the space to onOpenTeam through
            // SpaceIdCallback.
            teamSpaces.forEach { space ->
                SpaceChip(space, false, SpaceIdCallback(onOpenTeam, space, 0))
            }
            // The create-team button is offered only while the server reports teams as open.
            if (teamsOpen) {
                IconButton(onClick = onCreateTeam) {
                    Icon(TeamIcon, null, tint = AppColors.Accent)
                }
            }
        }
    }

    // The create dialog starts with an empty name and the "coral" key, and it closes right after
    // asking the view model to create the space.
    if (showCreate) {
        SpaceEditDialog(
            stringResource(2131821321),
            "",
            "coral",
            onDismiss = { showCreate = false },
            onSave = { name, color ->
                viewModel.createSpace(name, color)
                showCreate = false
            },
        )
    }

    // The initial name is spaceLabel, so the personal space opens with its translated label as the
    // text to edit. Saving goes through SpaceDialogHandler with editingState.
    val spaceToEdit = editing
    if (spaceToEdit != null) {
        SpaceEditDialog(
            stringResource(2131821315),
            spaceLabel(spaceToEdit),
            spaceToEdit.color,
            onDismiss = { editing = null },
            onSave = SpaceDialogHandler(viewModel, spaceToEdit, editingState),
        )
    }

    // The confirm message names the space by spaceLabel. Dismissing only clears deleting.
    val spaceToDelete = deleting
    if (spaceToDelete != null) {
        ConfirmDialog(
            stringResource(2131821314, spaceLabel(spaceToDelete)),
            SpaceActionLambda(viewModel, spaceToDelete, deletingState, 0),
            { deleting = null },
            stringResource(2131821313),
            stringResource(2131821312),
            true,
        )
    }
}

/**
 * Shows the active space only when it is a team space. Otherwise the takeIf turns it into null and
 * nothing is drawn.
 */
@Composable
fun TeamCard(
    onOpen: (String) -> Unit,
    modifier: Modifier,
    viewModel: SpaceViewModel,
) {
    val spaces = viewModel.spaces.collectAsState().value
    // The team may still be null here, and then the pool line is left out.
    val team = viewModel.team.collectAsState().value
    // Shown only while the active space is a team space.
    val active = spaces?.let { value ->
        value.spaces?.let { list ->
            list.firstOrNull { it.id == value.activeSpaceId } ?: list.firstOrNull { it.isPersonal }
        }
    }?.takeIf { it.kind == "TEAM" } ?: return

    // The whole card opens the active team by its id.
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppDimens.RadiusMedium))
            .background(AppColors.Primary)
            .clickable { onOpen(active.id) }
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(TeamIcon, null, Modifier.size(20.dp), tint = Color.White)
            Spacer(Modifier.width(8.dp))
            Text(
                active.name,
                Modifier.weight(1f),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall,
            )
            // memberCount is passed both as the plural quantity and as the format argument.
            Text(
                pluralStringResource(2131689476, active.memberCount, active.memberCount),
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Text(
            stringResource(2131821431),
            Modifier.padding(top = 4.dp),
            color = Color.White.copy(alpha = 0.8f),
            style = MaterialTheme.typography.labelSmall,
        )
        // Hours are derived from seconds, to one decimal. For used 5400 s and left 9000 s, this
        // shows 1.5 of 4.0. String.format uses the default locale, so the separator may be a
        // comma.
        val pool = team?.pool
        if (pool != null) {
            Text(
                stringResource(
                    2131821413,
                    String.format("%.1f", pool.usedSeconds / 3600.0),
                    String.format("%.1f", (pool.leftSeconds + pool.usedSeconds) / 3600.0),
                ),
                color = Color.White.copy(alpha = 0.8f),
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

@Composable
fun TeamSection(
    onOpenTeam: (String) -> Unit,
    onMeetings: () -> Unit,
    onAsk: () -> Unit,
    modifier: Modifier,
    viewModel: SpaceViewModel,
) {
    // Nothing is drawn until a team has loaded.
    val team = viewModel.team.collectAsState().value ?: return
    TeamCard(
        team,
        {
            // The team is selected before navigating so the next screen finds it in the view
            // model. The ask action below keeps the same order.
            viewModel.selectTeam(team.id)
            onMeetings()
        },
        {
            viewModel.selectTeam(team.id)
            onAsk()
        },
        modifier,
        true,
        { onOpenTeam(team.id) },
    )
}

@Composable
fun TeamMembers(
    onOpenTeam: (String) -> Unit,
    viewModel: SpaceViewModel,
) {
    // Both flows are collected so the row updates when either the space list or the team changes.
    val spacesState = viewModel.spaces.collectAsState()
    val teamState = viewModel.team.collectAsState()
    // The space of the loaded team, else the first team space.
    val space = spacesState.value?.spaces?.firstOrNull { it.id == teamState.value?.id }
        ?: spacesState.value?.spaces?.firstOrNull { it.kind == "TEAM" }
        ?: return

    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onOpenTeam(space.id) }
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each member is shown by name, or by email when the name is null, together with their
        // avatar URL.
        val members = teamState.value?.members?.map { (it.name ?: it.email) to it.avatarUrl } ?: emptyList()
        if (members.isNotEmpty()) {
            // With members loaded, their avatars are stacked. Otherwise the plain team icon stands
            // in.
            AvatarStack(members, Modifier, 3, 28f, AppColors.Surface)
        } else {
            Icon(TeamIcon, null, Modifier.size(22.dp), tint = AppColors.Accent)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                space.name,
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            // The count comes from the space entry, not from the size of the loaded member list.
            val membersText = pluralStringResource(2131689476, space.memberCount, space.memberCount)
            val pool = teamState.value?.pool
            // The pool text uses the same hour calculation as the team card above.
            val poolText = if (pool == null) {
                null
            } else {
                stringResource(
                    2131821413,
                    String.format("%.1f", pool.usedSeconds / 3600.0),
                    String.format("%.1f", (pool.leftSeconds + pool.usedSeconds) / 3600.0),
                )
            }
            // Null parts are dropped before joining, so without a pool only the member text shows.
            // With both parts it reads "members · pool".
            Text(
                listOfNotNull(membersText, poolText).joinToString(" \u00b7 "),
                color = AppColors.Slate,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Icon(ChevronRightIcon, null, tint = AppColors.Slate)
    }
}

/**
 * A promotional card that invites the user to create a team. It returns early, drawing nothing,
 * when the spaces value is null or when show is false.
 */
@Composable
fun TeamCard(
    onCreateTeam: () -> Unit,
    modifier: Modifier = Modifier,
    inTeamsSection: Boolean = false,
    viewModel: SpaceViewModel = viewModel(),
) {
    val spaces = viewModel.spaces.collectAsState().value ?: return
    // In the teams section the card invites to create a first team; elsewhere the server decides.
    val show = if (inTeamsSection) {
        // For example, with teams open and one team space already present, the card is hidden in
        // the teams section.
        spaces.teamsOpen && spaces.spaces.none { it.kind == "TEAM" }
    } else {
        spaces.teamPromo
    }
    if (!show) return

    // The gradient is clipped to the large radius, and a tap anywhere calls onCreateTeam.
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppDimens.RadiusLarge))
            .background(Brush.linearGradient(listOf(AppColors.Primary, AppColors.Secondary, AppColors.Coral)))
            .clickable(onClick = onCreateTeam)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(TeamIcon, null, Modifier.size(22.dp), tint = Color.White)
            Spacer(Modifier.width(8.dp))
            Text(
                stringResource(2131821416),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        Text(stringResource(2131821415), color = Color.White, style = MaterialTheme.typography.bodySmall)
        Text(
            stringResource(2131821368),
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
        Text(
            stringResource(2131821369),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

// The personal space keeps its stored name "Personal", shown translated.
@Composable
fun spaceLabel(space: SpaceDto): String =
    if (space.isPersonal && space.name == "Personal") stringResource(2131821322) else space.name

/*
 * Renders one of two bodies, chosen by which constructor built the object. The first constructor
 * stores kind 0 and renders a title plus a pool section driven by a TeamDto, a TeamScreenState and
 * a TeamViewModel. The second stores kind 1 and renders a column that either lists voices or shows
 * a query field with buttons. The five fields hold different types per constructor, and invoke
 * casts them back according to kind. Callbacks are cached through composer.L() and composer.g0,
 * and some are rebuilt when their inputs report a change.
 */
package app.ui.screens

import Q.Y1_2
import Q.Y3_2
import Q.f4_2
import Q.g4_2
import app.ui.actions.StateAction
import app.ui.actions.StateSetter
import app.ui.callbacks.BoundAction
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors
import app.ui.voice.VoiceComposables
import app.ui.widgets.ButtonsKt
import com.ralmeren.core.network.dto.TeamDto
import com.ralmeren.core.network.dto.VoiceProfileDto
import java.io.Serializable

/**
 * Composable body shared by two call sites. With [kind] 0 it renders the team top-up header and
 * the pool section; with [kind] 1 it renders the voice picker. The remaining fields hold
 * different values depending on [kind].
 */
class TeamVoiceContent : i7.d_2<Any?, Any?, Any?> {
    /**
     * Set only by the constructors, 0 by the first and 1 by the second; invoke treats any non-zero
     * value as the second body.
     */
    @JvmField
    val kind: Int

    /**
     * Under kind 0 a String type key compared with "team_topup"; under kind 1 an ArrayList of
     * VoiceProfileDto.
     */
    @JvmField
    val voicesList: Serializable

    /**
     * Under kind 0 a TeamDto; under kind 1 a holder whose Boolean switches between the voice list
     * and the query field.
     */
    @JvmField
    val voicesListLoading: Any

    /**
     * Under kind 0 a TeamScreenState; under kind 1 the function bound to a chosen VoiceProfileDto.
     */
    @JvmField
    val onPlayVoice: Any

    /**
     * Under kind 0 a TeamViewModel; under kind 1 the action button's click callback.
     */
    @JvmField
    val onDeleteFile: Any

    /**
     * Under kind 0 the holder given to StateAction code 14; under kind 1 the String query state.
     */
    @JvmField
    val uploadingVoice: U.Y_2<*>

    constructor(
        voicesList: String,
        voicesListLoading: TeamDto,
        onPlayVoice: TeamScreenState,
        onDeleteFile: TeamViewModel,
        uploadingVoice: U.Y_2<*>
    ) {
        kind = 0
        this.voicesList = voicesList
        this.voicesListLoading = voicesListLoading
        this.onPlayVoice = onPlayVoice
        this.onDeleteFile = onDeleteFile
        this.uploadingVoice = uploadingVoice
    }

    constructor(
        voicesList: ArrayList<*>,
        uploadingVoice: U.Y_2<*>,
        voicesListLoading: U.Y_2<*>,
        onPlayVoice: Function1<*, *>,
        onDeleteFile: i7.a_2<*>
    ) {
        kind = 1
        this.voicesList = voicesList
        this.uploadingVoice = uploadingVoice
        this.voicesListLoading = voicesListLoading
        this.onPlayVoice = onPlayVoice
        this.onDeleteFile = onDeleteFile
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    val type = voicesList as String
                    // Only the exact string "team_topup" selects 2131821357; any other value,
                    // including a different casing, selects 2131821424.
                    val title = p3.E_2.F(if (type == "team_topup") 2131821357 else 2131821424, composer)
                    val titleStyle: O0.I_2 = (composer.l(g4_2.a) as f4_2).g
                    Y3_2.b(title, null, AppColors.primaryContent, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 0,
                            0, 65530)
                    // hasPool is true whenever pool is non-null, whatever pool contains.
                    val hasPool = (voicesListLoading as TeamDto).pool != null
                    composer.W(1411327674)
                    var dismiss = composer.L()
                    val empty = U.m_2.a
                    val state = uploadingVoice
                    // Unlike the pool callback below, this action is built only on a sentinel
                    // match, with no change check.
                    if (dismiss === empty) {
                        dismiss = StateAction(state, 14)
                        composer.g0(dismiss)
                    }
                    val onDismiss = dismiss as i7.a_2<*>
                    composer.q(false)
                    composer.W(1411328388)
                    val vm = onDeleteFile as TeamViewModel
                    // Uses or rather than ||, so composer.i(vm) and composer.g(type) are both
                    // called every time; if either returns true, a new PoolCallback is built.
                    val invalid = composer.i(vm) or composer.g(type)
                    var callback = composer.L()
                    if (invalid || callback === empty) {
                        callback = PoolCallback(vm, type, state)
                        composer.g0(callback)
                    }
                    val onPoolAction = callback as Function3<*, *, *, *>
                    composer.q(false)
                    // TeamDto.$stable is shifted left six bits and combined with 0xc00 (3072); for
                    // example, a $stable of 1 gives 64 or 3072 = 3136.
                    val changed = TeamDto.`$stable` shl 6 or 0xc00
                    // The arguments go in this order: type, hasPool, screen state, dismiss action,
                    // pool action.
                    android.support.v4.media.session.b_2.f(type, hasPool, onPlayVoice as TeamScreenState, onDismiss, onPoolAction, composer, changed)
                }
                return Unit
            }
            else -> {
                val composer = p1 as U.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.C()) {
                    composer.Q()
                } else {
                    // The same 8f value spaces the column, is passed into each voice row's
                    // modifier, and sizes the gap after the toggle button.
                    val spacing = 8f
                    val arrangement: z.h = z.k.g(spacing)
                    val modifier = g0.n_2.b
                    val columnPolicy: z.t_2 = z.s_2.a(arrangement, g0.b_2.w, composer, 6)
                    val keyHash = composer.P
                    val locals: U.i0_2 = composer.n()
                    val columnModifier = g0.a_2.c(composer, modifier)
                    val nodeFactory: F0.i_2 = F0.j_2.b
                    composer.a0()
                    // Same node setup as the nested row below: composer.O picks
                    // composer.m(nodeFactory) or composer.j0(), then policy, locals, key hash and
                    // modifier are applied in that order. The setters are kept in locals so the
                    // row can reuse them.
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    val setMeasurePolicy: F0.h = F0.j_2.f
                    U.d_2.U(composer, setMeasurePolicy, columnPolicy)
                    val setLocals: F0.h = F0.j_2.e
                    U.d_2.U(composer, setLocals, locals)
                    val setKeyHash: F0.h = F0.j_2.g
                    if (composer.O || composer.L() != keyHash) {
                        app.colorspace.V_2.p(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier: F0.h = F0.j_2.d
                    U.d_2.U(composer, setModifier, columnModifier)
                    val listState = voicesListLoading as U.Y_2<*>
                    val listExpanded = listState.value as Boolean
                    val empty = U.m_2.a
                    val voices = voicesList as ArrayList<*>
                    // The expanded state shows only voice names, and the collapsed state shows the
                    // query field and buttons; the two never appear together.
                    if (listExpanded) {
                        composer.W(-1772078976)
                        for (item in voices) {
                            val dto = item as VoiceProfileDto
                            val displayName = dto.displayName
                            val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                            composer.W(-1664601837)
                            val onSelect = onPlayVoice as Function1<*, *>
                            // Each row's BoundAction with code 10 is rebuilt when composer.g
                            // reports a change in either the select function or that row's dto;
                            // using or keeps both checks running.
                            val invalid = composer.g(onSelect) or composer.g(dto)
                            var click = composer.L()
                            if (invalid || click === empty) {
                                click = BoundAction(onSelect, 10, dto)
                                composer.g0(click)
                            }
                            val onClick = click as i7.a_2<*>
                            composer.q(false)
                            // fillWidth is wrapped by the a_2.e call that takes onClick, then
                            // passed to c_2.m with 0f and spacing.
                            val itemModifier = androidx.compose.foundation.layout.c_2.m(
                                    androidx.compose.foundation.a_2.e(fillWidth, false, null, onClick, 7), 0.0f, spacing, 1)
                            val itemStyle: O0.I_2 = (composer.l(g4_2.a) as f4_2).j
                            Y3_2.b(displayName, itemModifier, AppColors.secondaryContent, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                    0, 0, itemStyle, composer, 0, 0, 65528)
                        }
                        // Matches composer.W(-1772078976) outside the loop, so each row's own W/q
                        // pair stays nested inside it.
                        composer.q(false)
                    } else {
                        composer.W(-1771644170)
                        val queryState = uploadingVoice
                        val value = queryState.value as String
                        val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                        composer.W(-57146827)
                        val queryChanged = composer.g(queryState)
                        var setter = composer.L()
                        // Unlike kind 0's dismiss action, this setter is rebuilt whenever
                        // composer.g reports a change in the query holder.
                        if (queryChanged || setter === empty) {
                            setter = StateSetter(queryState, 11)
                            composer.g0(setter)
                        }
                        val onValueChange = setter as Function1<*, *>
                        composer.q(false)
                        Y1_2.a(value, onValueChange, fillWidth, false, null, VoiceComposables.inputLabel, null, null, null, null, false, null,
                                null, null, true, 0, 0, null, null, composer, 1573248, 12582912, 8257464)
                        val rowPolicy: z.k0_2 = z.j0_2.b(z.k.a, g0.b_2.t, composer, 0)
                        val rowKeyHash = composer.P
                        val rowLocals: U.i0_2 = composer.n()
                        val rowModifier = g0.a_2.c(composer, modifier)
                        composer.a0()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.j0()
                        }
                        U.d_2.U(composer, setMeasurePolicy, rowPolicy)
                        U.d_2.U(composer, setLocals, rowLocals)
                        if (composer.O || composer.L() != rowKeyHash) {
                            app.colorspace.V_2.p(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        U.d_2.U(composer, setModifier, rowModifier)
                        composer.W(-1664581210)
                        // With an empty voice list, the toggle and its 8f gap are left out and
                        // only the action button remains in the row; the surrounding
                        // composer.W(-1664581210) and composer.q(false) run either way.
                        if (!voices.isEmpty()) {
                            val toggleLabel = p3.E_2.F(2131821476, composer)
                            composer.W(-1664578064)
                            val listChanged = composer.g(listState)
                            var toggle = composer.L()
                            if (listChanged || toggle === empty) {
                                // StateAction code 19 works on the same holder whose Boolean
                                // decides between the list and the query field.
                                toggle = StateAction(listState, 19)
                                composer.g0(toggle)
                            }
                            val onToggle = toggle as i7.a_2<*>
                            composer.q(false)
                            ButtonsKt.AppButton(toggleLabel, onToggle, null, ButtonVariant.Ghost, ButtonSize.Small, null, false, false, composer, 27648,
                                    228)
                            z.c_2.b(composer, androidx.compose.foundation.layout.d_2.o(modifier, spacing))
                        }
                        composer.q(false)
                        val actionLabel = p3.E_2.F(2131821473, composer)
                        val variant = ButtonVariant.Ghost
                        val size = ButtonSize.Small
                        // onDeleteFile is cast to i7.a_2 and passed straight through with no
                        // caching, because it already arrives as a callback.
                        ButtonsKt.AppButton(actionLabel, onDeleteFile as i7.a_2<*>, null, variant, size, null, false, false, composer, 27648, 228)
                        // This composer.q(true) matches the row's composer.a0(), and the
                        // composer.q(false) after it matches composer.W(-1771644170).
                        composer.q(true)
                        composer.q(false)
                    }
                    // Matches the column's composer.a0() and is reached on both the list path and
                    // the query path.
                    composer.q(true)
                }
                return Unit
            }
        }
    }
}

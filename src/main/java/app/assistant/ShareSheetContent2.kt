/*
 * Builds the share bottom sheet as one scrolling column that holds headings, a row of detail-level
 * options, a row of expiry options, a create-link button, a status line and the list of existing
 * links. Each layout node goes through the same emission steps: open the node, set its measure
 * policy, locals, key hash and modifier, emit the children, then close it with composer.q(true).
 * The option buttons write the detailLevel and expiryDays state holders. The create action reads
 * those holders together with errorMessage when it builds a link. Each link row gets its own copy,
 * share and revoke callbacks, which are keyed on that link's DTO.
 */
package app.assistant

import Q.Y3_2
import android.content.Context
import com.ralmeren.core.network.dto.ShareLinkDto
import components.Buttons
import share.ShareSheetItems
import sharing.ShareActions
import state.OptionSelect
import theme.AppColors

/** Content of the share bottom sheet: detail level, expiry, link creation and the existing links. */
class ShareSheetContent2(
  @JvmField val onCreateLink: Function2<Any?, Any?, Any?>,
  @JvmField val shareState: ShareUiState,
  @JvmField val detailLevel: U.Y_2,
  @JvmField val expiryDays: U.Y_2,
  @JvmField val errorMessage: U.Y_2,
  @JvmField val clipboard: G0.o0_2,
  @JvmField val baseUrl: String?,
  @JvmField val context: Context,
  @JvmField val sharedText: String?,
  @JvmField val onRevokeLink: Function1<Any?, Any?>,
  @JvmField val showMessage: Function1<Any?, Any?>,
) : (Any?, Any?, Any?) -> Any? {

  /**
   * When changed masked with 0x11 equals 16 and composer.C() returns true, composer.Q() is called
   * and nothing is emitted. For example, changed = 0x10 may skip, while changed = 0x11 gives 17
   * and always emits.
   */
  override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
    val composer = composerArg as U.q_2
    val changed = (changedArg as Number).toInt()
    if ((changed and 0x11) == 16 && composer.C()) {
      composer.Q()
    } else {
      val modifier = g0.n_2.b
      val scrolled = g3.c_2.v(z.c_2.j(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)), g3.c_2.s(composer))
      val sheetPadding = 20f
      // sheetPadding is passed in three of the four side positions, with 0 in the second position.
      val columnModifier =
        androidx.compose.foundation.layout.c_2.o(scrolled, sheetPadding, 0.0f, sheetPadding, sheetPadding, 2)
      // The column spaces its children 12 apart.
      val columnPolicy = z.s_2.a(z.k.g(12f), g0.b_2.w, composer, 6)
      val columnKeyHash = composer.P
      val columnLocals = composer.n()
      val columnMaterialized = g0.a_2.c(composer, columnModifier)
      val nodeConstructor = F0.j_2.b
      // The sequence from here to the modifier update is repeated for the detail and expiry rows.
      // Each node must be closed later in the same order, at the two row ends and at the very end.
      composer.a0()
      if (composer.O) {
        composer.m(nodeConstructor)
      } else {
        composer.j0()
      }
      val setMeasurePolicy = F0.j_2.f
      U.d_2.U(composer, setMeasurePolicy, columnPolicy)
      val setLocals = F0.j_2.e
      U.d_2.U(composer, setLocals, columnLocals)
      val setKeyHash = F0.j_2.g
      // The key hash is written only when composer.O is set or the stored value differs from
      // columnKeyHash. This avoids rewriting it on every pass.
      if (composer.O || composer.L() != columnKeyHash) {
        app.colorspace.V_2.p(columnKeyHash, composer, columnKeyHash, setKeyHash)
      }
      val setModifier = F0.j_2.d
      U.d_2.U(composer, setModifier, columnMaterialized)

      val title = p3.E_2.F(2131821296, composer)
      val titleStyle = Q.a1_2.k(composer).g
      val titleWeight = T0.t_2.r
      Y3_2.b(title, null, AppColors.textPrimary, 0L, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65498)
      val description = p3.E_2.F(2131821278, composer)
      val descriptionStyle = Q.a1_2.k(composer).k
      val secondaryColor = AppColors.textSecondary
      Y3_2.b(description, null, secondaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, descriptionStyle, composer, 0, 0, 65530)
      Y3_2.b(
        p3.E_2.F(2131821298, composer), null, secondaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
        Q.a1_2.k(composer).m, composer, 0, 0, 65530,
      )

      // rowSpacing and rowAlignment are shared by both option rows, so the two rows line up with
      // each other.
      val rowSpacing = 8f
      val detailArrangement = z.k.g(rowSpacing)
      val rowAlignment = g0.b_2.t
      val detailRowPolicy = z.j0_2.b(detailArrangement, rowAlignment, composer, 6)
      val detailKeyHash = composer.P
      val detailLocals = composer.n()
      val detailMaterialized = g0.a_2.c(composer, modifier)
      composer.a0()
      if (composer.O) {
        composer.m(nodeConstructor)
      } else {
        composer.j0()
      }
      U.d_2.U(composer, setMeasurePolicy, detailRowPolicy)
      U.d_2.U(composer, setLocals, detailLocals)
      if (composer.O || composer.L() != detailKeyHash) {
        app.colorspace.V_2.p(detailKeyHash, composer, detailKeyHash, setKeyHash)
      }
      U.d_2.U(composer, setModifier, detailMaterialized)
      val summaryLabel = p3.E_2.F(2131821295, composer)
      // An option is selected only on an exact string match. A null detailLevel, or any value
      // other than "summary" or "full", leaves both options unselected.
      val summarySelected = (detailLevel.value as String?) == "summary"
      composer.W(-1973401752)
      var onSelectSummary = composer.L()
      val empty = U.m_2.a
      if (onSelectSummary === empty) {
        // Option callbacks have no key check, so each one is built once, with a fixed code, over
        // its state holder.
        onSelectSummary = OptionSelect(detailLevel, 24)
        composer.g0(onSelectSummary)
      }
      composer.q(false)
      ShareSheetItems.ColumnTitle(summaryLabel, summarySelected, onSelectSummary as () -> Unit, composer, 384)
      val fullLabel = p3.E_2.F(2131821286, composer)
      val fullSelected = (detailLevel.value as String?) == "full"
      composer.W(-1973397627)
      var onSelectFull = composer.L()
      if (onSelectFull === empty) {
        onSelectFull = OptionSelect(detailLevel, 25)
        composer.g0(onSelectFull)
      }
      composer.q(false)
      ShareSheetItems.ColumnTitle(fullLabel, fullSelected, onSelectFull as () -> Unit, composer, 384)
      // Closes the detail-level row.
      composer.q(true)

      Y3_2.b(
        p3.E_2.F(2131821284, composer), null, secondaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
        Q.a1_2.k(composer).m, composer, 0, 0, 65530,
      )
      val expiryRowPolicy = z.j0_2.b(z.k.g(rowSpacing), rowAlignment, composer, 6)
      val expiryKeyHash = composer.P
      val expiryLocals = composer.n()
      val expiryMaterialized = g0.a_2.c(composer, modifier)
      composer.a0()
      if (composer.O) {
        composer.m(nodeConstructor)
      } else {
        composer.j0()
      }
      U.d_2.U(composer, setMeasurePolicy, expiryRowPolicy)
      U.d_2.U(composer, setLocals, expiryLocals)
      if (composer.O || composer.L() != expiryKeyHash) {
        app.colorspace.V_2.p(expiryKeyHash, composer, expiryKeyHash, setKeyHash)
      }
      U.d_2.U(composer, setModifier, expiryMaterialized)
      val sevenDaysLabel = p3.E_2.F(2131821283, composer)
      val currentDays = expiryDays.value as Int?
      val sevenDaysSelected = currentDays != null && currentDays == 7
      composer.W(-1973387696)
      var onSelectSevenDays = composer.L()
      if (onSelectSevenDays === empty) {
        onSelectSevenDays = OptionSelect(expiryDays, 26)
        composer.g0(onSelectSevenDays)
      }
      composer.q(false)
      ShareSheetItems.ColumnTitle(sevenDaysLabel, sevenDaysSelected, onSelectSevenDays as () -> Unit, composer, 384)
      val thirtyDaysLabel = p3.E_2.F(2131821282, composer)
      val daysForThirty = expiryDays.value as Int?
      val thirtyDaysSelected = daysForThirty != null && daysForThirty == 30
      composer.W(-1973384879)
      var onSelectThirtyDays = composer.L()
      if (onSelectThirtyDays === empty) {
        onSelectThirtyDays = OptionSelect(expiryDays, 27)
        composer.g0(onSelectThirtyDays)
      }
      composer.q(false)
      ShareSheetItems.ColumnTitle(thirtyDaysLabel, thirtyDaysSelected, onSelectThirtyDays as () -> Unit, composer, 384)
      val neverLabel = p3.E_2.F(2131821288, composer)
      // "Never" is selected exactly when expiryDays is null. Together with the 7 and 30 checks,
      // any other day count, such as 14, leaves all three options unselected.
      val neverSelected = (expiryDays.value as Int?) == null
      composer.W(-1973382029)
      var onSelectNever = composer.L()
      if (onSelectNever === empty) {
        onSelectNever = OptionSelect(expiryDays, 28)
        composer.g0(onSelectNever)
      }
      composer.q(false)
      ShareSheetItems.ColumnTitle(neverLabel, neverSelected, onSelectNever as () -> Unit, composer, 384)
      // Closes the expiry row.
      composer.q(true)

      val createLabel = p3.E_2.F(2131821280, composer)
      composer.W(-1273441459)
      val createChanged = composer.g(onCreateLink)
      var onCreate = composer.L()
      // Only onCreateLink is checked as a key. The state holders captured by ShareActions are read
      // when the action runs, not when it is built.
      if (createChanged || onCreate === empty) {
        onCreate = ShareActions(onCreateLink, errorMessage, detailLevel, expiryDays, 1)
        composer.g0(onCreate)
      }
      composer.q(false)
      val buttonModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
      // The link icon is built from path commands the first time it is needed and cached in
      // k7.a_2.h_2. Later compositions reuse the cached image without rebuilding it.
      var linkIcon = k7.a_2.h_2
      if (linkIcon == null) {
        val builder = t0.e_2("Outlined.Link", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val defaultFillType = t0.G_2.a
        val fill = app.colorspace.U_2(n0.v_2.b)
        val path = Z7.o_2(1)
        path.l(17.0f, 7.0f)
        path.i(-4.0f)
        path.r(2.0f)
        path.i(4.0f)
        path.g(1.65f, 0.0f, 3.0f, 1.35f, 3.0f, 3.0f)
        path.o(-1.35f, 3.0f, -3.0f, 3.0f)
        path.i(-4.0f)
        path.r(2.0f)
        path.i(4.0f)
        path.g(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f)
        path.o(-2.24f, -5.0f, -5.0f, -5.0f)
        path.e()
        path.l(11.0f, 15.0f)
        path.j(7.0f, 15.0f)
        path.g(-1.65f, 0.0f, -3.0f, -1.35f, -3.0f, -3.0f)
        path.o(1.35f, -3.0f, 3.0f, -3.0f)
        path.i(4.0f)
        path.j(11.0f, 7.0f)
        path.j(7.0f, 7.0f)
        path.g(-2.76f, 0.0f, -5.0f, 2.24f, -5.0f, 5.0f)
        path.o(2.24f, 5.0f, 5.0f, 5.0f)
        path.i(4.0f)
        path.r(-2.0f)
        path.e()
        path.l(8.0f, 11.0f)
        path.i(8.0f)
        path.r(2.0f)
        path.j(8.0f, 13.0f)
        path.e()
        t0.e_2.a(builder, path.a, 0, fill)
        linkIcon = builder.b()
        k7.a_2.h_2 = linkIcon
      }
      val shareState = this.shareState
      // shareState.creating is passed to the button, so the button reflects whether a link is
      // currently being created.
      Buttons.IconTextButton(createLabel, onCreate as () -> Unit, buttonModifier, null, null, linkIcon, false, shareState.creating, composer, 384, 88)

      // While loading, the loading text replaces the error line. Otherwise the error line is shown
      // only when errorMessage is non-null.
      if (shareState.loading) {
        composer.W(-821754348)
        val loadingText = p3.E_2.F(2131821285, composer)
        val loadingStyle = Q.a1_2.k(composer).l
        Y3_2.b(loadingText, null, AppColors.accent, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, loadingStyle, composer, 0, 0, 65530)
        composer.q(false)
      } else {
        composer.W(-821613050)
        val currentError = errorMessage.value as String?
        if (currentError != null) {
          val errorStyle = Q.a1_2.k(composer).l
          Y3_2.b(currentError, null, AppColors.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, errorStyle, composer, 0, 0, 65530)
        }
        composer.q(false)
      }

      val linksToRender = shareState.links
      // A null links value shows the unavailable text, and an empty list shows the no-links text.
      // Only a non-empty list produces link rows.
      if (linksToRender == null) {
        composer.W(-821406125)
        val unavailableText = p3.E_2.F(2131820842, composer)
        val unavailableStyle = Q.a1_2.k(composer).l
        Y3_2.b(unavailableText, null, AppColors.textMuted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, unavailableStyle, composer, 0, 0, 65530)
        composer.q(false)
      } else if (linksToRender.isEmpty()) {
        composer.W(-821265385)
        val noLinksText = p3.E_2.F(2131821290, composer)
        val noLinksStyle = Q.a1_2.k(composer).l
        Y3_2.b(noLinksText, null, AppColors.textMuted, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, noLinksStyle, composer, 0, 0, 65530)
        composer.q(false)
      } else {
        composer.W(-821122444)
        for (linkDto in linksToRender as List<ShareLinkDto>) {
          composer.W(-1973346725)
          // Each link gets its own three callback groups in list order. Each callback is rebuilt
          // when its link DTO or another captured value changes.
          val copyChanged = composer.i(clipboard) or composer.g(linkDto) or composer.g(baseUrl)
          var onCopy = composer.L()
          if (copyChanged || onCopy === empty) {
            onCopy = ShareLinkAction(clipboard, showMessage, linkDto, baseUrl, errorMessage)
            composer.g0(onCopy)
          }
          composer.q(false)
          composer.W(-1973340877)
          val shareChanged = composer.i(context) or composer.g(linkDto) or composer.g(sharedText)
          var onShare = composer.L()
          if (shareChanged || onShare === empty) {
            onShare = ShareActions(context, showMessage, linkDto, sharedText, 2)
            composer.g0(onShare)
          }
          composer.q(false)
          composer.W(-1973338200)
          val revokeChanged = composer.g(onRevokeLink) or composer.g(linkDto)
          var onRevoke = composer.L()
          if (revokeChanged || onRevoke === empty) {
            // Clears any shown error before revoking this particular link.
            onRevoke = { errorMessage.value = null; onRevokeLink(linkDto) }
            composer.g0(onRevoke)
          }
          composer.q(false)
          ShareSheetItems.ShareLinkRow(linkDto, onCopy as () -> Unit, onShare as () -> Unit, onRevoke as () -> Unit, composer, 0)
        }
        composer.q(false)
      }
      // Closes the outer column opened at the top of the sheet.
      composer.q(true)
    }
    return Unit
  }
}

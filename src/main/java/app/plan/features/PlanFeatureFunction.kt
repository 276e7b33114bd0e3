/*
 * Serves as a one-argument function that picks one of thirty branches by id: integer scaling,
 * two-digit hex of a byte, reading one PlanCardDto feature flag, or a value built from d_2.q with
 * C_2 and e_2 calls. Branches 12, 14 and 16 create further instances with ids 11, 15, 20 and 21
 * and pass them on as nested functions, so changing those four branches also changes 12, 14 and
 * 16.
 */
package app.plan.features

import U7.JsonValue
import a1.h
import app.admin.ui2.AdminComponents
import app.ask.AskThreadItem
import com.ralmeren.core.network.dto.PlanCardDto
import app.ui.components.d_2
import app.work.r_2
import s.C_2
import s.V_2
import s.X_2
import t.J0_2
import t.e_2

/** Lambdas used by the plan screens; [id] selects which one this instance is. */
class PlanFeatureFunction(@JvmField val id: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (id) {
            // Truncates toward zero before negating: 100 gives 12.0 and then -12, while 10 gives
            // 1.2, then 1, then -1.
            0 -> -((obj as Int) * 0.12f).toInt()
            // A negative byte prints as its unsigned value, so -1 gives ff and 10 gives 0a.
            1 -> "%02x".format(obj as Byte)
            2 -> d_2.q(C_2.c(null, 3), C_2.d(null, 3))
            // A null argument throws at the !! check.
            3 -> obj!!::class
            4 -> Unit
            5 -> "%02x".format(obj as Byte)
            6 -> d_2.q(C_2.c(e_2.r(160, 0, null, 6), 2), C_2.d(e_2.r(160, 0, null, 6), 2))
            7 -> AdminComponents.describeChange(obj as JsonValue, null)
            8 -> d_2.q(C_2.c(e_2.r(240, 0, null, 6), 2), C_2.d(e_2.r(160, 0, null, 6), 2))
            9 -> Unit
            10 -> Unit
            // Integer division truncates, so 7 gives 3.
            11 -> (obj as Int) / 2
            12 -> d_2.q(
                C_2.c(e_2.r(250, 0, null, 6), 2).a(C_2.i(PlanFeatureFunction(11))),
                C_2.d(e_2.r(200, 0, null, 6), 2)
            )
            13 -> (obj as AskThreadItem).id
            14 -> {
                val slideSpec = e_2.r(400, 0, PlanEasings.slideIn, 2)
                val offset = PlanFeatureFunction(15)
                val defaultSlideSpec = C_2.a
                val slideOffset = e0.b_2(1, offset)
                d_2.q(
                    s.H_2(X_2(null, V_2(slideOffset, slideSpec), null, null, null, 61)).a(C_2.c(null, 3)),
                    C_2.d(e_2.r(160, 0, null, 6), 2)
                )
            }
            15 -> (obj as Int) / 6
            16 -> {
                val enter = C_2.i(PlanFeatureFunction(20)).a(C_2.c(null, 3))
                val offset = PlanFeatureFunction(21)
                val threshold = J0_2.a
                val thresholdOffset = r_2.a(1, 1)
                val slideSpec = e_2.q(0.0f, 400.0f, h(thresholdOffset), 1)
                val slideOffset = e0.b_2(4, offset)
                d_2.q(
                    enter,
                    s.I_2(X_2(null, V_2(slideOffset, slideSpec), null, null, null, 61)).a(C_2.d(null, 3))
                )
            }
            17 -> d_2.q(C_2.c(e_2.r(240, 0, null, 6), 2), C_2.d(e_2.r(160, 0, null, 6), 2))
            18 -> d_2.q(C_2.c(null, 3).a(C_2.e(null, 0.96f, 5)), C_2.d(null, 3))
            19 -> (obj as Int) / 10
            20 -> (obj as Int) / 2
            // The minus applies before the division, so 7 gives -7 / 2, which is -3.
            21 -> -(obj as Int) / 2
            // Every branch from here on casts to PlanCardDto, so any other argument throws; every
            // id above 28, and any negative id, reads embeddings.
            22 -> (obj as PlanCardDto).features.liveInsights
            23 -> (obj as PlanCardDto).features.translation
            24 -> (obj as PlanCardDto).features.topups
            25 -> (obj as PlanCardDto).features.beta
            26 -> (obj as PlanCardDto).features.fileUpload
            27 -> (obj as PlanCardDto).features.speakerLabels
            28 -> (obj as PlanCardDto).features.export
            else -> (obj as PlanCardDto).features.embeddings
        }
    }
}

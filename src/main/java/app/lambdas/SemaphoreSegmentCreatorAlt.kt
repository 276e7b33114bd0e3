/*
 * Builds a new SemaphoreSegment from an id and a nullable previous segment, and can be called as a
 * two-argument function that reports itself as SemaphoreKt's createSegment.
 */
package app.lambdas

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreKt
import kotlinx.coroutines.sync.SemaphoreSegment

class SemaphoreSegmentCreatorAlt(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    (Long, SemaphoreSegment?) -> SemaphoreSegment {

    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)

    companion object {
        // A single shared instance with the same arity, owner, name and signature as
        // SemaphoreSegmentCreator.creator.
        @JvmField
        val creator = SemaphoreSegmentCreatorAlt(
            2,
            SemaphoreKt::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1,
        )
    }
}

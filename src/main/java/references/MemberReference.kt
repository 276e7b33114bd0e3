package references

import app.speakers.SpeakersViewModel
import app.speakers.VoicePackViewModel
import app.speakers.acknowledge
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to a view model's action, as the screens remember it for a button: [kind] 14
 * is SpeakersViewModel::acknowledge, 15 and 16 are VoicePackViewModel::cancel.
 */
class MemberReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            14 -> (boundReceiver as SpeakersViewModel).acknowledge()
            else -> (boundReceiver as VoicePackViewModel).cancel()
        }
        return Unit
    }
}

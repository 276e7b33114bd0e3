/*
 * Turns a JSON error body into an AuthError by reading the raw JSON tree instead of a fixed field
 * layout, so the message can come from whichever of several keys the body uses. Writing an
 * AuthError is not supported.
 */
package app.auth

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object AuthErrorSerializer : KSerializer<AuthError> {
    override val descriptor: SerialDescriptor get() = AuthError.serialDescriptor

    override fun deserialize(decoder: Decoder): AuthError {
        // The cast throws ClassCastException unless the decoder belongs to a kotlinx Json format,
        // so this serializer only works with Json.
        val jsonDecoder = decoder as JsonDecoder
        val json = jsonDecoder.decodeJsonElement()

        val errorCode = json.jsonObject["error_code"]
            ?.let { it.jsonPrimitive.content }
        // Keys are tried in the order error_description, msg, message. If none of them is present,
        // the whole JSON text becomes the message.
        val errorMessage = json.jsonObject["error_description"]
            ?.let { it.jsonPrimitive.content }
            ?: json.jsonObject["msg"]?.let { it.jsonPrimitive.content }
            ?: json.jsonObject["message"]?.let { it.jsonPrimitive.content }
            ?: json.toString()

        val weakPassword =
            if (json.jsonObject.containsKey("weak_password")) {
                // weak_password is decoded with the default Json settings, not with the caller's
                // configuration.
                Json.Default.decodeFromJsonElement(
                    WeakPassword.serializer(),
                    json.jsonObject["weak_password"]!!
                )
            } else {
                null
            }

        return AuthError(errorCode, errorMessage, weakPassword)
    }

    override fun serialize(encoder: Encoder, value: AuthError) {
        // Any attempt to encode an AuthError with this serializer throws.
        throw UnsupportedOperationException()
    }

    fun serializer(): KSerializer<AuthError> = AuthError.Companion
}

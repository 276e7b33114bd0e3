/*
 * Bundles a context, an optional name, a callback and two boolean flags as read-only values.
 */
package app.config

import android.content.Context
import app.callbacks.ProfileActionLambda

class ServiceConfig(
    val context: Context,
    val name: String?,
    val callback: ProfileActionLambda,
    val persistent: Boolean,
    val logging: Boolean
)

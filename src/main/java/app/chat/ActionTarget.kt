package app.chat

import kotlinx.serialization.json.JsonObject

/** The body of an admin user action (the fields of its form), as performAdminUserAction sends it. */
typealias ActionTarget = JsonObject

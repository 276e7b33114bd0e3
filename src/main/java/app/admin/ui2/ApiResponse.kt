package app.admin.ui2

import kotlinx.serialization.json.JsonElement

/** What an admin write answers with (the coupons' create and update): the server's JSON, [T] naming what it holds. */
typealias ApiResponse<T> = JsonElement

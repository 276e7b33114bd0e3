package app.home

import app.chat.ApiSuccess
import com.ralmeren.core.network.dto.MeDto
import com.ralmeren.core.util.KeyIconCache

internal suspend fun HomeViewModel.loadMeName() {
    // Any non-success result becomes a null profile here rather than an error.
    val m = (account.fetchCurrent() as? ApiSuccess<*>)?.data as MeDto?
    // Fall back to the signed-in user's name when the profile has none.
    cityState.value = KeyIconCache.displayName(KeyIconCache.normalize(m?.name) ?: auth.describeUser())
}

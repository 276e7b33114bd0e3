package app.home

import app.chat.ApiSuccess
import app.chat.SafeApiCall
import com.ralmeren.core.network.dto.HomeOfferDto
import com.ralmeren.core.network.dto.HomeOfferEnvelopeDto

internal suspend fun HomeViewModel.homeOfferSync() {
    val result = SafeApiCall.call(json) { api.getHomeOffer() }
    // On any non-success result, the shown offer and its cached copy stay as they were.
    if (result is ApiSuccess<*>) {
        val offer = result.data as HomeOfferEnvelopeDto
        offerState.value = offer.offer
        // A missing offer is cached as the text null, which the cached-offer loader reads back as
        // no offer.
        val o = offer.offer
        // Cache the latest offer so the next start can show it before the network answers.
        prefs.prefs.edit().putString("home_offer_json", if (o == null) "null" else json.encodeToString(HomeOfferDto.serializer(), o)).apply()
    }
}

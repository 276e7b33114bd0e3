package app.home

import androidx.lifecycle.viewModelScope
import app.billing.SignedInApp
import com.ralmeren.core.network.dto.UpdateMeDto
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home job: greeting, usage summary and latest sessions, from HomeViewModel to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    @Test
    fun homeShowsTheGreetingTheUsageOfThePlanAndTheLatestSessions() {
        val app = SignedInApp()
        runBlocking { app.api.updateMe(UpdateMeDto(name = "Rahim Uddin")) }
        val vm = app.homeViewModel()
        // The screen collects the list while it is shown.
        vm.viewModelScope.launch { vm.combinedSessions.collect {} }

        vm.refresh(true)
        val home = app.await { vm.combinedSessions.value?.takeIf { it.spaces != null && vm.entitlementsFlow.value != null && !vm.loadingFlow.value } }
        assertEquals("Rahim", app.await { vm.cityFlow.value?.takeIf { it == "Rahim" } })
        // A new account: its personal space, no sessions, the FREE plan's hour untouched.
        assertEquals(listOf("Personal"), home.spaces!!.spaces.map { it.name })
        assertEquals(home.spaces!!.spaces.single().id, home.spaces!!.activeSpaceId)
        assertEquals(emptyList<String>(), home.sessions.map { it.title })
        assertEquals(UsageSummary(3600, 3600, false), vm.entitlementsFlow.value)

        // A recording reaches the backend; the next refresh shows it and what it used.
        app.backend.add("Weekly sync", "recording", "READY", durationSec = 600)
        vm.refresh(false)
        val after = app.await { vm.combinedSessions.value?.takeIf { it.sessions.isNotEmpty() } }
        assertEquals(listOf("Weekly sync"), after.sessions.map { it.title })
        assertEquals(UsageSummary(3000, 3600, false), app.await { vm.entitlementsFlow.value?.takeIf { it.usedMinutes == 3000L } })
    }
}

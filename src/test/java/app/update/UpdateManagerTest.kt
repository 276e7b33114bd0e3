/*
 * Tests the update manager from the app's Hilt graph, fetched in setUp after the startup
 * initializers have run, against the releases served by the update backend in StandIns. Each test
 * offers releases with release(), starts a check or a download, then drives the main looper with
 * await() until manager.state reaches a phase, or with settle() when nothing should change. The
 * install tests find the session's status PendingIntent with statusIntent() and send it the
 * installer's result, as the system would. The releases list is emptied before and after every
 * test.
 */
package app.update

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import app.R
import app.chat.DoppioApiService
import com.ralmeren.AppRunner
import com.ralmeren.core.network.dto.AppUpdateDto
import com.ralmeren.core.update.UpdateInstallReceiver
import com.ralmeren.runStartupInitializers
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.Release
import stubs.StandIns
import stubs.updates

/**
 * The self-update from the check to the installer's answer, through the app's [UpdateManager] (the
 * one Hilt builds for DoppioApp, which UpdateInstallReceiver reaches too) against the update stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    /**
     * The rule starts no activity; only the last test launches the app, through AppRunner.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The list the update backend serves; adding a Release makes it offered on the next check.
     */
    private val releases = StandIns.start().backend.updates.releases
    /**
     * Set in setUp; one test replaces it with a manager built by hand.
     */
    private lateinit var manager: UpdateManager

    @Before
    fun setUp() {
        // Starts empty, so only the releases a test adds are offered.
        releases.clear()
        // What the platform does at start: the libraries' initializers (the Supabase client needs them).
        runStartupInitializers()
        manager = EntryPointAccessors.fromApplication(app, UpdateEntryPoint::class.java).updateManager()
    }

    /** The releases offered here would prompt every later test's app to update. */
    @After
    fun tearDown() = releases.clear()

    /** Offers release [versionCode] with an APK of random bytes. */
    private fun release(versionCode: Int, minVersionCode: Int = 0): File {
        // 300,000 random bytes give each release its own content, so the download can be compared
        // byte for byte.
        val apk = File.createTempFile("release", ".apk").apply { writeBytes(Random.nextBytes(300_000)) }
        // The version name is built from the code: 74 gives 0.9.74.
        releases += Release(versionCode, "0.9.$versionCode", minVersionCode, apk)
        return apk
    }

    /** Runs the main looper (where the manager's coroutines resume) until [condition] holds. */
    private fun await(condition: (UpdateState) -> Boolean): UpdateState {
        // A 15 s wall-clock limit; on timeout the failure names the last state.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition(manager.state.value)) {
            if (System.currentTimeMillis() > deadline) fail("still ${manager.state.value}")
            // idle() runs work already posted, and the short sleep lets background I/O finish and
            // post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return manager.state.value
    }

    /** Runs the main looper for a while, for what must not happen. */
    private fun settle() = repeat(60) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }

    /** The status intent ApkInstaller registered for the install session, once it has. */
    private fun statusIntent(): PendingIntent? {
        // Null until exactly one install session exists.
        val session = app.packageManager.packageInstaller.mySessions.singleOrNull() ?: return null
        val intent = Intent(app, UpdateInstallReceiver::class.java).setAction("com.ralmeren.action.UPDATE_INSTALL_STATUS")
        // FLAG_NO_CREATE makes no new PendingIntent: it returns one already made with the session
        // ID as request code and an equal intent, or null.
        return PendingIntent.getBroadcast(app, session.sessionId, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
    }

    @Test
    fun aFreshStartOffersANewerReleaseAndNothingNewerIsUpToDate() {
        // 74 is offered as newer; 73, offered later, counts as current.
        release(74)

        // true marks a fresh start, which checks at once and sets the prompt for the offer.
        manager.maybeCheck(true)

        val offered = await { it.phase == UpdatePhase.Available }
        assertEquals(74, offered.info?.versionCode)
        // A fresh start's offer asks to be shown.
        assertTrue(offered.prompt)

        releases.clear()
        release(73)
        // A direct fetch, outside maybeCheck's timing.
        manager.fetchUpdate(false)
        val current = await { it.phase == UpdatePhase.UpToDate }
        // Up to date carries no release info.
        assertEquals(null, current.info)
    }

    @Test
    fun aFailedCheckShowsItsMessageOnlyWhenTheUserAsked() {
        // The app's classes with a backend that can't be reached.
        val json = Json { ignoreUnknownKeys = true }
        // Port 1 on the loopback address, where nothing listens, so every call fails to connect.
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:1/").client(OkHttpClient())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(DoppioApiService::class.java)
        // Built by hand, not by Hilt, so only this manager uses the unreachable API.
        manager = UpdateManager(app, api, json, InstallIdStore(app))

        manager.maybeCheck(true)
        settle()
        // A failed start-up check stays silent, and the phase remains Idle.
        assertEquals(UpdatePhase.Idle, manager.state.value.phase)

        // A check the user asks for through the view model shows the failure as an Error phase
        // with the message resource.
        UpdateViewModel(manager).checkForUpdates()
        assertEquals(Error(R.string.update_check_failed, null), await { it.hasError() }.phase)
    }

    @Test
    fun onResumeTheCheckRunsOnlyThirtyMinutesAfterTheAppWentAway() {
        release(74)

        // The first call is made before the clock is set; the next one has the last check 29
        // minutes back, too soon, so the phase stays Idle.
        manager.maybeCheck(false)
        manager.lastCheckMillis = System.currentTimeMillis() - 29 * 60_000L
        manager.maybeCheck(false)
        settle()
        assertEquals(UpdatePhase.Idle, manager.state.value.phase)

        // 31 minutes back passes the 30-minute limit, so the check runs.
        manager.lastCheckMillis = System.currentTimeMillis() - 31 * 60_000L
        manager.maybeCheck(false)
        await { it.phase == UpdatePhase.Available }
    }

    @Test
    fun theUpdateIsDownloadedVerifiedAndInstalled() {
        val apk = release(74)
        // Allows this app to request installs; without it the flow stops at ReadyToInstall, as the
        // next test shows.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val phases = CopyOnWriteArrayList<UpdatePhase>()
        // Unconfined runs the collector at once on each emission, so brief phases such as
        // Downloading and Verifying are recorded before the state moves on.
        manager.scope.launch(Dispatchers.Unconfined) { manager.state.collect { phases += it.phase } }
        manager.fetchUpdate(false)
        await { it.phase == UpdatePhase.Available }

        manager.startDownloadIfReady()

        // Installing alone is not enough; the session's status intent must exist before it can be
        // sent.
        await { it.phase == UpdatePhase.Installing && statusIntent() != null }
        // A Downloading phase with both counts equal to the APK's size was recorded.
        assertTrue(UpdatePhase.Downloading(apk.length(), apk.length()) in phases)
        assertTrue(UpdatePhase.Verifying in phases)
        val downloaded = File(manager.getUpdatesDir(), "doppio-74.apk")
        // The finished file matches the bytes served, and no .part file is left.
        assertArrayEquals(apk.readBytes(), downloaded.readBytes())
        assertFalse(File(manager.getUpdatesDir(), "doppio-74.apk.part").exists())

        // The system's installer reports success through that intent.
        statusIntent()!!.send(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        // Success returns the manager to Idle and deletes the downloaded APK.
        val done = await { it.phase == UpdatePhase.Idle && !downloaded.exists() }
        assertFalse(done.prompt)
    }

    @Test
    fun withoutThePermissionTheUpdateWaitsForItAndInstallsOnceGiven() {
        release(74)
        manager.fetchUpdate(false)
        await { it.phase == UpdatePhase.Available }

        manager.startDownloadIfReady()
        // Without the permission, the prompt stays on and no install session is opened.
        assertTrue(await { it.phase == UpdatePhase.ReadyToInstall }.prompt)
        assertTrue(app.packageManager.packageInstaller.mySessions.isEmpty())

        // What MainActivity.onResume does once the user has allowed installing.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The same path the download wrote, named by the offered version code in the updates
        // directory.
        val file = File(manager.getUpdatesDir(), "doppio-${manager.state.value.info!!.versionCode}.apk")
        // install suspends, so it runs in the manager's own scope.
        manager.scope.launch { manager.install(file) }
        await { it.phase == UpdatePhase.Installing && statusIntent() != null }
    }

    @Test
    fun aDownloadThatDoesNotMatchItsSha256IsNotInstalled() {
        val apk = release(74)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        manager.fetchUpdate(false)
        await { it.phase == UpdatePhase.Available }
        // The served file is replaced after the offer, so its bytes no longer match what the offer
        // announced.
        apk.writeBytes(Random.nextBytes(1000))

        manager.startDownloadIfReady()

        assertEquals(Error(R.string.update_verify_failed, null), await { it.hasError() }.phase)
        // A failed check keeps neither the file nor an install session.
        assertFalse(File(manager.getUpdatesDir(), "doppio-74.apk").exists())
        assertTrue(app.packageManager.packageInstaller.mySessions.isEmpty())
    }

    @Test
    fun downloadsComeOnlyOverHttpsFromTheUpdateHostsWithoutUserInfo() = runBlocking {
        release(74)
        // The update backend's own port, so the URLs below differ only in scheme, user info or
        // host.
        val port = java.net.URI(System.getProperty("doppio.stub.update.url")).port
        // Plain http, a user-info part, and a host other than the update hosts must each be
        // refused with the same IOException.
        for (url in listOf(
            "http://storage.example:$port/files/doppio-74.apk",
            "https://user@storage.example:$port/files/doppio-74.apk",
            "https://mirror.example:$port/files/doppio-74.apk",
        )) {
            try {
                // Called directly, so the URL check is reached without the rest of the flow.
                manager.downloadApk(AppUpdateDto(versionCode = 74, url = url), File(app.cacheDir, "doppio-74.apk"))
                fail("$url was downloaded")
            } catch (e: IOException) {
                // The URL is the assertion message, so a failure says which one got through.
                assertEquals(url, "Update URL not allowed", e.message)
            }
        }
    }

    @Test
    fun aRequiredUpdateCannotBeDismissed() {
        // A minimum of 74 makes this release required; with 73, as offered later, it is not.
        release(75, minVersionCode = 74)
        manager.fetchUpdate(false)
        await { it.phase == UpdatePhase.Available }

        manager.dismissPrompt()
        // Dismissing a required update leaves the prompt on.
        assertTrue(manager.state.value.prompt)

        releases.clear()
        release(75, minVersionCode = 73)
        manager.fetchUpdate(false)
        // Waits for the new offer by its minimum, since the phase is Available both times.
        await { it.info?.minVersionCode == 73 }
        manager.dismissPrompt()
        assertFalse(manager.state.value.prompt)
    }

    @Test
    fun aRequiredUpdatesSheetStaysWhenSwipedAway() {
        release(75, minVersionCode = 74)
        val update = app.getString(R.string.app_update_title)
        // A plain start; the required offer opens the update sheet by itself.
        AppRunner(compose).start().waitForText(update)

        // A swipe down must not close the sheet; after idling, its title still shows.
        compose.onNodeWithText(update).performTouchInput { swipeDown() }
        compose.waitForIdle()
        compose.onNodeWithText(update).assertIsDisplayed()
    }
}

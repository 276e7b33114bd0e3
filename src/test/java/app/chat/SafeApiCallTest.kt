/*
 * Checks how SafeApiCall maps HTTP answers onto ApiSuccess or Failure. A JDK HttpServer on a free
 * loopback port answers each path from the answers map, and api() builds the Retrofit service with
 * the app's Json. Each test fills answers, calls the service through safeApiCall or
 * SafeApiCall.call, and checks the result's type, message, code and HTTP status.
 */
package app.chat

import com.ralmeren.core.network.dto.StartLiveRequestDto
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * How [SafeApiCall] turns the backend's answers into results, through [DoppioApiService] built the
 * way ProviderFactory builds it (Retrofit with the app's Json) against a local HTTP server. It runs
 * under Robolectric because OkHttp's Android build reads the platform at start.
 */
@RunWith(RobolectricTestRunner::class)
class SafeApiCallTest {
    /** The app's Json settings (ProviderFactory, provider 6). */
    private val json = Json { ignoreUnknownKeys = true }

    /** Answers for each path: status and body. */
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    /**
     * Started before each test and stopped after it, so each test gets its own port and answers.
     */
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which api() reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val (status, body) = answers[exchange.requestURI.path] ?: (404 to "")
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // For this server, a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Retrofit requires a base URL ending in a slash. trimEnd keeps exactly one, whether or not
     * the caller gave one.
     */
    private fun api(baseUrl: String = "http://127.0.0.1:${server.address.port}"): DoppioApiService =
        Retrofit.Builder().baseUrl(baseUrl.trimEnd('/') + "/").client(OkHttpClient())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(DoppioApiService::class.java)

    @Test
    fun httpErrorsBecomeFailuresTypedByStatusWithTheServerError() = runBlocking {
        answers["/api/sessions/gone"] = 404 to """{"error":{"code":"NOT_FOUND","message":"Session not found"}}"""
        answers["/api/sessions/start"] = 402 to """{"error":{"code":"QUOTA_EXCEEDED","message":"No minutes left"}}"""
        answers["/api/me"] = 503 to "<html>down</html>"
        val api = api()

        // Failure holds type, message, code and HTTP status. A 404 carrying the error shape fills
        // all four from the body.
        assertEquals(
            Failure(ApiErrorType.NotFound, "Session not found", "NOT_FOUND", 404),
            safeApiCall(json) { api.getSessionDetail("gone") },
        )
        // A 402 maps to QuotaExceeded, with the message taken from the body.
        val quota = SafeApiCall.call(json) { api.startLiveSession(StartLiveRequestDto(source = "MOBILE")) }
        assertEquals(ApiErrorType.QuotaExceeded, quota.failureOrNull()?.type)
        assertEquals("No minutes left", quota.failureOrNull()?.message)
        // A body that is not the error shape still leaves the status to type the failure.
        val down = SafeApiCall.call(json) { api.getMe() } as Failure
        assertEquals(ApiErrorType.Server, down.type)
        assertEquals(503, down.httpCode)
        // An HTML body has no error code, so code stays null and only the status sets the type.
        assertNull(down.code)
    }

    @Test
    fun anUnreachableServerIsANetworkFailure() = runBlocking {
        val port = server.address.port
        // Stopping the server first leaves its port closed, so the call fails before any HTTP
        // status exists.
        server.stop(0)

        val result = SafeApiCall.call(json) { api("http://127.0.0.1:$port").getMe() }

        val failure = result as Failure
        assertEquals(ApiErrorType.Network, failure.type)
        assertNull(failure.httpCode)
    }

    @Test
    fun aBodyDecodesWithUnknownKeysButAMalformedOneIsAnUnknownFailure() = runBlocking {
        // newField is ignored because the Json has ignoreUnknownKeys set.
        answers["/api/me"] = 200 to """{"name":"Rumi","email":"rumi@example.com","newField":1}"""
        // The body stops mid-object, so decoding fails even though the status is 200.
        answers["/api/billing"] = 200 to """{"plan":"PRO","usage":"""
        val api = api()

        val me = SafeApiCall.call(json) { api.getMe() }
        assertEquals("Rumi", (me as ApiSuccess).data.name)

        val billing = SafeApiCall.call(json) { api.getBilling() }
        assertEquals(ApiErrorType.Unknown, billing.failureOrNull()?.type)
        assertNull(billing.dataOrNull())
    }
}

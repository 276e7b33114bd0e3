/*
 * Stand-in (not the real service) for the app's update server. GET api/app/latest on the backend
 * stand-in answers with the newest release it holds that is newer than the caller's version (404
 * when there is none), and an HTTPS server at the doppio.stub.update.url setting serves each
 * release's APK. That server's certificate is made at start and written where the app's
 * doppio.UPDATE_TRUSTED_CERT setting reads it. The releases come from the doppio.stub.releases
 * setting ("versionCode:versionName:minVersionCode:apkPath", comma separated); a test adds its own
 * through BackendStandIn.updates.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/** One Android release; its APK is [file], whose size and SHA-256 are read each time it is offered. */
class Release(val versionCode: Int, val versionName: String, val minVersionCode: Int, val file: File) {
    val fileName: String get() = "doppio-$versionCode.apk"
}

/** The releases the update stand-in offers, and the HTTPS server at [fileUrl] that serves their files. */
class UpdateStore(private val fileUrl: String, certPath: String, releaseList: String) {
    val releases = CopyOnWriteArrayList<Release>()

    init {
        releaseList.split(',').filter { it.isNotBlank() }.forEach { entry ->
            val (code, name, min, path) = entry.trim().split(':', limit = 4)
            releases += Release(code.toInt(), name, min.toInt(), File(path))
        }
        val uri = URI(fileUrl)
        val cert = HeldCertificate.Builder().addSubjectAlternativeName(uri.host).build()
        File(certPath).apply { parentFile?.mkdirs() }.writeText(cert.certificatePem())
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", uri.port), 0)
        server.httpsConfigurator = HttpsConfigurator(HandshakeCertificates.Builder().heldCertificate(cert).build().sslContext())
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/files/") { exchange -> serveFile(exchange) }
        server.start()
    }

    /** The newest release newer than [current] (any when it is null); releases are for Android only. */
    fun latest(platform: String?, current: Int?): Release? =
        releases.filter { platform == "android" && (current == null || it.versionCode > current) }
            .maxByOrNull { it.versionCode }

    /** The release as api/app/latest describes it. */
    fun describe(release: Release): JsonObject = buildJsonObject {
        put("versionCode", release.versionCode)
        put("versionName", release.versionName)
        put("minVersionCode", release.minVersionCode)
        put("sizeBytes", release.file.length())
        put("sha256", sha256(release.file))
        put("url", "${fileUrl.trimEnd('/')}/files/${release.fileName}")
    }

    private fun sha256(file: File): String =
        MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    private fun serveFile(exchange: HttpExchange) {
        val release = releases.firstOrNull { "/files/${it.fileName}" == exchange.requestURI.path }
        if (release == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            val bytes = release.file.readBytes()
            exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        exchange.close()
    }
}

private val updateStores = ConcurrentHashMap<BackendStandIn, UpdateStore>()

/** The update releases and file server of this backend stand-in. */
val BackendStandIn.updates: UpdateStore get() = updateStores.getValue(this)

/** GET api/app/latest?platform=&current=: the newest newer release, else 404. */
internal fun BackendStandIn.updateRoutes() {
    fun setting(name: String): String = System.getProperty(name) ?: error("setting $name is not set")
    val store = UpdateStore(setting("doppio.stub.update.url"), setting("doppio.UPDATE_TRUSTED_CERT"), System.getProperty("doppio.stub.releases").orEmpty())
    updateStores[this] = store
    route("GET", "api/app/latest") { call ->
        val release = store.latest(call.query["platform"], call.query["current"]?.toIntOrNull())
            ?: throw Refused(404, "No newer release")
        Reply.json(store.describe(release))
    }
}

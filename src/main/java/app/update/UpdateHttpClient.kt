/*
 * Builds the OkHttpClient for the APK download, with two optional overrides read from BuildConfig
 * strings: one fixed address for every host name, and a single trusted certificate. An empty
 * string leaves that part at OkHttp's default.
 */
package app.update

import app.BuildConfig
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * The HTTP client that downloads the APK. A run on this machine can point it at the update
 * stand-in: UPDATE_HOST_ADDRESS names the address the update hosts resolve to, and
 * UPDATE_TRUSTED_CERT a PEM certificate it trusts instead of the platform's (README, Stand-ins).
 * Without those settings it is a plain client.
 */
internal fun updateHttpClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()
    val address = BuildConfig.UPDATE_HOST_ADDRESS
    // Every host name resolves to this one address, whatever host was asked for.
    if (address.isNotEmpty()) builder.dns { listOf(InetAddress.getByName(address)) }
    val certPath = BuildConfig.UPDATE_TRUSTED_CERT
    if (certPath.isNotEmpty()) {
        // The certificate file is read when the client is built, and a missing or unreadable file
        // throws here.
        val cert = File(certPath).inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
        val keys = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null)
            setCertificateEntry("update", cert)
        }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keys) }.trustManagers.single() as X509TrustManager
        val tls = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        // The trust store holds only this certificate, so only servers whose chain it validates
        // complete the handshake.
        builder.sslSocketFactory(tls.socketFactory, trust)
    }
    return builder.build()
}

/*
 * Builds or looks up a value chosen by the integer id given at construction, each time the object
 * is invoked: mutable state holders, a polymorphic serializer for Block, a disk cache sized from
 * its volume, HTTP clients, service lists and provider singletons. Branches that construct objects
 * run their constructors again on every call, while those reading INSTANCE or instance return
 * whatever that holder currently refers to. Ids outside 0 to 28 fall through to a().
 */
package app.ui.screens

import android.os.StatFs
import cache.BoundedDiskCache
import collections.ListUtils
import config.JsonConfigProvider
import config.LoggingConfigProvider
import config.RequestConfigProvider
import config.ResponseConfigProvider
import config.TimeoutConfigProvider
import fetch.HttpClientProvider
import fetch.HttpServiceProvider
import files.FileSystemProvider
import flags.DebugFlags
import http.HttpClientBuilder
import http.NetworkClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.ClientPluginInstance
import io.ktor.client.plugins.api.a
import io.ktor.client.request.ClientUpgradeContent
import io.ktor.client.request.HttpRequestBuilder
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import model.Block
import model.GroupBlock
import model.GroupBlockSerializer
import model.MediaBlock
import model.MediaBlockSerializer
import model.TextBlock
import model.TextBlockSerializer
import network.NetworkStateProvider
import plugins.PluginServiceProvider
import resources.ResourceFactory
import resources.ResourceHolder
import resources.ResourceProvider
import serial.SealedSerializer
import app.assistant.AppContextProvider
import state.StateFactory
import state.StatePolicy

class ConfigSupplier(val id: Int) : () -> Any? {
    override fun invoke(): Any? = when (this.id) {
        0 -> StateFactory.intStateOf(1)
        1 -> StateFactory.stateOf("", StatePolicy.DEFAULT)
        2 -> StateFactory.stateOf(false, StatePolicy.DEFAULT)
        3 -> {
            // The subclasses and serializers arrays list TextBlock, MediaBlock and GroupBlock in
            // the same order, so adding or reordering a subtype means editing both arrays
            // together.
            val subclasses = arrayOf<KClass<*>>(TextBlock::class, MediaBlock::class, GroupBlock::class)
            val serializers = arrayOf<KSerializer<*>>(
                TextBlockSerializer.INSTANCE,
                MediaBlockSerializer.INSTANCE,
                GroupBlockSerializer.INSTANCE
            )
            val annotations = arrayOf<Annotation>()
            SealedSerializer(Block::class, subclasses, serializers, annotations)
        }
        4 -> {
            val current = ResourceHolder.current
            ResourceFactory.INSTANCE
        }
        5 -> ResourceProvider.INSTANCE
        6 -> {
            val enabled = DebugFlags.enabled
            Unit
        }
        7 -> AppContextProvider.instance.create()
        8 -> {
            val fileSystem = FileSystemProvider.system
            val directory = FileSystemProvider.tempDirectory.resolve("coil3_disk_cache")
            // Fallback of 10485760 bytes (10 MiB), kept if any step in the try block throws.
            var maxSize = 10485760L
            try {
                val file = directory.toFile()
                // StatFs needs an existing path, so the directory is created first; the mkdir
                // result is not checked, and an existing directory is fine.
                file.mkdir()
                val absolutePath = file.absolutePath
                val fs = StatFs(absolutePath)
                // Size is taken from the whole volume, not free space: a 64 GB volume gives 0.02 ×
                // 64e9 = 1.28e9, capped to 262144000; a 200 MB volume gives 4e6, raised to
                // 10485760.
                val blockCountLong = fs.blockCountLong
                // 2% of the volume, kept between 10 MB and 250 MB
                maxSize = (0.02 * (fs.blockSizeLong * blockCountLong)).toLong().coerceIn(10485760L, 262144000L)
            } catch (e: Exception) {
            }
            BoundedDiskCache(maxSize, fileSystem, directory)
        }
        9 -> ClientUpgradeContent.a()
        10 -> HttpRequestBuilder.a()
        11 -> false
        12 -> NetworkStateProvider.INSTANCE
        13 -> {
            val client = NetworkClient(HttpClientBuilder())
            HttpClientProvider(client)
        }
        14 -> {
            val iterator = try {
                // Construction of the single HttpServiceProvider happens inside the try, so any
                // failure is rethrown as ServiceConfigurationError with the original throwable as
                // cause.
                Arrays.asList(*arrayOf(HttpServiceProvider())).iterator()
            } catch (e: Throwable) {
                val message = e.message
                throw ServiceConfigurationError(message, e)
            }
            // The iterator is drained into a list before ListUtils.toImmutable is called.
            ListUtils.toImmutable(iterator.asSequence().toList())
        }
        15 -> {
            val iterator = try {
                // The array is empty, so this branch yields an empty list unless the try block
                // throws.
                Arrays.asList(*arrayOf<PluginServiceProvider>()).iterator()
            } catch (e: Throwable) {
                val message = e.message
                throw ServiceConfigurationError(message, e)
            }
            ListUtils.toImmutable(iterator.asSequence().toList())
        }
        16 -> JsonConfigProvider.instance
        17 -> LoggingConfigProvider.instance
        18 -> RequestConfigProvider.instance
        19 -> ResponseConfigProvider.instance
        20 -> TimeoutConfigProvider.instance
        // Ids 21 and 23 both build a false state and id 22 a true one; every call returns a new
        // holder.
        21 -> StateFactory.stateOf(false, StatePolicy.DEFAULT)
        22 -> StateFactory.stateOf(true, StatePolicy.DEFAULT)
        23 -> StateFactory.stateOf(false, StatePolicy.DEFAULT)
        24 -> {
            val builder = HttpClientBuilder()
            val unit = TimeUnit.SECONDS
            // Connect and read timeouts are 30 seconds here, whereas id 13 passes a builder with
            // no timeouts set.
            builder.connectTimeout(30L, unit)
            builder.readTimeout(30L, unit)
            NetworkClient(builder)
        }
        25 -> HttpClientConfig.d()
        26 -> OkHttpEngine.f()
        27 -> ClientPluginBuilder.a()
        28 -> ClientPluginInstance.a()
        else -> a()
    }
}

/*
 * Dispatches on caseIndex to one of many unrelated actions and applies it to payload, which each
 * branch casts to the type it expects. The cases cover a wide spread of work: clamping fractions,
 * building a layered memory cache sized from the heap class, decoding a bitmap with sampling,
 * scaling and EXIF correction, and building serial descriptors. Others enqueue a work chain inside
 * a database transaction, cancel and reschedule system jobs, map classpath roots to file systems,
 * and reset view-model state. Each invocation stands alone, and the only state is the two
 * constructor values. Branches with nothing to return give Unit, and any index outside 0 to 28
 * falls through to the final else branch.
 */
package app.ui.screens

import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.os.Build
import app.activity.ResultLauncher
import app.admin.ui.ClosureLambda
import app.admin.ui2.KeyedOption
import app.base.ChannelInput
import app.cache.WeakCache
import app.capture.LiveRecorder
import app.capture.UploadProgress
import app.common.NoopStrongCache
import app.core.CallHandle
import app.core.ColorsDefaults
import app.core.SizedStrongCache
import app.exif.ExifReader
import app.home.HomeViewModel
import app.image.DecodeDefaults
import app.image.DecodedImage
import app.image.ExceptionTrackingSource
import app.image.ExifInfo
import app.image.ExifStream
import app.image.StreamBitmapDecoder
import app.image.core.LoaderImpl
import app.image.core.asImage
import app.image.core.extra
import app.image.disk.DiskCache
import app.image.request.DecodeKeys
import app.image.request.SizeKeys
import app.image.size.ScalePrecision
import app.image.util.roundedInt
import app.image.util.targetSize
import app.io.PeekingSource
import app.io.SourceInputStream
import app.io.buffered
import app.io.paths.PathParser
import app.io.resources.ClasspathFileSystem
import app.io.resources.ZipArchives
import app.io.zip.EntryFilter
import app.memory.LayeredMemoryCache
import app.reflect.TypeRef
import app.serial.buildDescriptor
import app.serial.descriptors.ContextualDescriptor
import app.serial.descriptors.DescriptorImpl
import app.serial.descriptors.PolyKind
import app.serial.descriptors.StructKind
import app.serial.internal.SerializationHelper
import app.serial.internal.SingletonSerializer
import app.serial.poly.PolySerializer
import app.serial.poly.SealedDescriptorBuilder
import app.serial.poly.SealedSerializer
import app.session.dao.SummaryDao
import app.speakers.VoiceRecordViewModel
import app.state.intStateOf
import app.voice.RecordingStats
import app.work.ScheduleDispatcher
import app.work.WorkChain
import app.work.WorkManagerCore
import app.work.jobs.NamespacedJobs
import app.work.jobs.SystemJobs
import app.work2.ContinuationEnqueuer
import app.workcheck.EnqueueChecks
import com.ralmeren.MainActivity
import com.ralmeren.core.network.dto.HomeOfferUsageDto
import feedback.FeedbackRegistry
import feedback.FeedbackUiState
import feedback.FeedbackViewModel
import io.ktor.client.engine.okhttp.c
import io.ktor.http.content.OutgoingContent
import io.ktor.util.cio.a
import io.ktor.util.cio.b
import java.io.File
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Both values are fixed at construction, so invoking the same instance again repeats the same case
 * on the same payload.
 */
class CaseRunner(
    val caseIndex: Int,
    val payload: Any?,
) : () -> Any? {
    /**
     * A payload of the wrong type fails with ClassCastException before the case does any work, and
     * callers must cast the Any? result back themselves.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            // For example, 1.3f becomes 1f and -0.2f becomes 0f.
            0 -> return (payload as Float).coerceIn(0f, 1f)
            1 -> return ColorsDefaults.toColor(payload as Pair<*, *>)
            2 -> {
                val payload = payload as SummaryDao
                val context = payload.context
                // The cache targets 20% of the heap, or 15% on low-RAM devices; if the service
                // lookup throws, the 20% default stays.
                var percent = 0.2
                try {
                    val am = context.getSystemService(ActivityManager::class.java)!!
                    if (am.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) { }
                require(percent in 0.0..1.0) { "percent must be in the range [0.0, 1.0]." }

                val weakCache = WeakCache(1, 0.toByte())
                // The 256 MB fallback is used when the memory class cannot be read.
                var heapClass = 256
                try {
                    val am = context.getSystemService(ActivityManager::class.java)!!
                    // The large memory class applies only when the application's flags include
                    // FLAG_LARGE_HEAP.
                    heapClass = if ((context.getApplicationInfo().flags and android.content.pm.ApplicationInfo.FLAG_LARGE_HEAP) != 0) am.getLargeMemoryClass() else am.getMemoryClass()
                } catch (e: Exception) { }
                // This converts megabytes to bytes: 256 * 1,048,576 = 268,435,456, and 20% of that
                // is 53,687,091.2, which toLong truncates to 53,687,091.
                val totalHeapSize: Long = heapClass.toLong() * 1_048_576L
                val targetHeapSize: Double = percent * totalHeapSize
                val maxSize = targetHeapSize.toLong()
                // A budget of zero or less selects NoopStrongCache instead of the size-limited
                // SizedStrongCache.
                val strongCache = if (maxSize > 0L) {
                    SizedStrongCache(maxSize, weakCache)
                } else {
                    NoopStrongCache(11, weakCache)
                }

                // Both layers are given the same weakCache instance.
                return LayeredMemoryCache(strongCache, weakCache)
            }
            3 -> return (payload as VoiceRecordViewModel).cleared
            // Unlike cases 0, 6 and 28, this ratio is not clamped.
            4 -> return (payload as RecordingStats).amount.toFloat() / 28281138L
            5 -> {
                (payload as BroadcastReceiver.PendingResult).finish()
                return Unit
            }
            // A total of zero or less reports 1f and skips the division; for example, 50 sent of
            // 200 gives 0.25.
            6 -> return if ((payload as UploadProgress).total > 0) ((((payload as UploadProgress).sent.toFloat()) / ((payload as UploadProgress).total))).coerceIn(0f, 1f) else 1f
            7 -> {
                val options = BitmapFactory.Options()
                val decoder = payload as StreamBitmapDecoder
                // After each BitmapFactory pass, trackingSource.exception is checked and rethrown,
                // so a failed read surfaces as that exception rather than as a null or partial
                // result.
                val trackingSource = ExceptionTrackingSource(decoder.imageSource.source())
                val source = buffered(trackingSource)

                // Read the image dimensions only.
                options.inJustDecodeBounds = true
                // This pass reads through a PeekingSource, and the later EXIF read and full decode
                // both read source again from its start.
                BitmapFactory.decodeStream(SourceInputStream(buffered(PeekingSource(source)), 1), null, options)
                trackingSource.exception?.let { throw it }
                options.inJustDecodeBounds = false

                // Read the mime type and transformations to apply.
                val mimeType = options.outMimeType
                // Mode 0 reads EXIF only for JPEG, WebP, HEIC and HEIF, and never when the mime
                // type is null; any other mode reads it for every image.
                val readsExif = when (decoder.exifStrategy.mode) {
                    0 -> mimeType != null && (mimeType == "image/jpeg" || mimeType == "image/webp" ||
                        mimeType == "image/heic" || mimeType == "image/heif")
                    else -> true
                }
                val exifInfo = if (readsExif) {
                    val exif = ExifReader(ExifStream(SourceInputStream(buffered(PeekingSource(source)), 1)))

                    // A missing or malformed orientation counts as the normal orientation (1).
                    fun orientation(): Int {
                        val attribute = exif.attribute("Orientation") ?: return 1
                        return try {
                            attribute.intValue(exif.byteOrder)
                        } catch (e: NumberFormatException) {
                            1
                        }
                    }

                    val flipOrientation = orientation()
                    // EXIF orientations 2, 4, 5 and 7 are mirrored. For example, orientation 7
                    // yields isFlipped true with rotation 90, and orientation 3 yields no flip
                    // with rotation 180.
                    val isFlipped = flipOrientation == 2 || flipOrientation == 7 || flipOrientation == 4 || flipOrientation == 5
                    val rotationDegrees = when (orientation()) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    ExifInfo(isFlipped, rotationDegrees)
                } else {
                    ExifInfo.NONE
                }
                trackingSource.exception?.let { throw it }

                options.inMutable = false
                val decodeOptions = decoder.decodeOptions
                // The preferred color space is set only when the options carry one, so otherwise
                // the platform default stays.
                if ((extra(decodeOptions, DecodeKeys.colorSpace) as ColorSpace?) != null) {
                    options.inPreferredColorSpace = extra(decodeOptions, DecodeKeys.colorSpace) as ColorSpace?
                }
                options.inPremultiplied = extra(decodeOptions, DecodeKeys.premultipliedAlpha) as Boolean

                var config = extra(decodeOptions, DecodeKeys.bitmapConfig) as Bitmap.Config?
                val rotation = exifInfo.rotationDegrees
                // Flipped or rotated images are redrawn through a software Canvas further down, so
                // a null or HARDWARE config is replaced by ARGB_8888 here.
                if ((exifInfo.isFlipped || rotation > 0) &&
                    (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }

                // RGB_565 is used only for JPEG, and only when the config is already ARGB_8888 at
                // this point.
                if ((extra(decodeOptions, DecodeKeys.allowRgb565) as Boolean) && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }

                // A source reported as RGBA_F16 keeps F16 unless HARDWARE was requested; otherwise
                // the chosen config applies, and it may be null.
                options.inPreferredConfig = if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }

                if (options.outWidth > 0 && options.outHeight > 0) {
                    // Calculate the image's unscaled width and height.
                    val isSwapped = rotation == 90 || rotation == 270
                    // For a 4000x3000 image with rotation 90, outWidth becomes 3000 and outHeight
                    // becomes 4000, so the target is matched against the upright size.
                    val outWidth = if (isSwapped) options.outHeight else options.outWidth
                    val outHeight = if (isSwapped) options.outWidth else options.outHeight

                    val maxSize = extra(decodeOptions, SizeKeys.maxSize)
                    val scale = decodeOptions.scale
                    // The target size comes packed as width in the high and height in the low 32 bits.
                    val dstSize = targetSize(outWidth, outHeight, decodeOptions.size, scale, maxSize)
                    // For example, (500L shl 32) or 400L unpacks to dstWidth 500 and dstHeight
                    // 400.
                    val dstWidth = (dstSize shr 32).toInt()
                    val dstHeight = (dstSize and 0xffffffffL).toInt()

                    // Calculate the image's sample size.
                    val widthSample = Integer.highestOneBit(outWidth / dstWidth)
                    val heightSample = Integer.highestOneBit(outHeight / dstHeight)
                    val inSampleSize = when (scale.ordinal) {
                        0 -> minOf(widthSample, heightSample)
                        1 -> maxOf(widthSample, heightSample)
                        else -> throw NoWhenBranchMatchedException()
                    }.coerceAtLeast(1)
                    options.inSampleSize = inSampleSize

                    // Calculate the image's sampled and scaled size.
                    val sampledWidth = outWidth / inSampleSize.toDouble()
                    val sampledHeight = outHeight / inSampleSize.toDouble()
                    // Continuing with a sample size of 2, the sampled size is 2000x1500 and the
                    // percents are 0.5 and 0.667. Ordinal 0 keeps the larger value and ordinal 1
                    // the smaller.
                    val widthPercent = dstWidth / sampledWidth
                    val heightPercent = dstHeight / sampledHeight
                    var finalScale = when (scale.ordinal) {
                        0 -> maxOf(widthPercent, heightPercent)
                        1 -> minOf(widthPercent, heightPercent)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // INEXACT precision never upscales beyond the sampled size.
                    if (decodeOptions.precision == ScalePrecision.INEXACT && finalScale > 1.0) {
                        finalScale = 1.0
                    }

                    // The scale is expressed as the ratio inTargetDensity / inDensity, with
                    // Int.MAX_VALUE on one side for precision. For example, finalScale 0.5 gives
                    // inDensity 2,147,483,647 and inTargetDensity of about 1,073,741,824.
                    options.inScaled = finalScale != 1.0
                    if (options.inScaled) {
                        if (finalScale > 1.0) {
                            options.inDensity = roundedInt(Int.MAX_VALUE / finalScale)
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = roundedInt(Int.MAX_VALUE * finalScale)
                        }
                    }
                } else {
                    // Fall back to decoding an unsampled, unscaled bitmap if the width or
                    // height is undefined.
                    options.inSampleSize = 1
                    options.inScaled = false
                }

                // Decode the bitmap.
                val bitmap = source.use {
                    BitmapFactory.decodeStream(SourceInputStream(it, 1), null, options)
                }
                trackingSource.exception?.let { throw it }

                if (bitmap == null) {
                    error("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                }
                val context = decodeOptions.context
                // The bitmap's density is set to the display density, so the BitmapDrawable built
                // below from the same resources is not rescaled for density.
                bitmap.density = context.resources.displayMetrics.densityDpi

                // Apply any necessary exif transformations to the bitmap.
                var transformed: Bitmap = bitmap
                if (exifInfo.isFlipped || rotation > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2f
                    val centerY = bitmap.height / 2f
                    if (exifInfo.isFlipped) {
                        // The post operations apply in call order, so the horizontal mirror about
                        // the center comes before the rotation.
                        matrix.postScale(-1f, 1f, centerX, centerY)
                    }
                    if (rotation > 0) {
                        matrix.postRotate(rotation.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    // mapRect gives the transformed bounds. For example, a 400x300 bitmap rotated
                    // 90 degrees about (200, 150) maps to left 50 and top -50, and the translate
                    // by (-50, 50) moves it back to the origin.
                    matrix.mapRect(rect)
                    if (rect.left != 0f || rect.top != 0f) {
                        matrix.postTranslate(-rect.left, -rect.top)
                    }
                    // Width and height are swapped only for the quarter turns, matching the swap
                    // made for the target size.
                    val outBitmap = if (rotation != 90 && rotation != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(outBitmap).drawBitmap(bitmap, matrix, DecodeDefaults.paint)
                    // The original is recycled once drawn, so only the transformed bitmap is used
                    // afterwards.
                    bitmap.recycle()
                    transformed = outBitmap
                }

                // Return the result.
                return DecodedImage(
                    asImage(BitmapDrawable(context.resources, transformed)),
                    options.inSampleSize > 1 || options.inScaled,
                )
            }
            // Reading the lazy value creates the disk cache on first access and returns the same
            // instance after that.
            8 -> return (payload as LoaderImpl).loaderOptions.diskCacheLazy.value as DiskCache
            9 -> {
                val serializer = payload as PolySerializer
                // The polymorphic descriptor has no type-parameter descriptors and is wrapped with
                // the serializer's base class as a ContextualDescriptor.
                val descriptor = buildDescriptor("kotlinx.serialization.Polymorphic", PolyKind.OPEN, emptyArray<SerialDescriptor>(), ClosureLambda(3, serializer))
                return ContextualDescriptor(descriptor, serializer.baseClass)
            }
            10 -> return buildDescriptor("io.github.jan.supabase.auth.providers.builtin.DefaultAuthProvider.Config", PolyKind.SEALED, emptyArray<SerialDescriptor>(), SealedDescriptorBuilder(payload as SealedSerializer, 0))
            // Only the first element is resolved, and an empty list throws
            // IndexOutOfBoundsException.
            11 -> return ((payload as ArrayList<*>)[0] as TypeRef).resolve()
            // The hash combines the descriptor with its own type parameters.
            12 -> return SerializationHelper.hashCodeOf(payload as DescriptorImpl, (payload as DescriptorImpl).typeParameters)
            13 -> return buildDescriptor("kotlin.Unit", StructKind.OBJECT, emptyArray<SerialDescriptor>(), ClosureLambda(5, payload as SingletonSerializer))
            14 -> return (payload as Array<*>).iterator()
            15 -> {
                (payload as MainActivity).pendingAction.value = null
                return Unit
            }
            // getSystemService may return null here, and that null is passed through unchanged.
            16 -> return ((payload as LiveRecorder).context.getSystemService(AudioManager::class.java))
            17 -> {
                (payload as CallHandle).call.cancel()
                return Unit
            }
            18 -> return c(payload as OutgoingContent)
            19 -> return a(payload as File)
            20 -> return b(payload as ChannelInput)
            // An unknown key makes indexOfFirst return -1, which is raised to 0, so the first
            // option is selected.
            21 -> return intStateOf(KeyedOption.all.indexOfFirst { it.key == (payload as String) }.coerceAtLeast(0))
            22 -> {
                val continuation = payload as WorkChain
                // The cycle check runs before any database work, with a fresh HashSet as the
                // visited set.
                if (WorkChain.hasCycles(continuation, HashSet())) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                val workManager = continuation.workManager
                val workDatabase = workManager.workDatabase
                val configuration = workManager.configuration
                // The checks and the enqueue share one transaction. If either throws, the
                // transaction ends without being marked successful, so none of the writes are
                // committed.
                workDatabase.beginTransaction()
                val needsScheduling: Boolean
                try {
                    EnqueueChecks.check(workDatabase, configuration, continuation)
                    needsScheduling = ContinuationEnqueuer.enqueue(continuation)
                    workDatabase.setTransactionSuccessful()
                } finally {
                    workDatabase.endTransaction()
                }
                // Scheduling runs only after the transaction has ended, and only when the enqueue
                // reported that it is needed.
                if (needsScheduling) {
                    ScheduleDispatcher.schedule(configuration, workManager.workDatabase, workManager.schedulers)
                }
                return Unit
            }
            23 -> {
                val worker = payload as WorkManagerCore
                val context = worker.context
                // On API 34 and above, jobs in every namespace are cancelled first, then every
                // pending job the default scheduler lists.
                if (Build.VERSION.SDK_INT >= 34) {
                    NamespacedJobs.forAllNamespaces(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val jobs = SystemJobs.pendingJobs(context, jobScheduler)
                // A null or empty job list skips the loop; otherwise each job is cancelled by its
                // id.
                if (jobs != null && !jobs.isEmpty()) {
                    for (info in jobs) {
                        SystemJobs.cancelJobById(jobScheduler, info.id)
                    }
                }

                // Run the work spec DAO's update statement inside a transaction.
                val workDatabase = worker.workDatabase
                val workSpecDao = workDatabase.workSpecDao()
                val database = workSpecDao.database
                // The statement comes from a shared holder and is released in the outer finally
                // even if the update throws. The inner finally ends the transaction before that
                // release happens.
                database.assertNotSuspendingTransaction()
                val updateStatement = workSpecDao.updateStatement
                val statement = updateStatement.acquire()
                try {
                    database.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    updateStatement.release(statement)
                }
                // Rescheduling runs only after the update transaction has ended.
                ScheduleDispatcher.schedule(worker.configuration, workDatabase, worker.schedulers)
                return Unit
            }
            // The payload is returned unchanged.
            24 -> return payload
            25 -> {
                (payload as ResultLauncher).launch(arrayOf("audio/*"))
                return Unit
            }
            26 -> {
                val fileSystem = payload as ClasspathFileSystem
                val classLoader = fileSystem.classLoader
                // Directory roots come from getResources(""), and only file: URLs are kept, each
                // paired with the system file system and its parsed path.
                val classLoaderPathMappings = Collections.list(classLoader.getResources(""))
                    .mapNotNull { url ->
                        when (url.protocol) {
                            "file" -> {
                                val path = PathParser.parse(File(url.toURI()).toString())
                                Pair(fileSystem.systemFileSystem, path)
                            }
                            else -> null
                        }
                    }

                // Each jar on the classpath is found through its manifest. For example,
                // jar:file:/x/lib.jar!/META-INF/MANIFEST.MF is cut to file:/x/lib.jar and then
                // converted to the path /x/lib.jar. URLs without "!" are skipped.
                val jarPathMappings = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))
                    .mapNotNull { metadataUrl ->
                        val metadataPath = metadataUrl.toString()
                        if (!metadataPath.startsWith("jar:file:")) return@mapNotNull null
                        val separatorIndex = metadataPath.indexOf("!").takeIf { it != -1 }
                            ?: return@mapNotNull null

                        // Drop the leading "jar:" to get the file URI of the archive.
                        val rootPath = File(URI.create(metadataPath.substring(4, separatorIndex))).toString()
                        val zipFileSystem = ZipArchives.open(PathParser.parse(rootPath), fileSystem.systemFileSystem, EntryFilter(14))
                        Pair(zipFileSystem, ClasspathFileSystem.ROOT)
                    }

                // In the returned list, directory mappings come before jar mappings.
                return classLoaderPathMappings + jarPathMappings
            }
            27 -> {
                // The registry is cleared before the state is reset.
                FeedbackRegistry.setCurrent(null)
                val viewModel = payload as FeedbackViewModel
                // The compare-and-set loop retries whenever another writer changes the state
                // between the read and the swap, and stops once a fresh FeedbackUiState is in
                // place.
                do {
                    val state = viewModel.state
                    val current = state.value
                } while (!state.compareAndSet(current, FeedbackUiState()))
                return Unit
            }
            // For example, 45 used of 60 gives 0.75; a positive value with a cap of 0 gives
            // Infinity, which is clamped to 1f.
            28 -> return (((payload as HomeOfferUsageDto).usedMinutes).toFloat() / ((payload as HomeOfferUsageDto).capMinutes)).coerceIn(0f, 1f)
            else -> {
                (payload as HomeViewModel).setLoading(true)
                return Unit
            }
        }
    }
}

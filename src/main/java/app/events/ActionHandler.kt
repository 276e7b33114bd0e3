/*
 * Implements several callback interfaces in one class, casting the constructor arguments first and
 * second to whatever each callback needs, while kind picks between two behaviours in a(), c() and
 * d(). The callbacks delete or load stored events with their metadata, build per-format track
 * entries for a renderer, turn player event flags into session updates and playback metrics
 * reports, map failures to error and sub-error codes, and schedule or deduplicate tasks. invoke()
 * and e() share state on the c2.i_2 listener: invoke() stores pending format updates that e()
 * later reports and clears. The instance must be built with argument types matching the callback
 * it serves, or the casts fail.
 */
package app.events

import H5.q_2
import K5.G_2
import K5.X_2
import Q.w0_2
import Q4.m_2
import T6.A_2
import U1.F_2
import U1.P_2
import U1.V_2
import X1.w_2
import Z1.r_2
import Z1.s_2
import Z1.z_2
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.metrics.PlaybackMetrics
import android.os.SystemClock
import android.os.Trace
import android.system.ErrnoException
import android.system.OsConstants
import android.util.SparseArray
import b2.y_2
import com.google.firebase.FirebaseCommonRegistrar
import i2.E_2
import i2.v_2
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

// One object serving several callback interfaces; [kind] selects which behaviour a shared method runs.
class ActionHandler : S4.b_2, R4.f_2, X1.i_2, X1.h, X1.c_2, k2.m_2, H5.d_2, H5.a_2, S5.f_2, e1.j_2 {
    /**
     * Read only by a(), c() and d(): a() treats 0 as its special case, c() treats 10, d() treats
     * 6, and every other value takes the alternative branch; the secondary constructor fixes it at
     * 12.
     */
    @JvmField
    val kind: Int
    /**
     * Untyped payloads whose real type depends on which callback is invoked; each method casts
     * them, so a mismatched pair fails with ClassCastException at the first cast.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(first: Any?, kind: Int, second: Any?) {
        // Stores the three values as given, with no checks, so choosing kind and matching payload
        // types is the caller's job.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Builds the instance used by g(), which casts first to ExecutorService and second to i7.a_2;
     * the cast here to kotlin.jvm.internal.m_2 fails at construction if second is not of that
     * type.
     */
    constructor(first: ExecutorService, second: i7.a_2) {
        kind = 12
        this.first = first
        this.second = second as kotlin.jvm.internal.m_2
    }

    /**
     * For kind 0, deletes rows from events whose ids come from second; for any other kind, walks a
     * HashMap from second and passes each key and count to step.i with INVALID_PAYLOD. Both
     * branches return null.
     */
    override fun a(): Any? {
        when (kind) {
            0 -> {
                val step = (first as m_2).c as R4.h
                val data = second as Iterable<*>
                // An empty id collection issues no statement at all, so no SQL with an empty list
                // reaches the database.
                if (data.iterator().hasNext()) {
                    val query = "DELETE FROM events WHERE _id in " + R4.h.p(data)
                    step.a().compileStatement(query).execute()
                }
                return null
            }
            else -> {
                val step = first as m_2
                // Each value must be an Int and each key a String or null; the Int is widened to
                // Long before the call.
                for ((key, value) in second as HashMap<*, *>) {
                    val count = (value as Int).toLong()
                    (step.i as R4.h).i(count, N4.c_2.INVALID_PAYLOD, key as String?)
                }
                return null
            }
        }
    }

    /**
     * Loads events for the transport context from second, then tops up to the store's limit with
     * events of every other priority, then attaches rows from event_metadata to each event.
     */
    override fun apply(o: Any?): Any? {
        val database = o as SQLiteDatabase
        val store = first as R4.h
        val config = store.n
        val limit = config.b
        val transportContext = second as K4.i_2
        // The first query already takes up to limit rows for the context's own priority; the loop
        // below only spends what is left.
        val events = store.h(database, transportContext, limit)
        // Fill the remaining room with events of the other priorities.
        for (priority in H4.d_2.values()) {
            // The context's own priority is skipped because its events were loaded above.
            if (priority != transportContext.c) {
                // Worked example: with config.b = 100 and 60 events so far, the next priority may
                // add at most 40; once the list reaches 100 the loop stops early.
                val remaining = config.b - events.size
                if (remaining <= 0) {
                    break
                }
                // The query context copies transportContext.a and transportContext.b and swaps in
                // the loop's priority, so only the priority differs from the original.
                val builder = K4.i_2.a()
                builder.D(transportContext.a)
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                builder.n = priority
                builder.m = transportContext.b
                events.addAll(store.h(database, builder.c(), remaining))
            }
        }
        // Groups metadata by event id; a HashSet per event drops duplicate name/value pairs.
        val metadata = HashMap<Long, MutableSet<R4.g_2>>()
        // Worked example: events with ids 3, 7 and 9 give the clause event_id IN (3,7,9), with
        // commas between ids but none after the last.
        val where = StringBuilder("event_id IN (")
        for (i in 0 until events.size) {
            where.append((events[i] as R4.b_2).a)
            if (i < events.size - 1) {
                where.append(',')
            }
        }
        where.append(')')
        val cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), where.toString(),
            null, null, null, null
        )
        // The finally block closes the cursor even when a read or an allocation throws.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var entries = metadata[eventId]
                if (entries == null) {
                    entries = HashSet()
                    metadata[eventId] = entries
                }
                entries.add(R4.g_2(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // A ListIterator lets each entry be replaced in place with set(), keeping the order of the
        // loaded list.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as R4.b_2
            // Events with no metadata rows are left as they are.
            if (!metadata.containsKey(event.a)) {
                continue
            }
            val eventBuilder = event.c.c()
            val eventId = event.a
            for (entry in metadata[eventId]!!) {
                eventBuilder.b(entry.a, entry.b)
            }
            val withMetadata = eventBuilder.f()
            // The replacement keeps the event id and event.b and swaps in the rebuilt event that
            // now carries every metadata entry.
            iterator.set(R4.b_2(eventId, event.b, withMetadata))
        }
        return events
    }

    /**
     * Forwards the load data from second to consumer.k, together with the dispatcher's a and b
     * values, without reading kind.
     */
    override fun b(o: Any?) {
        val consumer = o as E_2
        val dispatcher = first as e2.e_2
        val windowIndex = dispatcher.a
        val loadData = second as v_2
        consumer.k(windowIndex, dispatcher.b, loadData)
    }

    /**
     * For kind 10, builds an m6.a_2 from the name in first and a value chosen by the k of the
     * D2.g_2 in second; for any other kind, runs component.f.c(container) inside a trace section
     * named by first.
     */
    override fun c(container: D3.d_2): Any? {
        when (kind) {
            10 -> {
                val context = container.c(Context::class.java) as Context
                val value: String
                when ((second as D2.g_2).k) {
                    // 15 and 16 give the target and minimum SDK versions as decimal strings, or an
                    // empty string when applicationInfo is null.
                    15 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        value = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    16 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        value = if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }
                    // Features are checked in this order and the first one present wins, so a
                    // device reporting both television and watch gives tv; with none of the four
                    // the value is empty.
                    17 -> {
                        value = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
                        else ""
                    }
                    else -> {
                        // Any other k reports the installer package, passed through
                        // FirebaseCommonRegistrar.a; a null installer name gives an empty string.
                        val installerPackageName: String? =
                            context.packageManager.getInstallerPackageName(context.packageName)
                        value = if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                    }
                }
                return m6.a_2(first as String?, value)
            }
            else -> {
                val name = first as String?
                val component = second as S5.c_2
                // endSection in finally keeps begin and end paired even when the wrapped call
                // throws.
                try {
                    Trace.beginSection(name)
                    return component.f.c(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * For kind 6, builds one k2.o_2 per format of the group, first working out a pixel limit from
     * the viewport in the k2.j_2 parameters; for other kinds, builds one k2.l_2 per format using
     * the parameters and the String in second.
     */
    override fun d(rendererIndex: Int, groups: P_2, formatSupport: IntArray): X_2 {
        when (kind) {
            6 -> {
                // second holds one entry per renderer, indexed by rendererIndex.
                val mixedMimeTypeSupport = (second as IntArray)[rendererIndex]
                val parameters = first as k2.j_2
                val viewportWidth = parameters.e
                val viewportHeight = parameters.f
                // Smallest pixel count among formats that still fill the viewport.
                var maxVideoPixels = Int.MAX_VALUE
                // An Int.MAX_VALUE width or height means no viewport limit, so maxVideoPixels
                // stays at Int.MAX_VALUE and every format passes.
                if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
                    for (i in 0 until groups.a) {
                        val format = groups.d[i]
                        val width = format.u
                        // Formats with a non-positive width or height are left out of the limit
                        // search.
                        if (width > 0) {
                            val height = format.v
                            if (height > 0) {
                                val fitWidth: Int
                                val fitHeight: Int
                                // When parameters.g is set and the format and viewport differ in
                                // orientation, the viewport is swapped. Example: a 720x1280 format
                                // against a 1920x1080 viewport is fitted to 1080 wide and 1920
                                // high.
                                if (parameters.g && (width > height) != (viewportWidth > viewportHeight)) {
                                    fitHeight = viewportWidth
                                    fitWidth = viewportHeight
                                } else {
                                    fitWidth = viewportWidth
                                    fitHeight = viewportHeight
                                }
                                // Comparing the two cross products decides which side of the
                                // viewport limits the scaled format; when width times fitHeight is
                                // at least height times fitWidth, width is the limit and maxSize
                                // keeps fitWidth.
                                val scaledByHeight = width * fitHeight
                                val scaledByWidth = height * fitWidth
                                val maxSize: Point
                                if (scaledByHeight >= scaledByWidth) {
                                    maxSize = Point(fitWidth, w_2.e(scaledByWidth, width))
                                } else {
                                    maxSize = Point(w_2.e(scaledByHeight, height), fitHeight)
                                }
                                val formatWidth = format.u
                                val pixelCount = formatWidth * height
                                // A format counts as filling the viewport when each side is at
                                // least 98% of maxSize, truncated. Example: a maxSize width of
                                // 1920 accepts widths from 1881 up, since 1920 times 0.98 is
                                // 1881.6.
                                if (formatWidth >= (maxSize.x * 0.98f).toInt()
                                    && height >= (maxSize.y * 0.98f).toInt()
                                    && pixelCount < maxVideoPixels
                                ) {
                                    // Keeps the smallest pixel count among formats that fill the
                                    // viewport, so larger formats fall outside the limit.
                                    maxVideoPixels = pixelCount
                                }
                            }
                        }
                    }
                }
                val builder = G_2.j()
                for (i in 0 until groups.a) {
                    val format = groups.d[i]
                    val width = format.u
                    // A width or height of -1 makes the pixel count -1, marking the size as
                    // unknown.
                    val pixelCount = if (width != -1 && format.v != -1) width * format.v else -1
                    // With no limit every format is within size; once a limit exists, formats of
                    // unknown size fail the check and formats of known size pass only up to
                    // maxVideoPixels.
                    val isWithinMaxSize =
                        maxVideoPixels == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxVideoPixels
                    val support = formatSupport[i]
                    builder.a(k2.o_2(rendererIndex, groups, i, parameters, support, mixedMimeTypeSupport, isWithinMaxSize))
                }
                return builder.f()
            }
            else -> {
                // The alternative branch applies no size limit and passes the language string
                // through to each entry.
                val builder = G_2.j()
                for (i in 0 until groups.a) {
                    val support = formatSupport[i]
                    val parameters = first as k2.j_2
                    val language = second as String?
                    builder.a(k2.l_2(rendererIndex, groups, i, parameters, support, language))
                }
                return builder.f()
            }
        }
    }

    /**
     * Handles one batch of player event flags for the c2.i_2 listener: updates its sessions for
     * each flag, then reports DRM type, errors, track formats, network type and playback state
     * through listener.c, each only when something changed, and finally clears all sessions on
     * flag 1028.
     */
    override fun e(target: Any?, flags: U1.n_2) {
        // Stays 5 whenever listener.u is true, because the state derivation below is skipped in
        // that case.
        var state = 5
        val collector = first as c2.d_2
        val player = second as y_2
        val listener = target as c2.i_2
        // Each flag is expected to have an event time in collector.e; a missing entry fails the
        // non-null cast.
        val knownEventTimes = collector.e
        val events = SparseArray<c2.a_2>(flags.a.size())
        for (i in 0 until flags.a.size()) {
            val flag = flags.a(i)
            val eventTime = knownEventTimes.get(flag) as c2.a_2
            events.append(flag, eventTime)
        }
        // With no flags nothing is updated or reported.
        if (flags.a.size() != 0) {
            for (i in 0 until flags.a.size()) {
                val flag = flags.a(i)
                val eventTime: c2.a_2 = events.get(flag)
                // On flag 0 the session manager takes the new timeline from eventTime.b; a session
                // is kept only when session.b(previous, new) holds and session.a(eventTime) is
                // false, and every other session is removed.
                if (flag == 0) {
                    val sessionManager = listener.b
                    synchronized(sessionManager) {
                        checkNotNull(sessionManager.d)
                        val previousTimeline = sessionManager.e
                        sessionManager.e = eventTime.b
                        val iterator = sessionManager.c.values.iterator()
                        while (iterator.hasNext()) {
                            val session = iterator.next() as c2.e_2
                            if (session.b(previousTimeline, sessionManager.e) && !session.a(eventTime)) {
                                continue
                            }
                            iterator.remove()
                            // Removed sessions with e set are reported to sessionManager.d, and
                            // the current session, whose a matches sessionManager.f, is first
                            // handed to sessionManager.a.
                            if (session.e) {
                                if (session.a.equals(sessionManager.f)) {
                                    sessionManager.a(session)
                                }
                                sessionManager.d.d(eventTime, session.a)
                            }
                        }
                        sessionManager.d(eventTime)
                    }
                } else if (flag == 11) {
                    val sessionManager = listener.b
                    val reason = listener.k
                    synchronized(sessionManager) {
                        checkNotNull(sessionManager.d)
                        val isRemoval = reason == 0
                        val iterator = sessionManager.c.values.iterator()
                        while (iterator.hasNext()) {
                            val session = iterator.next() as c2.e_2
                            if (session.a(eventTime)) {
                                iterator.remove()
                                if (session.e) {
                                    val isCurrentSession = session.a.equals(sessionManager.f)
                                    if (isRemoval && isCurrentSession) {
                                        val created = session.f
                                    }
                                    if (isCurrentSession) {
                                        sessionManager.a(session)
                                    }
                                    sessionManager.d.d(eventTime, session.a)
                                }
                            }
                        }
                        sessionManager.d(eventTime)
                    }
                } else {
                    // Any other flag passes its event time to listener.b.e.
                    listener.b.e(eventTime)
                }
            }
            // One timestamp is taken so every report from this call shares it; each report
            // subtracts listener.d from it.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Flag 0 also passes the timeline and the period id to listener.c, but only while
            // listener.j is non-null.
            if (flags.a.get(0)) {
                val eventTime: c2.a_2 = events.get(0)
                if (listener.j != null) {
                    listener.c(eventTime.b, eventTime.d)
                }
            }
            // Flag 2 scans the track groups for the first selected format, where trackGroup.e[i]
            // is true, that carries non-null r; the labelled break leaves both loops at that
            // format.
            if (flags.a.get(2) && listener.j != null) {
                player.J()
                val trackGroups = player.V.i.d.a.listIterator(0)
                var drmInitData: U1.m_2? = null
                search@ while (trackGroups.hasNext()) {
                    val trackGroup = trackGroups.next() as V_2
                    for (i in 0 until trackGroup.a) {
                        if (trackGroup.e[i]) {
                            drmInitData = trackGroup.b.d[i].r
                            if (drmInitData != null) {
                                break@search
                            }
                        }
                    }
                }
                if (drmInitData != null) {
                    val metricsBuilder = listener.j as PlaybackMetrics.Builder
                    // The first UUID among the n entries that matches one of three known values
                    // sets the type (3, 2 or 6); with no match it stays 1.
                    var drmType = 1
                    for (i in 0 until drmInitData.n) {
                        val uuid: UUID = drmInitData.k[i].l
                        if (uuid.equals(U1.h.d)) {
                            drmType = 3
                            break
                        } else if (uuid.equals(U1.h.e)) {
                            drmType = 2
                            break
                        } else if (uuid.equals(U1.h.c)) {
                            drmType = 6
                            break
                        }
                    }
                    c2.g_2.o(metricsBuilder, drmType)
                }
            }
            // Flag 1011 increments listener.z.
            if (flags.a.get(1011)) {
                listener.z++
            }
            // A pending error is reported once, then cleared, with listener.A set.
            val error = listener.n
            if (error != null) {
                // Only errors whose cause is s_2 or F_2 use this, choosing 10 when listener.v is 4
                // and 11 otherwise.
                val isManifestLoad = listener.v == 4
                val errorCode = error.k
                // Map the playback error to an error code and sub-error code.
                val errorInfo: w0_2
                // Error code 1001 is mapped before the cause is read, so only other codes need a
                // non-null cause; for those, checkNotNull throws when the cause is missing.
                if (errorCode == 1001) {
                    errorInfo = w0_2(20, 0, 5)
                } else {
                    val rendererFormatSupport: Int
                    val isRendererError: Boolean
                    // Only b2.m_2 errors supply renderer fields; isRendererError requires m == 1,
                    // and q gives the format support used below.
                    if (error is b2.m_2) {
                        isRendererError = error.m == 1
                        rendererFormatSupport = error.q
                    } else {
                        rendererFormatSupport = 0
                        isRendererError = false
                    }
                    val cause = checkNotNull(error.cause)
                    if (cause is IOException) {
                        if (cause is Z1.t_2) {
                            errorInfo = w0_2(5, cause.n, 5)
                        } else if (cause !is s_2 && cause !is F_2) {
                            val isHttpDataSourceError = cause is r_2
                            // Causes that are neither r_2 nor z_2 are mapped first by error code
                            // 1002, then by cause type, with 9 as the fallback.
                            if (!isHttpDataSourceError && cause !is z_2) {
                                if (errorCode == 1002) {
                                    errorInfo = w0_2(21, 0, 5)
                                } else if (cause is e2.c_2) {
                                    val drmCause = checkNotNull(cause.cause)
                                    if (drmCause is MediaDrm.MediaDrmStateException) {
                                        // Worked example: if w_2.o returns 6003 for the diagnostic
                                        // code, the sub-error type is 28; values other than 6002
                                        // to 6005 give 27.
                                        val diagnosticCode = w_2.p(drmCause.diagnosticInfo)
                                        val subErrorType = when (w_2.o(diagnosticCode)) {
                                            6002 -> 24
                                            6003 -> 28
                                            6004 -> 25
                                            6005 -> 26
                                            else -> 27
                                        }
                                        errorInfo = w0_2(subErrorType, diagnosticCode, 5)
                                    } else if (w_2.a >= 23 && drmCause is MediaDrmResetException) {
                                        errorInfo = w0_2(27, 0, 5)
                                    } else if (drmCause is NotProvisionedException) {
                                        errorInfo = w0_2(24, 0, 5)
                                    } else if (drmCause is DeniedByServerException) {
                                        errorInfo = w0_2(29, 0, 5)
                                    } else if (drmCause is e2.k) {
                                        errorInfo = w0_2(23, 0, 5)
                                    } else if (drmCause is e2.a_2) {
                                        errorInfo = w0_2(28, 0, 5)
                                    } else {
                                        errorInfo = w0_2(30, 0, 5)
                                    }
                                } else if (cause is Z1.o_2 && cause.cause is FileNotFoundException) {
                                    val fileCause = checkNotNull(cause.cause)
                                    val errnoCause = fileCause.cause
                                    if (errnoCause is ErrnoException && errnoCause.errno == OsConstants.EACCES) {
                                        errorInfo = w0_2(32, 0, 5)
                                    } else {
                                        errorInfo = w0_2(31, 0, 5)
                                    }
                                } else {
                                    errorInfo = w0_2(9, 0, 5)
                                }
                            } else if (X1.o_2.b(listener.a).c() == 1) {
                                errorInfo = w0_2(3, 0, 5)
                            } else {
                                val networkCause = cause.cause
                                if (networkCause is UnknownHostException) {
                                    errorInfo = w0_2(6, 0, 5)
                                } else if (networkCause is SocketTimeoutException) {
                                    errorInfo = w0_2(7, 0, 5)
                                } else if (isHttpDataSourceError && (cause as r_2).m == 1) {
                                    errorInfo = w0_2(4, 0, 5)
                                } else {
                                    errorInfo = w0_2(8, 0, 5)
                                }
                            }
                        } else {
                            errorInfo = w0_2(if (isManifestLoad) 10 else 11, 0, 5)
                        }
                    } else {
                        // Renderer errors map by format support: 0 or 1 give 35, 3 gives 15, 2
                        // gives 23; other support values fall through to the cause checks.
                        if (isRendererError && (rendererFormatSupport == 0 || rendererFormatSupport == 1)) {
                            errorInfo = w0_2(35, 0, 5)
                        } else if (isRendererError && rendererFormatSupport == 3) {
                            errorInfo = w0_2(15, 0, 5)
                        } else if (isRendererError && rendererFormatSupport == 2) {
                            errorInfo = w0_2(23, 0, 5)
                        } else if (cause is g2.r_2) {
                            val diagnosticCode = w_2.p(cause.n)
                            errorInfo = w0_2(13, diagnosticCode, 5)
                        } else if (cause is g2.n_2) {
                            errorInfo = w0_2(14, cause.k, 5)
                        } else if (cause is OutOfMemoryError) {
                            errorInfo = w0_2(14, 0, 5)
                        } else if (cause is d2.k) {
                            errorInfo = w0_2(17, cause.k, 5)
                        } else if (cause is d2.l_2) {
                            errorInfo = w0_2(18, cause.k, 5)
                        } else if (cause is MediaCodec.CryptoException) {
                            // Uses the same 6002 to 6005 mapping as the DRM state case, with the
                            // crypto error code as the second value.
                            val cryptoErrorCode = cause.errorCode
                            val subErrorType = when (w_2.o(cryptoErrorCode)) {
                                6002 -> 24
                                6003 -> 28
                                6004 -> 25
                                6005 -> 26
                                else -> 27
                            }
                            errorInfo = w0_2(subErrorType, cryptoErrorCode, 5)
                        } else {
                            errorInfo = w0_2(22, 0, 5)
                        }
                    }
                }
                // The report takes errorInfo.b as the error code and errorInfo.c as the sub-error
                // code, and attaches the original error.
                listener.c.reportPlaybackErrorEvent(
                    c2.h.e().setTimeSinceCreatedMillis(elapsedRealtime - listener.d)
                        .setErrorCode(errorInfo.b).setSubErrorCode(errorInfo.c).setException(error).build()
                )
                listener.A = true
                listener.n = null
            }
            // When a track change leaves at least one of the three track types present, each
            // current format in r, s or t whose type is now absent is cleared and reported with
            // null. listener.e receives 1, 0 and 2 for the r, s and t slots.
            if (flags.a.get(2)) {
                player.J()
                val tracks = player.V.i.d
                val hasVideo = tracks.a(2)
                val hasAudio = tracks.a(1)
                val hasText = tracks.a(3)
                if (hasVideo || hasAudio || hasText) {
                    if (!hasVideo) {
                        val current = listener.r
                        if (!Objects.equals(current, null)) {
                            listener.r = null
                            listener.e(1, elapsedRealtime, null)
                        }
                    }
                    if (!hasAudio) {
                        val current = listener.s
                        if (!Objects.equals(current, null)) {
                            listener.s = null
                            listener.e(0, elapsedRealtime, null)
                        }
                    }
                    if (!hasText) {
                        val current = listener.t
                        if (!Objects.equals(current, null)) {
                            listener.t = null
                            listener.e(2, elapsedRealtime, null)
                        }
                    }
                }
            }
            // Pending updates stored by invoke() are reported here once listener.a accepts them,
            // and only when the format differs from the current one.
            if (listener.a(listener.o)) {
                val format = listener.o.l as U1.p_2
                // An update in o whose format has v equal to -1 is neither reported nor cleared,
                // so it stays pending for a later call.
                if (format.v != -1) {
                    val current = listener.r
                    if (!Objects.equals(current, format)) {
                        listener.r = format
                        listener.e(1, elapsedRealtime, format)
                    }
                    listener.o = null
                }
            }
            if (listener.a(listener.p)) {
                val format = listener.p.l as U1.p_2
                val current = listener.s
                if (!Objects.equals(current, format)) {
                    listener.s = format
                    listener.e(0, elapsedRealtime, format)
                }
                listener.p = null
            }
            if (listener.a(listener.q)) {
                val format = listener.q.l as U1.p_2
                val current = listener.t
                if (!Objects.equals(current, format)) {
                    listener.t = format
                    listener.e(2, elapsedRealtime, format)
                }
                listener.q = null
            }
            // Worked example: a value of 7 maps to 3 and 10 maps to 7; values missing from the
            // table, such as 6 or 8, map to 1.
            val networkType = when (X1.o_2.b(listener.a).c()) {
                0 -> 0
                1 -> 9
                2 -> 2
                3 -> 4
                4 -> 5
                5 -> 6
                7 -> 3
                9 -> 8
                10 -> 7
                else -> 1
            }
            // A network event is reported only when the mapped type differs from the last one
            // stored in listener.m.
            if (networkType != listener.m) {
                listener.m = networkType
                listener.c.reportNetworkEvent(
                    c2.h.d().setNetworkType(networkType).setTimeSinceCreatedMillis(elapsedRealtime - listener.d)
                        .build()
                )
            }
            // Each read of player.V is preceded by player.J(), and this order is kept throughout.
            player.J()
            // listener.u is cleared whenever V.e is not 2; listener.w is cleared when V.f is null,
            // set on flag 10, and otherwise left as it was.
            if (player.V.e != 2) {
                listener.u = false
            }
            player.J()
            if (player.V.f == null) {
                listener.w = false
            } else if (flags.a.get(10)) {
                listener.w = true
            }
            player.J()
            // Worked example: with u and w false, V.e of 2, a previous state of 3 and player.z()
            // true, the result is 10 if V.n is non-zero and 6 otherwise; with a previous state of
            // 0, 2 or 12 it is 2.
            val playbackState = player.V.e
            if (!listener.u) {
                if (listener.w) {
                    state = 13
                } else {
                    state = 4
                    if (playbackState == 4) {
                        state = 11
                    } else if (playbackState == 2) {
                        val previousState = listener.l
                        if (previousState != 0 && previousState != 2 && previousState != 12) {
                            if (!player.z()) {
                                state = 7
                            } else {
                                player.J()
                                state = if (player.V.n != 0) 10 else 6
                            }
                        } else {
                            state = 2
                        }
                    } else if (playbackState != 3) {
                        // V.e of 1 gives 12 unless the previous state is 0, in which case the
                        // state stays 0; V.e of 3 with z() false leaves 4.
                        state = if (playbackState == 1 && listener.l != 0) 12 else listener.l
                    } else if (player.z()) {
                        player.J()
                        state = if (player.V.n != 0) 9 else 3
                    }
                }
            }
            // A state event is reported and listener.A set only when the state changes.
            if (listener.l != state) {
                listener.l = state
                listener.A = true
                listener.c.reportPlaybackStateEvent(
                    c2.h.g().setState(listener.l).setTimeSinceCreatedMillis(elapsedRealtime - listener.d)
                        .build()
                )
            }
            // Flag 1028 first hands the current session, if any, to sessionManager.a, then removes
            // every session, reporting those with e set when sessionManager.d is non-null.
            if (flags.a.get(1028)) {
                val sessionManager = listener.b
                val eventTime: c2.a_2 = events.get(1028)
                synchronized(sessionManager) {
                    val currentSessionId = sessionManager.f
                    if (currentSessionId != null) {
                        val currentSession = sessionManager.c[currentSessionId] as c2.e_2
                        sessionManager.a(currentSession)
                    }
                    val iterator = sessionManager.c.values.iterator()
                    while (iterator.hasNext()) {
                        val session = iterator.next() as c2.e_2
                        iterator.remove()
                        if (session.e) {
                            val sessionListener = sessionManager.d
                            if (sessionListener != null) {
                                sessionListener.d(eventTime, session.a)
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Ignores the task and passes the Intent in second to first.a.
     */
    override fun f(task: q_2) {
        (first as k6.g_2).a(second as Intent?)
    }

    /**
     * Runs the work on the executor in first and returns A_2.a without waiting for it. A shared
     * AtomicBoolean starts false; cancelListener, built over it, is attached to completer.c when
     * that future exists. The submitted E1.m_2 task gets the same flag, the completer and the
     * i7.a_2 from second.
     */
    override fun g(completer: e1.i_2): Any? {
        val cancelled = AtomicBoolean(false)
        val cancelListener = p3.p_2(cancelled, 1)
        val executor = p3.m_2.INSTANCE
        val future = completer.c
        if (future != null) {
            future.a(cancelListener, executor)
        }
        val task = E1.m_2(cancelled, completer, second as i7.a_2)
        (first as ExecutorService).execute(task)
        return A_2.a
    }

    /**
     * Under the deduplicator's lock, removes the key in second from deduplicator.b and returns the
     * task unchanged, so a later request with the same key is no longer found there.
     */
    override fun h(task: q_2): Any? {
        val deduplicator = first as k6.j_2
        val key = second as String?
        synchronized(deduplicator) {
            (deduplicator.b as q.e_2).remove(key)
            return task
        }
    }

    /**
     * Stores a pending format update on the listener, which e() later reports and clears; nothing
     * happens when the event time has no media period id.
     */
    override fun invoke(o: Any?) {
        val listener = o as c2.i_2
        val eventTime = first as c2.a_2
        val mediaPeriodId = eventTime.d
        if (mediaPeriodId != null) {
            val loadData = second as v_2
            val format = loadData.n as U1.p_2
            val timeline = eventTime.b
            // The session id is resolved from the timeline and the period id through listener.b.c
            // and stored in the update with the format and the value 10.
            val sessionId = listener.b.c(timeline, mediaPeriodId)
            val update = y3.v_2(format, 10, sessionId)
            // Pending format update per track type.
            when (loadData.k) {
                0, 2 -> listener.o = update
                1 -> listener.p = update
                3 -> listener.q = update
            }
        }
    }
}

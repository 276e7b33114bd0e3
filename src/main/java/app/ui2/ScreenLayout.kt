/*
 * Collects static helpers of several kinds, the Compose UI for recording and for the account page,
 * and an abstract metadata parser. Parcel fields start with a header whose length readFieldSize
 * decodes. readObjectHeader returns an end offset, the typed readers or skipField consume each
 * field, and checkEndOfObject confirms the position landed exactly on that end. serializeData
 * writes a header, a count and then one writeTypedValue record per entry, and readTypedValue
 * decodes those records value by value. RecorderScreen shows IntroPanel, RecorderPanel or
 * SubmittedPanel according to recorder and upload state, while AccountScreen stacks the
 * notification, update and bug-report rows, each drawn with SettingRow.
 */
package app.ui2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.os.StrictMode
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.RecordVoiceOver
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import app.R
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.account2.AccountViewModel
import app.account2.FeedbackViewModel
import app.capture.RecordingInfo
import app.capture.RecordingStatus
import app.capture.collectAsState
import app.capture.warning
import app.capture2.RecorderViewModel
import app.capture2.UploadPhase
import androidx.media3.extractor.metadata.MetadataInputBuffer
import app.effects.pressScale
import app.ui.motion.animationsDisabled as rememberReducedMotion
import app.lifecycle.OnLifecycleEvent
import androidx.media3.common.Metadata
import app.ui.motion.Motion
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException
import app.speakers.RecordingTips
import app.ui.theme.AppColors
import app.ui.theme.AppText
import app.ui.theme.AppRadius as Radius
import app.ui.components.AppButton
import app.ui.components.PulsingDot
import app.ui.components.SectionCard
import app.ui.components.SectionTitle
import app.ui.components.fadeInEffect
import app.ui.dialogs.ConfirmDialog
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.update.UpdatePhase.Checking as CheckingPhase
import app.update.Error as ErrorPhase
import app.update.UpdatePhase.UpToDate as UpToDatePhase
import app.update.UpdateViewModel
import androidx.media3.common.util.Assertions
import androidx.work.Data
import androidx.work.Logger

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

/**
 * Holds no instance state. Its instance part is only the parse and parseBuffer pair, where parse
 * checks the input buffer and a subclass supplies the decoding; everything else lives in the
 * companion.
 */
abstract class ScreenLayout {

    companion object {
        /**
         * Pairs with readObjectHeader: pass the end offset it returned once all fields are read.
         * Any position other than that exact end throws ParseException, whether it falls short of
         * the end or runs past it. A reader that consumed too little or too much is therefore
         * caught here.
         */
        @JvmStatic
        fun checkEndOfObject(parcel: Parcel, size: Int) {
            if (parcel.dataPosition() != size) throw ParseException("Overread allowed size end=$size", parcel)
        }

        /**
         * Decodes one value whose type byte the caller has already read. It reads no key, so the
         * caller must read the key that writeTypedValue writes after each value. Code 0 reads
         * nothing and yields null. Codes 1 to 7 read one primitive or one modified-UTF-8 string.
         * Codes 8 to 14 read an int length and then that many elements into a boxed Array; for
         * example, type 10 with length 2 followed by 5 and 7 yields arrayOf(5, 7). An unknown code
         * throws IllegalStateException and leaves the stream in the middle of a record.
         */
        @JvmStatic
        fun readTypedValue(stream: DataInputStream, type: Byte): Serializable? {
            return when (type.toInt()) {
                // Primitive.
                0 -> null
                1 -> stream.readBoolean()
                2 -> stream.readByte()
                3 -> stream.readInt()
                4 -> stream.readLong()
                5 -> stream.readFloat()
                6 -> stream.readDouble()
                7 -> stream.readUTF()

                // Arrays.
                8 -> Array(stream.readInt()) { stream.readBoolean() }
                9 -> Array(stream.readInt()) { stream.readByte() }
                10 -> Array(stream.readInt()) { stream.readInt() }
                11 -> Array(stream.readInt()) { stream.readLong() }
                12 -> Array(stream.readInt()) { stream.readFloat() }
                13 -> Array(stream.readInt()) { stream.readDouble() }
                14 -> Array(stream.readInt()) {
                    // String arrays map the marker string back to null, undoing writeTypedValue,
                    // which writes that marker for null elements. A genuine element equal to the
                    // marker also comes back as null.
                    stream.readUTF().takeIf { it != "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d" }
                }

                else -> throw IllegalStateException("Unsupported type $type")
            }
        }

        /**
         * Reserves an empty file in the app cache directory and returns it. Returns null when
         * there is no cache directory or when every candidate name fails. Names take the form
         * .font<pid>-<tid>-<i>, for example .font4321-4330-0 for pid 4321 and thread 4330, so
         * concurrent processes and threads pick different names.
         */
        @JvmStatic
        fun createTempFontFile(context: Context): File? {
            val parent = context.cacheDir
            if (parent == null) return null
            val prefix =
                ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            // createNewFile creates the file atomically and returns false when the name already
            // exists, so up to 100 suffixes (0 to 99) are tried. An IOException on one name moves
            // on to the next instead of aborting.
            for (i in 0..99) {
                val file = File(
                    parent,
                    prefix + i
                )
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (ex: IOException) {
                    continue
                }
            }
            return null
        }

        /**
         * Maps the whole content of a uri read-only into memory. Returns null when the resolver
         * gives no descriptor or when an IOException occurs during open or map. Other exceptions
         * from the resolver, such as SecurityException, propagate to the caller.
         */
        @JvmStatic
        fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            val resolver = context.contentResolver
            try {
                val descriptor = resolver.openFileDescriptor(uri, "r", null) ?: return null
                // Closing the stream and the descriptor on exit is fine: a FileChannel mapping
                // stays valid after its channel is closed, so the returned buffer outlives both.
                descriptor.use { pfd ->
                    FileInputStream(pfd.fileDescriptor).use { stream ->
                        val channel = stream.channel
                        // Mapping from 0 to channel.size() covers the whole file. A zero-length
                        // file yields an empty buffer rather than null.
                        return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())
                    }
                }
            } catch (ex: IOException) {
                return null
            }
        }

        /**
         * The comparison is case-sensitive: only the exact strings GET and HEAD count as reads, so
         * "get", "POST" or an empty string all return true.
         */
        @JvmStatic
        fun isWriteMethod(method: String) = !(method == "GET" || method == "HEAD")

        /**
         * Reads a boolean stored as a 4-byte int. validateSize first consumes any extended length
         * int and requires a length of 4; then any nonzero int means true, so 2 reads as true.
         */
        @JvmStatic
        fun readBooleanField(parcel: Parcel, size: Int): Boolean {
            validateSize(parcel, size, 4)
            return parcel.readInt() != 0
        }

        /**
         * Applies the same length check as readBooleanField and then reads the int itself. A field
         * declared with another length throws before any value byte is read.
         */
        @JvmStatic
        fun readIntField(parcel: Parcel, size: Int): Int {
            validateSize(parcel, size, 4)
            return parcel.readInt()
        }

        /**
         * Longs must declare 8 bytes. A 4-byte field fails in validateSize instead of reading past
         * the end of the field.
         */
        @JvmStatic
        fun readLongField(parcel: Parcel, size: Int): Long {
            validateSize(parcel, size, 8)
            return parcel.readLong()
        }

        /**
         * Decodes a field's length from its header int. When the upper 16 bits are not all ones,
         * they are the length: header 0x00080002 gives 8, and nothing more is read. When they are
         * all ones, as in 0xFFFF0003, the real length is the next int in the parcel, and this call
         * consumes it. Every field reader below starts here, so the parcel must be positioned just
         * after the header.
         */
        @JvmStatic
        fun readFieldSize(parcel: Parcel, size: Int): Int {
            // ushr fills the top with zeros, so the result always lies in 0..65535.
            if ((size and -0x10000) != -0x10000) return (size ushr 16).toChar().code
            return parcel.readInt()
        }

        /**
         * Skips a field's payload without decoding it. After reading the length, it moves the
         * position forward by that amount: a field of length 12 whose payload starts at 40 leaves
         * the parcel at 52. The length is not checked against dataSize here.
         */
        @JvmStatic
        fun skipField(parcel: Parcel, size: Int) {
            val size2 = readFieldSize(parcel, size)
            parcel.setDataPosition(parcel.dataPosition() + size2)
        }

        /** Shows a speaker label, replacing "You" and numeric speaker ids with localized text. */
        @JvmStatic
        @Composable
        fun displayName(raw: String): String {
            // Only the exact, case-sensitive string You takes this branch; "you" falls through to
            // the digit check.
            if (raw == "You") {
                return stringResource(2131821334)
            }
            // Any non-digit returns the label untouched, as with "Ann" or "2b". Only labels made
            // entirely of digits reach the formatted resource. Character.isDigit also accepts
            // digits from other scripts, not only 0 to 9.
            for (i in 0 until raw.length) {
                if (!Character.isDigit(raw[i])) {
                    return raw
                }
            }
            // The empty string passes the digit loop with no iterations, so this guard keeps it
            // out of the formatted resource and returns it as is. "12", by contrast, becomes the
            // formatted string with 12 as its argument.
            if (raw.length > 0) {
                return stringResource(2131821333, raw)
            }
            return raw
        }

        /**
         * Non-composable counterpart of displayName for code that has only a Context. It applies
         * the same three rules with the same resource ids, so a change to one must be made to
         * both.
         */
        @JvmStatic
        fun resolveDisplayName(context: Context, raw: String): String {
            if (raw == "You") {
                return context.getString(2131821334)
            }
            for (i in 0 until raw.length) {
                if (!Character.isDigit(raw[i])) {
                    return raw
                }
            }
            // As in displayName, an empty label skips the loop and is returned here unchanged.
            if (raw.length > 0) {
                return context.getString(2131821333, raw)
            }
            return raw
        }

        /**
         * Encodes the Data's map as a short marker, a short version 1, an int entry count, and
         * then one typed value and its key per entry, all through DataOutputStream. For a map
         * holding only "n" to 5, that is 2+2+4 header bytes, 1 type byte, 4 bytes of int, and 3
         * bytes for the key: 16 in all. An IOException yields an empty array. The size limit
         * instead raises IllegalStateException, which is not caught here and reaches the caller.
         */
        @JvmStatic
        fun serializeData(data: Data): ByteArray {
            return try {
                val outputStream = ByteArrayOutputStream()
                DataOutputStream(outputStream).use { stream ->
                    // Magic number to identify contents, followed by version integer.
                    stream.writeShort(0xABEF)
                    stream.writeShort(1)
                    // The count is written before the entries, so a reader knows how many
                    // value-and-key pairs follow.
                    stream.writeInt(data.keyValueMap.size)
                    for ((key, value) in data.keyValueMap) stream.writeTypedValue(key, value)
                    stream.flush()
                    // The limit is checked only after every entry has been written, using the
                    // stream's byte counter, so an oversized Data is fully encoded before being
                    // refused. Exactly 10240 bytes passes.
                    if (stream.size() > 10240) error(
                        "Data cannot occupy more than 10240 bytes when serialized"
                    )
                    // The array is taken after the flush, so every byte written through the
                    // DataOutputStream is included.
                    outputStream.toByteArray()
                }
            } catch (e: IOException) {
                Logger.get()
                ByteArray(0)
            }
        }

        /**
         * Writes [value] prefixed with an integer identifying its type, followed by [key].
         */
        @JvmStatic
        fun DataOutputStream.writeTypedValue(key: String, value: Any?) = when (value) {
            // Null.
            null -> { writeByte(0) }

            // Primitive.
            is Boolean -> { writeByte(1) ; writeBoolean(value) }
            is Byte -> { writeByte(2) ; writeByte(value.toInt()) }
            is Int -> { writeByte(3) ; writeInt(value) }
            is Long -> { writeByte(4) ; writeLong(value) }
            is Float -> { writeByte(5) ; writeFloat(value) }
            is Double -> { writeByte(6) ; writeDouble(value) }
            is String -> { writeByte(7) ; writeUTF(value) }

            // Ensure arrays of primitives are getting correct types.
            is Array<*> -> {
                // Arrays are told apart by their runtime class, so only arrays created with that
                // exact element type match. arrayOf(1, 2) matches Array<Int>, but an Array<Any>
                // holding ints throws IllegalArgumentException. A primitive array such as IntArray
                // is not an Array at all, reaches the final else, and also throws. Array<String?>
                // shares the runtime class of Array<String> and therefore matches 14.
                val type = when (value::class) {
                    Array<Boolean>::class -> 8
                    Array<Byte>::class -> 9
                    Array<Int>::class -> 10
                    Array<Long>::class -> 11
                    Array<Float>::class -> 12
                    Array<Double>::class -> 13
                    Array<String>::class -> 14
                    else -> throw IllegalArgumentException(
                        "Unsupported value type ${value::class.qualifiedName}")
                }
                // Each array is laid out as a type byte, an int length and then its elements,
                // matching what readTypedValue expects for codes 8 to 14. The key follows only
                // after the whole array.
                writeByte(type)
                writeInt(value.size)
                // Elements that fail the cast, which with a matching runtime class means null, are
                // written as a default: false, 0, 0L, 0f or 0.0. So an Array<Int?> holding (1,
                // null) reads back as (1, 0). Only string arrays keep their nulls, through the
                // marker string.
                for (it in value) when (type) {
                    8 -> writeBoolean(it as? Boolean ?: false)
                    9 -> writeByte((it as? Byte)?.toInt() ?: 0)
                    10 -> writeInt(it as? Int ?: 0)
                    11 -> writeLong(it as? Long ?: 0L)
                    12 -> writeFloat(it as? Float ?: 0f)
                    13 -> writeDouble(it as? Double ?: 0.0)
                    // writeUTF throws UTFDataFormatException, an IOException, for a string whose
                    // modified UTF-8 form exceeds 65535 bytes. Inside serializeData that turns the
                    // whole result into an empty array.
                    14 -> writeUTF(it as? String ?: "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d")
                }
            }

            // Unsupported.
            else -> throw IllegalArgumentException(
                "Unsupported value type ${value::class.simpleName}")
        }.let { writeUTF(key) }

        /**
         * Starts reading a parcelled object. It reads the header int and decodes its length
         * through readFieldSize, then returns the absolute end offset to hand to checkEndOfObject
         * later. For example, a header at position 0 whose top bits give a length of 20 leaves the
         * position at 4 and returns 24.
         */
        @JvmStatic
        fun readObjectHeader(parcel: Parcel): Int {
            val objectHeader = parcel.readInt()
            val size = readFieldSize(parcel, objectHeader)
            // start is taken after readFieldSize. When the length came from an extra int, that
            // int's 4 bytes are therefore not counted in the object's length.
            val start = parcel.dataPosition()
            // Only the low 16 bits of the header are compared, because toChar keeps just those.
            // The length bits above them have already been consumed.
            if ((objectHeader.toChar()) != '\u4f45') throw ParseException(
                "Expected object header. Got 0x" + Integer.toHexString(
                    objectHeader
                ),
                parcel
            )
            val end = start + size
            // end < start catches a length so large that start + size overflowed to a negative
            // int. end > dataSize rejects an object that claims more bytes than the parcel holds.
            if (end < start || end > parcel.dataSize()) {
                throw ParseException("Size read is invalid start=$start end=$end", parcel)
            }
            return end
        }

        /**
         * Builds the weighted sum of the vectors and scales it to unit length, so the result keeps
         * only the direction and the overall scale of the weights drops out. With [1, 0] weighted
         * 3 and [0, 1] weighted 4, the sum is [3, 4], its norm is 5, and the result is [0.6, 0.8].
         * Empty input or a count mismatch throws IllegalArgumentException from require.
         */
        @JvmStatic
        fun weightedAverageVector(vectors: List<FloatArray>, weights: ArrayList<Float>): FloatArray {
            require(vectors.isNotEmpty() && vectors.size == weights.size) {
                "vectors and weights must match"
            }
            // The first vector fixes the dimension. A shorter later vector adds only to the
            // leading slots, while a longer one throws ArrayIndexOutOfBoundsException.
            val dim = vectors[0].size
            val sum = FloatArray(dim)
            for (i in vectors.indices) {
                val w = weights[i]
                val v = vectors[i]
                for (d in v.indices) sum[d] += w * v[d]
            }
            var n = 0.0
            // The squares are summed in double, but each product sum[d] * sum[d] is computed in
            // float before widening.
            for (d in 0 until dim) n += (sum[d] * sum[d]).toDouble()
            val norm = kotlin.math.sqrt(n)
            // A norm of zero, for example when all weights are 0, would make the division below
            // divide by zero. In that case the unnormalised sum is returned as a fresh copy
            // instead.
            if (norm == 0.0) return sum.copyOf(dim)
            val out = FloatArray(dim)
            for (d in 0 until dim) out[d] = (sum[d] / norm).toFloat()
            return out
        }

        /**
         * Compares a length the caller already holds, whereas validateSize decodes the length from
         * a header first. The message shows the length in decimal and hex, for example Expected
         * size 8 got 4 (0x4).
         */
        @JvmStatic
        fun enforceSize(parcel: Parcel, size: Int, expected: Int) {
            if (size != expected) {
                val hex = Integer.toHexString(size)
                throw ParseException("Expected size $expected got $size (0x$hex)", parcel)
            }
        }

        /**
         * Decodes the header's length with readFieldSize, consuming the extended length int when
         * there is one. Throws ParseException unless the length equals expected; on success the
         * parcel sits at the first value byte.
         */
        @JvmStatic
        fun validateSize(parcel: Parcel, size: Int, expected: Int) {
            val size2 = readFieldSize(parcel, size)
            if (size2 != expected) throw ParseException(
                "Expected size $expected got $size2 (0x${
                    Integer.toHexString(
                        size2
                    )
                })",
                parcel
            )
        }

        /**
         * Row for the updater. The subtitle reflects the update manager's state and falls back to
         * a default string when no branch applies. The trailing slot shows a spinner while a check
         * runs and a refresh button otherwise.
         */
        @JvmStatic
        @Composable
        fun UpdateSection(viewModel: UpdateViewModel = viewModel()) {
            val state by viewModel.manager.state.collectAsState()
            val phase = state.phase
            // The branch order sets priority: a running check wins even if a newer version is
            // already known, and a known newer version wins over the UpToDate and Error phases.
            val status = if (phase is CheckingPhase) {
                stringResource(2131821274)
            } else if (state.isNewerThanCurrent()) {
                // The version name is passed as a format argument. When info is null, an empty
                // string is passed instead.
                stringResource(2131821271, state.info?.versionName ?: "")
            } else if (phase is UpToDatePhase) {
                stringResource(2131821275)
            } else if (phase is ErrorPhase) {
                stringResource(phase.message)
            } else {
                null
            }
            SettingRow(
                icon = Icons.Outlined.SystemUpdate,
                title = stringResource(2131821277, "0.9.34"),
                subtitle = status ?: stringResource(2131821272),
            ) {
                // No refresh button is shown while a check runs, so this row cannot start a second
                // check until the phase changes.
                if (phase is CheckingPhase) {
                    CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    IconButton(onClick = { viewModel.checkForUpdates() }) {
                        Icon(Icons.Outlined.Refresh, contentDescription = null)
                    }
                }
            }
        }

        /**
         * Recorder host. It picks one of three panels from recorder and upload state, runs the
         * permission chain before recording, and acts once on the startRecording and startImport
         * flags. Sessions the view model creates are forwarded to onOpenSession as they are
         * emitted.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        @JvmStatic
        @Composable
        fun RecorderScreen(
            onDone: () -> Unit,
            onBack: () -> Unit,
            onOpenSession: (String) -> Unit,
            onOpenHistory: () -> Unit,
            startRecording: Boolean,
            startImport: Boolean,
            viewModel: RecorderViewModel = viewModel(),
        ) {
            val uiState by viewModel.uiState.collectAsState()
            val recording by viewModel.recording.collectAsState()
            // Collects for as long as the screen stays in composition. Because the effect is keyed
            // on Unit, it keeps the onOpenSession captured at launch, and a new lambda passed
            // later is not picked up.
            LaunchedEffect(Unit) {
                viewModel.createdSessions.collect { onOpenSession(it) }
            }
            // Both flags use remember rather than rememberSaveable, so a configuration change
            // resets them and the next tap requests the microphone again.
            var showRationale by remember { mutableStateOf(false) }
            val context = LocalContext.current
            var micDenied by remember { mutableStateOf(false) }
            val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                // The first refusal only arms the rationale; a second one sends the user to settings.
                if (granted) {
                    viewModel.startRecording()
                } else if (showRationale) {
                    micDenied = true
                } else {
                    showRationale = true
                }
            }
            // The notification request's result is ignored: granted or not, it goes on to ask for
            // the microphone, so notification consent never blocks recording.
            val notificationPermission =
                rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
                    micPermission.launch(Manifest.permission.RECORD_AUDIO)
                }
            // GetContent returns null when the picker is cancelled, and nothing is imported then.
            val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                if (uri != null) viewModel.importAudio(uri)
            }
            // Saved across activity recreation, so rotating the device neither starts a second
            // recording nor reopens the picker for the same launch flags.
            var handledStart by rememberSaveable { mutableStateOf(false) }
            LaunchedEffect(Unit) {
                if (!handledStart) {
                    handledStart = true
                    // Skipped if a recording is already running, so entering with startRecording
                    // true during a recording does not call startRecording again. This path calls
                    // the view model directly, without going through the permission requests.
                    if (startRecording && recording.status != RecordingStatus.Recording) viewModel.startRecording()
                    // Both flags may be true. In that case recording starts and the picker opens
                    // as well.
                    if (startImport) importLauncher.launch("audio/*")
                }
            }
            // Phase codes are 1 while recording or paused, 2 after submission, and 0 otherwise.
            // The recording check comes first, so an active recording hides the submitted panel
            // even when the upload phase reads Submitted.
            val phase = if (recording.status == RecordingStatus.Recording || recording.status == RecordingStatus.Paused) {
                1
            } else if (uiState.phase == UploadPhase.Submitted) {
                2
            } else {
                0
            }
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = {},
                        navigationIcon = {
                            IconButton(onClick = onBack) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        colors = topBarColors(),
                    )
                },
                containerColor = AppColors.background,
            ) { padding ->
                Column(
                    Modifier.fillMaxSize().padding(padding).padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    when (phase) {
                        1 -> RecorderPanel(
                            recording,
                            onStop = { viewModel.stopRecording() },
                            onTogglePause = { viewModel.togglePause() },
                            onDiscard = { viewModel.discardRecording() },
                        )
                        2 -> SubmittedPanel(onDone)
                        else -> IntroPanel(
                            notice = uiState.notice,
                            onRecord = {
                                if (micDenied) {
                                    // Once micDenied is set, tapping record opens this app's
                                    // system details page, built from a package: uri, instead of
                                    // requesting the permission again.
                                    context.startActivity(
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", context.packageName, null)
                                        )
                                    )
                                } else if (Build.VERSION.SDK_INT >= 33 &&
                                    !NotificationManagerCompat.from(context).areNotificationsEnabled()
                                ) {
                                    // Notification posting is a runtime permission only on API 33
                                    // and above, so older versions skip straight to the microphone
                                    // request.
                                    notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                                } else {
                                    micPermission.launch(Manifest.permission.RECORD_AUDIO)
                                }
                            },
                            onImport = { importLauncher.launch("audio/*") },
                            onNoticeAction = onOpenHistory,
                            onNoticeDismiss = { viewModel.dismissNotice() },
                        )
                    }
                }
            }
        }

        /**
         * While sending is true, a spinner replaces the send button, so this row cannot send a
         * report twice until sending returns to false. The Context is passed at tap time.
         */
        @JvmStatic
        @Composable
        fun BugReportSection(viewModel: FeedbackViewModel = viewModel()) {
            val context = LocalContext.current
            val sending by viewModel.sending.collectAsState()
            SettingRow(
                icon = Icons.Outlined.BugReport,
                title = stringResource(2131821246),
                subtitle = stringResource(2131821243),
            ) {
                if (sending) {
                    CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    IconButton(onClick = { viewModel.sendReport(context) }) {
                        Icon(Icons.AutoMirrored.Outlined.Send, contentDescription = null)
                    }
                }
            }
        }

        /**
         * Content for the idle state, laid out in the caller's centred Column: headline,
         * explanation, tips, optional notice, record button and import button. fadeInEffect
         * receives increasing indices from top to bottom, with the explanation and the tips
         * sharing 1.
         */
        @JvmStatic
        @Composable
        fun IntroPanel(
            notice: String?,
            onRecord: () -> Unit,
            onImport: () -> Unit,
            onNoticeAction: () -> Unit,
            onNoticeDismiss: () -> Unit,
        ) {
            Text(
                stringResource(2131820795),
                Modifier.fadeInEffect(0),
                color = AppColors.textPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(2131820794),
                Modifier.fadeInEffect(1),
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(10.dp))
            RecordingTips(Modifier.fadeInEffect(1))
            // The notice card appears only for a non-null notice. Tapping the row runs
            // onNoticeAction, which RecorderScreen wires to onOpenHistory, while the close button
            // only dismisses the notice.
            if (notice != null) {
                Spacer(Modifier.height(16.dp))
                Surface(shape = RoundedCornerShape(Radius.medium), color = AppColors.chipBackground) {
                    Row(
                        Modifier.clickable(onClick = onNoticeAction).padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the text the width left after the close button, so a
                        // long notice wraps instead of pushing the button out.
                        Text(
                            notice,
                            Modifier.weight(1f),
                            color = AppColors.textPrimary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        IconButton(onClick = onNoticeDismiss) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    }
                }
            }
            Spacer(Modifier.height(44.dp))
            RecordButton(onRecord, Modifier.fadeInEffect(2))
            Spacer(Modifier.height(18.dp))
            Text(
                stringResource(2131820815),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.titleSmall,
            )
            Spacer(Modifier.height(36.dp))
            AppButton(
                text = stringResource(2131820796),
                onClick = onImport,
                modifier = Modifier.fadeInEffect(3),
                variant = ButtonVariant.Outline,
                icon = Icons.Outlined.FileUpload,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                stringResource(2131820797),
                color = AppColors.textTertiary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        /**
         * Circular level meter made of three parts: an expanding outline ripple, a filled disc
         * that grows with the level, and a mic badge that brightens with it. With reduced motion
         * the level target is 0 and there is no ripple, so only static circles remain.
         */
        @JvmStatic
        @Composable
        fun LevelRing(level: Float, paused: Boolean) {
            val reduceMotion = rememberReducedMotion()
            var ripple = 0f
            // The level is clamped to 0..1 before animating, so a value of 1.7 animates toward 1
            // and the disc never exceeds 1.25 times its size.
            val animatedLevel by animateFloatAsState(
                if (reduceMotion) 0f else level.coerceIn(0f, 1f),
                Motion.levelSpec(),
                label = "lvl",
            )
            // The infinite transition exists only while animating. When paused or with reduced
            // motion, ripple stays 0, so the outline sits at full size and full opacity.
            if (!reduceMotion && !paused) {
                ripple = rememberInfiniteTransition(label = "ripple").animateFloat(
                    0f,
                    1f,
                    infiniteRepeatable(tween(2400, easing = Motion.rippleEasing)),
                    label = "r",
                ).value
            }
            Box(Modifier.size(200.dp), contentAlignment = Alignment.Center) {
                Box(
                    Modifier.size(150.dp)
                        .graphicsLayer {
                            // One ripple cycle takes 2400 ms and restarts from 0. Over the cycle
                            // the outline grows from 1.0 to 1.3 times its size while fading from
                            // opaque to invisible; at ripple 0.5 it is 1.15 times at alpha 0.5.
                            val scale = 1f + ripple * 0.3f
                            scaleX = scale
                            scaleY = scale
                            alpha = 1f - ripple
                        }
                        .border(2.dp, AppColors.ringOutline, CircleShape)
                )
                Box(
                    Modifier.size(150.dp)
                        .graphicsLayer {
                            // At level 0.8 the disc scales to 1.2 times, drawing 180 dp across
                            // instead of 150.
                            val scale = 1f + animatedLevel * 0.25f
                            scaleX = scale
                            scaleY = scale
                        }
                        .background(if (paused) AppColors.ringPaused else AppColors.ringIdle, CircleShape)
                )
                Surface(
                    Modifier.size(104.dp),
                    shape = CircleShape,
                    color = AppColors.surface,
                    shadowElevation = 4.dp,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The badge's alpha runs from 0.6 at silence to 1.0 at full level; at
                        // level 0.5 it is 0.8.
                        Icon(
                            Icons.Filled.Mic,
                            contentDescription = null,
                            modifier = Modifier.size(40.dp).graphicsLayer { alpha = 0.6f + 0.4f * animatedLevel },
                            tint = AppColors.accent,
                        )
                    }
                }
            }
        }

        /**
         * Shows whether the app may post notifications. The value is read from the system rather
         * than stored, and re-read on resume and after the permission dialog, so it follows
         * changes made in system settings. The switch never flips itself: any touch opens the
         * app's notification settings, and the new state shows on return.
         */
        @JvmStatic
        @Composable
        fun NotificationsSection() {
            val context = LocalContext.current
            var enabled by remember {
                mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled())
            }
            // ON_RESUME fires on returning from the settings screen that the switch opens, which
            // is when the system value may have changed.
            OnLifecycleEvent(null) { event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                }
            }
            // The granted flag is ignored; enabled is re-read from the system after the dialog
            // closes, which also covers a dismissed dialog.
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
                enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
            // Runs each time this section enters composition. With notifications off on API 33 and
            // above, it asks for the permission immediately, without any tap.
            LaunchedEffect(Unit) {
                if (!enabled && Build.VERSION.SDK_INT >= 33) {
                    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            SettingRow(
                icon = Icons.Outlined.Notifications,
                title = stringResource(2131821256),
                subtitle = stringResource(if (enabled) 2131821259 else 2131821258),
            ) {
                Switch(
                    checked = enabled,
                    onCheckedChange = {
                        context.startActivity(
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        )
                    },
                )
            }
        }

        /**
         * Large record button with a breathing halo. The halo loops from 0 to 1 and back over 2400
         * ms each way, scaling from 0.85 to 1.0 and fading from alpha 1 to 0.5. With reduced
         * motion it stays at 0.85 and fully opaque.
         */
        @JvmStatic
        @Composable
        fun RecordButton(onClick: () -> Unit, modifier: Modifier) {
            val reduceMotion = rememberReducedMotion()
            val haptic = LocalHapticFeedback.current
            val breathe = if (reduceMotion) {
                0f
            } else {
                rememberInfiniteTransition(label = "breathe").animateFloat(
                    0f,
                    1f,
                    infiniteRepeatable(tween(2400, easing = Motion.breatheEasing), RepeatMode.Reverse),
                    label = "b",
                ).value
            }
            // The same interaction source goes to the Surface and to pressScale, so pressScale
            // observes the Surface's own presses.
            val interactionSource = remember { MutableInteractionSource() }
            Box(modifier.size(200.dp), contentAlignment = Alignment.Center) {
                Box(
                    Modifier.size(200.dp)
                        .graphicsLayer {
                            val scale = 0.85f + breathe * 0.15f
                            scaleX = scale
                            scaleY = scale
                            alpha = 1f - breathe * 0.5f
                        }
                        .background(AppColors.ringIdle, CircleShape)
                )
                // The haptic tick runs before onClick, so it fires even when onClick leaves the
                // screen.
                Surface(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onClick()
                    },
                    modifier = Modifier.size(124.dp).pressScale(interactionSource, 0.94f),
                    shape = CircleShape,
                    color = AppColors.recordButton,
                    contentColor = AppColors.textPrimary,
                    shadowElevation = 6.dp,
                    interactionSource = interactionSource,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Mic, contentDescription = null, modifier = Modifier.size(48.dp))
                    }
                }
            }
        }

        /**
         * Live recording view: status pill, level ring, elapsed time, waveform, optional warning,
         * and the pause, stop and discard controls. Pause and stop act at once with a haptic tick.
         * Discard first opens a confirmation dialog and calls onDiscard only on confirm.
         */
        @JvmStatic
        @Composable
        fun RecorderPanel(
            info: RecordingInfo,
            onStop: () -> Unit,
            onTogglePause: () -> Unit,
            onDiscard: () -> Unit,
        ) {
            val paused = info.status == RecordingStatus.Paused
            var showDiscardDialog by remember { mutableStateOf(false) }
            val haptic = LocalHapticFeedback.current
            Row(
                Modifier
                    .background(
                        if (paused) AppColors.warningContainer else AppColors.chipBackground,
                        RoundedCornerShape(Radius.full)
                    )
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PulsingDot(color = if (paused) AppColors.warning else AppColors.accent, animate = !paused)
                Text(
                    stringResource(if (paused) 2131820805 else 2131820808),
                    color = if (paused) AppColors.warning else AppColors.live,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            Spacer(Modifier.height(28.dp))
            val level = info.level
            // The ring receives 0 while paused, so it settles. The waveform below receives the
            // real level and freezes by itself through its paused flag.
            LevelRing(if (paused) 0f else level, paused)
            Spacer(Modifier.height(24.dp))
            // Milliseconds are truncated to whole seconds. 3725000 ms is 3725 s, which reaches an
            // hour and shows as 1:02:05. 65000 ms shows as 1:05, with the minutes unpadded.
            val seconds = (info.elapsedMillis / 1000).toInt()
            val elapsed = if (seconds >= 3600) {
                String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            } else {
                String.format("%d:%02d", seconds / 60, seconds % 60)
            }
            Text(
                elapsed,
                color = if (paused) AppColors.textTertiary else AppColors.textPrimary,
                style = AppText.display.copy(fontSize = 56.sp, lineHeight = 60.sp),
            )
            Spacer(Modifier.height(18.dp))
            LevelWaveform(level, paused)
            val warning = info.warning
            if (warning != null) {
                Spacer(Modifier.height(10.dp))
                Text(
                    warning,
                    Modifier
                        .background(AppColors.warningContainer, RoundedCornerShape(Radius.medium))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = AppColors.warning,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.height(32.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircleIconButton(
                    if (paused) Icons.Filled.PlayArrow else Icons.Filled.Pause,
                    stringResource(if (paused) 2131820809 else 2131820804),
                    {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onTogglePause()
                    },
                )
                // Shared with pressScale so that it observes the stop button's own presses.
                val interactionSource = remember { MutableInteractionSource() }
                Surface(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onStop()
                    },
                    modifier = Modifier.size(88.dp).pressScale(interactionSource, 0.92f),
                    shape = CircleShape,
                    color = AppColors.accent,
                    contentColor = AppColors.onAccent,
                    shadowElevation = 6.dp,
                    interactionSource = interactionSource,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Stop, contentDescription = null, modifier = Modifier.size(36.dp))
                    }
                }
                // Discard is the only control that asks first: its click only sets the dialog
                // flag.
                CircleIconButton(
                    Icons.Outlined.Delete,
                    stringResource(2131820791),
                    { showDiscardDialog = true },
                    AppColors.live,
                )
            }
            Spacer(Modifier.height(14.dp))
            Text(
                stringResource(2131820813),
                color = AppColors.textTertiary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            // Confirming clears the flag before calling onDiscard, so the dialog closes even if
            // discarding switches the panel. Cancelling only clears the flag.
            if (showDiscardDialog) {
                ConfirmDialog(
                    stringResource(2131820793),
                    {
                        showDiscardDialog = false
                        onDiscard()
                    },
                    { showDiscardDialog = false },
                    stringResource(2131820792),
                    stringResource(2131820791),
                    true,
                )
            }
        }

        /**
         * 60 dp circular button with its label underneath. The same label is the icon's content
         * description, so screen readers announce the visible text. tint colours the icon and
         * defaults to the primary text colour.
         */
        @JvmStatic
        @Composable
        fun CircleIconButton(
            icon: ImageVector,
            label: String,
            onClick: () -> Unit,
            tint: Color = AppColors.textPrimary,
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Surface(
                    onClick = onClick,
                    modifier = Modifier.size(60.dp).pressScale(interactionSource, 0.92f),
                    shape = CircleShape,
                    color = AppColors.surface,
                    contentColor = tint,
                    border = BorderStroke(1.dp, AppColors.muted),
                    interactionSource = interactionSource,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(icon, contentDescription = label)
                    }
                }
                Text(label, color = AppColors.textSecondary, style = MaterialTheme.typography.labelMedium)
            }
        }

        /**
         * Titled card wrapper: the title sits slightly inset above a full-width SectionCard that
         * holds the content. index goes to fadeInEffect for the block as a whole.
         */
        @JvmStatic
        @Composable
        fun Section(title: String, index: Int, content: @Composable ColumnScope.() -> Unit) {
            Column(
                Modifier.fadeInEffect(index),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                SectionTitle(title, Modifier.padding(horizontal = 4.dp))
                SectionCard(Modifier.fillMaxWidth(), content = content)
            }
        }

        /**
         * Shared layout for the settings rows: an icon tile, the title over the subtitle, then an
         * optional trailing control. The text column has weight 1, so the trailing control is
         * pushed to the end and long text wraps instead of overlapping it. With no trailing
         * control, the gap before it is omitted too.
         */
        @JvmStatic
        @Composable
        fun SettingRow(
            icon: ImageVector,
            title: String,
            subtitle: String,
            trailing: (@Composable () -> Unit)? = null,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(38.dp).background(AppColors.iconContainer, RoundedCornerShape(Radius.medium)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.iconTint)
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        title,
                        color = AppColors.textPrimary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(subtitle, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                }
                if (trailing != null) {
                    Spacer(Modifier.width(10.dp))
                    trailing()
                }
            }
        }

        /**
         * Account page. It refreshes on entry, shows view-model messages as toasts, and calls
         * onSignedOut once the state reports sign-out. It offers renaming; navigation to the
         * profile, speakers and plan; the notification, update and bug-report rows; and sign-out
         * and delete actions behind confirmation dialogs.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        @JvmStatic
        @Composable
        fun AccountScreen(
            onBack: () -> Unit,
            onOpenProfile: () -> Unit,
            onOpenSpeakers: () -> Unit,
            onOpenPlan: () -> Unit,
            onSignedOut: () -> Unit,
            viewModel: AccountViewModel = viewModel(),
        ) {
            val state by viewModel.uiState.collectAsState()
            var showDeleteDialog by remember { mutableStateOf(false) }
            var showSignOutDialog by remember { mutableStateOf(false) }
            // The draft starts empty and is never filled from state; the field shows the current
            // name only as a placeholder. The check button sends the draft exactly as typed,
            // including an empty string.
            var nameDraft by remember { mutableStateOf("") }
            val context = LocalContext.current
            // Keyed on the message, so each new value shows one toast and onEventShown is called
            // right after. If the same text arrives again without the value changing in between,
            // the effect does not rerun.
            LaunchedEffect(state.message) {
                val event = state.message
                if (event != null) {
                    Toast.makeText(context, event, Toast.LENGTH_SHORT).show()
                    viewModel.onEventShown()
                }
            }
            // Runs once each time the screen enters composition, not on every recomposition.
            LaunchedEffect(Unit) {
                viewModel.refresh()
            }
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = {},
                        navigationIcon = {
                            IconButton(onClick = onBack) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        colors = topBarColors(),
                    )
                },
                containerColor = AppColors.background,
            ) { padding ->
                LaunchedEffect(state.signedOut) {
                    // Keyed on signedOut, so navigation happens when the flag changes to true, not
                    // on every recomposition.
                    if (state.signedOut) onSignedOut()
                }
                Column(
                    Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    OutlinedTextField(
                        value = nameDraft,
                        onValueChange = { nameDraft = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(state.name) },
                        singleLine = true,
                        trailingIcon = {
                            IconButton(onClick = { viewModel.rename(nameDraft) }) {
                                Icon(Icons.Filled.Check, contentDescription = null)
                            }
                        },
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        IconButton(onClick = onOpenProfile) {
                            Icon(Icons.Outlined.Person, contentDescription = null)
                        }
                        IconButton(onClick = onOpenSpeakers) {
                            Icon(Icons.Outlined.RecordVoiceOver, contentDescription = null)
                        }
                        IconButton(onClick = onOpenPlan) {
                            Icon(Icons.Outlined.CreditCard, contentDescription = null)
                        }
                    }
                    NotificationsSection()
                    UpdateSection()
                    BugReportSection()
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        TextButton(onClick = { showSignOutDialog = true }) {
                            Icon(Icons.AutoMirrored.Outlined.Logout, contentDescription = null)
                        }
                        TextButton(onClick = { showDeleteDialog = true }) {
                            Icon(Icons.Outlined.DeleteForever, contentDescription = null)
                        }
                    }
                }
            }
            // The flag is cleared before signOut is called, so the dialog closes whatever the call
            // does next.
            if (showSignOutDialog) {
                ConfirmDialog(
                    title = stringResource(2131821235),
                    onConfirm = {
                        showSignOutDialog = false
                        viewModel.signOut()
                    },
                    onDismiss = { showSignOutDialog = false },
                    message = stringResource(2131821234),
                    confirmText = stringResource(2131821233),
                )
            }
            // Like the sign-out dialog, this clears its flag before acting. It passes its
            // arguments positionally, with a trailing true, as the discard dialog in RecorderPanel
            // does.
            if (showDeleteDialog) {
                ConfirmDialog(
                    stringResource(2131821241),
                    {
                        showDeleteDialog = false
                        viewModel.deleteAccount()
                    },
                    { showDeleteDialog = false },
                    stringResource(2131821240),
                    stringResource(2131821239),
                    true,
                )
            }
        }

        /**
         * Success view after submission. A badge pops from 0.4 to full size on a medium-bouncy
         * spring, overshooting slightly before settling. A heading, body text and a full-width
         * button that calls onDone follow.
         */
        @JvmStatic
        @Composable
        fun SubmittedPanel(onDone: () -> Unit) {
            // Held in remember, so recomposition keeps the current scale and the pop runs once
            // each time the panel enters composition.
            val scale = remember { Animatable(0.4f) }
            LaunchedEffect(Unit) {
                scale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy))
            }
            Box(
                Modifier.size(96.dp)
                    .graphicsLayer {
                        scaleX = scale.value
                        scaleY = scale.value
                    }
                    .background(AppColors.successContainer, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = AppColors.success,
                )
            }
            Spacer(Modifier.height(24.dp))
            Text(
                stringResource(2131820818),
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(2131820819),
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(28.dp))
            AppButton(
                text = stringResource(2131820788),
                onClick = onDone,
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
            )
        }

        /**
         * Scrolling bar graph of recent levels. It keeps the last 36 values, oldest first, and
         * draws each as a centred rounded bar; bars are grey while paused.
         */
        @JvmStatic
        @Composable
        fun LevelWaveform(level: Float, paused: Boolean) {
            // Starts as 36 zeros. Every push removes the head first, so the list stays at 36
            // entries and new values enter at the right.
            val samples = remember {
                mutableStateListOf<Float>().apply {
                    for (i in 0 until 36) {
                        add(0f)
                    }
                }
            }
            // A sample is added only when level or paused changes, not on a timer. The graph
            // therefore advances at the rate levels arrive, and an unchanged level adds nothing.
            // Unpausing also reruns the effect and pushes the current level once.
            LaunchedEffect(level, paused) {
                if (!paused) {
                    samples.removeAt(0)
                    samples.add(level)
                }
            }
            // The canvas has no text of its own, so the semantics description gives accessibility
            // services a label for it.
            val description = stringResource(2131820798)
            Canvas(
                Modifier.fillMaxWidth().height(48.dp).semantics { contentDescription = description }
            ) {
                // Each sample gets a slot twice the bar width, with the bar centred in it. On a
                // canvas 360 px wide, barWidth is 5, bar 0 starts at x 2.5, and bar 1 starts at
                // 12.5.
                val barWidth = size.width / (samples.size * 2)
                samples.forEachIndexed { index, value ->
                    val barHeight = size.height * value.coerceIn(0.05f, 1f)
                    // Heights are clamped to 5% to 100% of the canvas, so silence still shows a
                    // short bar and a value over 1 cannot overflow. Each bar is centred
                    // vertically.
                    drawRoundRect(
                        color = if (paused) AppColors.textTertiary else AppColors.accent,
                        topLeft = Offset(index * barWidth * 2 + barWidth / 2, (size.height - barHeight) / 2),
                        size = Size(barWidth, barHeight),
                        cornerRadius = CornerRadius(barWidth / 2),
                    )
                }
            }
        }

        /** A screen's top bar: [title] with back, and the search, notifications and menu actions. */
        @OptIn(ExperimentalMaterial3Api::class)
        @JvmStatic
        @Composable
        fun TopBar(title: String, onBack: () -> Unit, onSearch: () -> Unit, onNotifications: () -> Unit, onMenu: () -> Unit) {
            // Only the search and notifications icons carry content descriptions; the back and
            // menu icons have none.
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = onSearch) { Icon(Icons.Outlined.Search, contentDescription = stringResource(R.string.search_title)) }
                    IconButton(onClick = onNotifications) { Icon(Icons.Outlined.Notifications, contentDescription = stringResource(R.string.notifications_title)) }
                    IconButton(onClick = onMenu) { Icon(Icons.Filled.MoreVert, contentDescription = null) }
                },
                colors = topBarColors(),
            )
        }

        @OptIn(ExperimentalMaterial3Api::class)
        @JvmStatic
        @Composable
        fun topBarColors(): TopAppBarColors {
            // Colours are passed positionally, in the order TopAppBarDefaults.topAppBarColors
            // takes them: container, scrolled container, navigation icon, title, action icon.
            // Container and scrolled container are both surface, so the bar keeps one colour when
            // content scrolls under it.
            return TopAppBarDefaults.topAppBarColors(
                AppColors.surface,
                AppColors.surface,
                AppColors.iconTint,
                AppColors.topBarTitle,
                AppColors.muted,
            )
        }

        /**
         * Appends a short identity tag: the class's simple name, an opening brace and the identity
         * hash in hex, for example Foo{1b6d3586. No closing brace is appended. A null argument
         * appends the word null.
         */
        @JvmStatic
        fun appendObjectIdentity(o: Any?, sb: StringBuilder) {
            if (o == null) {
                sb.append("null")
                return
            }
            var name = o.javaClass.simpleName
            // Anonymous classes have an empty simpleName, so the binary name minus its package is
            // used: com.x.Outer$1 becomes Outer$1. A name with no dot, or with only a leading dot,
            // is kept whole.
            if (name.isEmpty()) {
                name = o.javaClass.name
                val end = name.lastIndexOf('.')
                if (end > 0) name = name.substring(end + 1)
            }
            sb.append(name)
            sb.append('{')
            // System.identityHashCode ignores any hashCode override, so two objects that are equal
            // can still print different tags.
            sb.append(Integer.toHexString(System.identityHashCode(o)))
        }

        /**
         * Closes a resource that may be null and swallows only IOException; runtime exceptions
         * from close still propagate. Within the finally blocks of copyRawResource it keeps a
         * failed close from replacing the result of the copy.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        /**
         * Copies a raw resource into outFile in 1 KB chunks, replacing any existing contents.
         * Returns true after a full copy, and false on an IOException while opening the output,
         * reading or writing. A missing resource throws Resources.NotFoundException from
         * openRawResource, which is not turned into false.
         */
        @JvmStatic
        fun copyRawResource(outFile: File, resources: Resources, rawResId: Int): Boolean {
            var inputStream: InputStream? = null
            try {
                inputStream = resources.openRawResource(rawResId)
                // Disk writes are allowed under StrictMode on this thread for the copy. The
                // previous policy is restored in the inner finally whether the copy succeeds or
                // fails.
                val oldPolicy = StrictMode.allowThreadDiskWrites()
                var outputStream: FileOutputStream? = null
                try {
                    // append false truncates outFile first. Nothing deletes the file on failure,
                    // so a failed copy can leave a partial file behind.
                    outputStream = FileOutputStream(outFile, false)
                    val buf = ByteArray(1024)
                    var len: Int
                    // read returns -1 at end of stream. A short read writes only len bytes, so the
                    // last chunk may be under 1024 bytes.
                    while ((inputStream.read(buf).also { len = it }) != -1) {
                        outputStream.write(buf, 0, len)
                    }
                    return true
                } catch (e: IOException) {
                    e.message
                    return false
                } finally {
                    closeQuietly(outputStream)
                    StrictMode.setThreadPolicy(oldPolicy)
                }
            } finally {
                // The outer finally closes the input even when the inner block returned or threw.
                // It runs after the output has been closed and the policy restored.
                closeQuietly(inputStream)
            }
        }

        /**
         * The length-prefixed field readers share one pattern: decode the length, return null for
         * a zero-length field, let the platform read the value, then set the position to start +
         * length. The last step makes the next field begin exactly where the header said, even if
         * reading the value used a different number of bytes. For example, start 40 with length 24
         * ends at 64.
         */
        @JvmStatic
        fun readBundle(parcel: Parcel, size: Int): Bundle? {
            val size2 = readFieldSize(parcel, size)
            val start = parcel.dataPosition()
            // A zero length means the field holds null. The position already sits past the header,
            // so nothing needs skipping.
            if (size2 == 0) return null
            val bundle = parcel.readBundle()
            parcel.setDataPosition(start + size2)
            return bundle
        }

        /**
         * Same pattern as readBundle. createByteArray reads its own int count, which is part of
         * the field's length.
         */
        @JvmStatic
        fun readByteArray(parcel: Parcel, size: Int): ByteArray? {
            val size2 = readFieldSize(parcel, size)
            val start = parcel.dataPosition()
            if (size2 == 0) return null
            val bArr = parcel.createByteArray()
            parcel.setDataPosition(start + size2)
            return bArr
        }

        /**
         * The creator is called directly and no class name is read from the parcel, so the caller
         * must pass the creator for the type that was written.
         */
        @JvmStatic
        fun readParcelable(parcel: Parcel, size: Int, creator: Parcelable.Creator<*>): Parcelable? {
            val size2 = readFieldSize(parcel, size)
            val start = parcel.dataPosition()
            if (size2 == 0) return null
            val parcelable = creator.createFromParcel(parcel) as Parcelable
            parcel.setDataPosition(start + size2)
            return parcelable
        }

        /**
         * Same pattern as readBundle. readString consumes its own length prefix within the field.
         */
        @JvmStatic
        fun readString(parcel: Parcel, size: Int): String? {
            val size2 = readFieldSize(parcel, size)
            val start = parcel.dataPosition()
            if (size2 == 0) return null
            val string = parcel.readString()
            parcel.setDataPosition(start + size2)
            return string
        }

        /**
         * createTypedArray reads a count and builds each element with the given creator. The field
         * length then fixes the final position.
         */
        @JvmStatic
        fun <T> readTypedArray(parcel: Parcel, size: Int, creator: Parcelable.Creator<T>): Array<T>? {
            val size2 = readFieldSize(parcel, size)
            val start = parcel.dataPosition()
            if (size2 == 0) return null
            val array = parcel.createTypedArray(creator)
            parcel.setDataPosition(start + size2)
            return array
        }

        /**
         * Same pattern as readTypedArray, but the result is an ArrayList.
         */
        @JvmStatic
        fun <T> readTypedList(parcel: Parcel, size: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
            val size2 = readFieldSize(parcel, size)
            val start = parcel.dataPosition()
            if (size2 == 0) return null
            val createTypedArrayList = parcel.createTypedArrayList(creator)
            parcel.setDataPosition(start + size2)
            return createTypedArrayList
        }
    }

    /**
     * Checks the input before handing it to parseBuffer. The data must be present, at position 0,
     * array-backed and with array offset 0, so a subclass can index bb.array() from 0. Missing
     * data throws IllegalStateException from checkNotNull; the other conditions throw
     * IllegalArgumentException.
     */
    fun parse(input: MetadataInputBuffer): Metadata {
        val bb: ByteBuffer = checkNotNull(input.data)
        Assertions.checkArgument(bb.position() == 0 && bb.hasArray() && bb.arrayOffset() == 0)
        return parseBuffer(input, bb)
    }

    /**
     * Implemented by subclasses. It receives both the input buffer and the ByteBuffer that parse
     * has already checked.
     */
    abstract fun parseBuffer(reader: MetadataInputBuffer, bb: ByteBuffer): Metadata
}

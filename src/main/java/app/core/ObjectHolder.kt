/*
 * Holds one delegate object and implements many unrelated interfaces on top of it. Each
 * constructor stores a different kind of object as delegate, and each method casts delegate to the
 * type it needs. A method therefore works only on an instance built by the constructor that stored
 * that type, and any other instance fails with a cast exception. The methods cover a preference
 * reset, a serializer cache lookup, log fan-out, an authorization retry, view edge measurements,
 * menu callbacks and permission results.
 */
package app.core

import A6.P_2
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.d0_2
import androidx.lifecycle.g0_2
import d3.K_2
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.descriptors.SerialDescriptor
import K.L
import G.U_2
import n.S0_2
import app.colorspace.S_2

class ObjectHolder(var delegate : Any?) : P_2, S_2, K7.a_2, g.b_2, M2.d_2, Z7.b_2, K_2, m.j_2 {
    /**
     * Stores a named SharedPreferences file as delegate. If the no-backup marker file is missing
     * and this call creates it, any values already in those preferences are wiped.
     */
    constructor(context: Context) : this(
        context.getSharedPreferences(
            "com.google.android.gms.appid",
            0,
        )
    ) {
        val preferences = delegate as SharedPreferences
        val noBackupFile = File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!noBackupFile.exists()) {
            try {
                // createNewFile returns false when the file already exists, so only the call that
                // actually creates the marker goes on to the emptiness check.
                if (noBackupFile.createNewFile()) {
                    val isEmpty: Boolean
                    synchronized(this) {
                        isEmpty = preferences.all.isEmpty()
                    }

                    // Preferences that already hold values when the no-backup marker file
                    // is first created are cleared
                    if (!isEmpty) {
                        synchronized(this) {
                            preferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // A failure to create the marker leaves the preferences untouched, and the
                // exception does not propagate.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    e.message
                }
            }
        }
    }
    /**
     * The integer code picks the delegate: 2, 11, 14, 15 and 23 build specific containers, and any
     * other code builds a u7.a_2 holder with a cleared, which b, d and n use.
     */
    constructor(j: Int) : this(
        when (j) {
            2 -> W.d_2(arrayOfNulls<B.p_2>(16))
            // On API 28 or later the argument is 21, otherwise 22.
            11 -> (if (Build.VERSION.SDK_INT >= 28) (b6.e_2(21)) else (b6.e_2(22)))
            14 -> ConcurrentHashMap<SerialDescriptor, MutableMap<Any?, Any?>>(16)
            15 -> SparseArray<Object>(10)
            23 -> LinkedHashSet<Any?>()
            else -> u7.a_2<String?>().apply { a = null }
        }
    )
    constructor(s : String) : this(C3.i_2(C3.i_2.c.a as C3.e_2, s))
    constructor(store: g0_2, factory: d0_2, defaultCreationExtras: C3.a_2) : this(
        a4.t_2(store, factory, defaultCreationExtras)
            )
    /**
     * Has no delegate, so only methods that never read it (a, i, k, r, u, release) can be called.
     */
    constructor() : this(null as Any?)

    /**
     * Needs the code-14 map and looks up two levels: a missing descriptor or a missing key both
     * give null.
     */
    fun getCachedSerializer(descriptor: SerialDescriptor, key: V7.w_2): Any? {
        val map = (delegate as ConcurrentHashMap<SerialDescriptor, MutableMap<Any?, Any?>>).get(descriptor)
        val value = if (map != null) map.get(key) else null
        if (value == null) {
            return null
        }
        return value
    }

    fun logMessage(level: H6.a_2, e: Exception?, message: String) {
        val logger: C3.a_2 = delegate as C3.i_2
        // Map the level onto the logger's severity
        val severity = when (level.ordinal) {
            0 -> C3.j_2.Debug
            1 -> C3.j_2.Info
            2 -> C3.j_2.Warn
            3 -> C3.j_2.Error
            4 -> C3.j_2.Assert
            else -> throw C5.b_2()
        }
        val tag = (delegate as C3.i_2).o()
        // Every writer receives the message, but only when the configured minimum compares at or
        // below severity.
        if ((logger.a as C3.e_2).a.compareTo(severity) <= 0) {
            for (writer in (logger.a as C3.e_2).b as List<C3.f_2>) {
                writer.a(severity, message, tag, e)
            }
        }
    }

    /**
     * A negative time gives 0, and any other time gives -1.
     */
    override fun a(time: Long): Int {
        return if (time < 0L) 0 else -1
    }

    /**
     * Returns the string last stored by d, or null after n or right after construction.
     */
    override fun b(unused: A6.j_2): Any? {
        return (delegate as u7.a_2<String?>).a as String?
    }

    override suspend fun d(value: String) {
        (delegate as u7.a_2<String?>).a = value
    }

    override suspend fun n() {
        (delegate as u7.a_2<String?>).a = null
    }

    /**
     * Counts this response plus every earlier one linked through t. Only a response with no
     * earlier one (count 1) is retried with a Bearer header, so a second failure returns null.
     */
    override fun e(route: Z7.J_2?, response: Z7.G_2): Z7.A_2? {
        var count = 1
        var tempRspo = response.t
        while (tempRspo != null) {
            count++
            tempRspo = tempRspo.t
        }
        if (count < 2) {
            val tokenSource = delegate as W3.q_2
            // When the lookup yields no token, no retry request is built.
            val token = v7.C_2.D(X6.i_2.k, W3.p_2(tokenSource, null)) as String?
            if (token != null) {
                val builder = response.k.a()
                builder.b("Authorization", "Bearer $token")
                return builder.a()
            }
        }
        return null
    }

    fun updateSelection(
        input: U0.y_2,
        position: Long,
        flag: Boolean,
        mode: D2.g_2,
    ) {
        // The result of L.a, tested by O0.H_2.b, chooses Cursor; otherwise Selection is passed to
        // n.
        val state = if (O0.H_2.b(L.a(delegate as L, input, position, flag, false, mode, false))) U_2.Cursor else U_2.Selection
        (delegate as L).n(state)
    }

    fun release() {
    }

    override fun r(): Int {
        return 1
    }

    override fun s(): Int {
        return (delegate as d3.t_2).s()
    }

    /**
     * Outer left edge: for example, left 50, inset left 4 and margin 8 give 38.
     */
    override fun k(view: View): Int {
        val lp = view.layoutParams as d3.u_2
        return view.left - lp.a.left - lp.leftMargin
    }

    /**
     * Mirrors k on the right side by adding the inset and the margin.
     */
    override fun u(view: View): Int {
        val lp = view.layoutParams as d3.u_2
        return view.right + lp.a.right + lp.rightMargin
    }

    override fun q(index: Int): View? {
        return (delegate as d3.t_2).o(index)
    }

    override fun h(): Int {
        val layout = delegate as d3.t_2
        return layout.f - layout.t()
    }

    /**
     * Checks through X1.l_2.c that index is 0, then returns 0 regardless.
     */
    override fun i(index: Int): Long {
        X1.l_2.c(index == 0)
        return 0L
    }

    override fun l(
        size: Long,
        direction: a1.k,
        density: a1.b_2
    ): app.colorspace.J_2 {
        return app.colorspace.G_2(delegate as n0.j_2)
    }

    /**
     * Converts the string to a list position shifted by field.b, passes it to the accessor, and
     * maps the result back. For example, with values [A, B, C], b = 1 and value B, the accessor
     * gets 2; if it returns 3, the result is values[2] = C.
     */
    override fun j(target: Any?, value: Any?): Any? {
        val newValue = value as String
        val directive = delegate as I7.n_2
        val accessor = directive.a.a
        val values = directive.b as List<Any?>
        val indexOf = values.indexOf(newValue)
        val field = directive.a
        val item = accessor.j(target, indexOf + field.b) as Int?
        return if (item != null) {
            values[item - field.b] as String
        } else {
            null
        }
    }

    /**
     * A non-negative time returns the whole delegate list, and a negative one returns an empty
     * list.
     */
    override fun m(time: Long): List<Any?> {
        return if (time >= 0L) (delegate as List<Any?>) else Collections.EMPTY_LIST
    }

    override fun f(menu: m.l_2) {
        val callback: S0_2? = (delegate as ActionMenuView).E
        callback?.f(menu)
    }

    /**
     * Returns true as soon as one provider's a.o() is true, and false when there is no listener or
     * no provider matches.
     */
    override fun c(menu: m.l_2, item: MenuItem): Boolean {
        val listener = (delegate as ActionMenuView).J
        if (listener != null) {
            for (provider in ((listener as Y4.i_2).l as Toolbar).Q.m as CopyOnWriteArrayList<J1.x_2>) {
                if (provider.a.o()) {
                    return true
                }
            }
        }
        return false
    }

    fun onAudioSinkError(e: Exception?) {
        X1.l_2.m("Audio sink error", e)
        val dispatcher = (delegate as d2.A_2).N0
        // With no handler, the error is only logged and nothing is posted.
        val handler = dispatcher.l as Handler?
        if (handler != null) {
            handler.post(d2.g_2(4, e, dispatcher))
        }
    }

    override fun g(result: Any?) {
        val perms = result as Map<String, Boolean>
        val permissions = perms.keys.toTypedArray()
        val values = ArrayList(perms.values)
        val grantResults = IntArray(values.size)
        for (i in 0 until values.size) {
            grantResults[i] = if (values[i]) {
                0    // granted
            } else {
                -1    // denied
            }
        }
        val fragmentManager = delegate as J1.E_2
        // Takes the oldest pending entry and returns if the queue is empty; otherwise its key k
        // goes to c.g.
        val entry = fragmentManager.C.pollFirst() as J1.B_2? ?: return
        val requestKey = entry.k
        fragmentManager.c.g(requestKey)
    }

}

/*
 * Stand-ins (not the real services): starts every server stand-in of stubs/ on this machine, at the
 * addresses the app's settings name (system properties doppio.SUPABASE_URL, doppio.API_BASE_URL;
 * see app/BuildConfig.java), with the accounts of doppio.stub.users and the admins of
 * doppio.stub.admins. README says how to start them alone or with the app.
 */
package stubs

/** The running stand-ins. */
class StandIns private constructor(val accounts: Accounts, val auth: AuthStandIn, val backend: BackendStandIn) {
    fun stop() {
        auth.stop()
        backend.stop()
    }

    companion object {
        @Volatile private var running: StandIns? = null

        /** Starts the stand-ins once per process (tests and the start command share them). */
        @Synchronized
        fun start(): StandIns = running ?: run {
            val accounts = Accounts(setting("doppio.stub.users"))
            val admins = setting("doppio.stub.admins").split(',').map { it.trim().lowercase() }.toSet()
            val auth = AuthStandIn(setting("doppio.SUPABASE_URL"), accounts).also { it.start() }
            val backend = BackendStandIn(setting("doppio.API_BASE_URL"), accounts, admins).also { it.start() }
            StandIns(accounts, auth, backend).also { running = it }
        }

        /** A setting; pom.xml gives each its value for the tests and the start command. */
        private fun setting(name: String): String = System.getProperty(name) ?: error("setting $name is not set")

        @JvmStatic
        fun main(args: Array<String>) {
            start()
            println("stand-ins up: auth ${setting("doppio.SUPABASE_URL")}, backend ${setting("doppio.API_BASE_URL")} (Ctrl-C stops them)")
            Thread.currentThread().join()
        }
    }
}

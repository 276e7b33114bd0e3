package app.payment.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Network state as the upload and push code asks for it. */
object AudioStore {

    /** True when the active network offers internet access. */
    fun isOnline(context: Context): Boolean {
        val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

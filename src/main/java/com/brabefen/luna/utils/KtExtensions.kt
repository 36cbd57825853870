package com.brabefen.luna.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged as liveDataDistinctUntilChanged
import io.reactivex.disposables.Disposable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** A callback that does nothing, for parameters that need one. */
@JvmField
val doNothing0: () -> Unit = {}

/** Logger for Kotlin helpers that have no class of their own to log under. */
@JvmField
val KTLOG: Logger = LoggerFactory.getLogger("KTLOG")

/** The bytes as two hex digits each, lowercase unless [upperCase]. */
fun ByteArray.toHexString(upperCase: Boolean = false): String {
    val digits = if (upperCase) "0123456789ABCDEF" else "0123456789abcdef"
    val out = StringBuilder(size * 2)
    for (b in this) {
        val v = b.toInt() and 0xFF
        out.append(digits[v shr 4]).append(digits[v and 0x0F])
    }
    return out.toString()
}

/** Disposes the disposable when there is one that is not disposed yet. */
fun Disposable?.tryDispose() {
    if (this != null && !isDisposed) dispose()
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Emits only values that differ from the previous one. */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = liveDataDistinctUntilChanged()

/** True when Wi-Fi is on and the active network goes over Wi-Fi. */
fun isWifiEnabledAndConnected(context: Context): Boolean {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    if (wifiManager?.isWifiEnabled != true) return false
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
}

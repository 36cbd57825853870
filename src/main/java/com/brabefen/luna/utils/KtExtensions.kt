@file:JvmName("KtExtensionsKt")
@file:JvmMultifileClass

package com.brabefen.luna.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged as liveDataDistinctUntilChanged
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import io.reactivex.disposables.Disposable
import java.time.LocalTime
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.Protocol
import okhttp3.Response
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** A callback that does nothing, for parameters that need one. */
val doNothing0: () -> Unit = {}

/** Logger for Kotlin helpers that have no class of their own to log under. */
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

/** [value] when this is true, else null, e.g. an error text shown only when a check fails. */
fun <T> Boolean.then(value: T): T? = if (this) value else null

/** A copy of the list with every element that [predicate] matches replaced by [newValue]. */
fun <T> List<T>.replace(newValue: T, predicate: (T) -> Boolean): List<T> =
    map { if (predicate(it)) newValue else it }

/**
 * Runs [transform] on every element at once on [context] and returns the results in the list's
 * order, once all are done.
 */
suspend fun <T, R> Iterable<T>.parallelMap(context: CoroutineContext, transform: suspend (T) -> R): List<R> =
    coroutineScope {
        map { async(context) { transform(it) } }.awaitAll()
    }

fun <T> Map<Int, T>.toSparseArrayCompat(): SparseArrayCompat<T> =
    SparseArrayCompat<T>(size).also { array -> forEach { (key, value) -> array.put(key, value) } }

/** Puts the pair when [value] is not null. */
fun MutableMap<String, String>.setIfNotNull(key: String, value: String?) {
    if (value != null) put(key, value)
}

/** Puts the pair when [value] is neither null nor empty. */
fun MutableMap<String, String>.setIfNotEmptyString(key: String, value: String?) {
    if (!value.isNullOrEmpty()) put(key, value)
}

/**
 * Checks that [array] can be written from [startIndex] through [startIndex] + [lastOffset];
 * throws [ArrayIndexOutOfBoundsException] when it can't.
 */
fun skipCheck(array: ByteArray, startIndex: Int, lastOffset: Int) {
    if (startIndex < 0 || lastOffset < 0 || startIndex + lastOffset >= array.size) {
        throw ArrayIndexOutOfBoundsException(
            "Cannot write ${lastOffset + 1} bytes from index $startIndex into ${array.size} bytes"
        )
    }
}

/** Minutes since midnight, e.g. 07:30 gives 450. */
fun toMinuteOfDay(time: LocalTime): Int = time.hour * 60 + time.minute

/** The member named [memberName] when it is a JSON object, else null. */
fun JsonObject.getAsJsonObjectOrNull(memberName: String): JsonObject? =
    get(memberName)?.takeIf { it.isJsonObject }?.asJsonObject

/** [json] parsed as [classOfT], or null when it is not valid JSON of that form. */
fun <T> Gson.tryFromJson(json: String?, classOfT: Class<T>): T? =
    try {
        fromJson(json, classOfT)
    } catch (e: JsonParseException) {
        KTLOG.debug("Could not parse {}", classOfT.simpleName, e)
        null
    }

/** Makes a response a plain HTTP/1.1 200 OK; the caller adds the request. */
fun Response.Builder.setCustomResponseOK(): Response.Builder =
    protocol(Protocol.HTTP_1_1).code(200).message("OK")

/** The device type of a setup resource's type; null for a type the app has no device for. */
fun SetupResourceDeviceTypes.toAAEDevice(): AAEDeviceType? = when (this) {
    SetupResourceDeviceTypes.LOCK -> AAEDeviceType.LOCK
    SetupResourceDeviceTypes.DOORBELL -> AAEDeviceType.DOORBELL
    SetupResourceDeviceTypes.KEYPAD -> AAEDeviceType.KEYPAD
    SetupResourceDeviceTypes.BRIDGE -> AAEDeviceType.BRIDGE
    SetupResourceDeviceTypes.ALARM -> AAEDeviceType.ALARM_HUB
    SetupResourceDeviceTypes.CHIME -> AAEDeviceType.CHIME
    SetupResourceDeviceTypes.WINDOW_ACTUATOR_HUB -> AAEDeviceType.WINDOW_ACTUATOR_HUB
    SetupResourceDeviceTypes.WINDOW_ZIGBEE_MODULE -> null
    SetupResourceDeviceTypes.WINDOW_ACTUATOR_REMOTE -> AAEDeviceType.WINDOW_ACTUATOR_REMOTE
    SetupResourceDeviceTypes.WINDOW_ACTUATOR -> AAEDeviceType.WINDOW_ACTUATOR_WA
    SetupResourceDeviceTypes.INDOOR_CONTACT -> AAEDeviceType.INDOOR_CONTACT
    SetupResourceDeviceTypes.OUTDOOR_CONTACT -> AAEDeviceType.OUTDOOR_CONTACT
    SetupResourceDeviceTypes.BREAK_IN_SENSOR -> AAEDeviceType.BREAK_IN_SENSOR
    SetupResourceDeviceTypes.BUTTON -> AAEDeviceType.BUTTON
    SetupResourceDeviceTypes.ALARM_KEYPAD -> AAEDeviceType.ALARM_KEYPAD
    SetupResourceDeviceTypes.KEYFOB -> AAEDeviceType.KEYFOB
    SetupResourceDeviceTypes.INDOOR_MOTION_SENSOR -> AAEDeviceType.ALARM_PIR_INDOOR
    SetupResourceDeviceTypes.OUTDOOR_MOTION_SENSOR -> AAEDeviceType.ALARM_PIR_OUTDOOR
    SetupResourceDeviceTypes.INDOOR_SIREN -> AAEDeviceType.INTERNAL_SIREN
    SetupResourceDeviceTypes.OUTDOOR_SIREN -> AAEDeviceType.EXTERNAL_SIREN
    SetupResourceDeviceTypes.SMOKE_SENSOR -> AAEDeviceType.SMOKE_SENSOR
    SetupResourceDeviceTypes.DOOR_POSITION_SENSOR -> AAEDeviceType.DOOR_POSITION_SENSOR
}

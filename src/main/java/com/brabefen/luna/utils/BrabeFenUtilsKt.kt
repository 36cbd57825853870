@file:JvmName("BrabeFenUtilsKt")

package com.brabefen.luna.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import androidx.core.graphics.drawable.toBitmap
import androidx.exifinterface.media.ExifInterface
import coil.ImageLoader
import coil.executeBlocking
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.brabefen.luna.model.LockStatus
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.Lazy
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow


/**
 * A single static instance of [PhoneNumberUtil] to be shared between all code that needs some operation visible through [PhoneNumberUtil].
 */
@JvmField
val phoneNumberUtilLazy: Lazy<PhoneNumberUtil> = lazy { PhoneNumberUtil.getInstance() }

/**
 * Codes of countries in which the app is not supported.
 * Country Codes are ISO alpha-2 designators.
 */
val unsupportedRegion = listOf(
    "BY", // Belarus
    "IR", // Iran (Islamic Republic of)
    "KP", // Korea (Democratic People's Republic of)
    "RU", // Russian Federation
    "SY" // Syrian Arab Republic
)

/**
 * Calculates the duration between two timestamps and returns that as Seconds, without decimal accuracy.
 */
fun getDurationInSecond(startTime: Long, endTime: Long): Long =
    if (startTime > 0 && startTime <= endTime) (endTime - startTime) / 1000 else 0

/**
 * Calculates the duration between two timestamps and returns that as Seconds, with accuracy to the [decimal] [Int] value.
 */
fun getDurationInSecond(startTime: Long, endTime: Long, decimal: Int = 0): Double =
    if (startTime > 0 && startTime <= endTime)
        /**
         * HALF_UP at the given scale, e.g. 2499 ms with decimal 1 gives 2.499, rounded to 2.5.
         * The same guard as the Long overload returns 0.0.
         */
        BigDecimal(endTime).subtract(BigDecimal(startTime)).divide(BigDecimal(1000), decimal, RoundingMode.HALF_UP).toDouble() else 0.0

fun Context.isValidGlideContext(): Boolean {
    if (this is Activity) {
        val host = this as Activity
        // A destroyed or finishing Activity is rejected. Any other Context is always accepted.
        return !host.isDestroyed && !host.isFinishing
    }
    return true
}

fun compressBitmapToFile(bitmap: Bitmap, fromDisk: File, @IntRange(from = 0, to = 100) quality: Int): File {
    // Rejects an out-of-range quality before the file is opened or truncated.
    require(quality in 0..100) { "Image quality must be between 0 and 100. Provided value $quality" }
    try {
        FileOutputStream(fromDisk).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            out.flush()
        }
    } catch (e: IOException) {
        // The IOException is rethrown, so an empty or partly written file is never returned.
        KTLOG.error("Failed to compress bitmap to file")
        e.printStackTrace()
        throw e
    }
    return fromDisk
}

fun getPhoneNumberUtil(): PhoneNumberUtil = phoneNumberUtilLazy.value

@Throws(NumberParseException::class)
fun parseAndFormatInputPhoneNumber(input: String, countryCode: String): Pair<Phonenumber.PhoneNumber, String> {
    val phoneNumberUtil: PhoneNumberUtil = getPhoneNumberUtil()
    val phone = phoneNumberUtil.parseAndKeepRawInput(input, countryCode)
    // The raw input kept by parseAndKeepRawInput lets this reproduce the user's own
    // formatting. `countryCode` is the region used when the input has no leading '+'.
    val formattedPhone = phoneNumberUtil.formatInOriginalFormat(phone, countryCode)
    return Pair(phone, formattedPhone)
}

fun loadBitmapFromUri(context: Context, imageUri: Uri): Bitmap? {
    return try {
        val request = ImageRequest.Builder(context)
            .data(imageUri)
            .allowHardware(false)
            .build()
        // Blocks the calling thread until the request finishes, and a new ImageLoader is built
        // on each call. A failed result or any exception yields null.
        val result = ImageLoader(context).executeBlocking(request)
        if (result is SuccessResult) {
            result.drawable.toBitmap()
        } else {
            null
        }
    } catch (e: Exception) {
        KTLOG.error("Failed to load image from uri $imageUri")
        e.printStackTrace()
        null
    }
}

fun loadImageOrThrow(imageUri: Uri, context: Context): Bitmap {
    val rotatedBitmap = loadBitmapFromUri(context, imageUri)
    requireNotNull(rotatedBitmap) { "Loaded image was null!" }

    return rotatedBitmap
}

fun needsRotation(context: Context, imageUri: Uri): Boolean {
    try {
        val inputStream = context.contentResolver.openInputStream(imageUri)
        if (inputStream != null) {
            val orientation: Int? = inputStream.use { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
            // A missing tag reads as ORIENTATION_NORMAL (1). Both 1 and 0 (undefined) count as
            // needing no rotation, and so does any read failure.
            return orientation != 1 && orientation != 0
        }
    } catch (e: Exception) {
        KTLOG.error("Failed to check image orientation from uri $imageUri")
        e.printStackTrace()
    }
    return false
}

fun rotateImageIfNeeded(context: Context, imageUri: Uri): Bitmap? {
    // Null means the EXIF orientation needs no change. Otherwise the image is loaded, and this
    // throws IllegalArgumentException if loading fails.
    return if (needsRotation(context, imageUri)) {
        loadImageOrThrow(imageUri, context)
    } else {
        null
    }
}

fun isBatteryOptimizationEnabled(context: Context): Boolean {
    // Below API P this always reports false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val powerManager = context.getSystemService(PowerManager::class.java)
        val isOptimizationEnable = !powerManager!!.isIgnoringBatteryOptimizations(context.packageName)
        if (isOptimizationEnable) return true
    }
    return false
}

fun lockCircleClickable(newLockStatus: LockStatus?): Boolean {
    // False only during the transitional states. Null and every settled state count as
    // clickable.
    return newLockStatus != LockStatus.LOCKING && newLockStatus != LockStatus.UNLOCKING && newLockStatus != LockStatus.UNLATCHING && newLockStatus != LockStatus.SECUREING
}

@WorkerThread
fun isNetworkConnected(context: Context): Boolean {
    val isWifiEnabled: Boolean = RxWifiManager.isWiFiActive()
    val isInternetEnabled: Boolean = RxWifiManager.hasInternet(context)

    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    val networkCapabilities: Boolean = connectivityManager!!.getNetworkCapabilities(connectivityManager.activeNetwork)
        ?.let {
            // True only when hasInternet holds and either Wi-Fi is active or the active
            // network reports internet capability. With no active network the result is false.
            isInternetEnabled && (isWifiEnabled || it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        } ?: false
    return networkCapabilities
}

/**
 * Return pixels uses DisplayMetrics by dip value.
 *
 * @param dp The value in dp.
 * @param context The context activity.
 *
 * @return Int
 */
fun dp2Px(dp: Float, context: Context): Int {
    val displayMetrics: DisplayMetrics? = context.resources?.displayMetrics
    // toInt truncates, e.g. 10 dp at density 2.75 is 27.5 px, which becomes 27.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics).toInt()
}

/**
 * Return the window width uses.
 *
 * @param context The context activity.
 *
 * @return Int
 */
fun getWindowWith(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // From API R the current window bounds are used. Older releases fall back to the display
    // width.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return wm.currentWindowMetrics.bounds.width()
    }
    return wm.defaultDisplay.width
}

fun isConnectedToWifi(context: Context): Boolean {
    val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val activeNetwork = connManager.getNetworkCapabilities(connManager.activeNetwork) ?: return false
    return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
}

/**
 * Returns a flow which emits "Unit" after [initialDelay] and then periodically, with [period].
 * @param initialDelay Configures a startup delay for the flow. No "Unit" is emitted during this initial period.
 */
fun tickerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
    // The first tick comes after `initialDelay`. Each later delay starts only after emit
    // returns, so a slow collector stretches the interval. The flow never completes and ends
    // only when its collector is cancelled.
    delay(initialDelay)
    emit(Unit)
    while (true) {
        delay(period)
        emit(Unit)
    }
}

/**
 * Compares two hashMaps for content deep equality.
 */
fun <T> HashMap<String, T>?.deepEquals(others: HashMap<String, T>?, clazz: Class<T>): Boolean {
    val natureName = clazz.simpleName
    when {
        this != null -> {
            // A null `others` or a different entry count is not equal, without comparing any
            // values.
            val tempOthers = if (others != null && this.size == others.size) others else null
            return if (tempOthers != null) {
                val thisMap = this.entries.toSet()
                val otherMap = tempOthers.entries.toSet()
                val isSame = thisMap == otherMap
                KTLOG.info("List<$natureName> Deep Equals: values ${if (isSame) "same" else "not same"} -> {this.size=${this.size}, others.size=${tempOthers.size}}")
                return isSame
            } else {
                KTLOG.info("List<$natureName> Deep Equals: not same -> {this.size=${this.size}, others.size=${others?.size}")
                false
            }
        }
        this == null && others != null -> {
            KTLOG.info("List<$natureName> Deep Equals: not same -> {this.size=${this?.size}, others.size=${others.size}}")
            return false
        }
        this == null && others == null -> {
            KTLOG.info("List<$natureName> Deep Equals: same -> {this.size=${this?.size}, others.size=${others?.size}}")
            return true
        }
    }
    return false
}

/**
 * Finishes and removes all tasks of the app.
 */
fun exitAPP(context: Context) {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val appTasks: List<ActivityManager.AppTask> = activityManager.appTasks
    // Finishes every task belonging to this app.
    for (appTask in appTasks) {
        appTask.finishAndRemoveTask()
    }
}

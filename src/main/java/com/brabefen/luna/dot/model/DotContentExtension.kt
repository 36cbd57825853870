package com.brabefen.luna.dot.model

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.brabefen.luna.constants.DeviceCode
import java.time.Duration
import java.time.Instant

/**
 * The extra (intent or bundle) under which a tapped dot's content travels between screens.
 */
const val DOT_CONTENT_EXTRA = "dot_content"

/**
 * A raw read without a uri yields null.
 */
fun DotRawData.toDotContent(receivedInstant: Instant): DotContent? {
    return uri?.toDotContent(receivedInstant)
}

/**
 * Both the dotID and sn query parameters must be present, otherwise null.
 */
fun Uri.toDotContent(receivedInstant: Instant): DotContent? {
    val dotId = getQueryParameter("dotID")
    val serialNumber = getQueryParameter("sn")

    // receivedInstant becomes androidHandover and starts the 25-second expiry window.
    return if (dotId != null && serialNumber != null)
        DotContent(dotId, serialNumber, receivedInstant) else null
}

@JvmOverloads
fun Bundle.getDotContent(key: String = DOT_CONTENT_EXTRA): DotContent? {
    // The typed getParcelable exists only from API 33; older releases need the untyped call plus a
    // safe cast.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getParcelable(key, DotContent::class.java)
    else (getParcelable(key) as? DotContent)
}

fun Bundle.putDotContent(dotContent: DotContent?) {
    putParcelable(DOT_CONTENT_EXTRA, dotContent)
}

fun Intent.putDotContent(dotContent: DotContent): Intent {
    return putExtra(DOT_CONTENT_EXTRA, dotContent)
}

@JvmOverloads
fun Intent.getDotContentFromActivityIntent(key: String = DOT_CONTENT_EXTRA): DotContent? {
    // The same API 33 split applies here; a missing or foreign extra gives null.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, DotContent::class.java)
    } else {
        getParcelableExtra<Parcelable>(key) as? DotContent
    }
}

/**
 * Dot content received at more than [expiryThreshold] ago is considered expired.
 */
val expiryThreshold = Duration.ofSeconds(25)

/**
 * Dot content is well formed if it satisfies the following conditions:
 *
 * - The serial number must start with the prefix of [DeviceCode.NFC_DOT]
 * - The serial number must be 10 characters long.
 */
fun DotContent.isWellFormed(): Boolean {
    val prefixCondition = serialNumber.startsWith(DeviceCode.NFC_DOT.value)
    val isTenCharacters = serialNumber.length == 10
    return prefixCondition && isTenCharacters

}
/**
 * Returns whether this content was received at more than [expiryThreshold] ago.
 */
@JvmOverloads
fun DotContent.isExpired(
    now: Instant = Instant.now()
) = Duration.between(androidHandover, now) > expiryThreshold

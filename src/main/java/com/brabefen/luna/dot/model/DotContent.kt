/*
 * Parcelable dot ID and serial number, plus the Instant the content was handed over.
 */
package com.brabefen.luna.dot.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.Instant

@Parcelize
data class DotContent(
    val dotId: String = "",
    val serialNumber: String = "",
    val androidHandover: Instant,
) : Parcelable

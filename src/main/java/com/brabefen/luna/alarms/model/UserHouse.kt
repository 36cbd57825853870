/*
 * Holds a house's id, name and image metadata as Parcelable data classes, so the whole value can
 * be put in Android bundles.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.time.ZonedDateTime

@Parcelize
data class UserHouse(
    val id: String,
    val name: String,
    val image: HouseImage
) : Parcelable {
    /**
     * The nested image must be Parcelable too, for the outer class to parcel it.
     */
    @Parcelize
    data class HouseImage(
        val height: Int,
        val width: Int,
        val format: String,
        val createdAt: ZonedDateTime,
        val secureUrl: String,
        val url: String,
        val eTag: String
    ) : Parcelable
}

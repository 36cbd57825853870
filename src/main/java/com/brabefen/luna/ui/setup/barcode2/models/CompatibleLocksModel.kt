/*
 * Describes one compatible lock that Gson reads from the matching JSON keys; every field may be
 * null, and @Parcelize generates the Parcelable code.
 */
package com.brabefen.luna.ui.setup.barcode2.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CompatibleLocksModel(
    @SerializedName("lockID")
    val lockID: String?,
    @SerializedName("lockName")
    val lockName: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("houseName")
    val houseName: String?
) : Parcelable

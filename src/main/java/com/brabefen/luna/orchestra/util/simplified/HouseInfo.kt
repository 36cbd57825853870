/*
 * A parcelable id-and-name pair whose parceling code comes from @Parcelize.
 */
package com.brabefen.luna.orchestra.util.simplified

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HouseInfo(
    val id: String,
    val name: String
) : Parcelable

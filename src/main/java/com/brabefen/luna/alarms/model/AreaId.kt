/*
 * Lists four security areas plus an all-areas choice, each carrying a fixed human-readable name.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class AreaId(val areaName: String) : Parcelable {
    AREA_1("Security Area 1"),
    AREA_2("Security Area 2"),
    AREA_3("Security Area 3"),
    AREA_4("Security Area 4"),
    ALL_AREAS("All Security Areas");
}

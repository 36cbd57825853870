package com.brabefen.luna.model.capability

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Defines an object that is used to hold a list of door ajar timings
 * and the maximum and minimum values for that setting.
 * Constructs a DoorAjarTiming object.
 *
 * @property min the minimum time.
 * @property max the maximum time.
 * @property steps the list of predefined timing steps.
*/
@Parcelize
data class DoorAjarTiming (
    @SerializedName(value = "min") val min: Int,
    @SerializedName(value = "max") val max: Int,
    @SerializedName(value = "steps") var steps: List<Int>
): Parcelable

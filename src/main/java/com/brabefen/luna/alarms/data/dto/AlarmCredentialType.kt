/*
 * Parcelable enum that gives each credential kind a lowercase string in value.
 */
package com.brabefen.luna.alarms.data.dto

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class AlarmCredentialType(val value: String) : Parcelable {
    PinCode("pincode"),
    KeyFob("keyfob")
}

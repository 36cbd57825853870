/*
 * Carries a keypad reset code, read by Gson from key resetCode, made Parcelable via @Parcelize.
 */
package com.brabefen.luna.settings.keypad.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class KeypadResetCode(
        @SerializedName("resetCode")
        val resetCode: String
) : Parcelable

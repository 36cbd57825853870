/*
 * Holds the server's upgrade verdict for the app; Gson reads it from JSON and Android passes it
 * between components as a Parcelable.
 */
package com.brabefen.luna.model.upgrade

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * upgradeType is nullable, so callers must handle null even though it defaults to OK.
 */
@Parcelize
data class UpgradeInfoResponse(
    // The upgrade type arrives under the "message" key
    @SerializedName("message")
    var upgradeType: UpgradeType? = UpgradeType.OK,

    @SerializedName("shouldPreselectMarketingOptIn")
    val shouldPreselectMarketingOptIn: Boolean = false,

    @SerializedName("description")
    var description: String = "",

    @SerializedName("upgradeVersion")
    val upgradeVersion: String = ""
) : Parcelable

/*
 * Lists the upgrade levels the server can send; Gson maps each from its lowercase JSON string.
 */
package com.brabefen.luna.model.upgrade

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
enum class UpgradeType : Parcelable {
    @SerializedName("upgrade")
    UPGRADE,
    @SerializedName("recommend")
    RECOMMEND,
    @SerializedName("ok")
    OK
}

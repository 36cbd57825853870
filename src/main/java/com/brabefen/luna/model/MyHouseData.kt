/*
 * House data that Gson reads from capitalised "HouseID" and "HouseName" keys; Parcelize generates
 * its Parcelable code, so ImageInfoData must be parcelable too.
 */
package com.brabefen.luna.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class MyHouseData(
    @SerializedName("HouseID")
    val houseId: String,
    @SerializedName("HouseName")
    val houseName: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("imageInfo")
    val imageInfo: ImageInfoData
) : Parcelable

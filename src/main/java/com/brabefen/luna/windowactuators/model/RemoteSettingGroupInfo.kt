/*
 * Parcelable, Gson-mapped remote group entry, so it can travel in Android Bundles and be read from
 * JSON.
 */
package com.brabefen.luna.windowactuators.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * linkedGroup is nullable, so readers must handle a remote group with no linked group.
 */
@Parcelize
data class RemoteSettingGroupInfo(
    @SerializedName("remoteGroupID") val remoteGroupID: String,
    @SerializedName("linkedGroup") val linkedGroup: RemoteSettingGroup?
): Parcelable {
    /**
     * Id and name of the group linked to the remote group.
     */
    @Parcelize
    data class RemoteSettingGroup(
        @SerializedName("groupID") val groupID: String,
        @SerializedName("groupName") val groupName: String
    ): Parcelable
}

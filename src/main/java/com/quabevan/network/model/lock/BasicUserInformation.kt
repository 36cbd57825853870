/*
 * Gson-mapped user summary whose JSON keys mix capitalised names (UserType, FirstName, LastName)
 * with lowercase ones, so each annotation must keep that exact casing to bind.
 */
package com.quabevan.network.model.lock

import com.quabevan.network.model.RemoteImageProperties
import com.google.gson.annotations.SerializedName

/**
 * All fields may be null, including the lists and the imageInfo map from string keys to
 * RemoteImageProperties.
 */
data class BasicUserInformation(
    @SerializedName("UserType")
    val userType: String?,
    @SerializedName("rules")
    val rules: List<String>?,
    @SerializedName("FirstName")
    val firstName: String?,
    @SerializedName("LastName")
    val lastName: String?,
    @SerializedName("identifiers")
    val identifiers: List<String>?,
    @SerializedName("imageInfo")
    val imageInfo: Map<String, RemoteImageProperties>?
)

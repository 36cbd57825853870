/*
 * Holds one system that a managed user can reach, read from JSON by Gson.
 */
package com.quabevan.model.data.manageduser

import com.quabevan.model.data.HouseUserRulesData
import com.google.gson.annotations.SerializedName

/**
 * It shares the "accessLevel" and "rule" keys with the lock record.
 */
data class UserAccessibleWASystemData(
    @SerializedName(value = "systemID") val systemId: String,
    @SerializedName(value = "hubName") val hubName: String,
    @SerializedName(value = "accessLevel") val accessLevel: String,
    @SerializedName(value = "rule") val rules: HouseUserRulesData
)

/*
 * Builds a Gson JsonObject from a CredentialMetricsModel for the BaseMetrics contract, starting
 * from the object returned by MobileMetrics().json() and adding the credential change's fields to
 * it.
 */
package com.brabefen.luna.ui.settings.accessManagement.kibana

import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.framework.BaseMetrics
import com.google.gson.JsonObject

class CredentialMetrics(private val credentialMetricsModel: CredentialMetricsModel) :
    BaseMetrics {
    override fun json(): JsonObject {
        // The keys match the model's property names one to one, so renaming a property does not
        // change the JSON unless the key string here is changed too.
        val credentialMetrics = MobileMetrics().json()
        /**
         * Following section will add the properties, if its not null.
         */
        credentialMetricsModel.credentialType?.let {
            credentialMetrics.addProperty("credentialType", it)
        }
        credentialMetricsModel.credentialStartingState?.let {
            credentialMetrics.addProperty("credentialStartingState", it)
        }
        credentialMetricsModel.credentialAimState?.let {
            credentialMetrics.addProperty("credentialAimState", it)
        }
        // deviceType and deviceSerial are non-null and are always written.
        credentialMetrics.addProperty("deviceType", credentialMetricsModel.deviceType)
        credentialMetrics.addProperty("deviceSerial", credentialMetricsModel.deviceSerial)
        // The two connection flags are nullable Booleans; the key appears only when the value is
        // known, so true, false and absent are three distinct outcomes.
        credentialMetricsModel.bleConnected?.let {
            credentialMetrics.addProperty("bleConnected", credentialMetricsModel.bleConnected)
        }
        credentialMetricsModel.bridgeConnected?.let {
            credentialMetrics.addProperty("bridgeConnected", credentialMetricsModel.bridgeConnected)
        }
        // success is always written, so a failed attempt still appears as false rather than as a
        // missing key.
        credentialMetrics.addProperty("success", credentialMetricsModel.success)
        /***
         * Following section will add the values, if its not null.
         */
        credentialMetricsModel.userRole?.let {
            credentialMetrics.addProperty("userRole", it)
        }
        // Schedules are added only when non-null; for example, a change that sets only an aim
        // schedule yields credentialAimSchedule with no credentialStartingSchedule.
        credentialMetricsModel.credentialStartingSchedule?.let {
            credentialMetrics.addProperty(
                "credentialStartingSchedule",
                it
            )
        }
        credentialMetricsModel.credentialAimSchedule?.let {
            credentialMetrics.addProperty(
                "credentialAimSchedule",
                it
            )
        }
        // supportsSchedulePerUser is non-null and is always written.
        credentialMetrics.addProperty(
            "supportsSchedulePerUser",
            credentialMetricsModel.supportsSchedulePerUser
        )
        return credentialMetrics
    }
}

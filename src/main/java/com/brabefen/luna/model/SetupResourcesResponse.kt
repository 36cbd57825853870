/*
 * Turns a setup-resources JSON object into a parcelable SetupResourcesResponse. Gson calls the
 * nested deserializer, which reads each known key by hand and falls back to null or a default when
 * a key is absent. It then picks the concrete capabilities class from the device type it has
 * already parsed. The setupFlow field carries one of the string values held in the SetupFlow
 * constants.
 */
package com.brabefen.luna.model

import android.os.Parcelable
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.brabefen.luna.model.capability.response.CapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.BridgeCapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.DoorbellCapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.KeypadCapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.LockCapabilitiesResponse
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorHubCapabilitiesResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.parcelize.Parcelize
import java.lang.reflect.Type

/**
 * Parcelable so it can be passed between Android components, and every field is nullable. The
 * constructor default of true for missingManufacturingData applies only when a caller leaves it
 * out. The deserializer below passes false when that key is absent.
 */
@Parcelize
data class SetupResourcesResponse(
    val deviceType: SetupResourceDeviceTypes?,
    val deviceVersion: String?,
    val missingManufacturingData: Boolean? = true,
    val capabilities: CapabilitiesResponse?,
    val setupFlow: String?,
    val projectName: String?,
    val deviceBrandedImageURL: String?,
    val publicIntroductionText: String?,
    val appDevices: DeviceResourcesResponse?
): Parcelable {

    companion object {
        /**
         * Source-only marker with no runtime effect; its companion holds the strings that
         * setupFlow values are compared against.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class SetupFlow {
            companion object {
                const val DEVICE_AVAILABLE_TO_PROVISION = "availableToProvision"
                const val DEVICE_OWNED_BY_SOMEONE_ELSE = "deviceOwnedBySomeoneElse"
                const val DEVICE_OWNED_BY_CURRENT_USER = "deviceOwnedByCurrentUser"
            }
        }
    }
    /**
     * Takes effect only once registered with Gson for SetupResourcesResponse; the constants are
     * the JSON keys it reads.
     */
    class SetupResourceJsonDeserializer : JsonDeserializer<SetupResourcesResponse> {
        companion object {
            const val DEVICE_TYPE_IDENTIFIER = "deviceType"
            const val DEVICE_VERSION_IDENTIFIER = "deviceVersion"
            const val CAPABILITIES_IDENTIFIER = "capabilities"
            const val SETUP_FLOW_IDENTIFIER = "setupFlow"
            const val PROJECT_NAME_IDENTIFIER = "projectName"
            const val DEVICE_IMAGE_BRANDED_URL_IDENTIFIER = "deviceBrandedImageURL"
            const val PUBLIC_INTRODUCTION_TEXT_IDENTIFIER = "publicIntroductionText"
            const val APP_DEVICES_IDENTIFIER = "appDevices"
            const val MISSING_MANUFACTURING_DATA_IDENTIFIER = "missingManufacturingData"
        }
        /**
         * Each optional string field is read with asString only when its key exists, and absent
         * keys map to null, so a partial response still builds an object.
         */
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): SetupResourcesResponse {
            // Unchecked cast: a JSON array, primitive or null here throws ClassCastException
            // instead of producing a response.
            val jsonObject = json as JsonObject
            // Parsed with the Gson instance from GsonSingleton.get() rather than through context.
            // An absent key leaves deviceType null, which later makes getCapabilities return null.
            val deviceType = if (jsonObject.has(DEVICE_TYPE_IDENTIFIER)) {
                GsonSingleton.get().fromJson(jsonObject.get(DEVICE_TYPE_IDENTIFIER), SetupResourceDeviceTypes::class.java)
            } else {
                null
            }
            val deviceVersion = if (jsonObject.has(DEVICE_VERSION_IDENTIFIER)) {
                jsonObject.asJsonObject?.get(DEVICE_VERSION_IDENTIFIER)?.asString
            } else {
                null
            }
            val missingManufacturingData = if (jsonObject.has(MISSING_MANUFACTURING_DATA_IDENTIFIER)) {
                jsonObject.get(MISSING_MANUFACTURING_DATA_IDENTIFIER).asBoolean
            } else {
                false
            }
            val setupFlow = if (jsonObject.has(SETUP_FLOW_IDENTIFIER)) {
                jsonObject.get(SETUP_FLOW_IDENTIFIER).asString
            } else {
                null
            }
            val projectName = if (jsonObject.has(PROJECT_NAME_IDENTIFIER)) {
                jsonObject.get(PROJECT_NAME_IDENTIFIER).asString
            } else {
                null
            }
            val deviceBrandedImageURL = if (jsonObject.has(DEVICE_IMAGE_BRANDED_URL_IDENTIFIER)) {
                jsonObject.get(DEVICE_IMAGE_BRANDED_URL_IDENTIFIER).asString
            } else {
                null
            }
            val publicIntroductionText = if (jsonObject.has(PUBLIC_INTRODUCTION_TEXT_IDENTIFIER)) {
                jsonObject.get(PUBLIC_INTRODUCTION_TEXT_IDENTIFIER).asString
            } else {
                null
            }
            // appDevices is never null from this path. An absent key gives
            // DeviceResourcesResponse.default(), and a present key whose deserialization yields
            // null fails at !! with a NullPointerException.
            val appDevices = if (jsonObject.has(APP_DEVICES_IDENTIFIER)) {
                context.deserialize<DeviceResourcesResponse>(jsonObject.asJsonObject?.get(APP_DEVICES_IDENTIFIER), DeviceResourcesResponse::class.java)!!
            } else {
                DeviceResourcesResponse.default()
            }
            // Runs after deviceType is known because the concrete capabilities class depends on
            // it.
            val capabilities = getCapabilities(jsonObject, context, deviceType)
            return SetupResourcesResponse(deviceType, deviceVersion, missingManufacturingData, capabilities, setupFlow, projectName, deviceBrandedImageURL, publicIntroductionText, appDevices)
        }

        /** This function will provide the correct class of [CapabilitiesResponse] to the deserialization context
        based on the device type  */
        private fun getCapabilities(
            json: JsonObject,
            context: JsonDeserializationContext,
            deviceType: SetupResourceDeviceTypes?
        ): CapabilitiesResponse? {
            // Stays null unless the deviceType key exists and parses to one of the five listed
            // types. For example, a deviceType that parses to DOORBELL deserializes the
            // capabilities object as DoorbellCapabilitiesResponse. Any other type, including a
            // null parse result, leaves capabilities null.
            var capabilities: CapabilitiesResponse? = null
            if (json.has(DEVICE_TYPE_IDENTIFIER)) {
                when (deviceType) {
                    SetupResourceDeviceTypes.LOCK -> capabilities =
                        context.deserialize(
                            json.asJsonObject?.get(CAPABILITIES_IDENTIFIER),
                            LockCapabilitiesResponse::class.java
                        )
                    SetupResourceDeviceTypes.KEYPAD -> capabilities =
                        context.deserialize(
                            json.asJsonObject?.get(CAPABILITIES_IDENTIFIER),
                            KeypadCapabilitiesResponse::class.java
                        )
                    SetupResourceDeviceTypes.BRIDGE -> capabilities =
                        context.deserialize(
                            json.asJsonObject?.get(CAPABILITIES_IDENTIFIER),
                            BridgeCapabilitiesResponse::class.java
                        )
                    SetupResourceDeviceTypes.DOORBELL -> capabilities =
                        context.deserialize(
                            json.asJsonObject?.get(CAPABILITIES_IDENTIFIER),
                            DoorbellCapabilitiesResponse::class.java
                        )
                    SetupResourceDeviceTypes.WINDOW_ACTUATOR_HUB -> capabilities =
                        context.deserialize(
                            json.asJsonObject?.get(CAPABILITIES_IDENTIFIER),
                            WindowActuatorHubCapabilitiesResponse::class.java
                        )
                    else -> {}
                }
            }
            return capabilities
        }
    }
}

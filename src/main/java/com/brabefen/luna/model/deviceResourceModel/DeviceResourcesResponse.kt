/*
 * Holds the per-device resource bundle that Gson fills from JSON keys, as a Parcelable value. Most
 * fields are nullable, and the companion builds a placeholder instance from empty strings and
 * nulls.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so every nested model type
 * must itself be Parcelable.
 */
@Parcelize
data class DeviceResourcesResponse(
    @SerializedName("webUrls") val webUrlsModel: DeviceWebURLModel?,
    @SerializedName("mainImageUrls") val mainImageUrls: DeviceMainURLModel?,
    @SerializedName("calibrationImageUrls") val calibrationImageUrl: DeviceCalibrationImageUrl?,
    @SerializedName("registrationSteps") val registrationSteps: List<ModuleRegisterInstructionsInfo>?,
    val backgroundImage: String,

    @SerializedName("moduleImageUrls")
    val moduleImageUrls: ModuleImageUrls?,

    val projectName: String?,

    @SerializedName("distributor")
    val distributor: DistributorModel?,

    @SerializedName("publicName")
    val publicName: String?,

    @SerializedName("questionnaireID")
    val questionnaireID: String?,

    @SerializedName("calibrationSteps")
    val calibrationSteps: CalibrationTypeResourcesModel?,

    @SerializedName("amazonReview")
    val amazonReview: AmazonReviewModel?,

    @SerializedName("completeSetupMessage")
    val completeSetupMessage: String?,

    @SerializedName("startingSetupMessage")
    val startingSetupMessage: String?,

    @SerializedName("precautionSetupScreen")
    val precautionSetupScreen: String? = null,

    @SerializedName("failedToRegisterMessage")
    val failedToRegisterMessage: String? = null
) : Parcelable {
    companion object {
        /**
         * Builds a new instance on each call, with empty strings or nulls instead of real URLs and
         * messages.
         */
        fun default(): DeviceResourcesResponse {
            // The arguments are positional and follow the constructor order: emptyList is
            // registrationSteps, the seventh value "" is projectName, and the last three nulls are
            // startingSetupMessage, precautionSetupScreen and failedToRegisterMessage.
            return DeviceResourcesResponse(
                DeviceWebURLModel("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""),
                DeviceMainURLModel("", "", "", null),
                DeviceCalibrationImageUrl("", "", "", "", "", "", "", "", "", "", ""),
                emptyList(),
                "",
                null,
                "",
                null,
                "",
                null,
                null,
                AmazonReviewModel(null, null, null),
                "",
                null,
                null,
                null
            )
        }
    }
}

/*
 * Calibration modes from JSON; Gson only fills UNKNOWN from the literal "UNKNOWN".
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

enum class CalibrationResponse {
    @SerializedName("singleTurn") SINGLE_TURN,
    @SerializedName("multiTurn") MULTI_TURN,
    UNKNOWN
}

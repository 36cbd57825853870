/*
 * Maps strings naming a lock-position detection method to constants through Gson serialized names;
 * UNKNOWN has none.
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

enum class LockPositionDetectionResponse {
    @SerializedName("accelerometer") ACCELEROMETER,
    @SerializedName("automatic") AUTOMATIC,
    @SerializedName("mechanicalEncoder") MECHANICAL_ENCODER,
    @SerializedName("magneticEncoder") MAGENETIC_ENCODER,
    UNKNOWN,
}

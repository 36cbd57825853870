/*
 * Lists credential kinds, which Gson reads and writes by each SerializedName string rather than by
 * the Kotlin constant name.
 */
package com.brabefen.luna.model.credential

import com.google.gson.annotations.SerializedName

enum class CredentialType {
    @SerializedName("none")
    NONE,

    @SerializedName("finger")
    FINGER,

    @SerializedName("rf")
    RF,

    @SerializedName("pin")
    PIN,

    @SerializedName("face")
    FACE,

    @SerializedName("palm")
    PALM,

    /**
     * On the wire this is associated_pin, not ASSOCIATED_PIN.
     */
    @SerializedName("associated_pin")
    ASSOCIATED_PIN,

    @SerializedName("inside_door_pin")
    INSIDE_DOOR_PIN,

    @SerializedName("pin_distress")
    PIN_DISTRESS
}

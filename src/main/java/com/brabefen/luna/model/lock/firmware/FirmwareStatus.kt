package com.brabefen.luna.model.lock.firmware

import com.google.gson.annotations.SerializedName

/**
 * Firmware update status
 * @property UPGRADING The device is upgrading
 * @property UP_TO_DATE The device is up to date
 * @property UPGRADABLE There is an update available
 */
enum class FirmwareStatus {
    /**
     * Gson reads these camelCase strings; an unrecognised status deserialises to null instead of
     * failing.
     */
    @SerializedName("upgrading")
    UPGRADING,
    
    @SerializedName("upToDate")
    UP_TO_DATE,
    
    @SerializedName("upgradable")
    UPGRADABLE
}

/*
 * DBFlow converter storing WifiSetupMode in a column as its integer value, then mapping it back.
 */
package com.brabefen.luna.model.capability

import com.raizlabs.android.dbflow.annotation.TypeConverter

@TypeConverter
class WifiSetupModeConverter : com.raizlabs.android.dbflow.converter.TypeConverter<Int, WifiSetupMode>() {
    /**
     * A null mode stores null.
     */
    override fun getDBValue(model: WifiSetupMode?): Int? {
        return model?.value
    }

    override fun getModelValue(data: Int?): WifiSetupMode? {
        for (mode in WifiSetupMode.values()) {
            if (mode.value == data) {
                return mode
            }
        }
        // A null or unmatched integer, such as 2, yields null.
        return null
    }
}

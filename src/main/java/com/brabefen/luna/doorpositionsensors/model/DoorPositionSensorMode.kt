/*
 * Sensor modes with numeric codes. Gson uses the lowercase names, while fromString uses the enum
 * names.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

import java.util.Locale

enum class DoorPositionSensorMode(val intValue: Int) {
	@SerializedName("disabled")
	DISABLED(0),

	@SerializedName("magnet")
	MAGNET(1),

	@SerializedName("tilt")
	TILT(2),

	@SerializedName("")
	UNKNOWN(-1);

	companion object {
		fun fromString(value: String?): DoorPositionSensorMode {
			// Matching ignores case, so "Tilt" gives TILT. Null or unmatched text gives UNKNOWN.
			return values().firstOrNull { it.name == value?.uppercase(Locale.ROOT) } ?: UNKNOWN
		}
	}
}

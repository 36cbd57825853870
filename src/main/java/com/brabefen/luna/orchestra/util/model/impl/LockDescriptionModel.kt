/*
 * Gson model holding a lock's location from the "lockLocation" field.
 */
package com.brabefen.luna.orchestra.util.model.impl

import com.google.gson.annotations.SerializedName

data class LockDescriptionModel(
	@SerializedName("lockLocation") val lockLocation: String
)

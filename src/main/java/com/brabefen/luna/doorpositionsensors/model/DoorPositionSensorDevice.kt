/*
 * Base door position sensor device that keeps type, name, id and serial in private fields behind
 * the AAEDevice overrides.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.AAEDevice

abstract class DoorPositionSensorDevice(
	type: AAEDeviceType,
	name: String?,
	id: String,
	serial: String,
) : AAEDevice() {

	// Class Variables
	private var deviceType: AAEDeviceType = type
	/**
	 * The name may start out null, but setName only accepts non-null values.
	 */
	private var name: String? = name
	private var id: String = id
	private var serial: String = serial

	/**
	 * The type has no setter, so it stays as constructed.
	 */
	override fun getDeviceType(): AAEDeviceType {
		return deviceType
	}

	override fun getID(): String {
		return id
	}

	override fun getName(): String? {
		return name
	}

	override fun getSerial(): String {
		return serial
	}

	override fun setID(id: String) {
		this.id = id
	}

	override fun setName(name: String) {
		this.name = name
	}

	override fun setSerial(serial: String) {
		this.serial = serial
	}
}

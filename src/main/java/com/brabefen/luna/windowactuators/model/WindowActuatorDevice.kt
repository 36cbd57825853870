/*
 * Keeps a device's id, serial, name and type in private mutable fields and serves them through the
 * AAEDevice accessors.
 */
package com.brabefen.luna.windowactuators.model

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.AAEDevice

abstract class WindowActuatorDevice(
    private var id: String,
    private var serial: String,
    private var name: String?,
    private var type: AAEDeviceType
) : AAEDevice() {

    /**
     * Type has no setter, so it stays as constructed, while name may be null until setName assigns
     * it.
     */
    override fun getDeviceType(): AAEDeviceType {
        return type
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

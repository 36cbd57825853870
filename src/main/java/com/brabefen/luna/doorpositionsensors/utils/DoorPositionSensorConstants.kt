/*
 * Holds string constants for the door position sensor feature in a companion object, so callers
 * use them without creating an instance. The short keys name a sensor id, serial number, mode and
 * device id. The two _KEY values are package-prefixed strings containing a result segment, so they
 * stay distinct from the short keys.
 */
package com.brabefen.luna.doorpositionsensors.utils

class DoorPositionSensorConstants {
    companion object {
        const val DOOR_POSITION_SENSOR_ID = "door_position_sensor_id"
        const val DOOR_POSITION_SENSOR_SERIAL_NUMBER = "door_position_sensor_serial_number"
        const val DOOR_POSITION_SENSOR_MODE = "door_position_sensor_mode"
        const val DEVICE_ID = "device_id"

        const val DOOR_POSITION_SENSOR_ID_KEY =
            "com.brabefen.luna.doorpositionsensors.setup::result.doorpositionsensorid"
        const val DOOR_POSITION_SENSOR_SERIAL_NUMBER_KEY =
            "com.brabefen.luna.doorpositionsensors.setup::result.doorpositionsensorserialnumber"
    }
}

/*
 * Turns an AlarmDevice model into JSON, the reverse of the deserializer's DTO-to-model mapping.
 * serialize matches the model's concrete class, converts it to the matching DTO with a to...Dto
 * extension, and asks Gson's context to serialize that DTO. The JSON layout therefore comes from
 * the DTO classes and whatever Gson adapters apply to them, not from the model classes.
 */
package com.brabefen.luna.alarms.data.serializer

import com.brabefen.luna.alarms.data.mapper.toAlarmHubDto
import com.brabefen.luna.alarms.data.mapper.toBreakInSensorDto
import com.brabefen.luna.alarms.data.mapper.toButtonDto
import com.brabefen.luna.alarms.data.mapper.toDoorContactDto
import com.brabefen.luna.alarms.data.mapper.toKeyFobDto
import com.brabefen.luna.alarms.data.mapper.toKeypadDto
import com.brabefen.luna.alarms.data.mapper.toPirAlarmDeviceDto
import com.brabefen.luna.alarms.data.mapper.toSirenDto
import com.brabefen.luna.alarms.data.mapper.toSmokeSensorDto
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.AlarmKeypad
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.alarms.model.DoorContact
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.brabefen.luna.alarms.model.Siren
import com.brabefen.luna.alarms.model.SmokeSensor
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class AlarmSerializer : JsonSerializer<AlarmDevice> {

    /**
     * Takes Any because each branch passes a different DTO class; Gson's context.serialize(Object)
     * picks its adapter from the argument's runtime class, so each DTO is written with its own
     * fields.
     */
    fun serializeToElement(device: Any, context: JsonSerializationContext): JsonElement {
        return context.serialize(device)
    }

    override fun serialize(
        device: AlarmDevice,
        type: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The is checks run top to bottom and the first match wins; an AlarmDevice subclass not
        // listed falls to the else and throws, so a new model type needs a branch here as well as
        // in the deserializer.
        return when (device) {
            is Siren -> serializeToElement(device.toSirenDto(), context)
            is AlarmKeypad -> serializeToElement(device.toKeypadDto(), context)
            is BreakInSensor -> serializeToElement(device.toBreakInSensorDto(), context)
            is Button -> serializeToElement(device.toButtonDto(), context)
            is DoorContact -> serializeToElement(device.toDoorContactDto(), context)
            is KeyFob -> serializeToElement(device.toKeyFobDto(), context)
            is SmokeSensor -> serializeToElement(device.toSmokeSensorDto(), context)
            is AlarmHub -> serializeToElement(device.toAlarmHubDto(), context)
            is PirAlarmDevice -> serializeToElement(device.toPirAlarmDeviceDto(), context)
            else -> throw IllegalArgumentException("Unable to serialize an alarm device of type : ${device.deviceType}")
        }
    }
}

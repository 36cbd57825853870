/*
 * Turns a Gson JSON object into an AlarmDevice model. It picks a DTO class, lets Gson's context
 * fill that DTO, then maps it to the model with the DTO's to... extension. deserialize is the
 * entry point Gson calls: objects that carry a "type" key go to deserializeTypedDevice, and all
 * others go to deserializeAlarmHub, so a hub is recognised only by lacking that key. Typed devices
 * are dispatched on the AAEDeviceType parsed from the key's string value. Any input that is not a
 * JSON object fails with a ClassCastException at the cast.
 */
package com.brabefen.luna.alarms.data.serializer

import com.brabefen.luna.alarms.data.dto.devices.AlarmHubDto
import com.brabefen.luna.alarms.data.dto.devices.AlarmKeypadDto
import com.brabefen.luna.alarms.data.dto.devices.BreakInSensorDto
import com.brabefen.luna.alarms.data.dto.devices.ButtonDto
import com.brabefen.luna.alarms.data.dto.devices.DoorContactDto
import com.brabefen.luna.alarms.data.dto.devices.KeyFobDto
import com.brabefen.luna.alarms.data.dto.devices.PirAlarmDeviceDto
import com.brabefen.luna.alarms.data.dto.devices.SirenDto
import com.brabefen.luna.alarms.data.dto.devices.SmokeSensorDto
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.data.mapper.toAlarmKeypad
import com.brabefen.luna.alarms.data.mapper.toBreakInSensor
import com.brabefen.luna.alarms.data.mapper.toButton
import com.brabefen.luna.alarms.data.mapper.toDoorContact
import com.brabefen.luna.alarms.data.mapper.toKeyFob
import com.brabefen.luna.alarms.data.mapper.toPirAlarmDevice
import com.brabefen.luna.alarms.data.mapper.toSiren
import com.brabefen.luna.alarms.data.mapper.toSmokeSensor
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.commons.model.AAEDeviceType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import org.json.JSONException

class AlarmDeserializer: JsonDeserializer<AlarmDevice> {

    /**
     * Requires element to be a JsonObject with a string "type" member; a JSON null or
     * non-primitive value makes asString throw before any dispatch happens.
     */
    fun deserializeTypedDevice(element: JsonElement, context: JsonDeserializationContext): AlarmDevice {

        val type = (element as JsonObject).get("type").asString
        // The raw string is kept in type so the error message below can quote exactly what
        // arrived, whatever fromString made of it.
        val deviceType = AAEDeviceType.fromString(type)

        // Each branch hands the whole object, "type" field included, to Gson as the named DTO
        // class; the paired types (two contacts, two sirens, two PIR variants) share one DTO and
        // mapper. Any type without a branch ends in the else, which throws org.json's
        // JSONException rather than one of Gson's own parse exceptions.
        return when(deviceType) {
            AAEDeviceType.ALARM_KEYPAD -> context
                .deserialize<AlarmKeypadDto>(element, AlarmKeypadDto::class.java)
                .toAlarmKeypad()
            AAEDeviceType.INDOOR_CONTACT,
            AAEDeviceType.OUTDOOR_CONTACT -> context
                .deserialize<DoorContactDto>(element, DoorContactDto::class.java)
                .toDoorContact()
            AAEDeviceType.KEYFOB -> context
                .deserialize<KeyFobDto>(element, KeyFobDto::class.java)
                .toKeyFob()
            AAEDeviceType.BUTTON -> context
                .deserialize<ButtonDto>(element, ButtonDto::class.java)
                .toButton()
            AAEDeviceType.EXTERNAL_SIREN,
            AAEDeviceType.INTERNAL_SIREN -> context
                .deserialize<SirenDto>(element, SirenDto::class.java)
                .toSiren()
            AAEDeviceType.SMOKE_SENSOR -> context
                .deserialize<SmokeSensorDto>(element, SmokeSensorDto::class.java)
                .toSmokeSensor()
            AAEDeviceType.BREAK_IN_SENSOR -> context
                .deserialize<BreakInSensorDto>(element, BreakInSensorDto::class.java)
                .toBreakInSensor()
            AAEDeviceType.ALARM_PIR_OUTDOOR,
            AAEDeviceType.ALARM_PIR_INDOOR -> context
                .deserialize<PirAlarmDeviceDto>(element, PirAlarmDeviceDto::class.java)
                .toPirAlarmDevice()
            else -> throw JSONException("We don't know how to deserialize an alarm device of type $type")
        }
    }

    /**
     * Used for every object without a "type" key; the element goes to Gson as AlarmHubDto with no
     * further checks, so any such object becomes a hub.
     */
    fun deserializeAlarmHub(element: JsonElement, context: JsonDeserializationContext): AlarmDevice {
        return context
            .deserialize<AlarmHubDto>(element, AlarmHubDto::class.java)
            .toAlarmHub()
    }

    override fun deserialize(
        element: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): AlarmDevice {
        // Only the key's presence is tested, so a "type" whose value is JSON null still takes the
        // typed path and fails there.
        return if((element as JsonObject).has("type")) {
            deserializeTypedDevice(element, context)
        } else {
            deserializeAlarmHub(element, context)
        }
    }
}

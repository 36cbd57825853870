package com.brabefen.luna.alarms.armDisarm

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.data.mapper.toBreakInSensor
import com.brabefen.luna.alarms.data.mapper.toButton
import com.brabefen.luna.alarms.data.mapper.toDoorContact
import com.brabefen.luna.alarms.data.mapper.toPirAlarmDevice
import com.brabefen.luna.alarms.data.mapper.toSmokeSensor

/**
 * This class supplies fixed BypassSensorsScreenPreview states to Compose tooling, which draws one
 * preview per element of values. Every callback is a no-op, so clicking in a preview does nothing.
 */
class BypassSensorsScreenPreviewProvider : PreviewParameterProvider<BypassSensorsScreenPreview> {
    /**
     * The numberOfSensorsSelected value is set by hand and is not computed from the maps. For
     * example, the second and third states hold the same devices and differ only in the count, 1
     * versus 3. The ids in each device's preBypassUpdated line up with the second element of the
     * savedPreSelectedSensors pairs, so "Garage" to "123" matches the door contact and break-in
     * sensor built with listOf("123"). The last state saves "789", which no device lists. The
     * fifth and sixth states pass an empty alarmHubsToBypass map. The reason strings are free
     * text, and "Other Reason" sits next to the upper-case codes.
     */
    override val values: Sequence<BypassSensorsScreenPreview> = sequenceOf(
            BypassSensorsScreenPreview(
                onBackClick = {},
                onBypassSensors = {},
                alarmHubsToBypass = mapOf(
                    MockAlarmDevices.alarmHubDto.toAlarmHub() to "TAMPER_IS_OPEN"
                ),
                doorContactsToBypass = mapOf(
                    MockAlarmDevices.doorContactDto.toDoorContact() to "DEVICE_INPUT_IS_OPEN"
                ),
                savedPreSelectedSensors = emptyList(),
                numberOfSensorsSelected = 1
            ),
            BypassSensorsScreenPreview(
                onBackClick = {},
                onBypassSensors = {},
                alarmHubsToBypass = mapOf(
                    MockAlarmDevices.alarmHubDto.toAlarmHub() to "TAMPER_IS_OPEN",
                    MockAlarmDevices.smokeSensorDto.toSmokeSensor() to "Other Reason"
                ),
                doorContactsToBypass = mapOf(
                    MockAlarmDevices.doorContactDto.toDoorContact().copy(preBypassUpdated = listOf("123")) to "DEVICE_INPUT_IS_OPEN",
                    MockAlarmDevices.breakInSensorDto.toBreakInSensor().copy(preBypassUpdated = listOf("123")) to "TAMPER_IS_OPEN"
                ),
                savedPreSelectedSensors = listOf("Garage" to "123"),
                numberOfSensorsSelected = 1
            ),
            BypassSensorsScreenPreview(
                onBackClick = {},
                onBypassSensors = {},
                alarmHubsToBypass = mapOf(
                    MockAlarmDevices.alarmHubDto.toAlarmHub() to "TAMPER_IS_OPEN",
                    MockAlarmDevices.smokeSensorDto.toSmokeSensor() to "Other Reason"
                ),
                doorContactsToBypass = mapOf(
                    MockAlarmDevices.doorContactDto.toDoorContact().copy(preBypassUpdated = listOf("123")) to "DEVICE_INPUT_IS_OPEN",
                    MockAlarmDevices.breakInSensorDto.toBreakInSensor().copy(preBypassUpdated = listOf("123")) to "TAMPER_IS_OPEN"
                ),
                savedPreSelectedSensors = listOf("Garage" to "123"),
                numberOfSensorsSelected = 3
            ),
            BypassSensorsScreenPreview(
                onBackClick = {},
                onBypassSensors = {},
                alarmHubsToBypass = mapOf(
                    MockAlarmDevices.alarmHubDto.toAlarmHub() to "TAMPER_IS_OPEN",
                    MockAlarmDevices.buttonDto.toButton().copy(preBypassUpdated = listOf("123")) to "TAMPER_IS_OPEN",
                    MockAlarmDevices.smokeSensorDto.toSmokeSensor() to "Other Reason"
                ),
                doorContactsToBypass = mapOf(
                    MockAlarmDevices.doorContactDto.toDoorContact().copy(preBypassUpdated = listOf("123")) to "DEVICE_INPUT_IS_OPEN",
                    MockAlarmDevices.breakInSensorDto.toBreakInSensor().copy(preBypassUpdated = listOf("123")) to "TAMPER_IS_OPEN",
                    MockAlarmDevices.pirAlarmDeviceDto.toPirAlarmDevice().copy(preBypassUpdated = listOf("456")) to "TAMPER_IS_OPEN"
                ),
                savedPreSelectedSensors = listOf("Garage" to "123", "Office" to "456"),
                numberOfSensorsSelected = 4,
            ),
            BypassSensorsScreenPreview(
                onBackClick = {},
                onBypassSensors = {},
                alarmHubsToBypass = emptyMap(),
                doorContactsToBypass = mapOf(
                    MockAlarmDevices.doorContactDto.toDoorContact().copy(preBypassUpdated = listOf("123")) to "DEVICE_INPUT_IS_OPEN",
                    MockAlarmDevices.breakInSensorDto.toBreakInSensor().copy(preBypassUpdated = listOf("123")) to "TAMPER_IS_OPEN",
                    MockAlarmDevices.pirAlarmDeviceDto.toPirAlarmDevice().copy(preBypassUpdated = listOf("456")) to "TAMPER_IS_OPEN"
                ),
                savedPreSelectedSensors = listOf("Garage" to "123", "Office" to "456"),
                numberOfSensorsSelected = 3,
            ),
            BypassSensorsScreenPreview(
                onBackClick = {},
                onBypassSensors = {},
                alarmHubsToBypass = emptyMap(),
                doorContactsToBypass = mapOf(
                    MockAlarmDevices.doorContactDto.toDoorContact().copy(preBypassUpdated = listOf("123")) to "DEVICE_INPUT_IS_OPEN"
                ),
                savedPreSelectedSensors = listOf("Garage" to "123", "Office" to "456", "Kitchen" to "789"),
                numberOfSensorsSelected = 3,
            ),
        )
}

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
internal class BypassSensorsScreenPreviewProvider : PreviewParameterProvider<BypassSensorsScreenPreview> {
    /**
     * The first state has one open hub and one open contact in no area; the others put sensors in
     * areas, "Garage" to "123" matching the sensors built with the area list listOf("123"). The
     * last state names an area, "789", no device is in. The reason strings are free text, and
     * "Other Reason" sits next to the upper-case codes.
     */
    override val values: Sequence<BypassSensorsScreenPreview> = sequenceOf(
        BypassSensorsScreenPreview(
            onBypassSensors = {},
            onCancelArming = {},
            devicesWithoutArea = mapOf(
                MockAlarmDevices.alarmHubDto.toAlarmHub() to "TAMPER_IS_OPEN",
                MockAlarmDevices.doorContactDto.toDoorContact() to "DEVICE_INPUT_IS_OPEN"
            ),
            devicesWithArea = emptyMap(),
            areas = emptyList()
        ),
        BypassSensorsScreenPreview(
            onBypassSensors = {},
            onCancelArming = {},
            devicesWithoutArea = mapOf(
                MockAlarmDevices.alarmHubDto.toAlarmHub() to "TAMPER_IS_OPEN",
                MockAlarmDevices.smokeSensorDto.toSmokeSensor() to "Other Reason"
            ),
            devicesWithArea = mapOf(
                MockAlarmDevices.doorContactDto.toDoorContact().copy(deviceAreaId = listOf("123")) to "DEVICE_INPUT_IS_OPEN",
                MockAlarmDevices.breakInSensorDto.toBreakInSensor().copy(deviceAreaId = listOf("123")) to "TAMPER_IS_OPEN"
            ),
            areas = listOf("Garage" to "123")
        ),
        BypassSensorsScreenPreview(
            onBypassSensors = {},
            onCancelArming = {},
            devicesWithoutArea = emptyMap(),
            devicesWithArea = mapOf(
                MockAlarmDevices.doorContactDto.toDoorContact().copy(deviceAreaId = listOf("123")) to "DEVICE_INPUT_IS_OPEN",
                MockAlarmDevices.buttonDto.toButton().copy(deviceAreaId = listOf("456")) to "TAMPER_IS_OPEN",
                MockAlarmDevices.pirAlarmDeviceDto.toPirAlarmDevice().copy(deviceAreaId = listOf("456")) to "DEVICE_INPUT_IS_OPEN"
            ),
            areas = listOf("Garage" to "123", "Office" to "456", "Kitchen" to "789"),
            totalNumberOfAreas = 3
        ),
    )
}

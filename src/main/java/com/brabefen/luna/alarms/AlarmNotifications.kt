/*
 * Sorts the alarm event type strings into notification groups. One master list holds every event
 * type, and three hand-picked lists hold triggered alarms, arming changes and device activity. The
 * system list is derived from what is left over, at companion initialization. Adding a type only
 * to the master list therefore places it in the system group automatically.
 */
package com.brabefen.luna.alarms

class AlarmNotifications {
    companion object {
        /**
         * This is the master list: every other list here is a subset of it, and a type missing
         * from it belongs to no group.
         */
        val alarmPushNotificationStatuses = listOf(
            ALARM_HUB_ONLINE,
            ALARM_HUB_OFFLINE,
            ALARM_HUB_TAMPER_RESOLVED,
            ALARM_HUB_TAMPER,
            ALARM_DEVICE_INPUT_CHANGE,
            ALARM_DEVICE_ONLINE,
            ALARM_DEVICE_OFFLINE,
            ALARM_DEVICE_TAMPER,
            ALARM_DEVICE_REMOVED,
            ALARM_DEVICE_ADDED,
            ALARM_DEVICE_UPDATED,
            ALARM_DEVICE_TAMPER_RESOLVED,
            ALARM_BATTERY_LOW,
            ALARM_CODE_TAMPER,
            ALARM_ARM_STATE_UPDATED,
            ALARM_AREA_ADDED,
            ALARM_AREA_REMOVED,
            ALARM_ARM_AREA_AWAY,
            ALARM_ARM_AREA_HOME,
            ALARM_DISARM_AREA,
            ALARM_CODE_CHANGED,
            ALARM_INVALID_CODE_TAMPER,
            ALARM_FIRE_TRIGGERED,
            ALARM_PANIC_TRIGGERED,
            ALARM_DEVICE_TRIGGERED,
            ALARM_AREA_DEVICE_TRIGGERED,
            ALARM_REMOTE_PANIC_TRIGGERED,
            ALARM_HUB_TRIGGERED,
            ALARM_CONTACT_OPENED,
            ALARM_CONTACT_CLOSED,
            ALARM_DOORBELL_PRESSED,
            ALARM_MOTION_DETECTED,
            ALARM_ARM_HOME,
            ALARM_ARM_AWAY,
            ALARM_DISARM,
            ALARM_QUICKSET_ARM_HOME,
            ALARM_QUICKSET_ARM_AWAY,
            ALARM_AREA_DEVICE,
            ALARM_USER_ADDED,
            ALARM_USER_REMOVED
        )

        /**
         * ALARM_AREA_DEVICE and ALARM_AREA_DEVICE_TRIGGERED share one string, so that string
         * appears twice here and twice in the master list.
         */
        val alarmNotificationsChannel = listOf(
            ALARM_FIRE_TRIGGERED,
            ALARM_PANIC_TRIGGERED,
            ALARM_AREA_DEVICE_TRIGGERED,
            ALARM_DEVICE_TRIGGERED,
            ALARM_REMOTE_PANIC_TRIGGERED,
            ALARM_HUB_TRIGGERED,
            ALARM_AREA_DEVICE
        )

        val armingNotificationsChannel = listOf(
            ALARM_ARM_AREA_AWAY,
            ALARM_ARM_AREA_HOME,
            ALARM_DISARM_AREA,
            ALARM_ARM_HOME,
            ALARM_ARM_AWAY,
            ALARM_DISARM,
            ALARM_QUICKSET_ARM_HOME,
            ALARM_QUICKSET_ARM_AWAY
        )

        val alarmDeviceNotificationsChannel = listOf(
            ALARM_CONTACT_OPENED,
            ALARM_CONTACT_CLOSED,
            ALARM_DOORBELL_PRESSED,
            ALARM_INVALID_CODE_TAMPER,
            ALARM_MOTION_DETECTED
        )

        /**
         * List.minus removes every occurrence of each given element and keeps the remaining order,
         * so both copies of the shared area-device string leave. For example, ALARM_HUB_ONLINE
         * stays, while ALARM_CONTACT_OPENED and ALARM_DISARM go.
         */
        val alarmSystemNotificationsChannel =
            alarmPushNotificationStatuses
                .minus(alarmNotificationsChannel)
                .minus(armingNotificationsChannel)
                .minus(alarmDeviceNotificationsChannel)
    }
}

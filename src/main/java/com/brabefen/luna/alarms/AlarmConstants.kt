/*
 * Shared compile-time constants for the alarm feature: tab numbers, length limits, timing and
 * layout sizes, and the alarm event type strings that AlarmNotifications sorts into groups.
 * Because each is a const val, every use is inlined as a literal, so event strings must match
 * exactly the text they are compared against.
 */
package com.brabefen.luna.alarms

/**
 * The three tab values are distinct, so each one picks out a single tab.
 */
const val ALARM_TAB = 2
const val LOCK_TAB = 1
const val CAMERA_TAB = 3

const val NAME_LENGTH_MAX = 40

//Code addition
const val CODE_LENGTH_MIN = 4
/**
 * Paired with CODE_LENGTH_MIN above, this gives a code length range of 4 to 6.
 */
const val CODE_LENGTH_MAX = 6
const val SHORT_MOCK_DELAY = 1000L
const val BANNER_ANIMATION_DURATION = 300L
const val AREA_MODAL_HEIGHT = 340

const val ALL_AREAS = "ALL_AREAS"
/**
 * Every event string from here down to ALARM_USER_REMOVED is listed in
 * AlarmNotifications.alarmPushNotificationStatuses.
 */
const val ALARM_DEVICE_ONLINE = "alarm_device_online"
const val ALARM_DEVICE_OFFLINE = "alarm_device_offline"
const val ALARM_DEVICE_TAMPER = "alarm_device_tamper"
const val ALARM_DEVICE_INPUT_CHANGE = "alarm_device_input_change"
const val ALARM_DEVICE_REMOVED = "alarm_device_removed"
const val ALARM_DEVICE_ADDED = "alarm_device_added"
const val ALARM_DEVICE_UPDATED = "alarm_device_updated"

const val ALARM_DEVICE_TAMPER_RESOLVED = "alarm_device_tamper_resolved"
const val ALARM_HUB_ONLINE = "alarm_hub_online"
const val ALARM_HUB_OFFLINE = "alarm_hub_offline"
const val ALARM_HUB_TAMPER = "alarm_hub_tamper"
const val ALARM_HUB_TAMPER_RESOLVED = "alarm_hub_tamper_resolved"
const val ALARM_BATTERY_LOW = "alarm_battery_low"
const val ALARM_CODE_TAMPER = "alarm_code_tamper"
const val ALARM_ARM_STATE_UPDATED = "alarm_arm_state_updated"
const val ALARM_AREA_ADDED = "alarm_area_added"
const val ALARM_AREA_REMOVED = "alarm_area_removed"
const val ALARM_ARM_AREA_AWAY = "alarm_arm_area_away"
const val ALARM_ARM_AREA_HOME = "alarm_arm_area_home"
const val ALARM_DISARM_AREA = "alarm_disarm_area"
const val ALARM_CODE_CHANGED = "alarm_code_changed"
const val ALARM_INVALID_CODE_TAMPER = "alarm_invalid_code_tamper"

const val ALARM_FIRE_TRIGGERED = "alarm_fire_triggered"
const val ALARM_PANIC_TRIGGERED = "alarm_panic_triggered"
const val ALARM_DEVICE_TRIGGERED = "alarm_device_triggered"
const val ALARM_AREA_DEVICE_TRIGGERED = "alarm_area_device_triggered"
const val ALARM_REMOTE_PANIC_TRIGGERED = "alarm_remote_panic_triggered"
const val ALARM_HUB_TRIGGERED = "alarm_hub_triggered"

const val ALARM_CONTACT_OPENED = "alarm_contact_opened"
const val ALARM_CONTACT_CLOSED = "alarm_contact_closed"
/**
 * The constant name and its string differ, and matching uses the string, so events must carry
 * alarm_rf_button_pressed.
 */
const val ALARM_DOORBELL_PRESSED = "alarm_rf_button_pressed"
const val ALARM_MOTION_DETECTED = "alarm_motion_detected"

const val ALARM_ARM_HOME = "alarm_arm_home"
const val ALARM_ARM_AWAY = "alarm_arm_away"
const val ALARM_DISARM = "alarm_disarm"
const val ALARM_QUICKSET_ARM_HOME = "alarm_quickset_arm_home"
const val ALARM_QUICKSET_ARM_AWAY = "alarm_quickset_arm_away"

/**
 * This holds the same string as ALARM_AREA_DEVICE_TRIGGERED, so the two names are interchangeable
 * in any comparison.
 */
const val ALARM_AREA_DEVICE = "alarm_area_device_triggered"

const val ALARM_USER_ADDED = "alarm_user_added"
const val ALARM_USER_REMOVED = "alarm_user_removed"

const val ALARM_STATUS_DASHBOARD_COLUMN_COUNT = 2
const val ALARM_STATUS_DASHBOARD_FAVORITES_ROW_HEIGHT = 140
const val STATUS_DASHBOARD_CARD_HEIGHT = 128
const val STATUS_DASHBOARD_CARD_WIDTH = 164
const val ALARM_STATUS_DASHBOARD_GENERAL_ERROR = "alarm_status_dashboard_general_error"
/**
 * These error type strings are separate from the general error, so each failing list can be told
 * apart.
 */
const val ALARM_STATUS_DASHBOARD_ERROR_TYPE_FAVOURITES_LIST =
    "error_fetching_favourites_list"
const val ALARM_STATUS_DASHBOARD_ERROR_TYPE_ISSUES_LIST =
    "error_fetching_issues_list"
/**
 * This key is camel-case, unlike the snake_case event strings above, and is not one of the event
 * types.
 */
const val DEVICE_SERIAL_NUMBER = "deviceSerialNumber"

/*
 * Describes one settings row for access control: its row kind, a state from the nested enum, the
 * device id, a hasLock flag and optional display text. The clickable, visible and enabled flags
 * default to true and are fixed at construction, since the overrides only return the private
 * values.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel

/**
 * customValueText defaults to an empty string while customTitleText and customDetailText default
 * to null, so an unset value and an unset title need different checks.
 */
class AccessControlSettingsItem constructor(
    override val type: AccessControlModelType,
    val value: AccessControlSettingItemValues,
    private val isClickable: Boolean = true,
    private val isVisible: Boolean = true,
    private val isEnabled: Boolean = true,
    override val userWrapper: AccessControlViewModel.AccessControlViewState.UserWrapper,
    val deviceId: String,
    val hasLock: Boolean,
    val customValueText: String = "",
    val customTitleText: String? = null,
    val customDetailText: String? = null,
    val supportMultiCredential: Boolean = false
) : AccessControlBaseItem {

    /**
     * States a row can display, grouped by blank lines into on and off, registration, role,
     * credential modes, schedules, deletion and alarm values.
     */
    enum class AccessControlSettingItemValues {
        STATE_ON,
        STATE_OFF,

        STATE_REGISTERED,
        STATE_NOT_REGISTERED,
        STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE,

        STATE_OWNER,
        STATE_GUEST,

        STATE_NONE,
        STATE_PIN_CODE_ONLY,
        STATE_INSIDE_DOOR_PIN_CODE_ONLY,
        STATE_RFID_ONLY,

        STATE_TEMPORARY,
        STATE_ALWAYS,


        STATE_ALWAYS_NO_ENTITY_CREDENTIAL,
        STATE_ALWAYS_HAD_RFID_WARNING,
        STATE_ALWAYS_HAD_FINGERPRINT_WARNING,
        STATE_ALWAYS_HAD_FACE_WARNING,
        STATE_ALWAYS_HAD_ENTRY_CODE_WARNING,

        STATE_RECURRING,

        STATE_KEYPAD_ONLY,
        STATE_FINGERPRINT_ONLY,
        STATE_FACE_ONLY,
        STATE_CONTACTLESSKEY_ONLY,
        STATE_DELETING,
        STATE_DELETING_CREDENTIAL_LIST,
        STATE_ALL_DEVICES,

        STATE_ALARM_CODE_ENABLED,
        STATE_ALARM_CODE_NOT_REGISTERED,

        // Alarm Key Fob
        STATE_ALARM_KEY_FOB_REGISTERED,
        STATE_ALARM_KEY_FOB_NOT_REGISTERED,

        // Alarm Areas Access
        STATE_ALARM_AREA_ACCESS_ALL,

        STATE_ALARM_CODE,

        STATE_EMPTY_STRING,
        STATE_PALM_ONLY
    }

    override fun isClickable(): Boolean {
        return isClickable
    }

    override fun isEnabled(): Boolean {
        return isEnabled
    }

    override fun isVisible(): Boolean {
        return isVisible
    }
}

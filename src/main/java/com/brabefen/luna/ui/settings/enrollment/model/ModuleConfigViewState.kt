/*
 * Models each step of the module configuration flow as a sealed set of Parcelable states, so any
 * step can be written to a Bundle or Intent and restored. Every state carries the lock id, and
 * each subclass adds only what its step needs, such as serial numbers or a house id. Several
 * states hold nullable var fields for an error or a user action, which can be filled in after the
 * state is created. ErrorState nests the state in which the error arose.
 */
package com.brabefen.luna.ui.settings.enrollment.model

import android.content.Intent
import android.os.Parcelable

import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity

import kotlinx.android.parcel.Parcelize

sealed class ModuleConfigViewState : Parcelable {
    /**
     * Every subclass overrides this, so code holding any state can read the lock id without first
     * checking its type.
     */
    abstract val lockId: String

    @Parcelize
    data class CreateEntryCode(
        override val lockId: String,
        val lockSerialNumber: String,
        val houseId: String
    ) : ModuleConfigViewState()

    @Parcelize
    data class GuestListPage(
        override val lockId: String,
        val houseId: String
    ) : ModuleConfigViewState()

    @Parcelize
    data class ModuleEnrollmentInstruction(
        override val lockId: String,
        val fromSettings: Boolean = false
    ) : ModuleConfigViewState()

    /**
     * The error is a var, so it can be set on an existing instance; because it is a constructor
     * property, setting it also changes equals and hashCode.
     */
    @Parcelize
    data class EnrollModule(
        override val lockId: String,
        var error: ModuleEnrollmentErrors? = null
    ) : ModuleConfigViewState()

    @Parcelize
    data class ModuleEnrollmentOption(
        override val lockId: String,
        var action: ModuleEnrollmentOptionAction? = null,
        var error: ModuleEnrollmentErrors? = null
    ) : ModuleConfigViewState()

    @Parcelize
    data class UnenrollModule(
        override val lockId: String,
        var error: ModuleEnrollmentErrors? = null
    ) : ModuleConfigViewState()

    @Parcelize
    data class ClearEntryCodes(
        override val lockId: String,
        var error: ModuleEnrollmentErrors? = null
    ) : ModuleConfigViewState()

    @Parcelize
    data class WifiSetupFlow(
        override val lockId: String,
        val lockSerialNumber: String,
        val moduleSerialNumber: String,
        val hasBridge: Boolean,
        val houseId: String
    ) : ModuleConfigViewState()

    @Parcelize
    data class ModuleNotFound(
        override val lockId: String,
        var error: ModuleEnrollmentErrors? = null
    ) : ModuleConfigViewState()

    /**
     * Action, error and module serial number all default to null, so this state can be built from
     * lockId and entryFrom alone.
     */
    @Parcelize
    data class ModuleSettings(
        override val lockId: String,
        val entryFrom: ModuleEnrollmentActivity.Companion.Source,
        var action: ModuleSettingAction? = null,
        var error: ModuleEnrollmentErrors? = null,
        var moduleSerialNumber: String? = null
    ) : ModuleConfigViewState()


    @Parcelize
    data class EntryCodeManagementOptions(
        override val lockId: String,
        var error: ModuleEnrollmentErrors? = null
    ) : ModuleConfigViewState()

    @Parcelize
    data class LearnMore(
        override val lockId: String,
        val brandedIntent: Intent
    ) : ModuleConfigViewState()

    @Parcelize
    data class Finish(
        override val lockId: String
    ) : ModuleConfigViewState()

    @Parcelize
    data class UserQuitRequest(
        override val lockId: String
    ) : ModuleConfigViewState()

    /**
     * errorStateFrom holds a whole state, so parceling an ErrorState also writes the state it came
     * from; action stays null until a button choice is set.
     */
    @Parcelize
    data class ErrorState(
        override val lockId: String,
        var errorStateFrom: ModuleConfigViewState,
        val errorType: ModuleEnrollmentErrors,
        var action: Action? = null
    ) : ModuleConfigViewState()

    enum class Action {
        PRIMARY_BUTTON_CLICK,
        SECONDARY_BUTTON_CLICK
    }

    /**
     * Serves both as the optional error of several states and as the required errorType of
     * ErrorState.
     */
    enum class ModuleEnrollmentErrors {
        BLE_ERROR,
        API_ERROR
    }

    enum class ModuleEnrollmentOptionAction {
        YALE,
        EXTERNAL_SYSTEM
    }

    /**
     * Values that a ModuleSettings state can carry in its action field.
     */
    enum class ModuleSettingAction {
        ENROLL,
        UNENROLL,
        LEARN_MORE,
        ENTRY_CODE_MANAGEMENT_OPTION,
        MODULE_NOT_FOUND,
        WIFI_MODULE_FOUND,
        INITIAL_SETUP_ZWAVE_MODULE,
        MODULE_CONFIRMATION_COMPLETED
    }
}

/*
 * Turns taps on access-management setting rows and answers from alert dialogs into events on one
 * LiveData stream that observers read through accessManagementEvent. stateChanged maps an item's
 * type, and for many types its value, to a Wrapper naming the screen or dialog to show, then posts
 * it inside a CurrentFragmentEvent. Dialogs built from DialogChange… wrappers carry a tag that
 * onAlertDialogAction later switches on, so a confirmed dialog can post a further event such as
 * opening a schedule screen. Other code can post any event directly through
 * postAccessManagementEvent or refresh.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.util.dialog.OrihsAlertDialogFragment.DialogAction
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel.RtcWifiSetupData
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel.RtcZwaveSettingSetupData
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import org.slf4j.LoggerFactory

/**
 * Shared ViewModel that publishes access management events.
 */
class AccessControlBaseViewModel : ViewModel() {

    /**
     * Only this class writes the stream; every method below ends in postValue on it, so observers
     * see events in post order except where LiveData drops a superseded pending value.
     */
    private val eventLiveData = MutableLiveData<AccessManagementEvent>()
    /**
     * Read-only view of eventLiveData, so observers cannot post events themselves.
     */
    val accessManagementEvent: LiveData<AccessManagementEvent> get() = eventLiveData

    /**
     * Routes a dialog button press by the dialog's tag, which must match one of the tag strings
     * this class sets: TAG_SAVE_ENTRY_CODE, which equals the default dialogTag of
     * CheckChangedDataEvent, or the two dialogTag values given to the DialogChange… wrappers in
     * stateChanged. A press on the save-entry-code dialog posts an event; the
     * credential-for-schedule dialog only logs, and the schedule-for-credential dialog posts a
     * screen change on confirm.
     */
    fun onAlertDialogAction(
        dialogFragment: DialogFragment,
        dialogAction: DialogAction
    ) {
        // A null tag or any unknown tag matches no branch and falls to else, which only logs an
        // error; nothing is posted.
        when (dialogFragment.tag) {
            TAG_SAVE_ENTRY_CODE -> {
                // Confirming the save prompt asks observers to save changes; declining posts
                // BackPressEvent so the screen is left without saving.
                when (dialogAction) {
                    DialogAction.POSITIVE ->
                        eventLiveData.postValue(AccessManagementEvent.SaveChangeEvent)
                    DialogAction.NEGATIVE ->
                        eventLiveData.postValue(AccessManagementEvent.BackPressEvent)
                }
            }
            "AccessControlBaseViewModel.ChangeCredentialForSchedule" -> {
                // The dialog built for this tag has only a positive text, so an OK press is the
                // expected answer and it only logs; no event follows.
                if (dialogAction == DialogAction.POSITIVE) {
                    logger.debug("user click the dialog OK button")
                }
            }
            "AccessControlBaseViewModel.ChangeScheduleForCredential" -> {
                when (dialogAction) {
                    DialogAction.POSITIVE -> {
                        // The device id has to be stored in the dialog's arguments under the
                        // DEVICE_ID key; the wrapper's deviceId is not read here, only the
                        // arguments bundle.
                        val deviceId: String? =
                            dialogFragment.arguments?.getString(DEVICE_ID, null)
                        // let runs only for a non-null id and returns the Unit from postValue, so
                        // isReady is null exactly when the id was missing, for example when no
                        // arguments bundle was set.
                        val isReady = deviceId?.let {
                            eventLiveData.postValue(
                                AccessManagementEvent.CurrentFragmentEvent(
                                    AccessControlBaseViewModel.Wrapper.AccessScheduleWrapper(
                                        deviceId = it
                                    )
                                )
                            )
                        }
                        // A missing id posts nothing; only this error log shows that the confirmed
                        // dialog did not open the schedule screen.
                        if (isReady == null) {
                            logger.error("Some thing went wrong, miss the device_id from dialog")
                        }
                    }
                    // Cancel leaves the current screen as it is; only a log entry is written.
                    DialogAction.NEGATIVE -> logger.debug("user click the dialog cancel button")
                }
            }
            else -> {
                logger.error("You must hand wrong tag to this dialog")
            }
        }
    }

    /**
     * Lets other components publish any event type, for example ShowLoadingEvent(true) before a
     * long operation and ShowLoadingEvent(false) after it.
     */
    fun postAccessManagementEvent(event: AccessManagementEvent) {
        eventLiveData.postValue(event)
    }

    /**
     * RefreshEvent carries no data; observers decide what to reload.
     */
    fun refresh() {
        eventLiveData.postValue(AccessManagementEvent.RefreshEvent)
    }

    /**
     * Chooses what to show for a tapped row and posts exactly one CurrentFragmentEvent. Every
     * listed type casts the item to AccessControlSettingsItem, so an item of another
     * AccessControlBaseItem subtype throws ClassCastException; a type with no branch throws
     * IllegalStateException. Either throw happens before postValue, so nothing is posted then.
     */
    fun stateChanged(item: AccessControlBaseItem) {
        // Declared without a value; each branch assigns it once and the else branch throws, so it
        // is definitely assigned when it reaches postValue.
        val fragmentToDisplay: Wrapper

        when (item.type) {
            AccessControlModelType.TYPE_ACCESS -> {
                // Plain device types map straight to a screen keyed by deviceId, whatever the
                // item's value is.
                fragmentToDisplay = Wrapper.AccessLevelWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId
                )
            }

            AccessControlModelType.TYPE_WA_ACCESS -> {
                fragmentToDisplay = Wrapper.AccessLevelWindowSystemWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId
                )
            }

            AccessControlModelType.TYPE_OMNI_ACCESS -> {
                fragmentToDisplay = Wrapper.AccessLevelOmniHubWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId
                )
            }

            AccessControlModelType.TYPE_ALARM_ACCESS -> {
                fragmentToDisplay = Wrapper.AccessLevelAlarmWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId
                )
            }

            AccessControlModelType.TYPE_CAMERA -> {
                fragmentToDisplay = Wrapper.AccessCameraWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId
                )
            }

            // Schedule rows look at the value first: the four STATE_ALWAYS_HAD_…_WARNING values
            // show a one-button notice instead of the schedule screen, each with its own content
            // text. For example STATE_ALWAYS_HAD_RFID_WARNING yields a dialog with
            // schedule_need_rfid_change, while any other value opens AccessScheduleWrapper for the
            // device.
            AccessControlModelType.TYPE_SCHEDULE -> {
                val itemValue = (item as AccessControlSettingsItem).value
                fragmentToDisplay = when (itemValue) {
                    // All four notices share the ChangeCredentialForSchedule tag, so
                    // onAlertDialogAction handles them alike and only logs the OK press.
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALWAYS_HAD_ENTRY_CODE_WARNING ->
                        Wrapper.DialogChangeCredentialForSchedule(
                            R.string.schedule_for_credential_note,
                            R.string.schedule_need_entry_code_change,
                            R.string.all_ok,
                            dialogTag = "AccessControlBaseViewModel.ChangeCredentialForSchedule"
                        )

                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALWAYS_HAD_RFID_WARNING ->
                        Wrapper.DialogChangeCredentialForSchedule(
                            R.string.schedule_for_credential_note,
                            R.string.schedule_need_rfid_change,
                            R.string.all_ok,
                            dialogTag = "AccessControlBaseViewModel.ChangeCredentialForSchedule"
                        )

                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALWAYS_HAD_FINGERPRINT_WARNING ->
                        Wrapper.DialogChangeCredentialForSchedule(
                            R.string.schedule_for_credential_note,
                            R.string.schedule_need_fingerprint_change,
                            R.string.all_ok,
                            dialogTag = "AccessControlBaseViewModel.ChangeCredentialForSchedule"
                        )

                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALWAYS_HAD_FACE_WARNING ->
                        Wrapper.DialogChangeCredentialForSchedule(
                            R.string.schedule_for_credential_note,
                            R.string.schedule_need_face_change,
                            R.string.all_ok,
                            dialogTag = "AccessControlBaseViewModel.ChangeCredentialForSchedule"
                        )

                    else -> Wrapper.AccessScheduleWrapper((item as AccessControlSettingsItem).deviceId)
                }
            }

            AccessControlModelType.TYPE_WA_SCHEDULE -> {
                fragmentToDisplay = Wrapper.AccessScheduleWindowSystemWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId
                )
            }

            AccessControlModelType.TYPE_ALARM_SCHEDULE -> {
                fragmentToDisplay = Wrapper.AccessScheduleAlarmWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId
                )
            }

            // Only STATE_REGISTERED opens the registered screen; every other value opens the
            // not-registered one.
            AccessControlModelType.TYPE_PANDORA_FINGERPRINT -> {
                fragmentToDisplay = when ((item as AccessControlSettingsItem).value) {
                    // item is smart-cast to AccessControlSettingsItem by the cast in the when
                    // subject, so item.deviceId needs no second cast here.
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_REGISTERED ->
                        Wrapper.AccessPandoraFingerprintRegisteredWrapper(deviceId = item.deviceId)
                    else ->
                        Wrapper.AccessPandoraFingerprintNotRegisteredWrapper(deviceId = item.deviceId)
                }
            }

            AccessControlModelType.TYPE_400_BIO_FINGERPRINT -> {
                fragmentToDisplay = when ((item as AccessControlSettingsItem).value) {
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_REGISTERED ->
                        Wrapper.Access400BioFingerprintRegisteredWrapper(deviceId = item.deviceId)
                    else ->
                        Wrapper.Access400BioFingerprintNotRegisteredWrapper(deviceId = item.deviceId)
                }
            }

            // Like the plain device types above, the security-areas row ignores the value.
            AccessControlModelType.TYPE_ALARM_SECURITY_AREAS -> {
                fragmentToDisplay = Wrapper.AccessAlarmAreasWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId
                )
            }

            // isCodeRegistered is true only for STATE_ALARM_CODE_ENABLED; every other value gives
            // false.
            AccessControlModelType.TYPE_ALARM_CODE -> {
                fragmentToDisplay = Wrapper.AccessAlarmCodeWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId,
                    isCodeRegistered = item.value == AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALARM_CODE_ENABLED
                )
            }

            // isKeyFobRegistered is true only for STATE_ALARM_KEY_FOB_REGISTERED.
            AccessControlModelType.TYPE_ALARM_KEY_FOB -> {
                fragmentToDisplay = Wrapper.AccessKeyFobWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId,
                    isKeyFobRegistered = item.value == AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALARM_KEY_FOB_REGISTERED
                )
            }

            // Uses the same enabled check as TYPE_ALARM_CODE, so both screens agree on whether a
            // code exists for the same item value.
            AccessControlModelType.TYPE_SEND_ALARM_CODE -> {
                fragmentToDisplay = Wrapper.AccessSendCodeWrapper(
                    deviceId = (item as AccessControlSettingsItem).deviceId,
                    isCodeRegistered = item.value == AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ALARM_CODE_ENABLED
                )
            }

            // Entry code and inside-door PIN share one branch; item.type is passed on so
            // AccessEntryCodeWrapper can pick the title for each.
            AccessControlModelType.TYPE_ENTRYCODE,
            AccessControlModelType.TYPE_INSIDE_DOOR_PIN -> {
                val itemValue = (item as AccessControlSettingsItem).value
                // STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE asks first whether to change the
                // schedule; otherwise the code screen opens with hasPin true only for STATE_ON or
                // STATE_OFF, so STATE_ON gives true and any other value gives false.
                fragmentToDisplay = when (itemValue) {
                    // The dialog's ChangeScheduleForCredential tag sends its answer to the
                    // matching branch of onAlertDialogAction, where confirming opens the schedule
                    // screen for the device id found in the dialog arguments.
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE ->
                        Wrapper.DialogChangeScheduleForCredential(
                            item.deviceId,
                            R.string.schedule_for_credential_note,
                            R.string.entry_code_need_schedule_change,
                            R.string.continue_set_up,
                            R.string.uppercase_cancel,
                            dialogTag = "AccessControlBaseViewModel.ChangeScheduleForCredential"
                        )
                    else ->
                        Wrapper.AccessEntryCodeWrapper(
                            deviceId = item.deviceId,
                            hasPin = itemValue == AccessControlSettingsItem.AccessControlSettingItemValues.STATE_ON
                                    || itemValue == AccessControlSettingsItem.AccessControlSettingItemValues.STATE_OFF,
                            accessControlModelType = item.type
                        )
                }
            }

            // RFID has three outcomes: the schedule-change dialog, the registered screen for
            // STATE_REGISTERED, or the not-registered screen for any other value.
            AccessControlModelType.TYPE_RFID -> {
                val itemValue = (item as AccessControlSettingsItem).value
                fragmentToDisplay = when (itemValue) {
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE ->
                        Wrapper.DialogChangeScheduleForCredential(
                            deviceId = item.deviceId,
                            title = R.string.schedule_for_credential_note,
                            content = R.string.rfid_need_schedule_change,
                            positiveText = R.string.continue_set_up,
                            negativeText = R.string.uppercase_cancel,
                            dialogTag = "AccessControlBaseViewModel.ChangeScheduleForCredential"
                        )
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_REGISTERED ->
                        Wrapper.AccessRfidRegisteredWrapper(deviceId = item.deviceId)
                    else ->
                        Wrapper.AccessRfidNotRegisterWrapper(deviceId = item.deviceId)
                }
            }

            // Fingerprint follows the RFID pattern but also lets the device's multi-credential
            // support pick between list and single screens.
            AccessControlModelType.TYPE_FINGERPRINT -> {
                val itemValue = (item as AccessControlSettingsItem).value
                fragmentToDisplay = when (itemValue) {
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE ->
                        Wrapper.DialogChangeScheduleForCredential(
                            item.deviceId,
                            R.string.schedule_for_credential_note,
                            R.string.fingerprint_need_schedule_change,
                            R.string.continue_set_up,
                            R.string.uppercase_cancel,
                            dialogTag = "AccessControlBaseViewModel.ChangeScheduleForCredential"
                        )
                    // STATE_DELETING_CREDENTIAL_LIST is grouped with STATE_REGISTERED, so a row
                    // whose credentials are being deleted still opens a registered screen. With
                    // supportMultiCredential true that is the list screen; with false it is the
                    // single-credential screen.
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_REGISTERED,
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_DELETING_CREDENTIAL_LIST ->
                        if (item.supportMultiCredential) {
                            Wrapper.AccessFingerListRegisteredWrapper(
                                item.deviceId
                            )
                        } else {
                            // Single-credential devices get the one-fingerprint registered screen.
                            Wrapper.AccessFingerRegisteredWrapper(deviceId = item.deviceId)
                        }
                    else ->
                        Wrapper.AccessFingerNotRegisterWrapper(
                            deviceId = item.deviceId,
                            supportMultiCredential = item.supportMultiCredential
                        )
                }
            }

            // Face has no multi-credential or deleting-list case; only STATE_REGISTERED opens the
            // registered screen.
            AccessControlModelType.TYPE_FACE -> {
                val itemValue = (item as AccessControlSettingsItem).value
                fragmentToDisplay = when (itemValue) {
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE ->
                        Wrapper.DialogChangeScheduleForCredential(
                            item.deviceId,
                            R.string.schedule_for_credential_note,
                            R.string.face_need_schedule_change,
                            R.string.continue_set_up,
                            R.string.uppercase_cancel,
                            dialogTag = "AccessControlBaseViewModel.ChangeScheduleForCredential"
                        )
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_REGISTERED ->
                        Wrapper.AccessFaceRegisteredWrapper(deviceId = item.deviceId)
                    else ->
                        Wrapper.AccessFaceNotRegisterWrapper(deviceId = item.deviceId)
                }
            }

            // Palm mirrors the fingerprint branch value for value, including the deleting-list
            // grouping and the multi-credential choice.
            AccessControlModelType.TYPE_PALM -> {
                val itemValue = (item as AccessControlSettingsItem).value
                fragmentToDisplay = when (itemValue) {
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE ->
                        Wrapper.DialogChangeScheduleForCredential(
                            item.deviceId,
                            R.string.schedule_for_credential_note,
                            R.string.palm_need_schedule_change,
                            R.string.continue_set_up,
                            R.string.uppercase_cancel,
                            dialogTag = "AccessControlBaseViewModel.ChangeScheduleForCredential"
                        )
                    // Same rule as fingerprint: deleting-list counts as registered, and
                    // supportMultiCredential picks the list or the single screen.
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_REGISTERED,
                    AccessControlSettingsItem.AccessControlSettingItemValues.STATE_DELETING_CREDENTIAL_LIST ->
                        if (item.supportMultiCredential) {
                            Wrapper.AccessPalmListRegisteredWrapper(
                                item.deviceId
                            )
                        } else {
                            Wrapper.AccessPalmRegisteredWrapper(deviceId = item.deviceId)
                        }
                    else ->
                        Wrapper.AccessPalmNotRegisterWrapper(
                            deviceId = item.deviceId,
                            supportMultiCredential = item.supportMultiCredential
                        )
                }
            }

            else -> throw IllegalStateException("NOT a valid STATE for ----fragmentToDisplay----")
        }

        // postValue may be called from any thread and is delivered on the main thread; if two
        // values are posted before delivery, observers receive only the later one.
        eventLiveData.postValue(
            AccessManagementEvent.CurrentFragmentEvent(
                fragmentToDisplay
            )
        )
    }

    /**
     * Events sent to observers of accessManagementEvent; the object cases carry no data, the data
     * classes carry what the observer needs to act.
     */
    sealed class AccessManagementEvent {
        /**
         * -------- special navigation event ----------
         */
        // go back normally
        object BackPressEvent : AccessManagementEvent()

        // need interrupt go back action
        object InterruptBackPressEvent : AccessManagementEvent()

        // save all changes
        object SaveChangeEvent : AccessManagementEvent()
        // refresh event
        object RefreshEvent : AccessManagementEvent()
        /**
         * -------- end --------
         */

        // check dialog before leaving event
        data class CheckChangedDataEvent(
            val result: Boolean,
            val dialogTag: String = "AccessControlBaseViewModel.SaveEntryCodeAlert"
        ) : AccessManagementEvent()

        /**
         * isShowed true asks observers to show a loading indicator, false to hide it.
         */
        data class ShowLoadingEvent(val isShowed: Boolean) : AccessManagementEvent()

        // post current fragment
        data class CurrentFragmentEvent(val wrapper: Wrapper) : AccessManagementEvent()

        object PostedCurrentFragmentEvent : AccessManagementEvent()

        /**
         * Carries the setup data an observer needs to start the Wi-Fi connection step.
         */
        data class RtcConnectToWifiEvent(val rtcWifiSetupData: RtcWifiSetupData) :
            AccessManagementEvent()

        /**
         * Carries the setup data an observer needs to check the Z-Wave setting.
         */
        data class RtcCheckZwaveSetting(val rtcZwaveSettingSetupData: RtcZwaveSettingSetupData) :
            AccessManagementEvent()
    }

    /**
     * Describes one screen or dialog to show; most subclasses hold the deviceId it is for. As data
     * classes, two wrappers with equal fields compare equal.
     */
    sealed class Wrapper {
        object AccessControl : Wrapper()
        data class AccessLevelWrapper(val deviceId: String) : Wrapper()
        data class AccessLevelWindowSystemWrapper(val deviceId: String) : Wrapper()
        data class AccessLevelOmniHubWrapper(val deviceId: String) : Wrapper()
        data class AccessLevelAlarmWrapper(val deviceId: String) : Wrapper()
        data class AccessAlarmAreasWrapper(val deviceId: String) : Wrapper()
        /**
         * isCodeRegistered is derived in stateChanged from the item value
         * STATE_ALARM_CODE_ENABLED.
         */
        data class AccessAlarmCodeWrapper(val deviceId: String, val isCodeRegistered: Boolean) : Wrapper()
        data class AccessKeyFobWrapper(val deviceId: String, val isKeyFobRegistered: Boolean) : Wrapper()
        data class AccessSendCodeWrapper(val deviceId: String, val isCodeRegistered: Boolean) : Wrapper()
        data class AccessCameraWrapper(val deviceId: String) : Wrapper()
        data class AccessScheduleWrapper(val deviceId: String) : Wrapper()
        data class AccessScheduleWindowSystemWrapper(val deviceId: String) : Wrapper()
        data class AccessScheduleAlarmWrapper(val deviceId: String) : Wrapper()
        data class AccessPandoraFingerprintRegisteredWrapper(val deviceId: String) : Wrapper()
        data class AccessPandoraFingerprintNotRegisteredWrapper(val deviceId: String) : Wrapper()
        data class Access400BioFingerprintRegisteredWrapper(val deviceId: String) : Wrapper()
        data class Access400BioFingerprintNotRegisteredWrapper(val deviceId: String) : Wrapper()
        data class AccessRfidRegisteredWrapper(val deviceId: String) : Wrapper()
        data class AccessRfidNotRegisterWrapper(val deviceId: String) : Wrapper()
        /**
         * supportMultiCredential is copied from the item so the not-registered screen knows
         * whether several fingerprints may be enrolled.
         */
        data class AccessFingerNotRegisterWrapper(val deviceId: String, val supportMultiCredential: Boolean) : Wrapper()
        data class AccessFingerListRegisteredWrapper(val deviceId: String) : Wrapper()
        data class AccessFingerRegisteredWrapper(val deviceId: String) : Wrapper()
        data class AccessFaceRegisteredWrapper(val deviceId: String) : Wrapper()
        data class AccessFaceNotRegisterWrapper(val deviceId: String) : Wrapper()
        data class AccessPalmNotRegisterWrapper(val deviceId: String, val supportMultiCredential: Boolean) : Wrapper()
        data class AccessPalmListRegisteredWrapper(val deviceId: String) : Wrapper()
        data class AccessPalmRegisteredWrapper(val deviceId: String) : Wrapper()
        /**
         * title is a constructor default computed from accessControlModelType, so it is part of
         * equals and copy, and a caller passing an explicit title overrides it.
         */
        data class AccessEntryCodeWrapper(
            val deviceId: String,
            val hasPin: Boolean,
            val accessControlModelType: AccessControlModelType,
            val title: Int =
                if (accessControlModelType == AccessControlModelType.TYPE_INSIDE_DOOR_PIN) {
                    // TYPE_INSIDE_DOOR_PIN gets handle_code_title; every other type, including
                    // TYPE_ENTRYCODE, gets entry_code_title.
                    R.string.handle_code_title
                } else {
                    R.string.entry_code_title
                }
        ) : Wrapper()

        /**
         * A one-button notice: only a positive text, matching the branch in onAlertDialogAction
         * that reacts to POSITIVE alone.
         */
        data class DialogChangeCredentialForSchedule(
            @StringRes val title: Int,
            @StringRes val content: Int,
            @StringRes val positiveText: Int,
            val dialogTag: String
        ) : Wrapper()

        /**
         * Unlike the notice above, this dialog carries a deviceId and both button texts, because
         * confirming it continues to the device's schedule screen.
         */
        data class DialogChangeScheduleForCredential(
            val deviceId: String,
            @StringRes val title: Int,
            @StringRes val content: Int,
            @StringRes val positiveText: Int,
            @StringRes val negativeText: Int,
            val dialogTag: String
        ) : Wrapper()
    }

    companion object {
        /**
         * Must equal the default dialogTag of CheckChangedDataEvent so the save prompt's answer
         * reaches the first branch of onAlertDialogAction.
         */
        const val TAG_SAVE_ENTRY_CODE = "AccessControlBaseViewModel.SaveEntryCodeAlert"
        /**
         * Argument key under which onAlertDialogAction looks up the device id on a
         * schedule-for-credential dialog.
         */
        const val DEVICE_ID = "AccessControlBaseViewModel.devicesId"
        private val logger =
            LoggerFactory.getLogger(AccessControlBaseViewModel::class.java.simpleName)
    }
}

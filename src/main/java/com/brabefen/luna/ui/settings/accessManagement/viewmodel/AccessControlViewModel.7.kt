package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.*
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.model.data.manageduser.UserAccessibleAlarmCredentials
import com.quabevan.model.manageduser.AccessLevel
import com.quabevan.model.manageduser.ConfiguredValue
import com.quabevan.model.manageduser.UserAccessibleAlarm
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.manageduser.UserAccessibleWASystem
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.quabevan.model.supporting.credentials.schedule.ScheduleType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    application: Application,
    @Assisted private val userWrapper: AccessControlViewState.UserWrapper,
    private val lockPolicyRepository: LockPolicyRepository,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val alarmRepository: AlarmRepositoryImpl,
    private val managedLockConnection: ManagedLockConnection,
) : AndroidViewModel(application) {

    private val _viewStateLiveData = MutableLiveData<ViewModelResult<AccessControlViewState>>()

    private var _alertStateLiveData = MutableLiveData<ViewModelResult<AlertState>>()

    /**
     * Empty schedules count as always accessible. Otherwise only the first schedule decides, with
     * PIN schedules ordered first.
     */
    fun UserAccessibleLock.isAlwaysAccessible() : Boolean {
        val userAccessibleSchedules = rules.lockPinCredentialsSchedule.toMutableList()
        userAccessibleSchedules.addAll(rules.otherSchedules)
        return userAccessibleSchedules.isEmpty() || userAccessibleSchedules.first().type == ScheduleType.Always
    }

    fun createKeyFobItem(
        userWrapper: AccessControlViewState.UserWrapper,
        keyFobCredentials: UserAccessibleAlarmCredentials?,
        userAccessibleAlarm: UserAccessibleAlarm,
        isCurrentUserOwner: Boolean
    ) : AccessControlBaseItem? {
        val itemValue: AccessControlSettingsItem.AccessControlSettingItemValues =
            if(keyFobCredentials != null) {
                STATE_ALARM_KEY_FOB_REGISTERED
            } else {
                STATE_ALARM_KEY_FOB_NOT_REGISTERED
            }

        // Shown when the user owns the alarm, or when the viewer is an owner and the user has any
        // access. itemValue only says whether a fob is registered.
        return if((userAccessibleAlarm.accessLevel == AccessLevel.OWNER)
            || (isCurrentUserOwner && userAccessibleAlarm.accessLevel != AccessLevel.NONE)) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_ALARM_KEY_FOB,
                itemValue,
                itemEnabled = true,
                isManageable = true,
                showArrow = true,
                userWrapper = userWrapper,
                accessibleId = userAccessibleAlarm.alarmId,
                isIncluded = true
            )
        } else{
            null
        }
    }

    fun createOmniAccessItem(
        currentUser: User?,
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleWASystem: UserAccessibleWASystem
    ): AccessControlBaseItem {
        val itemValue: AccessControlSettingsItem.AccessControlSettingItemValues
        val isManageable: Boolean
        val showArrow: Boolean
        when (userAccessibleWASystem.accessLevel) {
            AccessLevel.OWNER -> {
                itemValue = STATE_OWNER
                // An owner row cannot be managed when it describes the signed-in user, and invited
                // users can never manage it.
                isManageable = userWrapper is AccessControlViewState.UserWrapper.RegisteredUserWrapper && currentUser != (userWrapper as AccessControlViewState.UserWrapper.RegisteredUserWrapper).user
                showArrow = true
            }
            else -> {
                itemValue = STATE_NONE
                showArrow = userWrapper is AccessControlViewState.UserWrapper.RegisteredUserWrapper
                isManageable = showArrow
            }
        }
        // isManageable is always true here. The computed flag only decides whether the row is
        // enabled.
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_OMNI_ACCESS,
            itemValue,
            itemEnabled = isManageable,
            isManageable = true,
            showArrow = showArrow,
            userWrapper = userWrapper,
            accessibleId = userAccessibleWASystem.systemID,
            isIncluded = true
        )
    }

    val accessControlViewState: LiveData<ViewModelResult<AccessControlViewState>>
        get() = _viewStateLiveData

    @VisibleForTesting
    fun getAccessScheduleSetting(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock
    ): AccessControlBaseItem? {
        var itemValue: AccessControlSettingsItem.AccessControlSettingItemValues? = null
        val isInvitedUser =
            userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper
        // Editable only when the viewer owns the lock and the shown user is not an owner. Invited
        // users are never editable.
        val isCurrentUserOwnerOfLock = !isInvitedUser && User.currentUser().isOwnerForLock(lock) && userAccessibleLock.accessLevel != AccessLevel.OWNER
        var scheduleDetail: String? = null

        // PIN credential schedules are placed before the other schedules, and only first() is read
        // below, so a PIN schedule decides the state whenever one exists.
        val userAccessibleSchedules = userAccessibleLock.rules.lockPinCredentialsSchedule.toMutableList()
        userAccessibleSchedules.addAll(userAccessibleLock.rules.otherSchedules)

        // The entry-code warning is checked first, so it wins even over an owner's access level or
        // any schedule, but only when the lock has no entry-code schedule, supports entry codes
        // and the code is explicitly ON or OFF.
        if (lock.isNoEntryCodeSchedule() && lock.supportsEntryCodes() && (userAccessibleLock.entryCode == ConfiguredValue.ON || userAccessibleLock.entryCode == ConfiguredValue.OFF)) {
            itemValue = STATE_ALWAYS_HAD_ENTRY_CODE_WARNING
        } else if (userAccessibleLock.accessLevel != AccessLevel.OWNER && userAccessibleSchedules.isNotEmpty() && userAccessibleSchedules.first().type != ScheduleType.Always) {
            // Any first schedule type other than Temporary or Recurring leaves itemValue null, and
            // the schedule row is then left out.
            itemValue = when(userAccessibleSchedules.first().type) {
                ScheduleType.Temporary -> {
                    scheduleDetail = accessScheduleDetail(lock, userAccessibleSchedules.first())
                    STATE_TEMPORARY
                }
                ScheduleType.Recurring -> {
                    scheduleDetail = accessScheduleDetail(lock, userAccessibleSchedules.first())
                    STATE_RECURRING
                }
                else -> null
            }
        } else if (!lock.supportsSchedulePerUser()) {
            when(userWrapper) {
                is AccessControlViewState.UserWrapper.InvitedUserWrapper -> {
                    itemValue = STATE_ALWAYS
                }
                is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                    // The order is RFID, then fingerprint, then face, and only the first enabled
                    // credential gives its warning.
                    if(lock.supportsRFID() && userAccessibleLock.rfidAccess == ConfiguredValue.ON) {
                        itemValue = STATE_ALWAYS_HAD_RFID_WARNING
                    } else if (lock.supportsFingerPrint() && userAccessibleLock.fingerprintAccess == ConfiguredValue.ON) {
                        itemValue = STATE_ALWAYS_HAD_FINGERPRINT_WARNING
                    } else if (lock.supportsFace() && userAccessibleLock.face == ConfiguredValue.ON) {
                        itemValue = STATE_ALWAYS_HAD_FACE_WARNING
                    } else {
                        itemValue = STATE_ALWAYS
                    }
                }
            }
        } else {
            itemValue = STATE_ALWAYS
        }

        val accessControlSettingsItemValue = itemValue
        // A null state means the schedule row is omitted rather than shown empty.
        return if(accessControlSettingsItemValue != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_SCHEDULE,
                accessControlSettingsItemValue,
                itemEnabled = isCurrentUserOwnerOfLock,
                isManageable = isCurrentUserOwnerOfLock,
                showArrow = isCurrentUserOwnerOfLock,
                userWrapper = userWrapper,
                accessibleId = userAccessibleLock.lockId,
                isIncluded = true,
                scheduleDetail = scheduleDetail
            )
        } else {
            null
        }
    }

    @VisibleForTesting
    fun getAlarmAccessScheduleSetting(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleAlarm: UserAccessibleAlarm,
        alarmHub: AlarmHub,
        isCurrentUserOwner: Boolean,
        credentialsResponse: CredentialsResponse?
    ): AccessControlBaseItem? {
        var itemValue: AccessControlSettingsItem.AccessControlSettingItemValues? = null
        val isInvitedUser = (userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper)
        // Ownership comes from the caller, unlike the lock and window checks, which query
        // User.currentUser().
        val isCurrentUserOwnerOfAlarm = !isInvitedUser && userAccessibleAlarm.accessLevel != AccessLevel.OWNER && isCurrentUserOwner
        val alarmSchedule = credentialsResponse?.rules

        // An owner is always shown as STATE_ALWAYS whatever the rules say. Otherwise the raw
        // accessType is compared with ScheduleType.value. A null response or an unmatched type
        // gives a null item.
        if ((userAccessibleAlarm.accessLevel == AccessLevel.OWNER) || (alarmSchedule?.accessType == ScheduleType.Always.value)) {
            itemValue = STATE_ALWAYS
        } else if (alarmSchedule?.accessType == ScheduleType.Recurring.value) {
            itemValue = STATE_RECURRING
        } else if (alarmSchedule?.accessType == ScheduleType.Temporary.value) {
            itemValue = STATE_TEMPORARY
        }

        val accessControlSettingsItemValue = itemValue
        return if(accessControlSettingsItemValue != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_ALARM_SCHEDULE,
                accessControlSettingsItemValue,
                itemEnabled = isCurrentUserOwnerOfAlarm,
                isManageable = isCurrentUserOwnerOfAlarm,
                showArrow = isCurrentUserOwnerOfAlarm,
                userWrapper = userWrapper,
                accessibleId = alarmHub.alarmId,
                isIncluded = true
            )
        } else {
            null
        }
    }

    @VisibleForTesting
    fun getAlarmCodeUser(userId: String, username: String): User {
        val entryCodeUser = EntryCodeUser(accessName = username, friendlyName = "",
            userID = userId, entryCodeID = "")
        return User(entryCodeUser)
    }

    val alertState: LiveData<ViewModelResult<AlertState>>
        get() = _alertStateLiveData

    @VisibleForTesting
    fun getHubScheduleSetting(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleWindowSystem: UserAccessibleWASystem,
        windowSystem: WindowActuatorSystem
    ): AccessControlBaseItem? {
        var itemValue: AccessControlSettingsItem.AccessControlSettingItemValues? = null
        val isInvitedUser = userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper
        // Invited users never get edit rights. Otherwise the viewer must own the system and the
        // shown user must not be an owner.
        val isCurrentUserOwner = if (!isInvitedUser) {
            val currentUser = User.currentUser()
            windowSystem.hasOwner(currentUser) && userAccessibleWindowSystem.accessLevel != AccessLevel.OWNER
        } else {
            false
        }

        val userSchedules = userAccessibleWindowSystem.rules.waSystemSchedules

        // Only the first window-system schedule is read. Owners, users with no schedules and users
        // whose first schedule is Always all get STATE_ALWAYS.
        if (userAccessibleWindowSystem.accessLevel != AccessLevel.OWNER && userSchedules.isNotEmpty() && userSchedules.first().type != ScheduleType.Always) {
            // A first schedule that is neither Recurring nor Temporary leaves itemValue null, so
            // no item is returned.
            when {
                userSchedules.first().type == ScheduleType.Recurring -> {
                    itemValue = STATE_RECURRING
                }
                userSchedules.first().type == ScheduleType.Temporary -> {
                    itemValue = STATE_TEMPORARY
                }
            }
        } else {
            itemValue = STATE_ALWAYS
        }

        val accessControlSettingsItemValue = itemValue
        return if(accessControlSettingsItemValue != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_WA_SCHEDULE,
                accessControlSettingsItemValue,
                itemEnabled = isCurrentUserOwner,
                isManageable = isCurrentUserOwner,
                showArrow = isCurrentUserOwner,
                userWrapper = userWrapper,
                accessibleId = userAccessibleWindowSystem.systemID,
                isIncluded = true
            )
        } else {
            null
        }
    }

    /**
     * Gives the same TYPE_WA_SCHEDULE item as getHubScheduleSetting for the same inputs.
     */
    @VisibleForTesting
    fun getWindowSystemAccessScheduleSetting(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleWindowSystem: UserAccessibleWASystem,
        windowSystem: WindowActuatorSystem
    ): AccessControlBaseItem? {
        var itemValue: AccessControlSettingsItem.AccessControlSettingItemValues? = null
        val isInvitedUser = userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper
        val isCurrentUserOwner = if (!isInvitedUser) {
            val currentUser = User.currentUser()
            windowSystem.hasOwner(currentUser) && userAccessibleWindowSystem.accessLevel != AccessLevel.OWNER
        } else {
            false
        }

        val userSchedules = userAccessibleWindowSystem.rules.waSystemSchedules

        if (userAccessibleWindowSystem.accessLevel != AccessLevel.OWNER && userSchedules.isNotEmpty() && userSchedules.first().type != ScheduleType.Always) {
            when {
                userSchedules.first().type == ScheduleType.Recurring -> {
                    itemValue = STATE_RECURRING
                }
                userSchedules.first().type == ScheduleType.Temporary -> {
                    itemValue = STATE_TEMPORARY
                }
            }
        } else {
            itemValue = STATE_ALWAYS
        }

        val accessControlSettingsItemValue = itemValue
        return if(accessControlSettingsItemValue != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_WA_SCHEDULE,
                accessControlSettingsItemValue,
                itemEnabled = isCurrentUserOwner,
                isManageable = isCurrentUserOwner,
                showArrow = isCurrentUserOwner,
                userWrapper = userWrapper,
                accessibleId = userAccessibleWindowSystem.systemID,
                isIncluded = true
            )
        } else {
            null
        }
    }

    fun createSecurityAreasItem(
        userWrapper: AccessControlViewState.UserWrapper,
        alarmsMap: MutableMap<String, AlarmHub>,
        userAccessibleAlarm: UserAccessibleAlarm,
        isCurrentUserOwner: Boolean
    ) : AccessControlBaseItem? {
        val isInvitedUser = userWrapper is AccessControlViewState.UserWrapper.InvitedUserWrapper
        // Invited users and owners get no arrow, and the same flag sets itemEnabled.
        val showArrow = !isInvitedUser && userAccessibleAlarm.accessLevel != AccessLevel.OWNER
        // fall back to the first known alarm when the user's alarm id is blank
        val alarmId = userAccessibleAlarm.alarmId.ifBlank { alarmsMap.values.stream().findFirst().get().alarmId }
        val securityAreas: List<SecurityArea>
        val selectedSecurityArea: SecurityArea?

        if (userAccessibleAlarm.areaArm.isNotEmpty()) {
            // if user has access to a single area within an alarm, set the association accordingly
            securityAreas = loadSecurityAreas(alarmId)
            // Only the first entry of areaArm is used. If its id is not among the loaded areas,
            // the result is null and areaName becomes "".
            selectedSecurityArea = securityAreas.find { it.areaId == userAccessibleAlarm.areaArm.first() }
        } else {
            // or default to 'All Areas' (i.e. no areas) association
            securityAreas = emptyList()
            selectedSecurityArea = null
        }

        // && binds tighter than ||. The row shows when the user has some access and either the
        // viewer is an owner or more than one area was loaded. With an empty areaArm no areas are
        // loaded, so only the owner clause can apply.
        return if((isCurrentUserOwner && userAccessibleAlarm.accessLevel != AccessLevel.NONE
            || (userAccessibleAlarm.accessLevel != AccessLevel.NONE && securityAreas.size > 1))) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_ALARM_SECURITY_AREAS,
                STATE_ALARM_AREA_ACCESS_ALL,
                itemEnabled = showArrow,
                isManageable = true,
                showArrow = showArrow,
                userWrapper = userWrapper,
                accessibleId = userAccessibleAlarm.alarmId,
                isIncluded = true,
                areaName = selectedSecurityArea?.name ?: ""
            )
        } else {
            null
        }

    }

    fun createSendAlarmCodeItem(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleAlarm: UserAccessibleAlarm,
        pinCredentials: UserAccessibleAlarmCredentials?
    ) : AccessControlBaseItem? {
        // The send-code row needs both some alarm access and existing PIN credentials.
        return if((userAccessibleAlarm.accessLevel != AccessLevel.NONE)
            && pinCredentials != null) {
            AccessControlSettingsItem(
                AccessControlModelType.TYPE_SEND_ALARM_CODE,
                STATE_EMPTY_STRING,
                itemEnabled = true,
                isManageable = true,
                showArrow = true,
                userWrapper = userWrapper,
                accessibleId = userAccessibleAlarm.alarmId,
                isIncluded = true
            )
        } else{
            null
        }
    }
}

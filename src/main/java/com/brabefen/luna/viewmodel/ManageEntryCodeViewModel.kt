/*
 * Holds the state for a screen that manages entry codes: the user, the house, one device-and-rule
 * pair for each device kind, PIN credentials grouped by lock, an alarm code, the chosen credential
 * type and the locks picked for SMS. Setter methods write into private MutableLiveData or
 * MutableStateFlow fields, and only read-only views are exposed. currentDeviceType records which
 * rule setter, or setAlarmCode, ran last, and currentDevice and currentRule read only the matching
 * pair. The Wi-Fi and Z-Wave click methods post the lock as a one-off action for observers.
 */
package com.brabefen.luna.viewmodel

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.commons.libextensions.CheckedLiveResult
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ManageEntryCodeViewModel @Inject constructor() : ViewModel() {
    @Inject lateinit var mApi: BrabeFenAPIClientWrapper

    private val userData: MutableLiveData<User> = MutableLiveData()
    val user: LiveData<User> get() = userData
    private val houseData: MutableLiveData<House> = MutableLiveData()
    val house: LiveData<House> get() = houseData
    private val lockRuleData: MutableLiveData<Pair<Lock, Rule>> = MutableLiveData()
    val lockRule: LiveData<Pair<Lock, Rule>> get() = lockRuleData
    private val windowSystemRuleData: MutableLiveData<Pair<WindowActuatorSystem, Rule>> = MutableLiveData()
    val windowSystemRule: LiveData<Pair<WindowActuatorSystem, Rule>> get() = windowSystemRuleData
    private val alarmHubRuleData: MutableLiveData<Pair<AlarmHub, Rule>> = MutableLiveData()
    val alarmHubRule: LiveData<Pair<AlarmHub, Rule>> get() = alarmHubRuleData
    private val pinCodesData: MutableLiveData<CheckedLiveResult.LiveResult<Map<Lock, List<Credential>>>> = MutableLiveData()
    val pinCodes: LiveData<CheckedLiveResult.LiveResult<Map<Lock, List<Credential>>>> get() = pinCodesData

    /**
     * Stays null until setAlarmCode runs, and each update replaces the previous pair outright.
     */
    private val alarmCodeState = MutableStateFlow<Pair<AlarmHub, String>?>(null)
    val alarmCode: StateFlow<Pair<AlarmHub, String>?> = alarmCodeState.asStateFlow()

    // Type of the device whose rule was set last; selects which rule pair is current
    private var currentDeviceType: AAEDeviceType? = null

    private val connectToWifiActionData = MutableLiveData<Lock>()
    val connectToWifiAction: LiveData<Lock> get() = connectToWifiActionData
    private val checkZwaveSettingActionData = MutableLiveData<Lock>()
    val checkZwaveSettingAction: LiveData<Lock> get() = checkZwaveSettingActionData

    /**
     * The initializer writes the backing field without running the setter, so
     * credentialTypeLiveData, which is declared later, starts empty and only gets a value on the
     * first assignment.
     */
    var credentialType: CredentialType = CredentialType.PIN
        set(value) {
            field = value
            ViewModelUtil.setValue(
                credentialTypeLiveData,
                value
            )
        }
    private val credentialTypeLiveData = MutableLiveData<CredentialType>()
    val credentialTypeLive: LiveData<CredentialType> get() = credentialTypeLiveData

    /**
     * Starts as an empty set, and toggleLockToSendSMS changes this same set instance in place.
     */
    private val locksToSendSMSData = MutableLiveData<MutableSet<Lock>>(mutableSetOf())
    val locksToSendSMSLive: LiveData<MutableSet<Lock>> get() = locksToSendSMSData

    /**
     * postValue can be called from any thread; if it is posted twice before delivery, observers
     * receive only the last lock.
     */
    fun checkZwaveSettingClicked(lock: Lock) {
        checkZwaveSettingActionData.postValue(lock)
    }

    fun connectToWifiClicked(lock: Lock) {
        connectToWifiActionData.postValue(lock)
    }

    /**
     * Returns the device from whichever pair matches the last setter called, even if other pairs
     * are still stored. For example, after setAlarmRule and then setLockRule, this returns the
     * lock.
     */
    val currentDevice: AAEDevice?
        get() {
            return when (currentDeviceType) {
                AAEDeviceType.LOCK -> { lockRuleData.value?.first}
                AAEDeviceType.WINDOW_ACTUATOR_SYSTEM -> {windowSystemRuleData.value?.first}
                AAEDeviceType.ALARM_HUB -> {alarmHubRuleData.value?.first}
                else -> null
            }
        }

    /**
     * Follows the same selection as currentDevice and returns null when no setter has run or the
     * matching pair is empty.
     */
    val currentRule: Rule?
        get() {
            return when (currentDeviceType) {
                AAEDeviceType.LOCK -> { lockRuleData.value?.second}
                AAEDeviceType.WINDOW_ACTUATOR_SYSTEM -> {windowSystemRuleData.value?.second }
                AAEDeviceType.ALARM_HUB -> {alarmHubRuleData.value?.second}
                else -> null
            }
        }

    /**
     * Returns the StateFlow's current snapshot, which is null before setAlarmCode.
     */
    fun currentAlarmCode(): Pair<AlarmHub, String>? {
        return alarmCode.value
    }

    fun setWindowSystemRule(rulePair: Pair<WindowActuatorSystem, Rule>) {
        currentDeviceType = AAEDeviceType.WINDOW_ACTUATOR_SYSTEM
        ViewModelUtil.setValue(
            windowSystemRuleData,
            rulePair
        )
    }

    fun setAlarmRule(rulePair: Pair<AlarmHub, Rule>) {
        currentDeviceType = AAEDeviceType.ALARM_HUB
        ViewModelUtil.setValue(
            alarmHubRuleData,
            rulePair
        )
    }

    /**
     * This also switches currentDeviceType to ALARM_HUB, so currentDevice and currentRule then
     * read alarmHubRuleData, which stays null if setAlarmRule never ran.
     */
    fun setAlarmCode(alarmCodePair: Pair<AlarmHub, String>) {
        currentDeviceType = AAEDeviceType.ALARM_HUB
        alarmCodeState.update { alarmCodePair }
    }

    /**
     * Wraps the map in CheckedLiveResult.LiveResult, so observers of pinCodes receive the wrapper
     * rather than the raw map.
     */
    fun setPinCodes(pins: Map<Lock, List<Credential>>) {
        ViewModelUtil.setValue(
            pinCodesData,
            CheckedLiveResult.LiveResult(pins)
        )
    }

    fun setUser(user: User) {
        ViewModelUtil.setValue(
            userData,
            user
        )
    }

    fun setHouse(house: House) {
        ViewModelUtil.setValue(
            houseData,
            house
        )
    }

    fun setLockRule(lockRulePair: Pair<Lock, Rule>) {
        currentDeviceType = AAEDeviceType.LOCK
        ViewModelUtil.setValue(
            lockRuleData,
            lockRulePair
        )
    }

    /**
     * apply changes the existing set and returns that same instance, which is then set again.
     * Membership uses Lock's equality: from {A}, toggling A gives {} and then toggling B gives
     * {B}.
     */
    fun toggleLockToSendSMS(lock: Lock) {
        ViewModelUtil.setValue(
            locksToSendSMSData, locksToSendSMSData.value?.apply {
                if (contains(lock)) {
                    remove(lock)
                } else {
                    add(lock)
                }
            }
        )
    }
}

/*
 * Declares the callbacks a lock operation uses to report back to its host. They cover Bluetooth
 * and bridge results, authentication failures and prompts, and lock and door state events. They
 * also cover linked-lock outcomes and requests to show dialogs, flows or text. The implementer
 * also provides Resources, which may be null.
 */
package com.brabefen.luna.ui.main.house.lock

import android.content.Intent
import android.content.res.Resources
import com.brabefen.ble2.LockAction
import com.brabefen.ble2.proto.DoorState
import com.brabefen.ble2.proto.UnitySettings
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.quabevan.error.BrabeFenOperationException

/**
 * Callback interface for [LockOperation]s to report status back to objects that implement the interface
 */
interface LockOperationListener {
    /**
     * This is nullable, so callers have to handle the case where no resources are available.
     */
    val resources: Resources?

    fun onBluetoothOperationSuccess(lock: Lock?)
    fun onBluetoothConnectionFailure(result: String?, errorString: String?)
    fun onAuthenticationFailed(operationErrorCode: BrabeFenOperationException.OperationErrorCode)
    fun onRemoteOperationFailed(lockStatus: LockStatus?, lock: Lock?)
    fun onPerformLockOperation(lockAction: LockAction?, isFromAuthenticationResult: Boolean)
    /**
     * Both state arguments are nullable, so implementers must handle an event that carries only
     * one of them or neither.
     */
    fun onEvent(newLockStatus: LockStatus?, newDoorState: DoorState?, isRemoteEvent: Boolean)
    fun showKeyExchangeDialog()
    fun showAuthenticationRequiredPrompt(operation: AuthenticationOperation?)
    fun onUpdateUIWithLock(hasAccessNow: Boolean, nextAccessTime: String?)
    fun onSaveDeviceLocation(lock: Lock?, entered: Boolean?)
    fun onUnitySettings(unitySettings: UnitySettings?)
    fun onCheckPendingDoorPositionSensor()
    fun onCheckPendingKeypad()
    fun onTransportTypeChange(usingVenus: Boolean)
    fun linkedOperationEvent(lockStatus: LockStatus?, linkedLockId: String?, linkedOperationError: Boolean)
    fun scheduleForceUnlockPopup(enable: Boolean, newLockStatus: LockStatus?)
    fun onDisplayText(text: String?)
    fun showRepairFlow(enable: Boolean)
    fun onBridgeOperationSuccess(bridge: Bridge?)
    fun onCheckNestStatus(lockAction: LockAction?)
    fun onManageBatteryNotification()
    /**
     * The intent is nullable, so implementers need to check it before starting anything with it.
     */
    fun startAuthenticationIntent(intent: Intent?)
}

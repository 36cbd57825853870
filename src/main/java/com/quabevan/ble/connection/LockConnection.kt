/*
 * Drives one lock over Bluetooth. open() asks the shared Bluetooth manager for a connection
 * through getAgent(), stores the returned agent and reads the lock position from a
 * door-and-lock-state reply; close() releases that connection with the same callback object.
 * Between the two, send and sendArray route each Command through executeCommand. It turns the
 * command into one agent call and suspends on a cancellable continuation until a callback or a
 * blocking call resumes it with an AuResult. The stored agent is the shared state: isConnected and
 * every command path read it, so commands reach the lock only after open() or getAgent() has set
 * it. JsonResponseCallback and LockActionCallback adapt the agent's two callback styles into those
 * resumptions, and the fingerprint path does the same for two-byte slot commands.
 */
package com.quabevan.ble.connection

import androidx.annotation.VisibleForTesting
import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.ble.configurators.AbsUnityParameter
import com.quabevan.ble.configurators.OptionalBooleanParameter
import com.quabevan.ble.configurators.OptionalIntParameter
import com.quabevan.ble.configurators.OptionalShortParameter
import com.quabevan.ble.configurators.UnityParameter
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.ble.connection.supporting.CommandWrapper
import com.quabevan.ble.connection.supporting.CredentialProvider
import com.quabevan.ble2.BrabeFenBluetoothAgent
import com.quabevan.ble2.BrabeFenBluetoothConnection
import com.quabevan.ble2.BrabeFenBluetoothManager
import com.quabevan.ble2.BrabeFenEncryption
import com.quabevan.ble2.LockAction
import com.quabevan.ble2.LockActionResult
import com.quabevan.ble2.LockInfo
import com.quabevan.ble2.PeripheralInfoCache
import com.quabevan.connection.OnlineHandshakeCallbacks
import com.quabevan.error.BrabeFenInternalOperationException
import com.quabevan.model.Lock
import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.credentials.schedule.AccessSchedule
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.network.AuResult
import com.bradalia.ble2.exceptions.BluetoothException
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Implements Connection for one Lock. The dispatcher is the whole coroutine context, and every
 * suspending entry point below switches onto it with withContext(coroutineContext). The annotated
 * two-argument constructor lets tests pass their own dispatcher.
 */
public open class LockConnection @VisibleForTesting constructor(public override val lock: Lock, dispatcher: CoroutineDispatcher) : Connection, CoroutineScope {
    override val coroutineContext: CoroutineContext = dispatcher

    private var bluetoothConnection: BrabeFenBluetoothConnection? = null
    /**
     * Set by getAgent's callback and again by open(), and null before either runs. While it is
     * null, isConnected is false and executeCommand issues no agent request.
     */
    private var bluetoothAgent: BrabeFenBluetoothAgent? = null

    /**
     * Kept so that close() can hand the same callback instance back to releaseConnection. Each
     * getAgent call replaces it.
     */
    private var connectionCallback: BrabeFenBluetoothManager.GetConnectionCallback? = null

    /**
     * Public constructor using Dispatchers.IO, which suits the blocking ...AndWait calls that
     * executeCommand makes on this dispatcher.
     */
    public constructor(lock: Lock) : this(lock, Dispatchers.IO)

    /**
     * Runs the commands in array order, one at a time, each suspending until its result arrives.
     * The map records every command tried, keyed by the Command instance, so a command appearing
     * twice keeps only its later result. Example: for [Lock, GetStatus, Unlock] where GetStatus
     * fails, the map holds Lock→Success and GetStatus→Failure, Unlock is never sent, and the outer
     * result is still Success. Callers must therefore inspect each entry; an outer Failure only
     * means not connected.
     */
    override suspend fun sendArray(commands: Array<out Command>): AuResult<Map<Command, AuResult<*>>> =
        with(mutableMapOf<Command, AuResult<*>>()) {
            // Checked once before the loop; a disconnect partway through a batch is not re-checked
            // here.
            if (!isConnected) return@with AuResult.Failure(IllegalStateException("it is not connected"))

            // Stops at the first failed command and returns the results gathered so far
            commands.forEach { command ->
                executeCommand(command).also { result ->
                    this[command] = result
                    // A Success simply moves the loop on to the next command.
                    if (result is AuResult.Success<*>) {
                        Log.d(TAG, "Sent command succeed ${command}")
                        return@forEach
                    } else if (result is AuResult.Failure) {
                        // return@with leaves both the forEach and the with block at once, so every
                        // later command is skipped while the batch is still reported as Success.
                        return@with AuResult.Success(this)
                    }
                }
            }
            // Reached when every command succeeded or when the array was empty; an empty array
            // yields Success with an empty map.
            return@with AuResult.Success(this)
        }

    /**
     * Wraps one command in a one-element array so it shares sendArray's connection check. On
     * success the per-command result is taken from the map; the outer Failure (not connected) is
     * passed through unchanged.
     */
    override suspend fun send(command: Command): AuResult<*> {
        return when (val result = sendArray(arrayOf(command))) {
            is AuResult.Success -> result.value[command] ?: AuResult.Failure((IllegalStateException("no result for the command")))
            is AuResult.Failure -> result
        }
    }

    /**
     * True only when an agent is stored and that agent does not report itself disabled. It does
     * not show whether open() got as far as reading the lock state.
     */
    override val isConnected: Boolean get() {
        val bluetoothAgent = bluetoothAgent ?: return false
        return !bluetoothAgent.isDisabled
    }

    /**
     * Maps one Command to one agent request and suspends until exactly one resume. Callback-style
     * requests resume through jsonCallback or lockActionCallback, while the ...AndWait calls block
     * on this dispatcher and resume directly. Each branch must resume exactly once: a second
     * resume on the same continuation throws, and a branch with no resume leaves the caller
     * suspended.
     */
    private suspend fun executeCommand(command: Command) : AuResult<*> {
        // i am wrapping this so i have to unwrap it
        if (command is CommandWrapper) {
            // Recursion peels nested wrappers until a plain command remains, and sendArray files
            // the result under the outer wrapper as its key.
            return executeCommand(command.command)
        }

        Log.i("LockConnection", "Executing command: $command")

        // Running on the connection's dispatcher keeps the blocking ...AndWait calls off the
        // caller's thread.
        return withContext(coroutineContext) {
            suspendCancellableCoroutine<AuResult<*>> { continuation ->
                val jsonCallback = JsonResponseCallback(continuation)
                val lockActionCallback = LockActionCallback(continuation)
                bluetoothAgent?.let { bluetoothAgent ->
                    fun setSetting(command: Command.SetSetting) {
                        // UnityParameter values go through the unity-parameter call keyed by
                        // parameterIndex, with the value's lockCommValue narrowed to Short. Every
                        // other parameter type is sent by name with a converted value chosen just
                        // below.
                        when (val parameter = command.parameter) {
                            is UnityParameter -> parameter.let { parameter ->
                                bluetoothAgent.sendSetUnityParams(mapOf(parameter.parameterIndex to parameter.parameterValue.lockCommValue.toShort()), jsonCallback)
                            }
                            else -> when (val value = when (command.parameter) {
                                is OptionalBooleanParameter -> when {
                                    // Booleans are sent as 1 for true and 0 for false or null, so
                                    // an unset optional boolean becomes 0 instead of reaching the
                                    // null check below.
                                    command.parameter.value == true -> 1
                                    else -> 0
                                }
                                is OptionalIntParameter,
                                is OptionalShortParameter,
                                is AbsUnityParameter -> command.parameter.marshalledValue
                            }) {
                                // Only the Int, Short and AbsUnity branches can yield null here,
                                // when marshalledValue is null. The setting is then refused
                                // locally with SETTING_VALUE_IS_NULL and never sent.
                                null -> "Cannot set a null value for parameter ${parameter}".also {
                                    Log.e(TAG, it)
                                    // Resuming through jsonCallback turns the exception into a
                                    // Failure, the same way an agent-reported error would.
                                    jsonCallback.resumeWith(null, BrabeFenInternalOperationException(
                                            BrabeFenInternalOperationException.InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                                            it
                                    ))
                                }
                                else -> bluetoothAgent.sendSetParameter(command.parameter.name, value, jsonCallback)
                            }
                        }
                    }

                    // The ...AndWait call blocks until the lock answers, so the continuation is
                    // resumed synchronously. Only BluetoothException becomes a Failure; other
                    // exceptions propagate out of the suspending call.
                    fun setRtc(command: Command.SetRTC) {
                        try {
                            bluetoothAgent.sendSetClockAndWait(command.time)
                            continuation.resume(AuResult.Success(Unit))
                        } catch (e: BluetoothException) {
                            continuation.resume(AuResult.Failure(e))
                        }
                    }

                    // Sends the initial offset, the two transition offsets and their two
                    // transition times in one blocking call, each read from timeZoneOffsets.
                    fun adjustTimeZone(command: Command.AdjustTimeZone) {
                        try {
                            command.timeZoneOffsets.also {
                                bluetoothAgent.sendSetTimeZoneOffsetAndWait(it.timeZoneOffsetInitial, it.timeZoneOffsetTransition1, it.timeZoneOffsetTransition2, it.transitionTime1, it.transitionTime2)
                            }
                            continuation.resume(AuResult.Success(Unit))
                        } catch (e: BluetoothException) {
                            continuation.resume(AuResult.Failure(e))
                        }
                    }

                    // LoopBack echoes its own value without touching the lock. Lock, Unlock and
                    // Unlatch resolve through lockActionCallback. The read, calibration and reset
                    // requests resolve through jsonCallback when the agent answers.
                    when (command) {
                        is Command.LoopBack -> continuation.resume(AuResult.Success(command.value))
                        is Command.Lock -> bluetoothAgent.sendLockAction(LockAction.LOCK, lockActionCallback)
                        is Command.Unlock -> bluetoothAgent.sendLockAction(LockAction.UNLOCK, lockActionCallback)
                        is Command.Unlatch -> bluetoothAgent.sendLockAction(LockAction.UNLATCH, lockActionCallback)
                        is Command.GetStatus -> bluetoothAgent.sendGetDoorAndLockState(jsonCallback)
                        is Command.GetDoorState -> bluetoothAgent.sendGetDoorState(jsonCallback)

                        is Command.GetSetting -> {
                            // Reads mirror the writes in setSetting: unity parameters are
                            // requested by a one-element index set, and all others by parameter
                            // name.
                            when (val parameter = command.parameter) {
                                is UnityParameter -> {
                                    bluetoothAgent.sendGetUnityParams(setOf(parameter.parameterIndex), jsonCallback)
                                }
                                else -> {
                                    bluetoothAgent.sendGetParameter(command.parameter.name, jsonCallback)
                                }
                            }
                        }

                        is Command.SetSetting -> setSetting(command)
                        is Command.GetTelemetry -> bluetoothAgent.sendGetStatus(command.value, jsonCallback)

                        is Command.ResetMagnetometer -> bluetoothAgent.sendMagnetometerCalibrationReset(jsonCallback)
                        is Command.CalibrateMagnetometer -> bluetoothAgent.sendMagnetometerCalibrationUpdate(command.doorPosition.doorState, command.lockPosition.lockState, command.manual, jsonCallback)
                        is Command.CommitMagnetometerCalibration -> bluetoothAgent.sendMagnetometerCalibrationComplete(jsonCallback)
                        is Command.NoOp -> try {
                            // NoOp resolves to Success(true) once the call returns. A
                            // BluetoothException is replaced by a generic Error, so its detail is
                            // not passed on.
                            bluetoothAgent.sendNoOp()
                            continuation.resume(AuResult.Success(true))
                        } catch (e: BluetoothException) {
                            continuation.resume(AuResult.Failure(Error("Failed to send NoOp to ble agent")))
                        }

                        // Factory stuff
                        is Command.UnityHostFactoryReset -> bluetoothAgent.sendUnityHostFactoryReset(jsonCallback)
                        is Command.FactoryResetDefault -> bluetoothAgent.sendFactoryReset(command.factoryResetParam, jsonCallback)

                        // Users + Keycodes
                        is Command.SetEntryCodeSchedule,
                        is Command.SetCredentialSchedule ->  {
                            (command as CredentialProvider).credential.also { credential ->
                                val accessSchedule = credential.accessSchedule
                                // computeCredentialTimes yields a pair of start and end times, and
                                // computeEntryCodeAccessType yields the access type sent along
                                // with them.
                                val p = AccessSchedule.computeCredentialTimes(accessSchedule)
                                val credentialSchedule = AccessSchedule.computeEntryCodeAccessType(accessSchedule)

                                // Both bounds are unwrapped with !! and narrowed to Int, so a
                                // schedule missing either bound throws a NullPointerException out
                                // of this coroutine rather than producing a Failure.
                                val startTime = p.first!!.toInt()
                                val endTime = p.second!!.toInt()

                                // The agent's return value is read as whether the request went
                                // out. On null no callback is expected, so the Failure is resumed
                                // here. Any other value leaves jsonCallback to resume later.
                                when (bluetoothAgent.sendSetKeycodeSchedule(credentialSchedule, startTime, endTime, jsonCallback)) {
                                    null -> {
                                        "Schedule required to set the schedule for a keycode".also {
                                            Log.e(TAG, it)
                                            continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                                    BrabeFenInternalOperationException.InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                                                    it)))
                                        }
                                    }
                                    else -> {
                                        // continue waiting for async callback
                                    }
                                }
                            }
                        }

                        is Command.SetEntryCode,
                        is Command.SetCredential -> {
                            (command as CredentialProvider).credential.also { credential ->
                                val type = credential.type
                                // The credential type picks the path. Pin and AssociatedPin are
                                // written to the lock. The biometric and RFID types, and any other
                                // non-null type, resolve at once as Success wrapping an empty JSON
                                // object. A null type fails before any request is made.
                                if (type != null) {
                                    try {
                                        if (type.let { it == Credential.Type.Pin || it == Credential.Type.AssociatedPin }) {
                                            // The lambda resumes with the keycode reply, or with
                                            // the agent's error, through jsonResult.
                                            bluetoothAgent.sendSetKeycode(credential.pin) { resultObj, error -> continuation.resume(jsonResult(resultObj, error)) }
                                        } else if (type.let {
                                                    it == Credential.Type.Face
                                                    || it == Credential.Type.Fingerprint
                                                    || it == Credential.Type.Rfid
                                                    || it == Credential.Type.RfidHid
                                                    || it == Credential.Type.Palm
                                                }) {
                                            // Not supported yet; resolve successfully
                                            Log.d(TAG, "SET credential for credential type ${type} is currently unsupported.")
                                            // Resolving with Success instead of Failure lets
                                            // sendArray go on to the next command in the batch.
                                            continuation.resume(jsonResult(JSONObject(), null))
                                        } else {
                                            // Unknown types get the same empty-object Success as
                                            // unsupported ones, so they do not stop a batch
                                            // either.
                                            Log.w(TAG, "Attempted to SET a credential of an unknown credential type ${type}. Ignoring request.")
                                            continuation.resume(jsonResult(JSONObject(), null))
                                        }
                                    } catch (bluetoothException: BluetoothException) {
                                        // Only exceptions thrown synchronously by the agent call
                                        // land here. Errors reported later arrive through the
                                        // lambda's error argument.
                                        continuation.resume(AuResult.Failure(bluetoothException))
                                    }
                                    // continue waiting for async callback
                                } else {
                                    continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                            BrabeFenInternalOperationException.InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                                            "Credential type is required to DELETE credential")))
                                }
                            }
                        }

                        is Command.CommitEntryCode,
                        is Command.CommitCredential -> {
                            (command as CredentialProvider).also { credentialProvider ->
                                val type = credentialProvider.credential.type
                                // A slot of -1 or a null type is refused with
                                // SETTING_VALUE_IS_NULL before any request is sent.
                                if (credentialProvider.credential.slot != -1 && type != null) {
                                    try {
                                        if (type.let { it == Credential.Type.Pin || it == Credential.Type.AssociatedPin }) {
                                            // Commit sends the pin together with its slot, whereas
                                            // the set step sends the pin alone.
                                            bluetoothAgent.sendSetCommitKeycode(credentialProvider.credential.pin, credentialProvider.credential.slot) { resultObj, error -> continuation.resume(jsonResult(resultObj, error)) }
                                        } else if (type.let {
                                                    it == Credential.Type.Face
                                                            || it == Credential.Type.Fingerprint
                                                            || it == Credential.Type.Rfid
                                                            || it == Credential.Type.RfidHid
                                                            || it == Credential.Type.Palm
                                                }) {
                                            // Not supported yet; resolve successfully
                                            Log.d(TAG, "COMMIT credential for credential type ${type} is currently unsupported.")
                                            continuation.resume(jsonResult(JSONObject(), null))
                                        } else {
                                            Log.w(TAG, "Attempted to COMMIT a credential of an unknown credential type ${type}. Ignoring request.")
                                            continuation.resume(jsonResult(JSONObject(), null))
                                        }
                                    } catch (bluetoothException: BluetoothException) {
                                        continuation.resume(AuResult.Failure(bluetoothException))
                                    }
                                    // continue waiting for async callback
                                } else {
                                    continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                            BrabeFenInternalOperationException.InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                                            "Slot and credential type are required to COMMIT credential")))
                                }
                            }
                        }

                        is Command.DeleteEntryCode,
                        is Command.DeleteCredential -> {
                            (command as CredentialProvider).credential.also { credential ->
                                val type = credential.type
                                // Delete follows the commit rules: it needs a slot other than -1
                                // and a non-null type, and only the pin types reach the lock.
                                if (credential.slot != -1 && type != null) {
                                    try {
                                        if (type.let { it == Credential.Type.Pin || it == Credential.Type.AssociatedPin }) {
                                            // Clearing passes the pin as well as the slot.
                                            bluetoothAgent.sendClearKeyCode(credential.pin, credential.slot) { resultObj, error -> continuation.resume(jsonResult(resultObj, error)) }
                                        } else if (type.let {
                                                    it == Credential.Type.Fingerprint
                                                            || it == Credential.Type.Face
                                                            || it == Credential.Type.Rfid
                                                            || it == Credential.Type.RfidHid
                                                            || it == Credential.Type.Palm
                                                }) {
                                            // Not supported yet; resolve successfully
                                            Log.d(TAG, "DELETE credential for credential type ${type} is currently unsupported.")
                                            continuation.resume(jsonResult(JSONObject(), null))
                                        } else {
                                            Log.w(TAG, "Attempted to DELETE a credential of an unknown credential type ${type}. Ignoring request.")
                                            continuation.resume(jsonResult(JSONObject(), null))
                                        }
                                    } catch (bluetoothException: BluetoothException) {
                                        continuation.resume(AuResult.Failure(bluetoothException))
                                    }
                                    // continue waiting for async callback
                                } else {
                                    continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                            BrabeFenInternalOperationException.InternalOperationErrorCode.SETTING_VALUE_IS_NULL,
                                            "Slot and credential type are required to DELETE credential")))
                                }

                            }
                        }

                        is Command.DeleteAllEntryCodes,
                        is Command.DeleteAllPinCredentials -> {
                            try {
                                // Both clear-all command types map to the same request, answered
                                // through jsonCallback.
                                bluetoothAgent.sendClearAllKeyCodes(jsonCallback)
                                // continue waiting for async callback
                            } catch (bluetoothException: BluetoothException) {
                                continuation.resume(AuResult.Failure(bluetoothException))
                            }
                        }

                        is Command.DeleteHandshakeKey -> try {
                            // Blocking delete of the handshake key in the given slot. Success
                            // resolves to the string "Success". A BluetoothException becomes
                            // HANDSHAKE_KEY_DELETE_FAILURE without its original cause.
                            bluetoothAgent.sendDeleteHandshakeKeyAndWait(command.slot)
                            continuation.resume(AuResult.Success("Success"))
                        } catch (bluetoothException: BluetoothException) {
                            Log.e(TAG, "Failed to delete handshake key from slot")
                            continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                    BrabeFenInternalOperationException.InternalOperationErrorCode.HANDSHAKE_KEY_DELETE_FAILURE,
                                    "Failed to delete handshake key from slot")))
                        }

                        is Command.WriteHandshakeKey -> try {
                            // Writes the key bytes into the given slot. The failure message
                            // reports only the byte count and slot, never the bytes themselves.
                            bluetoothAgent.sendWriteHandshakeKeyAndWait(command.bytes, command.slot)
                            continuation.resume(AuResult.Success("Success"))
                        } catch (bluetoothException: BluetoothException) {
                            "Failed to write handshake key with byte count = ${command.bytes.size} to slot ${command.slot}".also {
                                Log.e(TAG, it)
                                continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                        BrabeFenInternalOperationException.InternalOperationErrorCode.HANDSHAKE_KEY_WRITE_FAILURE,
                                        it)))
                            }
                        }

                        is Command.GetNumLockEvents -> try {
                            // Reads the unread-event counter by status name. Only an Int reply
                            // counts as success; any other reply, null included, becomes
                            // LOCK_EVENT_COUNT_READ_FAILURE.
                            when (val lockEven = bluetoothAgent.sendGetStatusAndWait("LOCK_EVENTS_UNREAD")) {
                                is Int -> {
                                    continuation.resume(AuResult.Success(lockEven))
                                }
                                else -> {
                                    "Failed to retrieve lock events".also {
                                        Log.e(TAG, it)
                                        continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                                BrabeFenInternalOperationException.InternalOperationErrorCode.LOCK_EVENT_COUNT_READ_FAILURE,
                                                it)))
                                    }
                                }
                            }
                        } catch (bluetoothException: BluetoothException) {
                            "Failed to retrieve lock events due to a BluetoothException".also {
                                Log.e(TAG, it)
                                continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                        BrabeFenInternalOperationException.InternalOperationErrorCode.LOCK_EVENT_COUNT_READ_FAILURE,
                                        it)))
                            }
                        }

                        is Command.GetLockEvent -> try {
                            // Both a null log reply and a BluetoothException map to
                            // LOCK_EVENT_READ_FAILURE. Any non-null reply is returned unchanged.
                            when (val lockEvents =
                                bluetoothAgent.sendGetLogAndWait()) {
                                null -> "Failed to retrieve lock events (response=$lockEvents)".also {
                                    Log.e(TAG, it)
                                    continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                            BrabeFenInternalOperationException.InternalOperationErrorCode.LOCK_EVENT_READ_FAILURE,
                                            it)))
                                }
                                else -> {
                                    continuation.resume(AuResult.Success(lockEvents))
                                }
                            }
                        } catch (bluetoothException: BluetoothException) {
                            "Failed to retrieve lock events due to BluetoothException".also {
                                Log.e(TAG, it)
                                continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                        BrabeFenInternalOperationException.InternalOperationErrorCode.LOCK_EVENT_READ_FAILURE,
                                        it)))
                            }
                        }

                        is Command.SendWifiCredentials -> try {
                            // The blocking reply is read as payload.error. "COMM_SUCCESS" resolves
                            // to the SSID, any other string becomes the Failure message, and a
                            // null reply is its own Failure. With org.json, a reply missing
                            // payload or error throws JSONException, which this BluetoothException
                            // catch does not handle.
                            bluetoothAgent.sendWifiCredentials(command.ssid, command.password).also { response ->
                                when (response) {
                                    null -> {
                                        continuation.resume(AuResult.Failure(Error("Pushing credentials failed to receive a response")))
                                    }
                                    else -> {
                                        when (val error =
                                            response.getJSONObject("payload").getString("error")) {

                                            "COMM_SUCCESS" -> {
                                                continuation.resume(AuResult.Success(command.ssid))
                                            }
                                            else -> {
                                                continuation.resume(AuResult.Failure(Error(error)))
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (bluetoothException: BluetoothException) {
                            continuation.resume(AuResult.Failure(bluetoothException))
                        }

                        is Command.SetRTC -> setRtc(command)
                        is Command.AdjustTimeZone -> adjustTimeZone(command)

                        else -> {
                            // Any command type not listed above is refused with
                            // UNSUPPORTED_COMMAND rather than left pending.
                            continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                    BrabeFenInternalOperationException.InternalOperationErrorCode.UNSUPPORTED_COMMAND,
                                    "Unsupported command $command")))
                        }
                    }
                }
            }
        }
    }

    /**
     * Private and called from open(), on the agent open() has just obtained. An agent error is
     * rethrown as IllegalStateException, so open()'s caller sees an exception rather than a
     * Failure.
     */
    private suspend fun awaitDoorAndLockState(bleConnection: BrabeFenBluetoothAgent): JSONObject {
        if (!isConnected) {
            Log.d("", "ble is $bluetoothAgent")
            throw IllegalStateException("it is not connected")
        }

        return suspendCancellableCoroutine { continuation ->
            bleConnection.sendGetDoorAndLockState { obj, e ->
                if (e != null) continuation.resumeWithException(IllegalStateException(e)) else continuation.resume(
                    obj
                )
            }
        }
    }

    /**
     * Sends the same request as awaitDoorAndLockState, but is public and runs on this connection's
     * dispatcher. The connected check reads the stored agent, while the request goes to the agent
     * passed in.
     */
    suspend fun getDoorState(agent: BrabeFenBluetoothAgent): JSONObject = withContext(coroutineContext) {
        if (!isConnected) {
            Log.d("LockConnection", "ble is $bluetoothAgent")
            throw IllegalStateException("it is not connected")
        }

        suspendCancellableCoroutine<JSONObject> { continuation ->
            agent.sendGetDoorAndLockState { obj, e ->
                if (e != null) continuation.resumeWithException(IllegalStateException(e)) else continuation.resume(
                    obj
                )
            }
        }
    }

    /**
     * Gets the agent, stores it, then reads the door-and-lock state and maps payload.lockState to
     * a LockPosition by constant name. The lockState string must match a LockPosition name
     * exactly, or valueOf throws IllegalArgumentException. A getAgent Failure is passed through
     * without any state read.
     */
    override suspend fun open(): AuResult<LockPosition> {
        Log.d(TAG, "Opening connection for $lock. First we'll check if the lock is already connected.")
        BrabeFen.getBrabeFenBluetoothManager()

        return withContext(coroutineContext) {
            val doorAndLockState: AuResult<JSONObject> = when (val result = getAgent()) {
                is AuResult.Success -> {
                    // Stored before the state read because awaitDoorAndLockState checks
                    // isConnected, which reads this field.
                    bluetoothAgent = result.value
                    AuResult.Success(awaitDoorAndLockState(result.value))
                }
                is AuResult.Failure -> AuResult.Failure(result.error)
            }

            when (doorAndLockState) {
                is AuResult.Success -> {
                    val lockState = doorAndLockState.value.getJSONObject("payload").getString("lockState")
                    AuResult.Success(LockPosition.valueOf(lockState))
                }
                is AuResult.Failure -> AuResult.Failure(doorAndLockState.error)
            }
        }
    }

    /**
     * Releases by lock id with the callback saved by the last getAgent call; if getAgent never
     * ran, it passes null.
     */
    override suspend fun close() {
        withContext(coroutineContext) {
            BrabeFen.getBrabeFenBluetoothManager().releaseConnection(lock.id, connectionCallback)
        }
    }

    /**
     * Prepares the shared peripheral cache and the handshake settings, then asks the manager for a
     * connection and suspends until onGetConnectionFinished reports. The cache entry, address and
     * handshake key are set before getConnection, so they are in place when the request starts.
     */
    private suspend fun getAgent(): AuResult<BrabeFenBluetoothAgent> {
        Log.d(TAG, "Getting ble agent for $lock")
        // createInstance runs on every call. The LockInfo is read back from the cache after being
        // put there, and the address and key are set on that cached object.
        PeripheralInfoCache.createInstance()
        PeripheralInfoCache.getInstance().putPeripheralInfo(LockInfo(lock.id))
        val lockInfo = PeripheralInfoCache.getInstance().getLockInfo(lock.id)
        lockInfo.bluetoothAddress = lock.macAddress
        // Only the first loaded offline key and its slot are installed. With no offline keys, or
        // an empty list, no handshake key is set here.
        lock.offlineKeys?.loaded?.let { loaded ->
            Log.d(TAG, "$lock has offline keys loaded")
            loaded.firstOrNull()?.apply {
                Log.d(TAG, "Setting handshake key for slot: ${this.slot}")
                lockInfo.setHandshakeKey(this.key, this.slot)
            }
        }

        Log.d(TAG, "Setting handshake selector")
        // The selector is global to BrabeFenEncryption and answers PreferOffline for every lock
        // id, not only this lock.
        BrabeFenEncryption.setHandshakeSelector(object : BrabeFenEncryption.HandshakeSelector {
            override fun getHandshakeStrategy(lockId: String): BrabeFenEncryption.HandshakeType {
                return BrabeFenEncryption.HandshakeType.PreferOffline
            }
        })

        Log.d(TAG, "Setting HTTP interface")
        // Online handshakes go through the shared OnlineHandshakeCallbacks instance.
        BrabeFenEncryption.setHttpInterface(OnlineHandshakeCallbacks.getInstance())
        val lockId = lock.id
        // A security handshake runs on an existing bluetoothConnection only when both it and the
        // lock id are non-null.
        if (lockId != null) {
            bluetoothConnection?.also {
                it.encryption?.securityHandshake(it, lockId)
            }
        }

        return suspendCancellableCoroutine { continuation ->
            Log.d(TAG, "Getting ble connection")
            // An error becomes a Failure whose message is the error's name. Otherwise the
            // connection is cast to BrabeFenBluetoothAgent, stored and returned; the cast throws
            // ClassCastException if the manager supplies another connection type.
            val getConnectionCallback = object : BrabeFenBluetoothManager.GetConnectionCallback {
                override fun onGetConnectionFinished(
                    connection: BrabeFenBluetoothManager.GenericBluetoothConnection?,
                    error: BrabeFenBluetoothManager.GetConnectionError?
                ) {

                    if (error != null) {
                        Log.e(TAG, "Failed to get ble connection")
                        Log.e(TAG, error.name)
                        continuation.resume(AuResult.Failure(Exception(error.name)))
                    } else {
                        Log.d(TAG, "Successfully got ble connection")
                        (connection as BrabeFenBluetoothAgent).also { ble ->
                            bluetoothAgent = ble
                            continuation.resume(AuResult.Success(ble))
                        }
                    }
                }
            }
            // Saved before getConnection so that close() can release with this same instance.
            connectionCallback = getConnectionCallback
            // Requests a LOCK connection of type Europa for this lock id; the callback above
            // resumes the continuation.
            BrabeFen.getBrabeFenBluetoothManager().getConnection(
                lock.id,
                BrabeFenBluetoothManager.ConnectionOptions(
                    BrabeFenBluetoothManager.GetConnectionOptions.LOCK,
                    LockInfo.LockType.Europa
                ),
                getConnectionCallback
            )
        }
    }

    // 400BIO
    suspend fun executeRegister400BioFingerprintCommands(command: Command): AuResult<*> {
        // Fingerprint enrolment through the two-byte slot commands. The type is always Fingerprint
        // and the code is always "0000", whatever the credential holds. A not-connected Failure
        // is returned if no agent is stored.
        Log.d(TAG, "Command Sent is $command")

        // Unlike executeCommand, this path catches any exception thrown while sending, not only
        // BluetoothException, and reports it as LOCK_UNKNOWN_ERROR with the cause kept.
        return withContext(coroutineContext) {
            suspendCancellableCoroutine<AuResult<*>> { continuation ->
                val jsonCallback = JsonResponseCallback(continuation)
                if (bluetoothAgent == null) continuation.resume(AuResult.Failure(IllegalStateException("it is not connected")))
                bluetoothAgent?.let { agent ->
                    try {
                        when (command) {
                            is Command.SetCredential -> {
                                // An error in the reply is wrapped as CMD_KEYCODE_SET_FAILED with
                                // its cause. A clean reply resolves to the raw org.json
                                // JSONObject, not the Gson JsonObject that jsonCallback would
                                // give.
                                agent.sendSetKeypadKeySlotTwoBytes("0000", command.credential.slot, Credential.Type.Fingerprint, BrabeFenBluetoothConnection.ResponseCallback { jsonObject, exception ->
                                    exception?.let {
                                        Log.e(TAG, "Error sendSetKeypadKeySlotTwoBytes due to ${it.message}")
                                        continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                                BrabeFenInternalOperationException.InternalOperationErrorCode.CMD_KEYCODE_SET_FAILED,
                                                it.toString(),
                                                it
                                        )))
                                    } ?: continuation.resume(AuResult.Success(jsonObject))
                                })
                            }

                            is Command.SetCredentialSchedule -> {
                                // The schedule sent is fixed, 128 as a byte with zero start and
                                // end times, whatever schedule the credential holds.
                                agent.sendSetKeycodeScheduleTwoBytes(command.credential.slot, Credential.Type.Fingerprint, 128.toByte(), 0, 0, BrabeFenBluetoothConnection.ResponseCallback { jsonObject, exception ->
                                    exception?.let {
                                        Log.e(TAG, "Error sendSetKeycodeScheduleTwoBytes due to ${exception.message}")
                                        continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                                BrabeFenInternalOperationException.InternalOperationErrorCode.CMD_KEYCODE_SCHEDULE_FAILED,
                                                it.toString(),
                                                it
                                        )))
                                    } ?: continuation.resume(AuResult.Success(jsonObject))
                                })
                            }

                            is Command.CommitCredential -> {
                                // Commit and delete go through jsonCallback, so their successful
                                // results are Gson JsonObject values.
                                agent.sendSetCommitKeycodeTwoBytes("0000", command.credential.slot, Credential.Type.Fingerprint, jsonCallback)
                            }

                            is Command.DeleteCredential -> {
                                agent.sendSetKeycodeClearTwoBytes(command.credential.slot, Credential.Type.Fingerprint, jsonCallback)
                            }

                            else -> {
                                // Only set, schedule, commit and delete of a credential are
                                // accepted here; the entry-code command types and every other
                                // command fall into this branch.
                                continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                                BrabeFenInternalOperationException.InternalOperationErrorCode.UNSUPPORTED_COMMAND,
                                                "Invalid Bluetooth Command"
                                )))
                            }
                        }
                    } catch (e1: java.lang.Exception) {
                        Log.e(TAG, "Error Sending 400 Bio Commands due to ${e1.message}")
                        continuation.resume(AuResult.Failure(BrabeFenInternalOperationException(
                                BrabeFenInternalOperationException.InternalOperationErrorCode.LOCK_UNKNOWN_ERROR,
                                e1.toString(),
                                e1
                        )))
                    }
                }
            }
        }
    }

    /**
     * Exposes getAgent to tests, with all of its cache, handshake-selector and stored-callback
     * side effects.
     */
    internal suspend fun getAgentForTest(): AuResult<BrabeFenBluetoothAgent> = getAgent()

    companion object {
        private val TAG = LockConnection::class.java.simpleName

        // Turns an agent reply into an AuResult. Any error wins. Otherwise the org.json object is
        // reparsed into a Gson JsonObject through its string form; a null reply with no error
        // gives Success(null), because Gson returns null for null input.
        private fun jsonResult(result: JSONObject?, error: Throwable?): AuResult<JsonObject> {
            return if (error == null) AuResult.Success(
                Gson().fromJson(
                    result?.toString(),
                    JsonObject::class.java
                )
            ) else AuResult.Failure(error)
        }

        // Only the exact result string "FAILED" counts as failure, using errorString as the
        // message. Any other result is Success carrying the requested action rather than the
        // lock's reply.
        private fun lockActionResult(lockAction: LockAction, lockActionResult: LockActionResult): AuResult<*> {
            return if (lockActionResult.result != "FAILED") {
                AuResult.Success(lockAction)
            } else {
                AuResult.Failure(Throwable(lockActionResult.errorString))
            }
        }
    }

    /**
     * Implements both the Kotlin function type and the agent's ResponseCallback, so one object can
     * be passed to either style of agent call. Both entry points resume the same continuation, so
     * only one reply per command may reach it.
     */
    class JsonResponseCallback(private val continuation: CancellableContinuation<AuResult<*>>) : (JSONObject?, Throwable?) -> Unit,
        BrabeFenBluetoothConnection.ResponseCallback {
        override fun invoke(result: JSONObject?, error: Throwable?) = resumeWith(result, error)

        override fun onResponse(response: JSONObject?, e: BluetoothException?) = resumeWith(response, e)

        fun resumeWith(jsonResult: JSONObject?, error: Throwable?) {
            continuation.resume(Companion.jsonResult(jsonResult, error))
        }
    }

    /**
     * The lock-action counterpart of JsonResponseCallback: the function-type and ResultCallback
     * entry points both resume the one continuation through lockActionResult.
     */
    class LockActionCallback(private val continuation: CancellableContinuation<AuResult<*>>) : (LockAction, LockActionResult) -> Unit,
        LockActionResult.ResultCallback {
        override fun invoke(action: LockAction, result: LockActionResult) = resumeWithLockResult(action, result)

        override fun onLockActionResult(action: LockAction, result: LockActionResult) = resumeWithLockResult(action, result)

        fun resumeWithLockResult(lockAction: LockAction, lockActionResult: LockActionResult) {
            continuation.resume(Companion.lockActionResult(lockAction, lockActionResult))
        }
    }
}

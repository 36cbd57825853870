package com.quabevan.ble.connection.supporting

import com.quabevan.ble.configurators.Parameter
import com.quabevan.ble.connection.TimeZoneOffsets
import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.position.DoorPosition
import com.quabevan.model.supporting.position.LockPosition

/**
 * What a Connection can be asked to do with a lock. LockConnection carries each one out over
 * Bluetooth; commands without data are objects.
 */
sealed class Command {

    override fun toString(): String = javaClass.simpleName

    /**
     * Answers [value] without talking to the lock.
     */
    data class LoopBack(val value: Any?) : Command()

    object Lock : Command()
    object Unlock : Command()
    object Unlatch : Command()

    /**
     * The door and lock state.
     */
    object GetStatus : Command()

    /**
     * The door's state, read for the door sense [parameter].
     */
    data class GetDoorState(val parameter: Parameter<*>?) : Command()

    data class GetSetting(val parameter: Parameter<*>) : Command()
    data class SetSetting(val parameter: Parameter<*>) : Command()

    /**
     * One of the lock's status values (e.g. "RTC", "CURRENT_ANGLE").
     */
    data class GetTelemetry(val value: String) : Command()

    object ResetMagnetometer : Command()
    data class CalibrateMagnetometer(val lockPosition: LockPosition, val doorPosition: DoorPosition, val manual: Boolean) : Command()
    object CommitMagnetometerCalibration : Command()

    /**
     * Keeps the link alive.
     */
    object NoOp : Command()

    object UnityHostFactoryReset : Command()

    /**
     * @param factoryResetParam FactoryResetFlag params, or-ed
     */
    data class FactoryResetDefault(val factoryResetParam: Int) : Command()

    data class SetEntryCode(override val credential: Credential) : Command(), CredentialProvider
    data class SetEntryCodeSchedule(override val credential: Credential) : Command(), CredentialProvider
    data class CommitEntryCode(override val credential: Credential) : Command(), CredentialProvider
    data class DeleteEntryCode(override val credential: Credential) : Command(), CredentialProvider
    object DeleteAllEntryCodes : Command()

    data class SetCredential(override val credential: Credential) : Command(), CredentialProvider
    data class SetCredentialSchedule(override val credential: Credential) : Command(), CredentialProvider
    data class CommitCredential(override val credential: Credential) : Command(), CredentialProvider
    data class DeleteCredential(override val credential: Credential) : Command(), CredentialProvider
    object DeleteAllPinCredentials : Command()

    data class DeleteHandshakeKey(val slot: Int) : Command()

    class WriteHandshakeKey(val bytes: ByteArray, val slot: Int) : Command() {
        override fun toString(): String = "WriteHandshakeKey(slot=$slot)"
    }

    object GetNumLockEvents : Command()
    object GetLockEvent : Command()

    class SendWifiCredentials(val ssid: String, val password: String?) : Command() {
        override fun toString(): String = "SendWifiCredentials(ssid=$ssid)"
    }

    /**
     * @param time seconds since the epoch
     */
    data class SetRTC(val time: Long) : Command()

    data class AdjustTimeZone(val timeZoneOffsets: TimeZoneOffsets) : Command()

    /**
     * Asks a background-syncing connection to sync the given things again before its next
     * command.
     */
    data class ReSync(val operations: List<ReSyncOperation> = emptyList()) : Command() {
        enum class ReSyncOperation {
            OFFLINE_KEYS,
            CREDENTIALS,
            TIME,
            LOCK_LOGS
        }
    }
}

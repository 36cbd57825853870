/*
 * Resets a lock first over its live connection and then on the server. The device capabilities
 * from the remote repo pick a ResetLockType. That type and the requested soft or hard reset then
 * choose an ordered list of commands, which are sent one by one before the server is told.
 * Capability results live in instance fields that retrieveCapabilities rewrites on every call, and
 * lockId is set there before sendServerReset reads it. resetLock is the entry point;
 * resetLockAsync runs it in GlobalScope and returns a CompletableFuture.
 */
package com.quabevan.ble.connection.synchronizers

import androidx.annotation.VisibleForTesting
import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.data.RemoteDataRepo
import com.quabevan.model.data.capabilities.LockCapabilitiesResponse
import com.quabevan.network.AuResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import java.util.concurrent.CompletableFuture

class LockResetter(private val lockConnection: Connection) {
    companion object {
        val TAG = LockResetter::class.java.simpleName

        var useDefaultConfig = true
        /**
         * Read inside the patterns of toResetLockType, so changing it changes which capability
         * triples map to which lock type.
         */
        var unityHostSupported = true
        var legacyResetEnabled = true

        data class ResetCapabilities(
            val isStandalone: Boolean,
            val supportsGNP: Boolean,
            val hostLockRequiresAuthorization: Boolean
        ) {
            /**
             * With unityHostSupported true, (standalone, GNP, auth) = (true, false, false) gives
             * AugustLock and (true, true, false) gives GNPCombinedLock. Non-standalone GNP locks
             * split on authorization into UnityLock (true) or LUnityLock (false). Anything else,
             * such as (false, false, false) or any standalone lock needing authorization, falls to
             * DefaultLock. Every branch returns Success.
             */
            fun toResetLockType(): AuResult<ResetLockType> =
                when (Triple(isStandalone, supportsGNP, hostLockRequiresAuthorization)) {
                    Triple(true, !unityHostSupported, false) -> AuResult.Success(ResetLockType.AugustLock)
                    Triple(false, unityHostSupported, true) -> AuResult.Success(ResetLockType.UnityLock)
                    Triple(false, unityHostSupported, false) -> AuResult.Success(ResetLockType.LUnityLock)
                    Triple(true, unityHostSupported, false) -> AuResult.Success(ResetLockType.GNPCombinedLock)
                    else -> AuResult.Success(ResetLockType.DefaultLock)
                }
        }

        /**
         * Extends Error, but here it is only wrapped in AuResult.Failure, never thrown.
         */
        class LockResetterError(message: String) : Error("LockResetterError: $message")

        sealed class ResetLockType {
            object AugustLock :
                ResetLockType()
            object DefaultLock :
                ResetLockType()
            object UnityLock :
                ResetLockType()
            object LUnityLock : ResetLockType()
            object GNPCombinedLock :
                ResetLockType()
        }
    }

    private val remoteRepo = BrabeFen.remoteRepo

    /**
     * Assigned only when the server returns lock capabilities; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var capabilities: LockCapabilitiesResponse

    /**
     * Set by retrieveCapabilities and later read by sendServerReset, so a server reset needs a
     * prior successful capability fetch on this instance.
     */
    private lateinit var lockId: String
    private var capabilitiesRetrieved: Boolean = false
    private var isStandalone: Boolean = false
    private var supportsGNP: Boolean = false
    private var hostLockRequiresAuthorization: Boolean = false

    private suspend fun retrieveCapabilities() {
        print("Retrieving capabilities from server")
        // Cleared first so that a success from an earlier call cannot let performResetCommands
        // continue after this fetch returns early or fails.
        capabilitiesRetrieved = false
        // Get Reset Characteristic from Device Capabilities Network Call
        val deviceId = lockConnection.lock.id
        if (deviceId == null) {
            Log.e(TAG, "device id is null")
            return
        }

        // Assigned before the network call, so it is set whenever the device id is non-null, even
        // if the fetch then fails.
        lockId = deviceId
        when (val resultCapabilities =
            remoteRepo.getDeviceCapabilities("lock", deviceId)
        ) {
            is AuResult.Success -> {
                val capabilityInfo = resultCapabilities.value

                val lockCapabilities = capabilityInfo.lock
                if (lockCapabilities != null) {
                    capabilities = lockCapabilities

                    print("Successfully retrieved capabilities: $lockCapabilities")

                    // parse capabilities
                    isStandalone = capabilities.standalone ?: false
                    // A missing field counts as false; for example, a null supportedProtocols
                    // makes supportsGNP false, and a null standalone makes isStandalone false.
                    supportsGNP = capabilities.supportedProtocols?.contains("GNP") ?: false
                    hostLockRequiresAuthorization =
                        capabilities.hostLockRequiresAuthorization ?: false
                    // The only place this becomes true; both the null-lock branch and the Failure
                    // branch leave it false.
                    capabilitiesRetrieved = true
                } else {
                    Log.e(
                        TAG,
                        "The 'lock' capabilities could not be found.  Please make sure you are providing a valid Lock's id."
                    )
                }
            }
            is AuResult.Failure -> {
                Log.e(TAG, "Unable to retrieve lock capabilities")
            }
        }
    }

    private suspend fun performResetCommands(lockResetType: LockResetType): AuResult<Unit> {
        // Checked before any network call, so a disconnected lock fails without contacting the
        // server.
        if (!lockConnection.isConnected) {
            return AuResult.Failure(LockResetterError("Lock connection must be active to reset lock."))
        }

        // retrieve capabilities
        retrieveCapabilities()
        if (!capabilitiesRetrieved) {
            return AuResult.Failure(LockResetterError("Unable to retrieve lock capabilities."))
        }

        val resetCapabilities = ResetCapabilities(
            isStandalone = isStandalone,
            supportsGNP = supportsGNP,
            hostLockRequiresAuthorization = hostLockRequiresAuthorization
        )

        // The ResetCapabilities value is rebuilt from the fields just refreshed, so the mapping
        // always reflects this call's fetch.
        when (val resetResult = resetCapabilities.toResetLockType()) {
            is AuResult.Success -> {
                val commandList = when (lockResetType) {
                    LockResetType.SoftReset -> {
                        getSoftResetCommands(resetResult.value)
                    }
                    LockResetType.HardReset -> {
                        getHardResetCommands(resetResult.value)
                    }
                }

                // Commands go out strictly in list order and stop at the first failed send.
                // Commands already sent stay applied, and resetLock then skips the server reset.
                for (command in commandList) {
                    Log.i(TAG, "Sending reset command: $command")

                    val resetSendResult = lockConnection.send(command)
                    if (resetSendResult is AuResult.Success) {
                        Log.i(TAG, "Successfully sent reset command: $command")
                    } else {
                        Log.e(TAG, "Error sending reset command: $command")
                        return AuResult.Failure(LockResetterError("Failed to send reset command: $command"))
                    }
                }
                return AuResult.Success(
                    Unit
                )
            }
            is AuResult.Failure -> return AuResult.Failure(resetResult.error)
        }
    }

    private suspend fun sendServerReset(lockResetType: LockResetType): AuResult<Unit> {
        Log.i(TAG, "Sending reset command to server with soft: $lockResetType")
        // lockId is initialized here only because resetLock calls this after performResetCommands
        // succeeded, which required retrieveCapabilities to set it.
        val result = remoteRepo.factoryResetLock(lockId, lockResetType)
        // A Success carrying false is reported the same way as a transport Failure.
        return when (result) {
            is AuResult.Success -> if (result.value) {
                Log.i(TAG, "Successfully sent reset command to server with soft: $lockResetType")
                AuResult.Success(Unit)
            } else {
                Log.e(TAG, "Error sending reset command to server with soft: $lockResetType")
                AuResult.Failure(LockResetterError("Failed to send reset command to server"))
            }
            is AuResult.Failure -> {
                Log.e(TAG, "Error sending reset command to server with soft: $lockResetType")
                AuResult.Failure(LockResetterError("Failed to send reset command to server"))
            }
        }
    }

    /**
     * Hard reset per type: AugustLock sends one parameter-defaults reset. Unity, LUnity and
     * Default locks send a host reset, then a Unity storage reset, then a parameter-defaults
     * reset. GNPCombinedLock skips the storage step.
     */
    @VisibleForTesting
    fun getHardResetCommands(resetLockType: ResetLockType): List<Command> = when (resetLockType) {
        ResetLockType.AugustLock -> {
            listOf(
                Command.FactoryResetDefault(FactoryResetFlag.ResetParamsDefaults.params),
            )
        }
        ResetLockType.UnityLock, ResetLockType.LUnityLock, ResetLockType.DefaultLock -> {
            listOf(
                Command.UnityHostFactoryReset,
                Command.FactoryResetDefault(
                    FactoryResetFlag.ResetUnityStorage.params
                ),
                Command.FactoryResetDefault(FactoryResetFlag.ResetParamsDefaults.params),
            )
        }
        ResetLockType.GNPCombinedLock -> {
            listOf(
                Command.UnityHostFactoryReset,
                Command.FactoryResetDefault(FactoryResetFlag.ResetParamsDefaults.params),
            )
        }
    }

    /**
     * Builds a type-specific prefix of commands and then appends one combined factory-reset
     * command; AugustLock has no prefix, so it gets only that single command.
     */
    @VisibleForTesting
    fun getSoftResetCommands(
        resetLockType: ResetLockType
    ): List<Command> {
        val hardTypeResetCommands = when (resetLockType) {
            ResetLockType.AugustLock -> mutableListOf<Command>()
            // The soft reset for UnityLock clears Unity storage instead of sending
            // UnityHostFactoryReset, unlike the other Unity-family types.
            ResetLockType.UnityLock -> mutableListOf(
                Command.FactoryResetDefault(FactoryResetFlag.ResetUnityStorage.params),
            )
            ResetLockType.LUnityLock, ResetLockType.GNPCombinedLock, ResetLockType.DefaultLock -> {
                mutableListOf(
                    Command.UnityHostFactoryReset,
                )
            }
        }

        // ORs the params of the five flags into one bitmask starting from 0x00. The result holds
        // exactly their bits, so a single FactoryResetDefault command covers all five resets.
        val factoryResetFlags = listOf(
            FactoryResetFlag.ResetOfflineKeys,
            FactoryResetFlag.ResetParamsDefaults,
            FactoryResetFlag.ResetHomekitKeys,
            FactoryResetFlag.ResetWifi,
            FactoryResetFlag.ResetRegist,
        ).fold(0x00) { resetFlag, flag -> resetFlag or flag.params }

        // The prefix commands are sent before the combined reset because performResetCommands
        // sends the list in order.
        return hardTypeResetCommands + listOf(Command.FactoryResetDefault(factoryResetFlags))
    }

    /**
     * The device reset runs first, and the server is told only after every command was sent
     * successfully. The first Failure, from either stage, is the result.
     */
    suspend fun resetLock(lockResetType: LockResetType): AuResult<Unit> {
        var result = performResetCommands(lockResetType)

        if (result is AuResult.Success) {
            result = sendServerReset(lockResetType)
        }

        return result
    }

    /**
     * GlobalScope ties the work to no caller's scope, so cancelling a caller does not stop the
     * reset. Failures arrive as AuResult.Failure values inside the completed future.
     */
    fun resetLockAsync(lockResetType: LockResetType): CompletableFuture<AuResult<Unit>> {
        return GlobalScope.future { resetLock(lockResetType) }
    }
}

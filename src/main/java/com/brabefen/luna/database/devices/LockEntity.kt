/*
 * Turns a Lock model into a Room row for the locks table, flattening nested objects into strings,
 * JSON text and lists of IDs. The secondary constructor reads each value from the Lock and hands
 * it positionally to the primary constructor. The companion helpers build the list columns and the
 * host-info JSON from the Lock.
 */
package com.brabefen.luna.database.devices

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.model.Lock
import com.google.gson.JsonObject

/**
 * Each row is keyed by the lock id. The defaultValue settings on the Boolean and status columns
 * become SQL defaults in the table schema, independent of the Kotlin defaults.
 */
@Entity(tableName = "locks")
data class LockEntity(
        @PrimaryKey @ColumnInfo var id: String,
        @ColumnInfo var serial: String?,
        @ColumnInfo var name: String?,
        @ColumnInfo var macAddress: String?,
        @ColumnInfo var houseID: String?,
        @ColumnInfo var sku: String?,
        @ColumnInfo var houseName: String?,
        @ColumnInfo var currentFirmwareVersion: String?,
        @ColumnInfo var pubsubChannel: String?,
        @ColumnInfo var pubsubProtocolString: String?,
        @ColumnInfo var pubsubURL: String?,
        @ColumnInfo(defaultValue = "false") var isGalileoBundle: Boolean = false,
        @ColumnInfo(defaultValue = "false") var zwaveEnabled: Boolean = false,
        @ColumnInfo(defaultValue = "false") var homeKitEnabled: Boolean = false,
        @ColumnInfo(defaultValue = "false") var integrationMode: Boolean = false,
        @ColumnInfo var zwaveDSK: String?,
        @ColumnInfo var hostHardwareID: String?,
        @ColumnInfo var keypadID: String?,
        @ColumnInfo var timeZoneID: String?,
        @ColumnInfo var unityHostInfoString: String?, // JSON

        @ColumnInfo var ownerIDs: List<String> = ArrayList(),
        @ColumnInfo var guestIDs: List<String> = ArrayList(),
        @ColumnInfo var invitedIDs: List<String> = ArrayList(),
        @ColumnInfo var invitedGuestIDs: List<String> = ArrayList(),
        @ColumnInfo var ruleIDs: List<String> = ArrayList(),

        @ColumnInfo var parametersToSetJsonObject: JsonObject?,
        @ColumnInfo var remoteOperateSecret: String?,
        @ColumnInfo var moduleSerialNumber: String?,
        @ColumnInfo(defaultValue = "0") var accessScheduleAllowed: Boolean,
        @ColumnInfo(defaultValue = "not_allowed") var moduleEnrollmentStatus: String?) {

    // Arguments are positional, so their order must match the primary constructor exactly;
    // swapping two String columns would compile but store values in the wrong columns. The keypad
    // column is null when the lock has no keypad. The protocol and enrollment status are stored as
    // their toString forms. The parameters must serialize to a JSON object, because asJsonObject
    // throws for any other tree, including JsonNull.
    constructor(lock: Lock) : this(
            lock.getID(),
            lock.getSerial(),
            lock.getName(),
            lock.getMacAddress(),
            lock.getHouseID(),
            lock.getSku(),
            lock.getHouseName(),
            lock.getFirmwareVersion(),
            lock.channel,
            lock.protocol.toString(),
            lock.protocolURL,
            lock.isGalileoBundle,
            lock.getZwaveEnabled(),
            lock.getIsHomekitEnabled(),
            lock.isIntegrationModeEnabled,
            lock.getZwaveDSK(),
            lock.getHostHardwareID(),
            if (lock.hasKeypad()) lock.getKeypad().getID() else null,
            lock.getLockTimezone().getID(),
            unityHostInfoToJson(lock),
            collectOwnerIDs(lock),
            collectGuestIDs(lock),
            collectInvitedOwnerIdentifiers(lock),
            collectInvitedGuestIdentifiers(lock),
            copyRuleIDs(lock),
            GsonSingleton.get().toJsonTree(lock.getParametersToSet()).asJsonObject,
            lock.getRemoteOperateSecret(),
            lock.getModuleSerialNumber(),
            lock.isAccessScheduleAllowed,
            lock.getModuleEnrollmentStatus().toString()
    )

    companion object {
        // Returns the Gson JSON of the host info only when the optional value is present;
        // otherwise it returns null, so the column stays null.
        fun unityHostInfoToJson(lock: Lock): String? {
            val unityHostInfo = lock.getUnityHostInfo()
            return if (unityHostInfo.isPresent) GsonSingleton.get().toJson(unityHostInfo.get()) else null
        }

        // Produces one user ID per owner, in the Lock's order, keeping duplicates.
        fun collectOwnerIDs(lock: Lock): ArrayList<String> {
            val ownerIDs = ArrayList<String>()
            lock.getOwners().forEach { ownerIDs.add(it.getUserID()) }
            return ownerIDs
        }

        fun collectGuestIDs(lock: Lock): ArrayList<String> {
            val guestIDs = ArrayList<String>()
            lock.getGuests().forEach { guestIDs.add(it.getUserID()) }
            return guestIDs
        }

        // Collects every invitee whose invitation is not guest level, including invitees with no
        // invitation at all, since a null type never equals the guest level. For example, an
        // invitee with no invitation lands here rather than in the guest list.
        fun collectInvitedOwnerIdentifiers(lock: Lock): ArrayList<String> {
            val invitedIDs = ArrayList<String>()
            for (invitedOwnerUser in lock.getInvitedOwnersAndGuests()) {
                val invite = lock.getInvitation(invitedOwnerUser)
                if (invite?.type != UserAccessLevel.GUEST.level) {
                    val id = invitedOwnerUser.bestIdentifier
                    // Invitees without a usable identifier are dropped from the column.
                    if (null != id)
                        invitedIDs.add(id)
                }
            }
            return invitedIDs
        }

        // Complements the owner collector: only invitations whose type equals the guest level are
        // kept here. Between the two collectors, each invitee with a non-null identifier lands in
        // exactly one list.
        fun collectInvitedGuestIdentifiers(lock: Lock): ArrayList<String> {
            val invitedIDs = ArrayList<String>()
            for (invitedOwnerUser in lock.getInvitedOwnersAndGuests()) {
                val invite = lock.getInvitation(invitedOwnerUser)
                if (invite?.type == UserAccessLevel.GUEST.level) {
                    val id = invitedOwnerUser.bestIdentifier
                    if (null != id)
                        invitedIDs.add(id)
                }
            }
            return invitedIDs
        }

        // Builds a new list, so the entity does not hold the Lock's own rule list.
        fun copyRuleIDs(lock: Lock): ArrayList<String> {
            val ruleIDs = ArrayList<String>()
            lock.getRuleIDs().forEach { ruleIDs.add(it) }
            return ruleIDs
        }
    }
}

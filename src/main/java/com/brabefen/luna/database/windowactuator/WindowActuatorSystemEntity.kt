/*
 * Persists a window actuator system as one Room row, flattening the model's nested data into plain
 * strings and string id lists. The secondary constructor builds a row from a WindowActuatorSystem
 * by running the companion helpers. Those helpers sort registered users by user type, and pending
 * invitations by access level, into separate id lists. getInvitedUserFromInvitation works the
 * other way for a single invitation: it returns the stored user, or a minimal user assembled from
 * the invitation's fields.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.model.Invitation
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import org.slf4j.LoggerFactory

/**
 * The table name comes from the companion constant, so queries elsewhere can refer to the same
 * string.
 */
@Entity(tableName = WindowActuatorSystemEntity.SYSTEM_TABLE_NAME)
data class WindowActuatorSystemEntity(
    @PrimaryKey @ColumnInfo var systemId: String,
    @ColumnInfo(name = "houseId", defaultValue = "") var houseId: String,
    @ColumnInfo(name = "hubName", defaultValue = "") var hubName: String,
    @ColumnInfo(name = "serialNumber", defaultValue = "") var serialNumber: String,
    @ColumnInfo(name = "houseName", defaultValue = "") var houseName: String,
    @ColumnInfo(name = "locationId", defaultValue = "") val locationId: String?,
    @ColumnInfo(name = "locationName", defaultValue = "") val locationName: String?,
    @ColumnInfo(defaultValue = "") val timezone: String,
    @ColumnInfo var ruleIds: List<String> = arrayListOf(),
    @ColumnInfo var ownerIds: List<String> = arrayListOf(),
    @ColumnInfo var guestIds: List<String> = arrayListOf(),
    @ColumnInfo var invitedIds: List<String> = arrayListOf(),
    @ColumnInfo var invitedGuestIds: List<String> = arrayListOf(),
    @ColumnInfo(defaultValue = "") val pubSubChannel: String? = null,
    @ColumnInfo(defaultValue = "") val ratchet: String? = null,
    @ColumnInfo(defaultValue = "") val provisionKey: String? = null,
    @ColumnInfo(defaultValue = "") val messagingProtocol: String? = null,
    @ColumnInfo(defaultValue = "") val messagingURL: String? = null,
    // Stores a string reflecting the hub type. It is possible to convert this back to a HubType if needed
    @ColumnInfo(defaultValue = "") val hubType: String? = null
) {

    /**
     * The ratchet and provisionKey columns are not passed here, so rows built from the model keep
     * them null. The timezone is stored by its id string, and the hub type as its lowercase enum
     * name.
     */
    constructor(info: WindowActuatorSystem) : this(
        systemId = info.systemId,
        houseId = info.houseId,
        hubName = info.hubName,
        serialNumber = info.serialNumber,
        houseName = info.houseName,
        locationId = info.location?.locationId,
        locationName = info.location?.locationName,
        timezone = info.timezone.id,
        ruleIds = collectRuleIds(info.accessRules),
        ownerIds = collectSuperuserIds(info.users),
        guestIds = collectUserAndLimitedIds(info.users),
        invitedIds = collectOwnerIdentifiers(info),
        invitedGuestIds = collectGuestIdentifiers(info),
        pubSubChannel = info.pubSubChannel,
        messagingProtocol = info.messagingProtocol,
        messagingURL = info.messagingURL,
        hubType = info.hubType?.name?.lowercase()
    )

    companion object {
        const val SYSTEM_TABLE_NAME = "windowActuatorSystem"
        private val logger = LoggerFactory.getLogger(WindowActuatorSystemEntity::class.java.simpleName)

        // Only an exact, case-sensitive match on "superuser" is collected. The map call is used
        // just for its side effect, and an empty map yields an empty list.
        fun collectSuperuserIds(users: HashMap<String, User.UserInfo>): ArrayList<String> {
            val ownerIds = arrayListOf<String>()
            users.map {
                if (it.value.UserType == "superuser") {
                    ownerIds.add(it.key)
                }
            }
            return ownerIds
        }

        // A User can have two user types, Limited or User, if they match make an identifier
        fun collectUserAndLimitedIds(users: HashMap<String, User.UserInfo>): ArrayList<String> {
            val guestIds = arrayListOf<String>()
            users.map {
                // For example, the users {a: superuser, b: user, c: limited} give guestIds [b, c],
                // and a goes to ownerIds through collectSuperuserIds. Any other user type is
                // dropped from both lists.
                when (it.value.UserType) {
                    "user", "limited" -> {
                        guestIds.add(it.key)
                    }
                    else -> {}
                }
            }
            return guestIds
        }

        // Returns the rule map's keys in the map's iteration order; the Rule values themselves are
        // not stored.
        fun collectRuleIds(rules: Map<String, Rule>): ArrayList<String> {
            val ruleIds = arrayListOf<String>()
            rules.map {
                ruleIds.add(it.key)
            }
            return ruleIds
        }

        // Collects the identifiers of invited users whose invitation grants owner access.
        fun collectOwnerIdentifiers(windowSystem: WindowActuatorSystem): List<String> {
            // A user whose invitation lookup returns null fails the comparison and is excluded.
            val onlySuperusers = windowSystem.invitedOwnerAndGuests.filter { user ->
                val invite = windowSystem.getInvitation(user)
                invite?.type == UserAccessLevel.OWNER.level
            }
            val ownerIdentifiers = arrayListOf<String>()
            // Users with a null bestIdentifier are dropped by mapNotNull, and empty identifiers by
            // the isNotEmpty check, so neither produces an entry.
            onlySuperusers.mapNotNull { it.bestIdentifier }.map {
                if (it.isNotEmpty()) {
                    ownerIdentifiers.add(it.toString())
                }
            }
            return ownerIdentifiers
        }

        // Collects the identifiers of invited users whose invitation grants guest access.
        fun collectGuestIdentifiers(windowSystem: WindowActuatorSystem): List<String> {
            // Same filtering as the owner case but for the guest level. A user whose invitation
            // has any other level appears in neither invited list.
            val onlyGuests = windowSystem.invitedOwnerAndGuests.filter { user ->
                val invite = windowSystem.getInvitation(user)
                invite?.type == UserAccessLevel.GUEST.level
            }
            val guestIdentifiers = arrayListOf<String>()
            onlyGuests.mapNotNull { it.bestIdentifier }.map {
                if (it.isNotEmpty()) {
                    guestIdentifiers.add(it.toString())
                }
            }
            return guestIdentifiers
        }

        // If a user with the invitation's database identifier already exists, it is returned
        // unchanged and the invitation's fields are ignored.
        fun getInvitedUserFromInvitation(invite: Invitation): User {
            var user = User.getFromDB(invite.databaseIdentifier)
            if (user == null) {
                user = User()
                user.phoneNumber = invite.phoneNumber
                // The whole invited name goes into firstName and lastName is blanked. If the
                // invitation has no name, both keep the User defaults.
                invite.Name?.let { name ->
                    user.firstName = name
                    user.lastName = ""
                }
                // The rule map is replaced only when the invitation names a rule. If that rule is
                // not in the database, the user gets an empty map and a warning is logged.
                invite.rule?.let {
                    val ruleMap = HashMap<String, Rule>(1)
                    val rule = Rule.getFromDB(invite.rule)
                    if (rule != null) {
                        logger.debug("Rule found (id={}, rule={}", invite.rule, rule)
                        ruleMap[invite.rule] = rule
                    } else {
                        logger.warn("Rule for id {} is null", invite.rule)
                    }
                    user.rules = ruleMap
                }
            }
            return user
        }
    }
}

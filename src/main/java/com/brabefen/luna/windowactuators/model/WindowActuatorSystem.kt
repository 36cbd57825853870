package com.brabefen.luna.windowactuators.model

import android.text.TextUtils
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.database.windowactuator.WindowActuatorSystemEntity
import com.brabefen.luna.model.Invitation
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.User
import com.brabefen.luna.model.User.UserInfo
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.model.schedule.RuleResponse
import com.brabefen.luna.network.dataStream.DataStreamChannel
import com.brabefen.luna.network.dataStream.DataStreamChannel.Protocol
import com.brabefen.luna.utils.unescape
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import io.reactivex.Single
import org.joda.time.DateTimeZone
import org.slf4j.LoggerFactory
import org.unbescape.html.HtmlEscape

data class WindowActuatorSystem(
    var systemId: String,
    var hubName: String,
    var houseId: String,
    var serialNumber: String,
    var houseName: String,
    val location: UniversalDeviceLocation?,
    val users: HashMap<String, UserInfo>,
    val invitations: List<Invitation>,
    val timezone: DateTimeZone,
    val accessRules: Map<String, Rule>,
    var pubSubChannel: String?,
    var ratchet: String?,
    var provisionKey: String?,
    var messagingProtocol: String?,
    var messagingURL: String?,
    var hubType: HubType?
) : WindowActuatorDevice(systemId, serialNumber, hubName, AAEDeviceType.WINDOW_ACTUATOR_SYSTEM), DataStreamChannel {
    override fun getID(): String = systemId

    override fun setID(id: String) {
        // systemId drives equals and hashCode, so changing it while this object is a key in a
        // HashMap or HashSet makes it unfindable there.
        systemId = id
    }

    /**
     * A missing channel is exposed as an empty string rather than null.
     */
    override val channel: String
        get() = pubSubChannel.orEmpty()

    override val protocol: Protocol
        get() = Protocol.fromString(messagingProtocol)

    override val protocolURL: String?
        get() = messagingURL

    /**
     * Secondary constructor to create a [WindowActuatorSystem] object from a [WindowActuatorSystemResponse] object.
     *
     * @param  info The [WindowActuatorSystemResponse] object.
     */
    constructor(info: WindowActuatorSystemResponse) : this(
        info.systemId,
        info.hubName.unescape(),
        info.houseId.orEmpty(),
        info.serialNumber.orEmpty(),
        info.houseName.orEmpty(),
        info.location,
        complementUserData(info.users),
        info.invitations.orEmpty(),
        info.timeZone?.let { DateTimeZone.forID(HtmlEscape.unescapeHtml(it)) } ?: DateTimeZone.getDefault(),
        filterRuleHash(info.ruleHash, info.timeZone),
        info.pubsubChannel,
        null,
        null,
        info.messagingProtocol,
        info.messagingURL,
        HubType.getHubType(info.hubCapabilities?.type)
    )

    /**
     * Secondary constructor to create a [WindowActuatorSystem] object from a [WindowActuatorSystemEntity] object.
     *
     * @param  info The [WindowActuatorSystemEntity] object.
     */
    constructor(info: WindowActuatorSystemEntity) : this(
        info.systemId,
        info.hubName.unescape(),
        info.houseId,
        info.serialNumber,
        info.houseName,
        UniversalDeviceLocation(info.locationId, info.locationName),
        getUsers(info.ownerIds, info.guestIds),
        getInvitations(info.systemId, info.invitedIds, info.invitedGuestIds),
        getTimezoneData(info.timezone),
        getRules(info.ruleIds),
        info.pubSubChannel,
        info.ratchet,
        info.provisionKey,
        info.messagingProtocol,
        info.messagingURL,
        HubType.getHubType(info.hubType)
    )

    /**
     * Get a list of all the [User]s with access to this WA system
     *
     * @return  A list of [User]s with access to this WA system
     */
    val allUsers: Set<User>
        get() {
            // Each read rebuilds the same set instance, so a set returned earlier changes under
            // its holder on the next read. It also rebuilds owners, guests and invitations, each
            // querying User.getFromDB.
            allUsersSet.clear()
            allUsersSet.addAll(owners)
            allUsersSet.addAll(guests)
            allUsersSet.addAll(invitedOwnerAndGuests)
            return allUsersSet
        }
    private val allUsersSet = HashSet<User>()

    /**
     * Get a list of all invited Users to this WA system
     *
     * @return  A list of all [User]s that received permission to access to this WA system
     */
    val allGuestUsers: Set<User>
        get() {
            allGuestUsersSet.clear()
            allGuestUsersSet.addAll(guests)
            allGuestUsersSet.addAll(invitedOwnerAndGuests)
            return allGuestUsersSet
        }
    private val allGuestUsersSet = HashSet<User>()

    /**
     * Get a list of guest [User]s with access to this WA system
     *
     * @return  A list of guest [User]s with access to this WA system.
     */
    val guests: Set<User>
        get() {
            // Rebuilt from users on every read, with a database lookup per guest. hasGuest and
            // both rule getters pay this cost each time they are called.
            guestsSet.clear()
            for (entry in users) {
                val guest = entry.value
                if (isGuest(guest)) {
                    val user = User.getFromDB(guest.UserID)
                    if (user != null) {
                        // The guest's rules and contact fields are merged into the stored user
                        // only when the guest lists at least one rule id. Otherwise the stored
                        // user is used as is.
                        guest.rules?.let {
                            if (it.isNotEmpty()) {
                                val guestRules = user.rules
                                // Rule ids missing from accessRules are skipped, so only rules
                                // this system knows about reach the user.
                                it.forEach { ruleId ->
                                    accessRules[ruleId]?.let { rule ->
                                        guestRules[ruleId] = rule
                                    }
                                }
                                user.rules = guestRules

                                if (!TextUtils.isEmpty(guest.email)) {
                                    user.email = guest.email
                                }
                                if (!TextUtils.isEmpty(guest.phoneNo)) {
                                    user.phoneNumber = guest.phoneNo
                                }
                            }
                        }
                        guestsSet.add(user)
                    } else {
                        guestsSet.add(User(guest))
                    }
                }
            }
            return guestsSet
        }
    private val guestsSet = HashSet<User>()

    /**
     * Get a list of owner and guest [User]s with an open invitation to access this WA system.
     *
     * @return  A list of owner and guest [User]s with an open invitation to access this WA system.
     */
    val invitedOwnerAndGuests: Set<User>
        get() {
            invitedOwnerAndGuestsSet.clear()
            invitations.forEach { invitation ->
                var user = User.getFromDB(invitation.databaseIdentifier)

                user?.let {
                    if (TextUtils.isEmpty(it.phoneNumber)) {
                        it.phoneNumber = invitation.phoneNumber
                    }
                } ?: run {
                    user = User()
                    user?.phoneNumber = invitation.phoneNumber
                    // The invitation name goes entirely into firstName, and lastName is blanked.
                    invitation.Name?.let {
                        user?.firstName = it
                        user?.lastName = ""
                    }
                    // add rule to user
                    invitation.rule?.let {
                        // An invitation carries at most one rule, hence capacity 1.
                        val newUserRules = HashMap<String, Rule>(1)
                        val rule = Rule.getFromDB(invitation.rule)
                        if (rule != null) {
                            LOG.debug("Rule found (id={}, rule={}", invitation.rule, rule)
                            newUserRules[invitation.rule] = rule
                        } else {
                            // A rule id that is not in the database leaves the new user with an
                            // empty rule map.
                            LOG.warn("Rule for id {} is null", invitation.rule)
                        }
                        user?.rules = newUserRules
                    }
                }
                user?.let {
                    invitedOwnerAndGuestsSet.add(user!!)
                }
            }
            return invitedOwnerAndGuestsSet
        }
    private val invitedOwnerAndGuestsSet = HashSet<User>()

    /**
     * Get a list of owner [User]s with access to this WA system
     *
     * @return  A list of owner [User]s with access to this WA system.
     */
    val owners: Set<User>
        get() {
            ownersSet.clear()
            for (entry in users) {
                val owner = entry.value
                if (isOwner(owner)) {
                    val user = User.getFromDB(entry.key)
                    if (user != null) {
                        if (!TextUtils.isEmpty(owner.email)) {
                            user.email = owner.email
                        }
                        if (!TextUtils.isEmpty(owner.phoneNo)) {
                            user.phoneNumber = owner.phoneNo
                        }
                        ownersSet.add(user)
                    } else {
                        // This writes the map key into the UserInfo held in users, so the map's
                        // own entry changes, not a copy.
                        owner.UserID = entry.key
                        ownersSet.add(User(owner))
                    }
                }
            }
            return ownersSet
        }
    private val ownersSet = HashSet<User>()

    /**
     * Get the [Invitation] object of the [User]
     *
     * @param   user The [User]
     *
     * @return [Invitation] object, null if there is no invitation sent to [User]
     */
    fun getInvitation(user: User): Invitation? {
        for (invitation in invitations) {
            // Matching is by phone number only, and the first matching invitation wins.
            if (invitation.phoneNumber == user.phoneNumber) {
                return invitation
            }
        }
        return null
    }

    /**
     * Gets the list of filtered latest rules for the user
     *
     * @param  user The [User] to find rule for
     *
     * @return The filtered latest rules for the user
     */
    fun getLatestRulesForUser(user: User): List<Rule> {
        // With no guests or no access rules this is empty. hasAccess then treats the user as
        // unrestricted.
        if (guests.isEmpty() || accessRules.isEmpty()) {
            return emptyList()
        }

        val userRulesMap = HashMap<String, Rule>()
        val returnRules = ArrayList<Rule>()

        if (hasGuest(user)) {
            // The rules come from the user rebuilt by guests, not from the passed-in user, so they
            // include the merge done there.
            guests.first { u -> u.userID == user.userID }.rules.forEach {
                userRulesMap[it.key] = it.value
            }

            // The result follows accessRules iteration order. Rules the user holds that this
            // system does not list are left out.
            accessRules.values.forEach { rule ->
                userRulesMap[rule.identifier]?.let {
                    returnRules.add(it)
                }
            }
        }

        return returnRules
    }

    /**
     * Gets the first upcoming rule for the user
     *
     * @param  user The [User] to find rule for
     *
     * @return  The first upcoming rule, or null if none found
     */
    fun getNextRuleForUser(user: User): Rule? {
        var nextRule: Rule? = null
        val rules = getLatestRulesForUser(user)

        for (rule in rules) {
            // Rules without an accessDate are never chosen. The result is null when no rule has
            // one.
            rule.accessDate?.let {
                if (nextRule == null) {
                    nextRule = rule
                }
                // A later rule replaces the current pick when its nextAccessDate is before the pick's
                // nextAccessDate, or when the pick has none left (an expired rule). The first dated
                // rule is compared against itself.
                val pickNextAccessDate = nextRule!!.nextAccessDate
                if (rule.nextAccessDate?.let { next -> pickNextAccessDate == null || next.isBefore(pickNextAccessDate) } == true) {
                    nextRule = rule
                }
            }
        }
        return nextRule
    }

    /**
     * Gets the list of filtered rules for the user
     *
     * @param  user The [User] to find rule for
     *
     * @return The filtered rules for the user
     */
    fun getRulesForUser(user: User): List<Rule> {
        if (guests.isEmpty() || accessRules.isEmpty()) {
            return ArrayList()
        }

        // This uses the passed user's own rules, keyed by identifier, and drops rules with a null
        // identifier. getLatestRulesForUser uses the rebuilt guest instead.
        val userRules = user.rules
        val userRulesMap = HashMap<String, Rule>()
        userRules.values.forEach { rule ->
            rule.identifier?.let {
                userRulesMap[it] = rule
            }
        }

        val returnRules = ArrayList<Rule>(userRulesMap.size)
        accessRules.values.forEach { rule ->
            userRulesMap[rule.identifier]?.let {
                returnRules.add(it)
            }
        }

        return returnRules
    }

    /**
     * Checks if a [User] has access to this WA system
     *
     * @param  theUser The [User] to check
     *
     * @return  True if the [User] has access to this WA system
     */
    fun hasAccess(theUser: User?): Boolean = theUser?.run {
        // A null user has no access. A user with no applicable rules, such as an owner or a guest
        // without rules, always has access. Otherwise at least one rule must grant access right
        // now.
        val rules = getLatestRulesForUser(theUser)
        when {
            rules.isEmpty() -> true
            else -> rules.any { it.hasAccessNow() }
        }
    } ?: false // if theUser is null, return false

    /**
     * Checks if a [User] has guest access to this WA system
     *
     * @param  user The [User] to check
     *
     * @return  True if the [User] has guest access to this WA system
     */
    fun hasGuest(user: User) = guests.contains(user)

    /**
     * Checks if a [User] has owner access to this WA system
     *
     * @param  user The [User] to check
     *
     * @return  True if the [User] has owner access to this WA system
     */
    fun hasOwner(user: User) = owners.contains(user)

    /**
     * Checks if a [domainObject] equals to this object. Two {@link WindowActuatorSystem} are same if thier "systemId" are equal
     *
     * @param  domainObject The object to check
     *
     * @return true if given {@link domainObject} is equal to this object
     */
    override fun equals(domainObject: Any?): Boolean {
        // Equality and hashCode depend only on systemId, replacing the data-class versions, so two
        // instances with different users, rules or hub info still compare equal.
        return if (domainObject is WindowActuatorSystem) {
            this.systemId == domainObject.systemId
        } else {
            false
        }
    }

    override fun hashCode(): Int = systemId.hashCode()

    /**
     * Removes a user's access to this window system. Sends a request to the back end to remove the user,
     * and removes the user from this window system.
     *
     * @param windowSystemRepository The repository performing the [Single].
     * @param user The [User] object of the [User] being removed.
     *
     * @return a single that contains this window system.
     */
    fun removeUserFromWindowSystem(windowSystemRepository: WindowActuatorSystemRepository, user: User): Single<WindowActuatorSystem> {
        // The local users map is changed only after the backend call succeeds. On error it stays
        // as it was.
        return windowSystemRepository.removeUserFromWindowSystemRx(systemId, user.userID)
            .map {
                // users is keyed by user id, so the id is the removal key.
                users.remove(user.userID)
                this
            }
    }

    /**
     * Determines if the hub is an Omni hub
     *
     * @return true if the hub type is [HubType.OMNI]
     */
    fun supportOmniHub(): Boolean = hubType == HubType.OMNI

    /**
     * Updates the hub registration & wifi connection info locally
     */
    fun updateHubRegistrationInfo(pubSubChannel: String, ratchet: String, provisionKey: String) {
        // These are in-memory updates only, and nothing here persists them.
        this.pubSubChannel = pubSubChannel
        this.ratchet = ratchet
        this.provisionKey = provisionKey
    }

    /**
     * Updates the hub wifi connection info locally
     */
    fun updateWifiConnectionInfo(ratchet: String, provisionKey: String) {
        this.ratchet = ratchet
        this.provisionKey = provisionKey
    }

    companion object {
        const val PUBNUB_ACTUATOR_STATUS_CHANGED = "actuatorStatusChanged"
        const val PUBNUB_CONNECTION_STATUS_CHANGED = "deviceConnectionStatusChanged"
        const val PUBNUB_OTA_STATUS_CHANGED = "waSystemOTAStatusChanged"
        const val PUBNUB_USER_ADDED = "user_added_to_wa_system"

        private const val TYPE_SUPER_USER = "superuser"
        private const val USER = "user"
        private const val LIMITED = "limited"

        private val LOG = LoggerFactory.getLogger(WindowActuatorSystem::class.java.simpleName)

        // Sets each user info's id to its key in the map
        private fun complementUserData(map: HashMap<String, UserInfo>?) : HashMap<String, UserInfo> {
            // The UserInfo objects are mutated in place to carry their map key as UserID. A null
            // map becomes an empty one.
            return map?.let {
                val linked = it.entries.associateBy({ it.key}, {
                    it.value.apply {
                        UserID = it.key
                    }
                })
                HashMap(linked)
            } ?: HashMap()
        }

        private fun getInvitations(systemId: String, invitedIDs: List<String>, invitedGuestIDs: List<String>): List<Invitation> {
            val invitations: MutableList<Invitation> = ArrayList()
            // Owner invitations are added before guest invitations. Ids not found in the database
            // produce no invitation.
            for (invitedUserID in invitedIDs) {
                val invitedUser = User.getFromDB(invitedUserID)
                if (invitedUser != null) {
                    val invitation = Invitation().apply {
                        deviceID = systemId
                        Name = invitedUser.fullName()
                        identifier = invitedUser.bestIdentifier
                        type = UserAccessLevel.OWNER.level
                    }
                    invitations.add(invitation)
                }
            }
            for (invitedGuestID in invitedGuestIDs) {
                val invitedUser = User.getFromDB(invitedGuestID)
                if (invitedUser != null) {
                    val invitation = Invitation().apply {
                        deviceID = systemId
                        Name = invitedUser.fullName()
                        identifier = invitedUser.bestIdentifier
                        type = UserAccessLevel.GUEST.level
                    }
                    invitations.add(invitation)
                }
            }
            return invitations
        }

        private fun getRules(ruleIDs: List<String>): MutableMap<String, Rule> {
            val rules: MutableMap<String, Rule> = HashMap()
            for (ruleID in ruleIDs) {
                val rule = Rule.getFromDB(ruleID)
                if (rule != null) {
                    rules[ruleID] = rule
                }
            }
            return rules
        }

        /**
         * An empty string falls back to the device's default zone. Joda's forID throws
         * IllegalArgumentException for an unrecognised id.
         */
        private fun getTimezoneData(timezone: String) = if (timezone.isNotEmpty()) {
            DateTimeZone.forID(timezone)
        } else {
            DateTimeZone.getDefault()
        }

        private fun getUsers(ownerIDs: List<String>, guestIDs: List<String>): HashMap<String, UserInfo> {
            val users = HashMap<String, UserInfo>()
            for (ownerID in ownerIDs) {
                val owner = User.getFromDB(ownerID)
                if (owner != null) {
                    // Owners are stored as "superuser" and guests as "user". An id in both lists
                    // ends up as a guest because guests are written last.
                    users[ownerID] = owner.toUserInfo().apply { UserType = TYPE_SUPER_USER }
                }
            }
            for (guestID in guestIDs) {
                val guest = User.getFromDB(guestID)
                if (guest != null) {
                    users[guestID] = guest.toUserInfo().apply { UserType = USER }
                }
            }
            return users
        }

        /**
         * Filters the internal access rules objects from the [RuleResponse]
         *
         * @param ruleHash The [RuleResponse] hash to filter
         *
         * @return The filtered hash
         */
        fun filterRuleHash(ruleHash: Map<String, RuleResponse>?, timeZone: String?): Map<String, Rule> {
            return ruleHash?.run {
                val newRuleHash: MutableMap<String, RuleResponse> = LinkedHashMap()
                for ((key, value) in entries) {
                    // Only "recurring" and "temporary" rules are kept. Any other access type is
                    // dropped before parsing.
                    if (value.accessType == "recurring" || value.accessType == "temporary") {
                        newRuleHash[key] = value
                    }
                }

                newRuleHash.entries.associateBy({ it.key }, {
                    // The zone string is HTML-unescaped before lookup, as in the response
                    // constructor. A null zone uses the device default.
                    val zoneId = timeZone?.let { timeZoneStr -> DateTimeZone.forID(HtmlEscape.unescapeHtml(timeZoneStr)) } ?: DateTimeZone.getDefault()
                    Rule.parse(it.value, zoneId, it.key)
                })
            } ?: emptyMap()
        }
    }

    private fun isOwner(owner: UserInfo) = owner.UserType == TYPE_SUPER_USER
    /**
     * "limited" counts as a guest too. Any other UserType is neither owner nor guest and never
     * appears in owners or guests.
     */
    private fun isGuest(guest: UserInfo) = guest.UserType == USER || guest.UserType == LIMITED

    internal enum class Role {
        OWNER,
        GUEST,
        UNKNOWN
    }
}

/*
 * Models a lock credential with its slot, state, PIN, schedule and user, and converts it to and
 * from JSON through Gson. When read, the adapter takes a flat object and sorts its keys. Schedule
 * keys go into one JsonObject and user keys into another. Each is handed to the adapter that Gson
 * holds for that type. When written, the schedule and user fields are emitted flat again beside
 * the credential fields. An extension function decides whether a credential belongs to a given
 * user, matching by phone for a user without an account and by user ID otherwise.
 */
package com.brabefen.luna.model.credential

import com.brabefen.luna.model.credential.root.CredentialRoot
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.Locale
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import android.text.TextUtils
import com.brabefen.luna.model.User

/**
 * Slot and state override the CredentialRoot properties and are also passed to its constructor, so
 * the class holds two copies of each. As a data class, copy() copies property values only, so a
 * copy shares its schedule and user objects with the original.
 */
data class Credential(
    val id: String?,
    val lockID: String,
    val type: CredentialType,
    override var slot: Int,
    override var state: EntryCodeState?,
    var pin: String?,
    var hasRFID2FACode: Boolean?,
    var schedule: EntryCodeSchedule?,
    var user: EntryCodeUser,
    var callingUserID: String? = null,
    var unverified: Boolean? = false,
    var externalCredentialID: String? = null
) : CredentialRoot(slot, state) {

    /**
     * For credentials not yet stored: id is null, and hasRFID2FACode, callingUserID and unverified
     * are set to null rather than to their defaults.
     */
    constructor(
        lockID: String,
        slot: Int,
        type: CredentialType = CredentialType.PIN,
        state: EntryCodeState?,
        pin: String?,
        schedule: EntryCodeSchedule,
        user: EntryCodeUser,
        externalCredentialID: String? = null
    ) : this(null, lockID, type, slot, state, pin, null, schedule, user, null, null, externalCredentialID)

    /**
     * Builds a credential from a CreateUnverifiedUsersResponse, taking slot, PIN, names and userId
     * from it. It starts in CREATED with an empty schedule and is marked unverified = true.
     */
    constructor(
        lockID: String,
        unverified: CreateUnverifiedUsersResponse,
        credentialType: CredentialType
    ) : this(
        null,
        lockID,
        credentialType,
        unverified.slot,
        EntryCodeState.CREATED,
        unverified.pin,
        null,
        EntryCodeSchedule(),
        EntryCodeUser(unverified.firstName, unverified.lastName, unverified.userId, null),
        null,
        unverified = true
    )


    /***
     * Set the [EntryCodeState] for the path from [updateState] to property [state] as well
     * as the inherited property to ensure that property [state] is initialized
     */
    fun updateState(newState: EntryCodeState?) {
        // Because state is overridden, assigning state alone writes only this class's backing
        // field. super.state goes through CredentialRoot's accessor, so both copies end up holding
        // newState.
        super.state = newState
        state = newState
    }

    companion object {

        const val EXTRAS_KEY = "com.brabefen.credential_extras_key"
        const val EXTRAS_CRENTIAL_TYPE_KEY = "com.brabefen.credential_extras_type_key"


        /***
         * Shortcut for creating a [Credential] copy and then updating its [EntryCodeState]
         */
        fun copyCredential(original: Credential, state: EntryCodeState): Credential {
            // updateState on the copy leaves the original's state untouched, but the schedule and
            // user stay shared objects, so changing them on the copy also changes the original.
            val copy = original.copy()
            copy.updateState(state)
            return copy
        }

        /***
         * Shortcut for creating a [Credential] copy
         */
        fun copyCredential(original: Credential): Credential {
            return original.copy()
        }

        /***
         * Shortcut to create a [Credential] object.
         * This DOES NOT create a [Credential] object with a defined [id]
         */
        fun createCredentialForDisplay(lockId: String, user: EntryCodeUser, credentialType: CredentialType): Credential {
            // Slot -1 marks a credential with no slot, the same value read() uses when "slot" is
            // absent or null. The PIN is null, and the secondary constructor leaves id null.
            return Credential(
                lockId,
                -1,
                credentialType,
                EntryCodeState.CREATED,
                null,
                EntryCodeSchedule(),
                user
            )
        }
    }

    /**
     * Matches only the exact raw type Credential. Returning null lets Gson try its other factories
     * for every other type. The schedule and user adapters are looked up from the same Gson when
     * the factory first runs.
     */
    class CredentialTypeAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            @Suppress("UNCHECKED_CAST")
            return when (type.rawType) {
                Credential::class.java -> CredentialTypeAdapter(
                    gson.getAdapter(EntryCodeSchedule::class.java),
                    gson.getAdapter(EntryCodeUser::class.java)
                ) as TypeAdapter<T>
                else -> null
            }
        }
    }

    /***
     * Type adapter for [Credential], read from a flat JSON object holding the credential,
     * schedule and user fields side by side.
     */
    class CredentialTypeAdapter(private val scheduleAdapter: TypeAdapter<EntryCodeSchedule>, private val userAdapter: TypeAdapter<EntryCodeUser>) : TypeAdapter<Credential>() {

        companion object {
            val LOG: Logger = LoggerFactory.getLogger(CredentialTypeAdapter::class.java)
        }

        @Throws(IOException::class)
        override fun read(jsonReader: JsonReader): Credential {
            // If "type" or "state" is missing, these stay NONE. When present, the text is
            // upper-cased before valueOf, so "pin" becomes PIN. A name that is not in the enum
            // makes valueOf throw IllegalArgumentException.
            var credentialState: EntryCodeState = EntryCodeState.NONE
            var credentialType: CredentialType = CredentialType.NONE
            val scheduleJson = JsonObject()
            val userJson = JsonObject()
            jsonReader.beginObject()
            var slot: Int = -1
            var id: String? = null
            var lockId: String? = null
            var pin: String? = null
            var unverified: Boolean? = null
            var callingUserID: String? = null
            var hasRFID2FACode: Boolean? = null

            while (jsonReader.hasNext()) {
                // Keys not listed here are skipped, so extra server fields do not stop parsing. If
                // a key repeats, the later value wins.
                when (jsonReader.nextName()) {
                    "_id" -> id = jsonReader.nextString()
                    "slot" -> if (jsonReader.peek() != JsonToken.NULL) {
                        slot = jsonReader.nextInt()
                    } else jsonReader.skipValue()
                    "lockID" -> lockId = jsonReader.nextString()
                    "type" -> credentialType = CredentialType.valueOf(jsonReader.nextString().uppercase(Locale.ROOT))
                    "state" -> credentialState = EntryCodeState.valueOf(jsonReader.nextString().uppercase(Locale.ROOT))
                    "pin" -> if (jsonReader.peek() != JsonToken.NULL) {
                        pin = jsonReader.nextString()
                    } else jsonReader.skipValue()
                    "schedule" -> if (jsonReader.peek() != JsonToken.NULL) {
                        // Schedule keys are copied as strings into scheduleJson under their own
                        // names, so that scheduleAdapter can parse them as one object. A missing
                        // key is simply absent from that object.
                        scheduleJson.addProperty("schedule", jsonReader.nextString())
                    } else jsonReader.skipValue()
                    "accessType" -> scheduleJson.addProperty("accessType", jsonReader.nextString())
                    "accessRecurrence" -> scheduleJson.addProperty("accessRecurrence", jsonReader.nextString())
                    "accessTimes" -> scheduleJson.addProperty("accessTimes", jsonReader.nextString())
                    "hasRFID2FACode" -> if (jsonReader.peek() != JsonToken.NULL) {
                        hasRFID2FACode = jsonReader.nextBoolean()
                    } else jsonReader.skipValue()
                    // start user fields
                    "userID" -> if (jsonReader.peek() != JsonToken.NULL) userJson.addProperty("userID", jsonReader.nextString()) else jsonReader.skipValue()
                    "firstName" -> if (jsonReader.peek() != JsonToken.NULL) userJson.addProperty("firstName", jsonReader.nextString()) else jsonReader.skipValue()
                    "lastName" -> if (jsonReader.peek() != JsonToken.NULL) userJson.addProperty("lastName", jsonReader.nextString()) else jsonReader.skipValue()
                    "phone" -> if (jsonReader.peek() != JsonToken.NULL) userJson.addProperty("phone", jsonReader.nextString()) else jsonReader.skipValue()
                    "unverified" -> unverified = jsonReader.nextBoolean()
                    "callingUserID" -> if (jsonReader.peek() != JsonToken.NULL) {
                        callingUserID = jsonReader.nextString()
                    } else {
                        jsonReader.skipValue()
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            // These calls run even when no schedule or user keys were seen, and the adapters then
            // get an empty object. The !! below throws NullPointerException if userAdapter returns
            // null.
            val schedule = scheduleAdapter.fromJsonTree(scheduleJson)
            val user = userAdapter.fromJsonTree(userJson)
            // Both id and lockID are required. The IOException comes only after endObject, so the
            // reader has already moved past this credential.
            if (id == null || lockId == null) {
                LOG.error("the id , lockId  have null value when parse the json")
                throw IOException("id , lockId  have null value when parse the json ")
            } else {
                // Unverified is passed explicitly, so it stays null when the key is absent instead
                // of taking the constructor's default false.
                return Credential(
                    id,
                    lockId,
                    credentialType,
                    slot,
                    credentialState,
                    pin,
                    hasRFID2FACode,
                    schedule,
                    user!!,
                    callingUserID,
                    unverified = unverified
                )
            }
        }

        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: Credential) {
            out.beginObject()
            out.name("id").value(value.id)
            // The slot is written as a number, and -1 means no slot was assigned.
            out.name("slot").value(value.slot.toLong())
            out.name("lockID").value(value.lockID)
            // Type and state are upper-cased to match the names that read() passes to valueOf.
            out.name("type").value(value.type.toString().uppercase(Locale.ROOT))
            out.name("state").value(value.state.toString().uppercase(Locale.ROOT))
            // The schedule adapter writes its fields without an enclosing object, so they sit
            // beside the credential fields. The user fields go the same way, under the names
            // read() takes.
            scheduleAdapter.write(out, value.schedule)
            out.name("userID").value(value.user.userId)
            out.name("firstName").value(value.user.firstName)
            out.name("lastName").value(value.user.lastName)
            out.name("phone").value(value.user.phone)
            out.endObject()
        }
    }
}

/**
 * Returns true in two cases. The first is when userToVerify has no account and the credential
 * user's phone is non-empty and equal to userToVerify's phone number. The second is when the two
 * user IDs are equal.
 */
fun Credential.isCredentialForUser(userToVerify: User): Boolean {

    val credentialUserHasNotCreatedAnAccount =
        userToVerify.hasNotCreatedAccount()

    val userPhoneNumberIfUserDoesntHaveAccount =
        user.phone

    // The phone match is checked first and needs a non-empty phone, so two empty phone numbers
    // never match. For example, a credential phone of "555" matches an account-less user whose
    // phoneNumber is also "555".
    if (credentialUserHasNotCreatedAnAccount && !TextUtils.isEmpty(
            userPhoneNumberIfUserDoesntHaveAccount
        ) && TextUtils.equals(
            userPhoneNumberIfUserDoesntHaveAccount,
            userToVerify.phoneNumber
        )
    ) {
        return true
    } else if (TextUtils.equals(
            user.userId,
            userToVerify.userID
        )
    ) {
        // TextUtils.equals treats two null values as equal, so a credential user with no userId
        // matches any user whose userID is also null.
        return true
    }

    return false
}

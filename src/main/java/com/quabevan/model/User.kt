/*
 * Builds User objects from two input shapes, a UserData record and a Gson JsonObject, and maps
 * role strings to one of three UserType objects, each with a fixed permission array. fromData and
 * fromJson each start from an empty User and copy fields across; usersFromJson runs fromJson on
 * every entry of a keyed object and then sets id from that key. Built users answer identity
 * queries through getIdentifier, export a subset of fields as JSON, and check lock membership by
 * comparing ids.
 */
package com.quabevan.model

import com.quabevan.model.credentials.Credential
import com.quabevan.model.data.UserData
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.quabevan.util.notNull
import com.google.gson.JsonObject
import java.net.URL

class User {
    var id: String? = null
    var userType: UserType? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phone: String? = null
    var userPicture: URL? = null
    /**
     * Neither factory fills rules; only fromJson fills ruleIDs, so the two lists can disagree.
     */
    var ruleIDs: List<String>? = null
    var rules: List<Rule>? = null
    var entryCode: Credential? = null
    var region: String? = null

    companion object Factory {
        fun fromData(userData: UserData): User {
            val userInstance = User()

            userInstance.id = userData.UserID
            userInstance.firstName = userData.FirstName
            userInstance.lastName = userData.LastName

            userData.imageInfo?.let{
                if(it.isJsonObject) {
                    val imgInfo = it as JsonObject
                    try {
                        // Any exception here is caught. It is printed and userPicture
                        // stays null; the other fields are still filled in.
                        val userImg = imgInfo["original"].asJsonObject["url"].asString
                        userInstance.userPicture = URL(userImg)
                    } catch (e: Exception) {
                        println(e.message)
                    }
                }
            }

            // UserType.valueOf never throws, so a null or unknown UserType string gives Guest
            // instead of failing the build.
            userInstance.userType = UserType.valueOf(userData.UserType)
            userInstance.email = userData.Email
            userInstance.phone = userData.PhoneNo
            userInstance.region = userData.region
            return userInstance
        }

        fun fromJson(userJson: JsonObject): User{
            val userInstance = User()

            // Input keys here are capitalized, while getUnverifiedUserJson writes lowercase keys,
            // so its output cannot be fed back into this method.
            userInstance.userType = UserType.valueOf(userJson["UserType"]?.asString)
            userInstance.firstName = userJson["FirstName"]?.asString
            userInstance.lastName = userJson["LastName"]?.asString

            if(userJson.notNull("imageInfo")) {
                try {
                    // A missing key, a non-object level or a malformed URL anywhere in this chain
                    // throws; the catch leaves userPicture null.
                    userInstance.userPicture = URL(userJson["imageInfo"].asJsonObject["original"].asJsonObject["url"].asString)
                } catch (e: Exception) {
                    println(e.message)
                }
            }

            userInstance.email = userJson["Email"]?.asString
            userInstance.phone = userJson["PhoneNo"]?.asString
            // Identifier entries override Email and PhoneNo read above; for example, "phone:555"
            // splits to ["phone","555"] and phone becomes "555", while entries with other prefixes
            // are skipped.
            if(userJson.notNull("identifiers")) {
                userJson["identifiers"].asJsonArray.forEach {
                    val userIdentifier = it.asString.split(":")
                    if(userIdentifier.first() == "phone") {
                        userInstance.phone = userIdentifier.last()
                    }
                    if(userIdentifier.first() == "email") {
                        userInstance.email = userIdentifier.last()
                    }
                }
            }
            // ruleIDs is set to an empty list even when "rules" is absent, so callers of this
            // factory get a non-null list.
            userInstance.ruleIDs = ArrayList<String>()
            userJson["rules"]?.asJsonArray?.iterator()?.forEach {
                (userInstance.ruleIDs as ArrayList<String>).add(it.asString)
            }

            return userInstance
        }

        fun usersFromJson(usersJson: JsonObject): List<User> {
            val users = mutableListOf<User>()

            // fromJson never sets id, so the map key is the only id source; list order follows
            // keySet order.
            usersJson.keySet().forEach {
                val json: JsonObject = usersJson.get(it).asJsonObject
                val user = fromJson(json)
                user.id = it
                users += user
            }

            return users
        }
    }

    /**
     * value is the string matched by valueOf, and name is a separate label.
     */
    sealed class UserType(val value: String, val name: String, val permissions: Array<Permissions>) {
        object Owner: UserType(
            value="superuser",
            name="Owner",
            permissions=arrayOf(
                Permissions.ManageOwners,
                Permissions.ManageResidents,
                Permissions.ManageGuests,
                Permissions.ViewOwnerActivity,
                Permissions.ViewResidentActivity,
                Permissions.ManagePinCodes,
                Permissions.DrainLogs,
                Permissions.FactoryResetDevices,
                Permissions.AddDevices,
                Permissions.OTAFirmwareUpdate
            )
        )
        object Resident: UserType(
            value="manager",
            name="Resident",
            permissions=arrayOf(
                Permissions.ManageResidents,
                Permissions.ManageGuests,
                Permissions.ViewOwnerActivity,
                Permissions.ViewResidentActivity,
                Permissions.ManagePinCodes,
                Permissions.DrainLogs,
                Permissions.AddDevices,
                Permissions.OTAFirmwareUpdate
            )
        )
        object Guest: UserType(
            value="user",
            name="Guest",
            permissions=arrayOf()
        )

        companion object {
            /**
             * Matching is case-sensitive: "owner" and "superuser" give Owner, but "Owner" falls
             * through to Guest.
             */
            fun valueOf(type: String?) = when(type) {
                Owner.value, "owner" -> Owner
                Guest.value, "guest" -> Guest
                Resident.value, "resident" -> Resident
                else -> Guest // unrecognized types fall back to Guest
            }
        }
    }

    sealed class Permissions {
        object ManageOwners: Permissions()
        object ManageResidents: Permissions()
        object ManageGuests: Permissions()
        object ViewOwnerActivity: Permissions()
        object ViewResidentActivity: Permissions()
        object ManagePinCodes: Permissions()
        object DrainLogs: Permissions()
        object FactoryResetDevices: Permissions()
        object AddDevices: Permissions()
        object OTAFirmwareUpdate: Permissions()
    }

    /**
     * Priority is id, then phone, then email. For example, with id null, phone "555" and
     * includePrefix true, the result is "phone:555" even if email is set; with all three null, the
     * result is null.
     */
    fun getIdentifier(includePrefix: Boolean): String? =
        id
        ?: when(phone) {
            null -> when(email) {
                        null -> null
                        else -> if(includePrefix) "email:$email" else email
                    }
            else -> if(includePrefix) "phone:$phone" else phone
        }

    /**
     * Null parts print as "null", so firstName "Ann" with lastName null gives "Ann null".
     */
    fun fullName() = "$firstName $lastName"

    fun getBestIdentifier(): String? = getIdentifier(true)

    /**
     * Gson's addProperty stores a null String as JSON null, so all three keys are always present.
     */
    fun getUnverifiedUserJson(): JsonObject {
        val json = JsonObject()

        json.addProperty("firstName", firstName)
        json.addProperty("lastName", lastName)
        json.addProperty("phone", phone)

        return json
    }

    /**
     * A null users list gives false; a user whose id is null matches any lock user whose id is
     * also null.
     */
    fun ownsLock(lock: Lock): Boolean = lock.users?.any{ it.id == id } ?: false

    override fun toString(): String = "User[${fullName()}::$id]"
}

/*
 * Defines the read-only shape of a lock credential, plus its type tag and lifecycle state. Type
 * maps wire strings to fixed singletons through fromString, falling back to Other so that unknown
 * strings still survive a round trip. The nested Gson adapter and Retrofit converter write typeStr
 * out, and the Gson adapter reads it back through fromString. State models the credential
 * lifecycle: fromStateCommand turns a command and its phase into the state to record, and
 * asCompletedState collapses in-flight states into their settled result.
 */
package com.quabevan.model.credentials

import com.quabevan.Log
import com.quabevan.model.supporting.credentials.StateCommand
import com.quabevan.model.supporting.credentials.StateCommandAction
import com.quabevan.model.supporting.credentials.schedule.AccessSchedule
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import org.joda.time.DateTime
import retrofit2.Converter

interface Credential {

    // properties
    val id: String
    val type: Type?
    val slot: Int
    val unverified: Boolean
    val lockId: String
    val userId: String
    val firstName: String
    val lastName: String
    val state: State?
    val accessSchedule: AccessSchedule
    val createdAt: DateTime?
    val updatedAt: DateTime?
    val loadedDate: DateTime?
    val pin: String?
    val hasRFID2FACode: Boolean

    sealed class Type(val typeStr: String) {

        /**
         * Prints the concrete subclass name with its wire string, so Rfid prints as Rfid(rf) and
         * an unknown "x" prints as Other(x).
         */
        override fun toString() = "${this.javaClass.simpleName}($typeStr)"

        class CredentialTypeJsonSerializer : JsonDeserializer<Type>, JsonSerializer<Type> {
            /**
             * Reading goes through fromString, so an unrecognized string yields Other rather than
             * an error; writing emits typeStr, so the original text is preserved.
             */
            override fun deserialize(json: JsonElement, typeOfT: java.lang.reflect.Type, context: JsonDeserializationContext): Type = fromString(json.asString)
            override fun serialize(src: Type, typeOfSrc: java.lang.reflect.Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(src.typeStr)
        }

        /**
         * Lets a Type be passed as a Retrofit request value, sending its typeStr.
         */
        class CredentialTypeStringConverter : Converter<Type, String> {
            override fun convert(value: Type) = value.typeStr
        }

        /**
         * Not a data class, so two Other instances built from the same string are separate objects
         * and do not compare equal.
         */
        class Other(typeStr: String) : Type(typeStr)
        object Fingerprint : Type("finger")
        object Rfid : Type("rf")
        object Pin : Type("pin")
        object Face : Type("face")
        object Palm : Type("palm")
        object InsideDoorPin : Type("inside_door_pin")
        object AssociatedPin : Type("associated_pin")
        object RfidHid : Type("rfid_hid")

        companion object {
            private val TAG = Type::class.java.simpleName

            @Retention(AnnotationRetention.SOURCE)
            annotation class CredentialTypeString

            /**
             * Matching is exact and case-sensitive: "rf" gives Rfid, but "RF" gives Other("RF").
             * Each result is logged at debug level before being returned.
             */
            fun fromString(@CredentialTypeString credentialTypeStr: String): Type {
                return when (credentialTypeStr) {
                    Fingerprint.typeStr -> Fingerprint
                    Rfid.typeStr -> Rfid
                    Pin.typeStr -> Pin
                    Face.typeStr -> Face
                    Palm.typeStr -> Palm
                    InsideDoorPin.typeStr -> InsideDoorPin
                    AssociatedPin.typeStr -> AssociatedPin
                    RfidHid.typeStr -> RfidHid
                    else -> Other(credentialTypeStr)
                }.also { Log.d(TAG, "fromString: ${it.toString()}") }
            }
        }
    }

    enum class State {
        /**
         * Gson reads either the lowercase or uppercase form and writes the lowercase value.
         */
        @SerializedName(value = "created", alternate = ["CREATED"]) CREATED,
        @SerializedName(value = "loaded", alternate = ["LOADED"]) LOADED,
        @SerializedName(value = "deleting", alternate = ["DELETING"]) DELETING,
        @SerializedName(value = "disabling", alternate = ["DISABLING"]) DISABLING,
        @SerializedName(value = "disabled", alternate = ["DISABLED"]) DISABLED,
        @SerializedName(value = "updating", alternate = ["UPDATING"]) UPDATING,
        @SerializedName(value = "enabling", alternate = ["ENABLING"]) ENABLING;

        companion object {
            /**
             * Gives the state a credential settles in once its pending operation finishes, for
             * example ENABLING becomes LOADED, DISABLING becomes DISABLED, and DELETING stays
             * DELETING.
             */
            fun asCompletedState(original: State): State = when (original) {
                CREATED, LOADED, UPDATING, ENABLING -> LOADED
                DELETING -> DELETING
                DISABLING, DISABLED -> DISABLED
            }

            /**
             * INTENT yields the in-progress state for a command about to run, and COMMIT yields
             * the state after it completes. A null result means the pair maps to no state, as with
             * NO_OP in either phase and DELETE on commit.
             */
            fun fromStateCommand(command: StateCommand, intention: StateCommandAction): State? {
                return when (intention) {
                    StateCommandAction.INTENT -> when (command) {
                        StateCommand.LOAD -> CREATED
                        StateCommand.ENABLE -> ENABLING
                        StateCommand.DISABLE -> DISABLING
                        StateCommand.UPDATE -> UPDATING
                        StateCommand.DELETE -> DELETING
                        // An existing credential is recorded directly as LOADED instead of passing
                        // through CREATED.
                        StateCommand.LOAD_EXISTING -> LOADED
                        StateCommand.NO_OP -> null
                    }
                    StateCommandAction.COMMIT -> when (command) {
                        StateCommand.LOAD, StateCommand.ENABLE, StateCommand.UPDATE -> LOADED
                        StateCommand.DISABLE -> DISABLED
                        StateCommand.DELETE -> null
                        StateCommand.LOAD_EXISTING, StateCommand.NO_OP -> null // do nothing
                    }
                }
            }
        }
    }
}

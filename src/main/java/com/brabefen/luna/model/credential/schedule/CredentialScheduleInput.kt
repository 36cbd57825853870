/*
 * Carries credential input fields plus an optional schedule and converts them to and from JSON
 * through Gson. The factory gives Gson the type adapter for this exact class, built around Gson's
 * own schedule adapter. Reading gathers the schedule's known fields into a JSON tree during the
 * scan and converts that tree only once the outer object is closed.
 */
package com.brabefen.luna.model.credential.schedule

import com.brabefen.luna.model.credential.root.CredentialInputRoot
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

data class CredentialScheduleInput(
    override var lockId: String,
    override var otherUserID: String,
    override var action: String,
    override var state: String,
    val credentialSchedule: EntryCodeSchedule?
) : CredentialInputRoot(lockId, otherUserID, action, state) {

    class CredentialScheduleInputFactory : TypeAdapterFactory {

        /**
         * Returns null for every other type so that Gson moves on to its next factory; the
         * unchecked cast only ever carries a non-null adapter when T is this class.
         */
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            var ret: TypeAdapter<CredentialScheduleInput>? = null
            if (type.rawType == CredentialScheduleInput::class.java) {
                val scheduleAdapter: TypeAdapter<EntryCodeSchedule?> = gson.getAdapter(EntryCodeSchedule::class.java)
                ret = CredentialScheduleInputTypeAdapter(scheduleAdapter)
            }

            return ret as TypeAdapter<T>?
        }
    }

    class CredentialScheduleInputTypeAdapter(private val scheduleAdapter: TypeAdapter<EntryCodeSchedule?>) : TypeAdapter<CredentialScheduleInput>() {

        /**
         * Only state, action and the schedule are written; the lock and other-user IDs are left
         * out of the output.
         */
        override fun write(out: JsonWriter, value: CredentialScheduleInput) {

            out.beginObject()

            // StatesData
            out.name("state").value(value.state)

            // Action
            out.name("action").value(value.action)

            // Schedule Data
            out.name("credentialSchedule")
            out.beginObject()
            scheduleAdapter.write(out, value.credentialSchedule)
            out.endObject()

            out.endObject()
        }

        override fun read(jsonReader: JsonReader): CredentialScheduleInput {
            val scheduleJson = JsonObject()
            jsonReader.beginObject()

            // Fields missing from the input stay as empty strings rather than failing, so a
            // document with only state yields empty lockId, otherUserID and action.
            var lockId = ""
            var otherUserID = ""
            var action = ""
            var state = ""
            while (jsonReader.hasNext()) {
                // Keys are matched exactly, so the lock ID is read only under lockID with a
                // capital D; an unknown key has its whole value skipped.
                when (jsonReader.nextName()) {
                    "lockID" -> lockId = jsonReader.nextString()
                    "otherUserID" -> otherUserID = jsonReader.nextString()
                    "action" -> action = jsonReader.nextString()
                    "state" -> state = jsonReader.nextString()
                    "credentialSchedule" -> {
                        jsonReader.beginObject()

                        // Collect the schedule fields into a tree for the schedule adapter
                        while (jsonReader.hasNext()) {
                            val name = jsonReader.nextName()
                            // Each known field is read with nextString, which accepts strings and
                            // numbers but throws on objects, arrays, booleans or null.
                            when (name) {
                                "accessType" -> scheduleJson.addProperty("accessType", jsonReader.nextString())
                                "accessTimes" -> scheduleJson.addProperty("accessTimes", jsonReader.nextString())
                                "schedule" -> scheduleJson.addProperty("schedule", jsonReader.nextString())
                                "accessRecurrence" -> scheduleJson.addProperty("accessRecurrence", jsonReader.nextString())
                                else -> jsonReader.skipValue()
                            }
                        }
                        jsonReader.endObject()
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            // With no credentialSchedule key the tree is still an empty object, so the schedule
            // adapter decides what an empty schedule becomes.
            val schedule = scheduleAdapter.fromJsonTree(scheduleJson)

            return CredentialScheduleInput(
                lockId, otherUserID, action, state, schedule
            )
        }
    }
}

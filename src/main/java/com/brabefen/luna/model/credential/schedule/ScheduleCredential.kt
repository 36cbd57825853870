/*
 * Converts ScheduleCredential to and from a nested JSON shape with Gson. User and lock IDs sit at
 * the top level, while slot, state and the schedule fields sit under settings.credentialSchedule.
 * The factory gives Gson an adapter for this class, built around the adapter Gson already has for
 * EntryCodeSchedule. Reading walks the stream by hand and copies the schedule fields into a
 * scratch JsonObject, which the schedule adapter then decodes. Writing hands the schedule part to
 * that same adapter.
 */
package com.brabefen.luna.model.credential.schedule

import com.brabefen.luna.model.credential.root.CredentialRoot
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Locale

data class ScheduleCredential(
    val userID: String,
    val lockID: String,
    override var slot: Int,
    override var state: EntryCodeState?,
    var schedule: EntryCodeSchedule?
) : CredentialRoot(slot, state) {
    class CredentialScheduleTypeAdapterFactory : TypeAdapterFactory {
        override fun <T : Any> create(
            gson: Gson,
            type: TypeToken<T>
        ): TypeAdapter<T>? {
            // Only an exact class match gets this adapter; returning null for anything else lets
            // Gson try its other factories.
            return if (type.rawType == ScheduleCredential::class.java) {
                // Taking the schedule adapter from the same Gson instance means any custom
                // EntryCodeSchedule registration also applies here.
                val scheduleAdapter = gson.getAdapter(EntryCodeSchedule::class.java)
                (CredentialScheduleTypeAdapter(scheduleAdapter) as TypeAdapter<T>)
            } else null
        }
    }

    class CredentialScheduleTypeAdapter(
        private val scheduleAdapter: TypeAdapter<EntryCodeSchedule>
    ) : TypeAdapter<ScheduleCredential>() {
        override fun write(
            out: JsonWriter,
            value: ScheduleCredential
        ) {
            out.beginObject()

            out.name("userID").value(value.userID)
            out.name("lockID").value(value.lockID)
            // Slot, state and schedule go inside settings.credentialSchedule, where read() looks
            // for them.
            out.name("settings").beginObject()
            out.name("credentialSchedule").beginObject()
            out.name("slot").value(value.slot)
            // The enum name is uppercased with Locale.ROOT to match the uppercase valueOf lookup
            // in read().
            out.name("state").value(value.state.toString().uppercase(Locale.ROOT))

            scheduleAdapter.write(out, value.schedule)

            // These three calls close credentialSchedule, settings and the outer object, in that
            // order.
            out.endObject()
            out.endObject()
            out.endObject()
        }

        override fun read(jsonReader: JsonReader): ScheduleCredential {
            // Slot stays -1 and state stays NONE when those keys are missing.
            var slot = -1
            var userID = ""
            var lockID = ""
            var state: EntryCodeState? = EntryCodeState.NONE
            var schedule: EntryCodeSchedule? = null

            // Gathers accessType, accessRecurrence, accessTimes and schedule as string properties,
            // so the schedule adapter can decode them together once the stream is consumed.
            val temp = JsonObject()

            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                when (jsonReader.nextName()) {
                    "userID" -> userID = jsonReader.nextString()
                    "lockID" -> lockID = jsonReader.nextString()
                    "settings" -> {
                        jsonReader.beginObject()

                        while (jsonReader.hasNext()) {
                            // Any other key under settings is skipped whole, so unrelated settings
                            // don't disturb parsing.
                            if (jsonReader.nextName() != "credentialSchedule") {
                                jsonReader.skipValue()
                            } else {
                                jsonReader.beginObject()
                                while (jsonReader.hasNext()) {
                                    val name = jsonReader.nextName()!!

                                    // The state string is uppercased before
                                    // EntryCodeState.valueOf, which throws for a name outside the
                                    // enum.
                                    when (name) {
                                        "slot" -> when (jsonReader.peek()) {
                                            // A null slot must be consumed with skipValue, because
                                            // nextInt throws on a null token.
                                            JsonToken.NULL -> jsonReader.skipValue()
                                            else -> slot = jsonReader.nextInt()
                                        }
                                        "state" -> state = EntryCodeState.valueOf(jsonReader.nextString().uppercase(Locale.ROOT))
                                        "accessType" -> temp.addProperty(name, jsonReader.nextString())
                                        "accessRecurrence" -> temp.addProperty(name, jsonReader.nextString())
                                        "accessTimes" -> temp.addProperty(name, jsonReader.nextString())
                                        "schedule" -> when (jsonReader.peek()) {
                                            // A null schedule is left out of temp, so the schedule
                                            // adapter sees no schedule key.
                                            JsonToken.NULL -> jsonReader.skipValue()
                                            else -> temp.addProperty(name, jsonReader.nextString())
                                        }
                                        else -> jsonReader.skipValue()
                                    }
                                }
                                jsonReader.endObject()
                            }
                        }

                        jsonReader.endObject()
                    }
                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()

            // This runs even when no schedule fields were found; temp is then an empty object.
            schedule = scheduleAdapter.fromJsonTree(temp)

            return ScheduleCredential(
                userID,
                lockID,
                slot, // for when the slot in the entry code type is null
                state,
                schedule
            )
        }
    }
}

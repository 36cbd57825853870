/*
 * Builds an answer from a Gson JsonObject by copying each key that is present into a nullable
 * string property and leaving absent ones null.
 */
package com.brabefen.luna.model.setup.determinator

import com.google.gson.JsonObject

class Answer {
    var destination: String? = null

    var type: String? = null

    var text: String? = null

    var value: String? = null

    var device: String? = null

    var setting: String? = null

    companion object {
        private const val DESTINATION = "destination"

        private const val DEVICE = "device"
        private const val SETTING = "setting"

        private const val TEXT = "text"
        private const val TYPE = "type"
        /**
         * The value property is filled from the typeID key, not from a key named value.
         */
        private const val VALUE = "typeID"

        /**
         * Each key is read only when has() reports it, and asString turns a number into its text,
         * so {"typeID": 3} yields value "3" while every missing field stays null.
         */
        fun fromJson(jsonObject: JsonObject): Answer {
            val answer = Answer()
            if (jsonObject.has(DESTINATION)) {
                answer.destination = jsonObject[DESTINATION].asString
            }
            if (jsonObject.has(TYPE)) {
                answer.type = jsonObject[TYPE].asString
            }
            if (jsonObject.has(TEXT)) {
                answer.text = jsonObject[TEXT].asString
            }
            if (jsonObject.has(VALUE)) {
                answer.value = jsonObject[VALUE].asString
            }
            if (jsonObject.has(DEVICE)) {
                answer.device = jsonObject[DEVICE].asString
            }
            if (jsonObject.has(SETTING)) {
                answer.setting = jsonObject[SETTING].asString
            }

            return answer
        }
    }
}

/*
 * Maps command strings to StateCommand values, and any string not listed becomes NO_OP.
 */
package com.quabevan.model.supporting.credentials

enum class StateCommand(val value: String) {
    NO_OP("no_op"),
    LOAD("load"),
    ENABLE("enable"),
    DISABLE("disable"),
    UPDATE("update"),
    DELETE("delete"),
    LOAD_EXISTING("load_existing");

    companion object {
        private val sMap by lazy { StateCommand.values().map { it.value to it }.toMap() }

        fun fromString(stateCommandStr: String): StateCommand {
            // The lookup is case-sensitive, so "LOAD" gives NO_OP, not LOAD.
            val cmd = sMap[stateCommandStr]

            return cmd ?: StateCommand.NO_OP
        }
    }
}

/*
 * Maps action strings to StateCommandAction values, and any unknown string becomes INTENT.
 */
package com.quabevan.model.supporting.credentials

enum class StateCommandAction(val value: String) {
    INTENT("intent"),
    COMMIT("commit");

    companion object {
        private val sMap by lazy { StateCommandAction.values().associateBy(StateCommandAction::value) }

        fun fromString(stateCommandActionStr: String): StateCommandAction {
            val actionCmd = sMap[stateCommandActionStr]

            // Matching is exact, so "Commit" returns INTENT, not COMMIT.
            return actionCmd ?: StateCommandAction.INTENT
        }
    }
}

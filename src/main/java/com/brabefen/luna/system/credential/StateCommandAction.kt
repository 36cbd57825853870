/*
 * The two phases of a command, printed as intent or commit.
 */
package com.brabefen.luna.system.credential

enum class StateCommandAction {
    INTENT {
        override fun toString() = "intent"
    },
    COMMIT {
        override fun toString() = "commit"
    },
}

/*
 * Names the credential state commands. Every constant overrides toString to print its lowercase
 * snake_case name, which CredentialCommandPair.toString embeds.
 */
package com.brabefen.luna.system.credential

enum class StateCommand {
    NO_OP {
        override fun toString(): String = "no_op"
    },
    LOAD {
        override fun toString(): String = "load"
    },
    ENABLE {
        override fun toString(): String = "enable"
    },
    DISABLE {
        override fun toString(): String = "disable"
    },
    UPDATE {
        override fun toString(): String = "update"
    },
    DELETE {
        override fun toString(): String = "delete"
    },
    LOAD_EXISTING {
        override fun toString(): String = "load_existing"
    },
}

/*
 * Couples a credential StateCommand with the StateCommandAction phase it is in. The companion
 * offers, for five of the commands, a two-step sequence to run. Each array holds the INTENT pair
 * at index 0 and the COMMIT pair at index 1.
 */
package com.brabefen.luna.system.credential

/**
 * @constructor
 * @param {StateCommand} command - The command to be performed
 * @param {StateCommandAction} intention - The action to be performed
 */
data class CredentialCommandPair(
    val command: StateCommand,
    val intention: StateCommandAction
) {
    /**
     * Both enums print in lowercase, so a pair renders like {update:intent}.
     */
    override fun toString(): String = "{$command:$intention}"

    companion object {
        /**
         * NO_OP and LOAD_EXISTING get no predefined sequence here.
         */
        val LOAD = arrayOf(
            CredentialCommandPair(StateCommand.LOAD, StateCommandAction.INTENT),
            CredentialCommandPair(StateCommand.LOAD, StateCommandAction.COMMIT),
        )
        val UPDATE = arrayOf(
            CredentialCommandPair(StateCommand.UPDATE, StateCommandAction.INTENT),
            CredentialCommandPair(StateCommand.UPDATE, StateCommandAction.COMMIT),
        )
        val ENABLE = arrayOf(
            CredentialCommandPair(StateCommand.ENABLE, StateCommandAction.INTENT),
            CredentialCommandPair(StateCommand.ENABLE, StateCommandAction.COMMIT),
        )
        val DELETE = arrayOf(
            CredentialCommandPair(StateCommand.DELETE, StateCommandAction.INTENT),
            CredentialCommandPair(StateCommand.DELETE, StateCommandAction.COMMIT),
        )
        val DISABLE = arrayOf(
            CredentialCommandPair(StateCommand.DISABLE, StateCommandAction.INTENT),
            CredentialCommandPair(StateCommand.DISABLE, StateCommandAction.COMMIT),
        )
    }
}

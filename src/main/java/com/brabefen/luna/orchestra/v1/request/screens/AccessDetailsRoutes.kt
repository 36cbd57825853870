/*
 * Defines the routes of the access-request details flow, where each path is the entry's name plus
 * a placeholder query for any declared arguments. Error routes come from the Errors enum, which
 * fills the errorType placeholder of ACCESS_REQUEST_ERROR.
 */
package com.brabefen.luna.orchestra.v1.request.screens

import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument

enum class AccessDetailsRoutes(vararg val args: NamedNavArgument) : Routeable, Argumented {

    ACCESS_REQUEST_DETAILS,

    CHOOSE_DOOR,

    LOCK_INSTRUCTIONS,

    // error screen, the error type is passed as a route argument
    ACCESS_REQUEST_ERROR(navArgument("errorType") {
        defaultValue = Errors.UNKNOWN_ERROR.name
    });

    override val navArgs = args.toList()
    /**
     * ACCESS_REQUEST_ERROR yields "ACCESS_REQUEST_ERROR?errorType={errorType}", while entries
     * without arguments yield just their name.
     */
    override val path: String
        get() = if (navArgs.isEmpty()) name
        else "${name}?${navArgs.joinToString( "&") { "${it.name}={${it.name}}" }}"

    /**
     * Map keys with no matching placeholder change nothing, and placeholders left unfilled stay in
     * the result.
     */
    override fun pathWithArguments(argsMap: Map<String, String>) = argsMap.entries.fold(path) { acc, entry ->
        acc.replace("{${entry.key}}", entry.value)
    }

    enum class Errors: Routeable {
        SAVE_ERROR,
        DELETE_ERROR,

        APPROVE_ERROR_GENERAL,
        APPROVE_ERROR_LOCK_OFFLINE,

        DENY_ERROR,
        REVOKE_ERROR,
        UNKNOWN_ERROR;

        /**
         * SAVE_ERROR gives "ACCESS_REQUEST_ERROR?errorType=SAVE_ERROR".
         */
        override val path: String get() = ACCESS_REQUEST_ERROR.pathWithArguments(mapOf("errorType" to this.name))
    }
}

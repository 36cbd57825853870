/*
 * Internal two-constant enum, visible only inside its module; REMOTE_LIST has ordinal 0.
 */
package com.brabefen.luna.windowactuators.navroute

internal enum class RemoteGroupRoute {
    REMOTE_LIST,
    SELECT_GROUP_LIST,
}

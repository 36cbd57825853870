package com.brabefen.luna.orchestra.v1.request.screens

import androidx.navigation.NamedNavArgument

/**
 * A route that declares navigation arguments and can fill them into its path.
 */
interface Argumented : Routeable {
    val navArgs: List<NamedNavArgument>

    /**
     * builds the path with each {key} placeholder replaced by its value from the map
     */
    fun pathWithArguments(argsMap: Map<String, String>): String
}

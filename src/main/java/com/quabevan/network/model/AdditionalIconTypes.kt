package com.quabevan.network.model

/**
 * Extra credential icons a guest list can ask the server to include, sent in lower case as
 * "additionalIconTypes[i]".
 */
enum class AdditionalIconTypes {
    FACE,
    PALM
}

/*
 * Enum of the two scenario names, matching RegistrationScenario's name strings.
 */
package com.brabefen.luna.analytics.registration.model

enum class SCENARIO(val value: String) {
    REGISTRATION("Registration"),
    THIRD_PARTY("3rdParty")
}

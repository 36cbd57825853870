/*
 * Describes a tracked page by its id, its name, an optional scenario and its custom attributes.
 */
package com.brabefen.luna.analytics.common

interface Page : CustomAttributeProvider {
    val id: String
    val name: String
    val scenario: Scenario?
}

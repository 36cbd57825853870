/*
 * Names a scenario that a page can refer to, and it can carry its own custom attributes.
 */
package com.brabefen.luna.analytics.common

interface Scenario : CustomAttributeProvider {
    val name: String
}

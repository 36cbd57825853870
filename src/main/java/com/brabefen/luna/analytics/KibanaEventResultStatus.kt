/*
 * Result labels for Kibana events, compared by their status string.
 */
package com.brabefen.luna.analytics

enum class KibanaEventResultStatus(val status: String) {
    SUCCESS("success"), INSTRUCTION("instruction"), FAILURE("failure")
}

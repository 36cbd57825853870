/*
 * Partner constants, each holding a fixed identifier string in id.
 */
package com.brabefen.luna.model.capability

enum class SupportedPartners(val id: String) {
    AMAZON_KEY("5f31d6dd3e72f5000f7fcad2")
}

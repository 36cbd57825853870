/*
 * Holds a house's id together with its display name.
 */
package com.brabefen.luna.orchestra.util.lockchooser.model

data class HouseKey(
    val houseId: String,
    val houseName: String
) {
}

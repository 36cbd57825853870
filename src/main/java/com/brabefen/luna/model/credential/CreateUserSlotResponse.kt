/*
 * Holds a slot number and a pin that may be null.
 */
package com.brabefen.luna.model.credential

data class CreateUserSlotResponse(
    val slot: Int,
    val pin: String?
)

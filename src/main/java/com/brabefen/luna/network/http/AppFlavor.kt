/*
 * Maps each app flavor to the product label that opens the User-Agent string.
 */
package com.brabefen.luna.network.http

enum class AppFlavor(val flavorName: String) {
    YaleHome("Brightdoor"),
    Gateman("Latchway")
}

package com.quabevan.util

/**
 * The apps the SDK serves; the flavor name goes into the user agent.
 */
enum class AppFlavor {
    YaleHome,
    Gateman;

    fun getFlavorName(): String = name
}

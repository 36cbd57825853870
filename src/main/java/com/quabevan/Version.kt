/*
 * Supplies the fixed version string that init passes to the REST builder.
 */
package com.quabevan

object Version {
    fun version(): String = "11.8.8.15"
}

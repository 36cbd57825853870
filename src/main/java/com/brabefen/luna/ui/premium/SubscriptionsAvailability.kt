/*
 * Every property has a default, so it can be built with no arguments; both entry-point flags then
 * read false.
 */
package com.brabefen.luna.ui.premium

import androidx.annotation.Keep

@Keep
data class SubscriptionsAvailability(
    val url: String = "",
    val entryPoints: EntryPoints = EntryPoints()
) {
    @Keep
    data class EntryPoints(
        val onboarding: Boolean = false,
        val menu: Boolean = false
    )
}

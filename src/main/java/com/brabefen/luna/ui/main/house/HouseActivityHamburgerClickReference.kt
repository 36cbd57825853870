/*
 * Wraps the activity's hamburger click handler as a no-argument function, so invoking it calls
 * onHamburgerClick.
 */
package com.brabefen.luna.ui.main.house

internal class HouseActivityHamburgerClickReference(
    private val receiver: HouseActivity
) : () -> Unit {
    fun clickHamburger() = receiver.onHamburgerClick()

    override fun invoke() {
        clickHamburger()
    }
}

/*
 * A private callback object whose invoke does nothing when called.
 */
package com.brabefen.luna.cameras.livestream.view

private object NoOpCallback9 : () -> Unit {
    override fun invoke() {
    }
}

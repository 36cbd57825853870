/*
 * Object implementing () -> Unit with an empty body, usable wherever that type is expected.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyDoneAction : () -> Unit {
    override fun invoke() {
    }
}

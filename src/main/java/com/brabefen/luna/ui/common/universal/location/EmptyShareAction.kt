/*
 * Do-nothing no-argument function object, one instance shared by all users.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyShareAction : () -> Unit {
    override fun invoke() {
    }
}

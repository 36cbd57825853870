/*
 * No-op callback usable anywhere a () -> Unit is required.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptySaveAction : () -> Unit {
    override fun invoke() {
    }
}

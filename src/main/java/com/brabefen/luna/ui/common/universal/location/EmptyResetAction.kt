/*
 * Empty () -> Unit object; repeated calls stay side-effect free.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyResetAction : () -> Unit {
    override fun invoke() {
    }
}

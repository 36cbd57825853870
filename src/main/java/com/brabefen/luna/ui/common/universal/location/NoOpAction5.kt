/*
 * Singleton implementing () -> Unit whose invoke returns immediately, doing nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction5 : () -> Unit {
    override fun invoke() {}
}

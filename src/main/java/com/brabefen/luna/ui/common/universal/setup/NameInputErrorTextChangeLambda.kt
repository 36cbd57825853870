/*
 * Ignores every string passed in; the third preview's field-change callback.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputErrorTextChangeLambda : Function1<String, Unit> {
    override operator fun invoke(text: String) {
    }

}

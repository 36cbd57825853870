/*
 * Ignores every string passed in; the first preview's field-change callback.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputTextChangeLambda : Function1<String, Unit> {
    override operator fun invoke(text: String) {
    }

}

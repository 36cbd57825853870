/*
 * Ignores every string passed in; the second preview's field-change callback.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputVariantTextChangeLambda : Function1<String, Unit> {
    override operator fun invoke(text: String) {
    }

}

/*
 * Sets the fixed text as the content description of whichever semantics node this block is passed
 * to, for example through a semantics modifier.
 */
package com.brabefen.luna.ui.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ContentDescriptionSemanticsLambdaAlt(
    private val text: String,
) : Function1<SemanticsPropertyReceiver, Unit> {

    override operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = text
    }
}

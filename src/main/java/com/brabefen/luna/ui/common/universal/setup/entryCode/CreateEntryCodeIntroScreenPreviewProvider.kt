/*
 * Supplies one sample string as the parameter for Compose previews of the entry-code intro screen.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class CreateEntryCodeIntroScreenPreviewProvider :
    PreviewParameterProvider<String> {
    override val values: Sequence<String> = sequenceOf(
        "LFI4Z000AE",
    )
}

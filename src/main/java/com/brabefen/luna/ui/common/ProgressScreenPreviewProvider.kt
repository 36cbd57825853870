/*
 * Feeds six fixed ProgressScreenPreview samples to Compose preview tooling through values. The
 * samples pair either the close icon or the cancel button with or without the image placeholder.
 * Only the last sample sets additionalMessage, which covers the slow pairing text.
 */
package com.brabefen.luna.ui.common

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class ProgressScreenPreviewProvider : PreviewParameterProvider<ProgressScreenPreview> {

    /**
     * Two entries share the title Pairing Device; they differ in message, placeholder and
     * additionalMessage, so both variants are previewed.
     */
    val previews = sequenceOf(
        ProgressScreenPreview(
            title = "Connecting to Hub",
            progressMessage = "Connecting to the hub…",
            showCloseIcon = true,
            showImagePlaceholder = true
        ),
        ProgressScreenPreview(
            title = "Connecting Device",
            progressMessage = "Your device is connecting to our servers…",
            showCloseIcon = true
        ),
        ProgressScreenPreview(
            title = "Setting Up Device",
            progressMessage = "Setting up your device to work with alarm system (Test House)",
            showCancelButton = true,
            showImagePlaceholder = true
        ),
        ProgressScreenPreview(
            title = "Pairing Device",
            progressMessage = "Pairing this device with your alarm hub…",
            showCancelButton = true
        ),
        ProgressScreenPreview(
            title = "Saving Code",
            progressMessage = "Saving your personal code…",
            showCancelButton = true
        ),
        ProgressScreenPreview(
            title = "Pairing Device",
            progressMessage = "Pairing device with your alarm hub is taking longer than expected…",
            showCancelButton = true,
            showImagePlaceholder = true,
            additionalMessage = "Try to interact with the device to trigger pairing, e.g. press a button or operate the tamper switch."
        )
    )

    /**
     * Returns the same sequence object on every read, so the samples are built once per provider.
     */
    override val values: Sequence<ProgressScreenPreview>
        get() = previews
}

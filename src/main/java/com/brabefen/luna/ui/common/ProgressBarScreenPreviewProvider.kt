/*
 * Supplies five fixed ProgressBarScreenPreview samples to Compose preview tooling, which reads
 * them through values. Each sample turns on either the close icon or the cancel button, never
 * both. The last sample has an empty progressMessageExtra, so the blank-extra case is covered too.
 */
package com.brabefen.luna.ui.common

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class ProgressBarScreenPreviewProvider : PreviewParameterProvider<ProgressBarScreenPreview> {

    /**
     * The sequence is built once per provider instance and returned as is by values, so every read
     * sees the same five elements in this order.
     */
    val previews = sequenceOf(
        ProgressBarScreenPreview(
            title = "Connecting to Hub",
            progressMessage = "Connecting to the hub…",
            progressMessageExtra = "Please stay on this screen and near your device while connecting. This can take several minutes.",
            showCloseIcon = true
        ),
        ProgressBarScreenPreview(
            title = "Connecting Device",
            progressMessage = "Your device is connecting to our servers…",
            progressMessageExtra = "Please stay on this screen and near your device while connecting. This can take several minutes.",
            showCloseIcon = true
        ),
        ProgressBarScreenPreview(
            title = "Setting Up Device",
            progressMessage = "Setting up your device to work with alarm system (Test House)",
            progressMessageExtra = "Please stay on this screen and near your device while setting up. This can take several minutes.",
            showCancelButton = true
        ),
        ProgressBarScreenPreview(
            title = "Pairing Device",
            progressMessage = "Pairing this device with your alarm hub…",
            progressMessageExtra = "Please stay on this screen and near your device while pairing. This can take several minutes.",
            showCancelButton = true
        ),
        ProgressBarScreenPreview(
            title = "Saving Code",
            progressMessage = "Saving your personal code…",
            progressMessageExtra = "",
            showCancelButton = true
        )
    )

    /**
     * Meets the PreviewParameterProvider contract by exposing previews unchanged.
     */
    override val values: Sequence<ProgressBarScreenPreview>
        get() = previews
}

/*
 * Renders a doorbell as a dashboard card whose only interaction is one click callback.
 * CameraThumbnail draws the picture, title, relative time and display options, with its own
 * settings and thumbnail callbacks left empty. A transparent box stacked over it fills the card
 * and passes every tap to onCardClicked. CameraCardPreview shows two cards side by side.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.cameras.ThumbnailUtil
import com.brabefen.luna.cameras.components.CameraThumbnail
import com.brabefen.luna.cameras.dashboard.view.getCameraDisplayOptions
import com.brabefen.luna.cameras.dashboard.view.rememberDateResolver
import com.brabefen.luna.model.doorbell.Doorbell

@Composable
fun CameraCard(modifier: Modifier, camera: Doorbell, onCardClicked: () -> Unit) {
    // The caller's modifier sizes this outer Box, and the overlay's matchParentSize copies that
    // size, so the clickable area always matches the card.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Placed first so the later overlay is drawn above it and receives the touches.
        CameraThumbnail(
            painter = ThumbnailUtil.getThumbnailPainter(camera),
            title = camera.name,
            relativeTimeResolver = rememberDateResolver(),
            displayOptions = getCameraDisplayOptions(camera, true),
            onSettingsClicked = {},
            onThumbnailClicked = {}
        )
        // Transparent overlay that makes the whole card clickable
        Box(modifier = Modifier.matchParentSize().clickable(onClick = onCardClicked))
    }
}

@Preview
@Composable
fun CameraCardPreview() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.Top
    ) {
        // One card asks for half the row width and the other gets a plain Modifier, so the preview
        // covers both sizing cases.
        CameraCard(
            modifier = Modifier.fillMaxWidth(0.5f),
            camera = Doorbell.createMockDoorbell(),
            onCardClicked = {}
        )
        CameraCard(
            modifier = Modifier,
            camera = Doorbell.createMockDoorbell(),
            onCardClicked = {}
        )
    }
}

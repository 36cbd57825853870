package com.brabefen.luna.ui.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
fun TooltipTextContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Static guidance text, start-aligned and without an arrow; onLabelClicked is empty, so dismissing
        // does nothing here.
        Tooltip(
            text = "Tap the areas of the grid that you do not want to be seen, recorded, or detect motion. Tap Save when you are done.",
            arrowPosition = ArrowPosition.NO_ARROW,
            onLabelClicked = { },
            textAlign = TextAlign.Start
        )
    }
}

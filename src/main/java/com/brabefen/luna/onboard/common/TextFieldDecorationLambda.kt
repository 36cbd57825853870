/*
 * Decoration for a basic text field: it fills the space it is given and places the editable inner
 * field at the start, vertically centered in a row.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object TextFieldDecorationLambda {
    @Composable
    fun TextFieldDecoration(
        innerTextField: @Composable () -> Unit
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the box all the width left in the row, and TopStart pins a narrower
            // inner field to its leading edge.
            Box(Modifier.weight(weight = 1f), contentAlignment = Alignment.TopStart) {
                // The inner field is composed exactly once here, as a text field decoration
                // requires.
                innerTextField()
            }
        }
    }
}

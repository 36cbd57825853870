/*
 * Renders a full-size modal column with a title bar on top and a body chosen by the current
 * WindowControlState. The title bar shows its close and confirm buttons according to showLeading
 * and showTrailing, and those buttons call onDismiss and onConfirm. onSelected is passed only to
 * the Default and Information screens.
 */
package com.pelnetro.design.composables.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Because this is a composable function object, an instance can be passed anywhere composable
 * content is expected, and each invocation renders the state it was built with.
 */
internal class WindowControlModalContent(
    private val title: String,
    private val showLeading: Boolean,
    private val showTrailing: Boolean,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val state: WindowControlState,
    private val onSelected: (x: Int, y: Int) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TitleBar(
                title = title,
                showClose = showLeading,
                showConfirm = showTrailing,
                onClose = onDismiss,
                onConfirm = onConfirm,
            )
            // Initialization draws no body, so only the title bar shows.
            when (state) {
                is WindowControlState.Initialization -> {

                }

                is WindowControlState.Default -> {
                    DefaultScreen(
                        state = state,
                        onItemSelected = onSelected,
                    )
                }

                is WindowControlState.Loading -> {
                    LoadingScreen(
                        state = state,
                    )
                }

                is WindowControlState.Information -> {
                    InformationScreen(
                        state = state,
                        onItemSelected = onSelected,
                    )
                }

                is WindowControlState.NoConnection -> {
                    NoConnectionScreen(
                        state = state,
                    )
                }
            }
        }
    }
}

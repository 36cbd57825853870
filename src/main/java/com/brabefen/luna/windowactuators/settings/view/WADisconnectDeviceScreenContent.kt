/*
 * Lays out the disconnect-device screen body: the padding passed as it is applied before
 * fillMaxSize, so the ConstraintLayout fills only the area left inside that padding, and the
 * constraint content is drawn within it.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel

class WADisconnectDeviceScreenContent(
    private val type: AAEDeviceType,
    private val state: MutableState<Boolean>,
    private val state1: MutableState<String>,
    private val state2: MutableState<Boolean>,
    private val model: WADeviceSettingsViewModel,
    private val systemId: String,
    private val remoteSystemId: String
) {
    @Composable
    fun content(it: PaddingValues) {
        // Main Content
        val modifier = Modifier
            .padding(it)
            .fillMaxSize()

        ConstraintLayout(modifier = modifier) {
            // Content is an extension on ConstraintLayoutScope declared as a member, so with
            // brings the new instance into scope to call it with this layout's scope as receiver;
            // the instance is recreated on each recomposition and passes all seven values through
            // unchanged.
            with(
                WADisconnectDeviceConstraintContent(
                    type = type,
                    state = state,
                    state1 = state1,
                    state2 = state2,
                    model = model,
                    systemId = systemId,
                    remoteSystemId = remoteSystemId
                )
            ) { Content() }
        }
    }
}

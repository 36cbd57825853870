/*
 * Lays out the disconnect screen as a Material Scaffold. Each composition builds a top bar object
 * and a body object from the constructor values, and the body is drawn with the Scaffold's inner
 * padding.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel

class WADisconnectDeviceScreenScaffold(
    private val type: AAEDeviceType,
    private val controller: NavController,
    private val state: MutableState<Boolean>,
    private val textState: MutableState<String>,
    private val flagState: MutableState<Boolean>,
    private val model: WADeviceSettingsViewModel,
    private val firstText: String,
    private val secondText: String
) {
    @Composable
    fun Content() {
        // The top bar and the body share the same state object, so a change made through one shows
        // in the other.
        Scaffold(topBar = {
            WADisconnectDeviceScreenTopBarContent(type, controller, state)()
        },
        ) {
            WADisconnectDeviceScreenContent(
                type,
                state,
                textState,
                flagState,
                model,
                firstText,
                secondText
            ).content(it)
        }
    }
}

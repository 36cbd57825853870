/*
 * Provides one shared composable that fills its space, applies the given padding and centres a
 * loading spinner with a localized label. Because the constructor is private, instance is the only
 * way to get the object, so every caller uses the same one.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner

class DevicePickerSpinnerLambda private constructor() {
    @Composable
    fun renderSpinner(padding: PaddingValues) {
        // Padding is applied before fillMaxSize, so the column fills only the area inside the
        // caller's padding.
        Column(modifier = Modifier
            .padding(padding)
            .fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            PelneTroProgressSpinner(text = stringResource(R.string.loading))
        }
    }

    companion object {
        val instance: DevicePickerSpinnerLambda = DevicePickerSpinnerLambda()
    }
}

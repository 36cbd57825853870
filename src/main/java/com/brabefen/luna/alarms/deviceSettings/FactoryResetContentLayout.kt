/*
 * Lays out the body of the factory reset screen. A ConstraintLayout fills the space that the
 * enclosing Scaffold leaves, and it holds one progress spinner with a localized description. The
 * spinner is linked to all four edges of its parent and has wide horizontal padding.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

object FactoryResetContentLayout {
    @Composable
    fun layoutContent(innerPadding: PaddingValues) {
        // The Scaffold's inner padding is applied first, so the layout stays below the top bar
        // instead of being drawn under it.
        ConstraintLayout(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
        ) {
            val pelneTroProgressSpinnerRef = createRef()
            // The padding comes before constrainAs, so the horizontal spacing80 margin is measured
            // as part of the spinner's bounds.
            val pelneTroProgressSpinnerModifier = Modifier
                .padding(horizontal = MainTheme.dimens.spacing80)
                .constrainAs(pelneTroProgressSpinnerRef) {
                    with(FillParentConstraints) {
                        fillParent(this@constrainAs)
                    }
                }

            PelneTroProgressSpinner(
                modifier = pelneTroProgressSpinnerModifier,
                text = stringResource(R.string.factory_reset_alarm_setting_progress_description),
            )
        }
    }
}

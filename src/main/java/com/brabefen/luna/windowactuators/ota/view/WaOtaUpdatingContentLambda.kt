/*
 * Composable content for the updating screen, built as a callable object so it can be passed where
 * a composable lambda is expected. invoke lays out a Scaffold whose ConstraintLayout places a
 * localized description, a progress spinner labelled with the caller's text, and a button dock.
 * The onContinue callback is used only inside the dock, where it is handed to
 * ContinueButtonContent.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.theme.MainTheme

/**
 * Scaffold with the updating description, a progress spinner showing [text] and a button dock.
 */
internal class WaOtaUpdatingContentLambda(
    private val text: String,
    private val onContinue: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The empty topBar leaves no top bar, and Scaffold's innerPadding is applied before
        // fillMaxSize so the layout fills only the padded area.
        Scaffold(
            topBar = {},
            content = { innerPadding ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                ) {
                    // There is one reference per child, each consumed by a constrainAs call below,
                    // so adding a child needs another ref.
                    val (title, spinner, dock) = createRefs()
                    PelneTroParagraphMediumText(
                        text = stringResource(id = R.string.wa_ota_update_updating_description),
                        modifier = Modifier
                            .padding(horizontal = MainTheme.dimens.spacing16)
                            .padding(top = MainTheme.dimens.spacing28)
                            .constrainAs(title, TopToParentConstraint),
                    )
                    PelneTroProgressSpinner(
                        text = text,
                        modifier = Modifier.constrainAs(spinner, FillParentConstraints)
                    )
                    PelneTroButtonDock(
                        buttons = { ContinueButtonContent(onContinue)() },
                        modifier = Modifier.constrainAs(dock, BottomStartEndConstraint),
                    )
                }
            }
        )
    }
}

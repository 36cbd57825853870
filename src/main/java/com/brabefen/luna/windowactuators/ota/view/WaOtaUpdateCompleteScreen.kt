/*
 * Renders a completion screen with a check icon placed 30 percent down the layout, a success
 * description below it and a primary button docked at the bottom whose click runs
 * onFinishActivity. The public screen composable passes only that callback to the internal content
 * composable, which the preview also renders with a no-op callback.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.ota.viewmodel.WaOtaUpdateViewModel
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaOtaUpdateCompleteScreen")

@Composable
fun WaOtaUpdateCompleteScreen(
    activityViewModel: WaOtaUpdateViewModel,
    controller: NavController = rememberNavController(),
    onFinishActivity: () -> Unit
) {
    WaOtaUpdateCompleteContent(onFinishActivity)
}

@Composable
internal fun WaOtaUpdateCompleteContent(onFinishActivity: () -> Unit) {
    MainTheme {
        Surface {
            Scaffold(
                topBar = {}
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                ) {
                    val (icon, description, button) = createRefs()
                    // The guideline sits at 0.3 of the layout height from the top, so in an 800 px
                    // tall layout the icon's top lands at 240 px.
                    val guideLine = createGuidelineFromTop(0.3f)

                    PelneTroIcon(
                        modifier = Modifier
                            .size(MainTheme.dimens.spacing64)
                            .constrainAs(icon) {
                                top.linkTo(guideLine)
                                // Linking both start and end to the parent centres the icon
                                // horizontally.
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        icon = Icons.CHECK
                    )
                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(vertical = MainTheme.dimens.spacing96)
                            .constrainAs(description) {
                                top.linkTo(icon.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        text = stringResource(id = R.string.wa_ota_update_success_description)
                    )
                    PelneTroButtonDock(
                        modifier = Modifier
                            .constrainAs(button) {
                                // Only the bottom is anchored, so the dock stays at the foot of
                                // the layout however tall the text above it grows.
                                bottom.linkTo(parent.bottom)
                            }
                    ) {
                        PelneTroPrimaryButton(
                            text = stringResource(id = R.string.all_complete),
                            onClick = onFinishActivity
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun WaOtaUpdateCompleteScreenPreview() {
    // An empty callback lets the layout render in the preview without a view model or navigation.
    WaOtaUpdateCompleteContent(onFinishActivity = {})
}

/*
 * Shows a settings screen where the user sets a pulse length with a slider, then saves it or
 * resets it to a default, and reports the save outcome as a toast. All displayed state comes from
 * the view model's uiState flow, so any change to pulseLength, showSpinner or isSavedSuccessfully
 * recomposes the screen. User actions only go back to the view model: slider moves call
 * updatePulseLengthState, and the two buttons call onSave and onReset. Their results reach the
 * screen only through uiState. The back arrow calls onFinishActivity directly and never touches
 * the view model.
 */
package com.brabefen.luna.ui.settings.pulselength.view

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.constants.PulseLength
import com.brabefen.luna.ui.settings.pulselength.viewmodel.PulseLengthAdjustmentViewModel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroSlider
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun PulseLengthAdjustmentScreen(
    viewModel: PulseLengthAdjustmentViewModel,
    onFinishActivity: () -> Unit
) {
    // collectAsState keeps the flow subscribed while this composable is in composition, and the by
    // delegate means every uiState read below sees the latest emitted value on each recomposition.
    val uiState by viewModel.uiState.collectAsState()

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.pulse_length_adjustment),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onFinishActivity
                    )
                }
            ) { padding ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The Column takes the Scaffold padding first, so the content stays below the
                    // top bar, and then adds its own horizontal spacing on top of it.
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .padding(padding)
                            .padding(horizontal = MainTheme.dimens.spacing16),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(
                                start = MainTheme.dimens.spacing16,
                                end = MainTheme.dimens.spacing16,
                                top = MainTheme.dimens.spacing28,
                                bottom = MainTheme.dimens.spacing20
                            ),
                            text = stringResource(R.string.pulse_length_adjustment_description),
                            textAlign = TextAlign.Center
                        )

                        // The slider keeps no value of its own: each drag passes the new Float to
                        // updatePulseLengthState, and the thumb moves only once uiState carries
                        // that value back. The range runs from the minimum to the maximum
                        // PulseLength entry lengths as Floats. The hint truncates with toInt, so a
                        // state of 12.7 reads as 12.
                        PelneTroSlider(
                            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                            label = stringResource(R.string.pulse_length),
                            value = uiState.pulseLength,
                            valueRange = PulseLength.IO_PULSE_MIN.length.toFloat()..PulseLength.IO_PULSE_MAX.length.toFloat(),
                            hint = stringResource(R.string.pulse_length_value, uiState.pulseLength.toInt()),
                            onValueChange = {
                                viewModel.updatePulseLengthState(it)
                            }
                        )

                        // Filling the remaining height and linking the dock's bottom to the
                        // parent's bottom pins the Save and Reset buttons to the bottom of the
                        // screen, below the slider.
                        ConstraintLayout(
                            modifier = Modifier.fillMaxHeight()
                        ) {
                            val bottomSheet = createRef()

                            PelneTroDoubleButtonDock(
                                modifier = Modifier.constrainAs(bottomSheet) {
                                    bottom.linkTo(parent.bottom)
                                },
                                topButton = {
                                    PelneTroPrimaryButton(
                                        text = stringResource(R.string.save),
                                        onClick = {
                                            viewModel.onSave()
                                        }
                                    )
                                },
                                botButton = {
                                    PelneTroSecondaryButton(
                                        text = stringResource(R.string.reset_default_output),
                                        onClick = {
                                            viewModel.onReset()
                                        }
                                    )
                                }
                            )
                        }
                    }

                    // The spinner is declared after the Column inside the same centered Box, so it
                    // draws over the content rather than pushing it aside.
                    if (uiState.showSpinner) {
                        PelneTroProgressSpinner(text = "")
                    }

                    // A null result means no save outcome to report. The toast is shown from an
                    // effect keyed on the result, so it appears once each time the value changes.
                    val context = LocalContext.current
                    // Both strings are resolved here in composable scope because stringResource is
                    // a composable function and cannot be called inside the LaunchedEffect
                    // coroutine.
                    val saveSuccessText = stringResource(R.string.lock_settings_save_success)
                    val saveFailedText = stringResource(R.string.failed_to_save_try_again)
                    val savedResult = uiState.isSavedSuccessfully
                    // The key compares values, so two successes in a row with nothing in between
                    // (true, then true again) do not restart the effect and show only one toast. A
                    // second toast needs the result to change first, for example to null and back
                    // to true.
                    LaunchedEffect(savedResult) {
                    savedResult?.let { isSuccess ->
                        if (isSuccess) {
                            Toast.makeText(
                                context,
                                saveSuccessText,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                saveFailedText,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    }
                }
            }
        }
    }
}

/*
 * Turns the observed list of registration steps into lazy list rows, one per step. Each row shows
 * the step image, then a 16-unit spacer, then the step's text content. Because steps is a
 * MutableState read inside the item lambdas, replacing its value recomposes the rows.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel.RegistrationStepContent
import com.pelnetro.design.composables.PelneTroHorizontalSpacer16
import com.pelnetro.design.theme.MainTheme

/**
 * Holds the state rather than a copy of the list, so the count and the rows read the current value
 * each time invoke runs.
 */
class StepsListBuilder(private val steps: MutableState<List<RegistrationStepContent>>) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {
            addStepItems(this)
        }
    }

    private fun addStepItems(lazyListScope: LazyListScope) {
        // The item count and each row's content both come from steps.value. If
        // the list shrinks between counting and composing a row, the index lookup runs past the
        // end.
        lazyListScope.items(count = steps.value.size) { index ->
            Row(
                modifier = Modifier.padding(bottom = MainTheme.dimens.spacing48),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                RegistrationStepImage(
                    modifier = Modifier.size(width = StepTextMinHeight, height = if (index == 0) StepImageHeight else StepImageHeight),
                    imageData = steps.value[index].stepImageUrl
                )
                PelneTroHorizontalSpacer16()
                // Fully qualified because the imported view-model RegistrationStepContent would
                // otherwise take this name, and the composable in this package is the one meant.
                com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegistrationStepContent(steps.value[index].stepContent)
            }
        }
    }
}

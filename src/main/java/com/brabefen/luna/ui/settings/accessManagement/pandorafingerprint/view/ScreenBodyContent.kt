/*
 * Composable body that takes the scaffold's inner padding and lays out two constrained regions in
 * a ConstraintLayout. The upper region is a column with the prompt text and a lazily built list of
 * registration steps. The lower region is a button dock pinned through its own constraint object.
 * The steps state goes to StepsListBuilder, which fills the list. The back callback and the
 * finishing state go to ContinueButton inside the dock, so this class only routes shared state and
 * does not change it.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.theme.MainTheme

/**
 * Scaffold body: the prompt text and the list of registration steps above a button dock.
 */
internal class ScreenBodyContent(
    private val steps: MutableState<List<RegisterPandoraFingerprintViewModel.RegistrationStepContent>>,
    private val onBack: () -> Unit,
    private val isFinishing: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {

    /**
     * The scaffold padding is applied first, so both regions stay inside the area the scaffold
     * leaves free.
     */
    @Composable
    override fun invoke(padding: PaddingValues) {
        ConstraintLayout(
            modifier = Modifier.padding(padding)
                .fillMaxSize()
        ) {
            // The two references come from a single createRefs call, and each is bound once
            // through constrainAs.
            val (bodyContent, dockContent) = createRefs()

            Column(
                modifier = Modifier.constrainAs(bodyContent, ConstrainTopStartEnd)
                    .padding(top = MainTheme.dimens.spacing16)
            ) {
                // The prompt gets spacing16 on top and on both sides, and spacing24 below, which
                // separates it from the steps list.
                PelneTroParagraphMediumText(
                    Modifier.fillMaxWidth()
                        .padding(
                            top = MainTheme.dimens.spacing16,
                            start = MainTheme.dimens.spacing16,
                            end = MainTheme.dimens.spacing16,
                            bottom = MainTheme.dimens.spacing24
                        ),
                    stringResource(R.string.pandora_register_add_fingerprint_prompt_content)
                )

                // The items come from StepsListBuilder over the steps state, and the bottom
                // padding leaves spacing48 below the last step.
                LazyColumn(
                    modifier = Modifier.padding(
                        start = MainTheme.dimens.spacing16,
                        end = MainTheme.dimens.spacing16,
                        bottom = MainTheme.dimens.spacing48
                    )
                        .fillMaxSize(),
                    content = StepsListBuilder(this@ScreenBodyContent.steps)
                )
            }

            // The buttons lambda builds a ContinueButton with the back callback and with the
            // finishing state as its waiting flag. It then invokes that button immediately, so the
            // button emits its UI within this composition.
            PelneTroButtonDock(
                modifier = Modifier.constrainAs(dockContent, ConstrainBottomStartEnd),
                buttons = { ContinueButton(this@ScreenBodyContent.onBack, isWaiting = this@ScreenBodyContent.isFinishing)() }
            )
        }
    }
}

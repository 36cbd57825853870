package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * Places the tip at the top and the button dock at the bottom. The network list fills the space
 * between them.
 */
class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onLayoutChanged: () -> Unit,
    private val onContinue: (String) -> Unit,
    private val isEnabled: State<Boolean>,
    private val input: MutableState<String>,
    private val onEnterManually: () -> Unit,
    private val networks: List<Any>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The helpers hash is read before reset so that a change during this composition can be
        // detected at the end.
        val layoutId = scope.helpersHashCode
        // Clears references and helpers left from the previous composition before new references
        // are created.
        scope.reset()

        with(scope) {
            val (tip, list, dock) = scope.createRefs()

            PelneTroParagraphMediumText(
                text = stringResource(R.string.universal_setup_wifi_list_screen_tip),
                modifier = Modifier
                    .padding(
                        start = dimens().spacing16,
                        end = dimens().spacing16,
                        top = dimens().spacing28
                    )
                    .constrainAs(tip) {
                        top.linkTo(parent.top)
                    }
            )

            PelneTroDoubleButtonDock(
                modifier = Modifier.constrainAs(dock) {
                    bottom.linkTo(parent.bottom)
                },
                primary = {
                    ContinueButtonContent(onContinue, isEnabled, input)()
                },
                secondary = {
                    EnterManuallyButtonContent(onEnterManually)()
                }
            )

            val spacing20 = MainTheme.dimens.spacing20
            // Remembering keeps the constraints object the same while tip, spacing and dock stay
            // unchanged. This avoids creating a new constraint lambda on every recomposition.
            val constraints = remember(tip, spacing20, dock) {
                ListConstraints(tip, spacing20, dock)
            }

            LazyColumn(
                modifier = Modifier.constrainAs(list, constraints),
                content = NetworkListContent(networks, input)
            )
        }

        // The helpers changed while composing, so the layout has to be measured again
        if (scope.helpersHashCode != layoutId) {
            onLayoutChanged()
        }
    }
}

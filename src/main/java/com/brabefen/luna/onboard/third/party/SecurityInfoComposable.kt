/*
 * Renders the security-info step of the third-party flow and wires its two exits: continuing
 * navigates to the verify route, and the other callback finishes the hosting activity rather than
 * popping a single screen.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.onboard.dto.OnboardFlowType
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyOnboardVerify
import com.brabefen.luna.onboard.third.party.ui.ThirdPartySecurityInfoScreen
import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoViewModel

internal class SecurityInfoComposable(private val activity: OnboardThirdPartyActivity, private val controller: NavHostController) {

    @Composable
    fun Content(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // hiltViewModel scopes the view model to the current back stack entry, so it survives
        // recomposition and is cleared when this destination leaves the stack.
        val viewModel = hiltViewModel<ThirdPartySecurityInfoViewModel>()
            // The four values the screen reports are passed unchanged into
            // ThirdPartyOnboardVerify, with the flow type always set to THIRD_PARTY.
            ThirdPartySecurityInfoScreen(
                viewModel,
                { stepToken, identifier, enableFrequentOperation, requireRecaptcha ->
                    controller.navigate(
                        ThirdPartyOnboardVerify(
                            stepToken,
                            identifier,
                            enableFrequentOperation,
                            requireRecaptcha,
                            OnboardFlowType.THIRD_PARTY
                        )
                    )
                },
                activity::finish
            )
    }
}

/*
 * Adapts a ThirdPartyOnboardVerify route into a factory call: given an
 * OnboardVerifyViewModelFactory, it creates the verify view model from the route's step token,
 * identifier, frequent-operation and recaptcha flags, and flow type, in that order.
 */
package com.brabefen.luna.onboard.third.party

import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModel
import com.brabefen.luna.onboard.common.vm.OnboardVerifyViewModelFactory
import com.brabefen.luna.onboard.third.party.navigation.ThirdPartyOnboardVerify

internal class VerifyViewModelCreator(private val verify: ThirdPartyOnboardVerify) : (OnboardVerifyViewModelFactory) -> OnboardVerifyViewModel {
    override fun invoke(factory: OnboardVerifyViewModelFactory) = factory.create(
        verify.stepToken,
        verify.identifier,
        verify.showFrequentOperation,
        verify.requireRecaptcha,
        verify.onboardFlowType
    )
}

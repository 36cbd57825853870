/*
 * Dagger assisted factory that builds OnboardVerifyViewModel from runtime values while Dagger
 * supplies its other dependencies.
 */
package com.brabefen.luna.onboard.common.vm

import com.brabefen.luna.onboard.dto.OnboardFlowType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface OnboardVerifyViewModelFactory {

    /**
     * Each assisted parameter has its own name because Dagger requires assisted parameters of the
     * same type to be told apart.
     */
    fun create(
        @Assisted("stepToken") stepToken: String,
        @Assisted("identifier") identifier: String,
        @Assisted("showFrequentOperation") showFrequentOperation: Boolean = false,
        @Assisted("requireRecaptcha") requireRecaptcha: Boolean,
        @Assisted("onboardFlowType") onboardFlowType: OnboardFlowType,
    ): OnboardVerifyViewModel

}

package com.brabefen.luna.ui.setup.partner

import com.brabefen.luna.model.capability.CapabilitiesInput
import dagger.assisted.AssistedFactory

/**
 * Assisted factory that creates a [PartnerIntegrationSetupStepViewModel] for the lock just set up.
 */
@AssistedFactory
interface PartnerIntegrationSetupStepViewModelFactory {
    fun create(partnerId: String, input: CapabilitiesInput?): PartnerIntegrationSetupStepViewModel
}

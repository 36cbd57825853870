package com.brabefen.luna.ui.setup.brabeFenAccessV2

import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner

import dagger.assisted.AssistedFactory

/**
 * Assisted factory that creates a [WorksWithPartnerViewModel] for a given partner.
 */
@AssistedFactory
interface WorksWithPartnerViewModelFactory {
    /**
     * Both arguments are nullable, and the id is passed separately from the partner.
     */
    fun create(mPartner: BrabeFenAccessPartner?, mPartnerId: String?): WorksWithPartnerViewModel
}

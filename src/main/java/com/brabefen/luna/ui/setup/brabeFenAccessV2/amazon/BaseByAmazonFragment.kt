/*
 * Shares one activity-scoped view model among Amazon setup fragments, built through the assisted
 * factory from the partner in the navigation arguments.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs

import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerViewModel
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerViewModelFactory

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

/**
 * Base Fragment sharing an activity-scoped [WorksWithPartnerViewModel] created for the partner
 * passed in the navigation arguments.
 */
@AndroidEntryPoint
open class BaseByAmazonFragment : Hilt_BaseByAmazonFragment() {
    val mSafeArgs: BaseByAmazonFragmentArgs by navArgs()
    /**
     * Because the view model is activity-scoped, the factory runs only when the activity has no
     * such view model yet, and later fragments reuse it regardless of their own arguments.
     */
    val mViewModel: WorksWithPartnerViewModel by activityViewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WorksWithPartnerViewModelFactory> {
                it.create(mSafeArgs.partner, mSafeArgs.partner.id)
            }
        }
    )
}

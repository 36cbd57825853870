/*
 * Supplies a factory callback that builds the announcement alert view model for the house id the
 * activity currently holds.
 */
package com.brabefen.luna.ui.main.house

import androidx.lifecycle.ViewModel

import com.brabefen.luna.ui.main.announcement.AnnouncementAlertViewModelFactory

internal class HouseActivityAnnouncementViewModelLambda(
    private val activity: HouseActivity
) : (AnnouncementAlertViewModelFactory) -> ViewModel {
    override fun invoke(it: AnnouncementAlertViewModelFactory): ViewModel {
        return it.create(houseId = activity.houseId)
    }
}

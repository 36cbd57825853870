/*
 * Singleton function that maps a campaign to its id, usable as a key.
 */
package com.brabefen.luna.iam

object CampaignIdSelector : (Campaign) -> String {
    override fun invoke(campaign: Campaign): String {
        return campaign.id
    }
}

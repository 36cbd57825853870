package com.brabefen.luna.iam

/**
 * Binds one campaign to the shared callback, which receives the id first and the link second.
 */
class CampaignClickHandler(private val callback: (String, String) -> Unit, private val campaign: Campaign) : (String) -> Unit {
    // The passed value is ignored; the campaign's own id and link are forwarded.
    fun openCampaign(url: String) {
        callback(campaign.id, campaign.linkUrl)
    }

    override fun invoke(url: String) {
        openCampaign(url)
    }
}

/*
 * Keeps one shared, mutable campaign result for the process, which stays null until something
 * stores it.
 */
package com.brabefen.luna.iam

import com.brabefen.luna.utils.AuResult

object CampaignCache {
    var campaignResultCache: AuResult<CampaignsResult>? = null
}

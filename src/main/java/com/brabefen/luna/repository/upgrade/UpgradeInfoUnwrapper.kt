/*
 * Serves as an Rx map function that turns an AuResult into its plain value: a success yields the
 * response, a failure throws the error it carries.
 */
package com.brabefen.luna.repository.upgrade

import com.brabefen.luna.model.upgrade.UpgradeInfoResponse
import com.brabefen.luna.utils.AuResult

object UpgradeInfoUnwrapper : (AuResult<UpgradeInfoResponse>)->UpgradeInfoResponse {
    override fun invoke(result: AuResult<UpgradeInfoResponse>): UpgradeInfoResponse {
        return when(result) {
            is AuResult.Success->{
                result.value
            }
            is AuResult.Failure->{
                throw result.error
            }
        }
    }
}

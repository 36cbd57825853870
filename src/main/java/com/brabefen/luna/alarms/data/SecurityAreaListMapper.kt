/*
 * Turns a result holding security areas into a plain list and drops any failure details.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.AuResult

internal object SecurityAreaListMapper :
    (AuResult<List<SecurityArea>>) -> List<SecurityArea> {
    /**
     * A failure yields an empty list, so callers cannot tell a failed load from a load that found
     * no areas.
     */
    override fun invoke(result: AuResult<List<SecurityArea>>) = when (result) {
        is AuResult.Failure -> emptyList()
        is AuResult.Success -> result.value
    }
}

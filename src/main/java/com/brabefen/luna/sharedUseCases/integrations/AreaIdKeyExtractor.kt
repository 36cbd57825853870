/*
 * Returns a security area's areaId so it can serve as a per-item key selector.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.alarms.model.SecurityArea

object AreaIdKeyExtractor : (SecurityArea) -> Any {
    override fun invoke(securityArea: SecurityArea): Any {
        return securityArea.areaId
    }
}

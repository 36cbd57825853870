/*
 * Analytics screen types for the determination flow, Start and End, each holding a PageTracking
 * page that defaults to the begin or complete page.
 */
package com.brabefen.luna.ui.setup.lock.determination

import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking

sealed class DeterminationEventScreenType() {
    data class Start(val page: PageTracking = PageTracking.DETERMINATOR_BEGIN_PAGE) :
        DeterminationEventScreenType()

    data class End(val page: PageTracking = PageTracking.DETERMINATOR_COMPLETE_PAGE) :
        DeterminationEventScreenType()
}

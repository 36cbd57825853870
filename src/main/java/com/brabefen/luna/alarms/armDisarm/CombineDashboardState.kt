/*
 * Builds an AlarmDashboardViewState holding only the dashboard, area modal, icon set and arming
 * progress fields; every other field takes the constructor's default.
 */
package com.brabefen.luna.alarms.armDisarm

fun combineDashboardState(
  dashboardState: DashboardState,
  areaModalState: AreaModalState,
  systemIconSetState: IconSetState,
  areaIconSetState: IconSetState,
  armingProgress: Float
): AlarmDashboardViewState = AlarmDashboardViewState(
  dashboardState = dashboardState,
  areaModalState = areaModalState,
  systemIconSetState = systemIconSetState,
  areaIconSetState = areaIconSetState,
  armingProgress = armingProgress
)

/*
 * Immutable snapshot of everything the alarm dashboard screen draws. The view model rebuilds it by
 * copying each field from its source flows, and the defaults give a loading, hidden, neutral
 * starting screen.
 */
package com.brabefen.luna.alarms.armDisarm

data class AlarmDashboardViewState(
    val dashboardState: DashboardState = DashboardState.Loading,
    val areaModalState: AreaModalState = AreaModalState.HIDDEN,
    val systemIconSetState: IconSetState = IconSetState.NEUTRAL,
    val areaIconSetState: IconSetState = IconSetState.NEUTRAL,
    val armingProgress: Float = 0f,
    val dialogState: AlarmDashboardDialogState = AlarmDashboardDialogState.NONE,
    val accessState: AccessState = AccessState.NO_ACCESS,
    val areaCardViewState: List<AreaCardData> = emptyList(),
    val hasSensorsSetup: Boolean = false,
    val selectedArea: String? = null,
)

/*
 * Builds an AlarmDashboardViewState from dialog, access, area card, sensor setup and selected area
 * values, leaving the dashboard fields at the constructor's defaults.
 */
package com.brabefen.luna.alarms.armDisarm

fun combineDialogState(
  dialogState: AlarmDashboardDialogState,
  accessState: AccessState,
  areaCards: List<AreaCardData>,
  hasSensorsSetup: Boolean,
  selectedArea: String?
): AlarmDashboardViewState = AlarmDashboardViewState(
  dialogState = dialogState,
  accessState = accessState,
  areaCardViewState = areaCards,
  hasSensorsSetup = hasSensorsSetup,
  selectedArea = selectedArea
)

package com.brabefen.luna.alarms.armDisarm

// Dashboard part comes from the first state, dialog part from the second.
fun mergeViewStates(
  previousState: AlarmDashboardViewState,
  nextState: AlarmDashboardViewState
): AlarmDashboardViewState {
  // Passed by position, so the first five values must match the constructor's dashboard parameters
  // and the next five its dialog ones.
  return AlarmDashboardViewState(
    previousState.dashboardState,
    previousState.areaModalState,
    previousState.systemIconSetState,
    previousState.areaIconSetState,
    previousState.armingProgress,

    nextState.dialogState,
    nextState.accessState,
    nextState.areaCardViewState,
    nextState.hasSensorsSetup,
    nextState.selectedArea
  )
}

package com.brabefen.luna.ui.main.house

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.autounlock.AuAux
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.ErrorBannerMessage
import com.brabefen.luna.model.House
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HouseViewModel : ViewModel()
{
    val remoteConfig = RemoteConfigRepository.instance

    private var alarmActivated = false

    // Panic button visibility
    private val shouldShowPanicButtonState = MutableStateFlow(false)

    fun observePanicButtonVisibility(firstCondition: Flow<Boolean>, secondCondition: Flow<Boolean>)
    {
        viewModelScope.launch {
            // the panic button is only shown when both conditions hold
            combine(firstCondition, secondCondition) { first, second -> first && second }
                .collect(ShouldShowPanicButtonCollector())
        }
    }

    fun checkAutoUnlockDisabled(context: Context, isRestartedByDeeplink: Boolean)
    {
        viewModelScope.launch {
            val disabledReason = AuAux.getAutoDisabledReason(context)
            if(disabledReason != null)
            {
                val disabledContent = AuAux.isAutoDisabled(context)
                val disabledTitle = AuAux.isAutoDisabledTitle(context)
                // If either the title or the content is null, nothing is emitted.
                if(disabledTitle != null && disabledContent != null)
                {
                    // Only this reason is skipped on a deeplink restart and rate-limited, and only
                    // it emits with the flag set to true. Other reasons emit on every call.
                    if(disabledReason == "STOP_APP_BY_USER_REQUESTED")
                    {
                        if(isRestartedByDeeplink)
                        {
                            logger.debug("App has been restarted by the dot deeplink, no warning required")
                        }
                        else
                        {
                            val promptTimestamp = Prefs.getInterruptionAutoUnlockPromptTimestamp()
                            // only prompt again once the configured interval has passed
                            if(System.currentTimeMillis() - promptTimestamp > remoteConfig.interruptionAutoUnlockPromptInterval)
                            {
                                autoUnlockViewState.emit(AutoUnlockViewState.AutoUnlockDisabled(disabledTitle, disabledContent, true))
                            }
                            else
                            {
                                logger.debug("interval time has not come yet, ignore")
                            }
                        }
                    }
                    else
                    {
                        autoUnlockViewState.emit(AutoUnlockViewState.AutoUnlockDisabled(disabledTitle, disabledContent, false))
                    }
                }
            }
        }
    }

    fun getHouseIssues(issues: Map<*, ErrorBannerMessage>): List<ErrorBannerMessage> =
        issues.let { banners -> banners.entries.sortedBy { it.value.priority }.map { it.value } }

    fun refreshHouseState()
    {
        viewModelScope.launch {
            // Runs sequentially: the expiry check starts only after the defaults have loaded.
            loadHouseDefaults(false)
            checkPanicModeExpired()
        }
    }

    fun launchHouseUpdate(house: House, isUpdate: Boolean)
    {
        viewModelScope.launch {
            onHouseLoaded(house, isUpdate)
        }
    }

    fun restoreSelectedItemId(restoredItemId: Int, initItemId: Int)
    {
        viewModelScope.launch {
            if(restoredItemId != initItemId)
            {
                logger.debug("The init selectedItemId '$initItemId' is different from '$restoredItemId' from restore bundle")
                bottomNavigationViewState.emit(BottomNavigationViewState.RestoreSelectedMenuItem(restoredItemId))
            }
            else
            {
                logger.debug("The init selectedItemId '$initItemId' is same as '$restoredItemId' from restore bundle, don't need to reset.")
            }
        }
    }

    companion object {
        private val logger = LunaLogger(HouseViewModel::class)
    }

    inner class ShouldShowPanicButtonCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) = updateState(value)
        suspend fun updateState(isEnabled: Boolean) {
            // The old value is ignored. A StateFlow skips values equal to the current one.
            shouldShowPanicButtonState.update { isEnabled }
        }
    }

    inner class AlarmHubEventCollector(private val hub: AlarmHub): FlowCollector<JsonObject> {
        override suspend fun emit(value: JsonObject) = handleEvent(value)
        suspend fun handleEvent(value: JsonObject) {
            // A missing or null "status" gives null here and falls through to the warning branch.
            val event = value["status"]?.asString
            when (event) {
                "ALARM" -> {
                    // The flag is set before reloading, so the reload sees the alarm state.
                    alarmActivated = true
                    reloadHouse()
                }
                "ARM_STATE_UNSET" -> {
                    // Waits one second before clearing the flag and reloading. Because this runs
                    // inside emit, the upstream flow is suspended meanwhile, so later hub events
                    // wait behind it.
                    delay(1000)
                    alarmActivated = false
                    reloadHouse()
                }
                "UPDATE_PROCESS_COMPLETED" -> getAlarmHubDetails(hub.id)
                else -> logger.warn("Unexpected event for panic button")
            }
        }
    }
}

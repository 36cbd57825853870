package com.brabefen.luna.windowactuators.setup.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Luna
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.RxWifiManager
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.HubScanException
import com.brabefen.luna.windowactuators.model.setup.HubWiFiInfoBean
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModelFactory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor(
  application: Application,
  @Assisted private var houseId: String,
  @Assisted private var hubWiFiInfoList: ArrayList<HubWiFiInfoBean>,
  private val ioDispatcher: CoroutineDispatcher,
  private val deviceResourceRepository: DeviceResourceRepository,
  private val setupHubRepository: WindowActuatorSetupHubRepository,
  private val hubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository,
  private val brandedUrlCreator: BrandedUrlCreator,
) : AndroidViewModel(application) {

  // When set, only the hub with this serial number is picked from the scan results
  private var serialNumber: String? = null
  private var deviceName: String? = null
  private var lockId: String? = null

  /**
   * The initial state is a Success event with no payload.
   */
  private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
    MutableStateFlow(ViewModelResult.Success.forEvent<ViewState>(null))

  /**
   * Emits the help page intent for the screen to start.
   */
  fun getHelpIntent() {
    mutableViewState.update {
      ViewModelResult.Success.forEvent(
        ViewState.WebPageIntent(
          brandedUrlCreator.getBrandedIntent(Urls.HELP_WINDOW_ACTUATOR)
        )
      )
    }
  }

  companion object {
    private val logger: Logger = LoggerFactory.getLogger(WindowActuatorSetupHubViewModel::class.java)
  }

  fun getAvailableHubList() {
    viewModelScope.launch(ioDispatcher) {
      when (val result = scanForHubs()) {
        is AuResult.Success -> {
          // The scan result replaces the list passed in through the assisted factory.
          hubWiFiInfoList = result.value
          when (hubWiFiInfoList.size) {
            // Reached when hubs were seen but none was registrable.
            0 -> {
              mutableViewState.update {
                ViewModelResult.Failure.forEvent<ViewState>(
                  "",
                  HubScanException.NotHubFound
                )
              }
              return@launch
            }

            1 -> {
              // With exactly one hub it is selected automatically. With several, the choice is
              // left to the screen.
              setScannedHubWiFiInfo(hubWiFiInfoList.first())
              mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.SingleHubData)
              }
            }

            else -> mutableViewState.update {
              ViewModelResult.Success.forEvent(ViewState.MultipleHubsData)
            }
          }
        }

        is AuResult.Failure -> {
          logger.error("scan wifi error ${(result.error)}")
          // Only RxWifiManager errors mean Wi-Fi is off. Any other error, including an empty scan,
          // is shown as NotHubFound.
          if (result.error is RxWifiManager.RxWifiManagerError) {
            mutableViewState.update { ViewModelResult.Failure.forEvent(
              result.error.message,
              HubScanException.WiFiDisabled
            ) }
          } else {
            mutableViewState.update { ViewModelResult.Failure.forEvent(
              result.error.message,
              HubScanException.NotHubFound
            ) }
          }
        }
      }
    }
  }

  // Scans the Wi-Fi networks for hub access points and keeps the ones that can be registered
  private suspend fun scanForHubs(): AuResult<ArrayList<HubWiFiInfoBean>> {
    return try {
      val scanResults = RxWifiManager.scanNetworks(getApplication<Application>()).await()
      // A null scan result throws here and is returned as a Failure by the catch below. Only SSIDs
      // containing "Hub" that yield a serial number are kept, narrowed to serialNumber when it is
      // set.
      val discoveredHubs = scanResults!!
        .filter { it.SSID.contains("Hub") && extractSerialNumber(it.SSID) != null }
        .filter { serialNumber == null || serialNumber == extractSerialNumber(it.SSID) }
        .map { Pair(it.SSID, it.BSSID) }
      if (discoveredHubs.isEmpty()) {
        // This plain Throwable is not an RxWifiManagerError, so getAvailableHubList reports it as
        // NotHubFound, not WiFiDisabled.
        AuResult.Failure(Throwable("empty scanned hubs"))
      } else {
        checkRegistrableHubs(discoveredHubs)
      }
    } catch (e: Throwable) {
      AuResult.Failure(e)
    }
  }

  // Keeps the hubs (SSID, BSSID) whose registration resource can be fetched; failures are only logged
  private suspend fun checkRegistrableHubs(
    discovered: List<Pair<String, String>>
  ): AuResult<ArrayList<HubWiFiInfoBean>> {
    val registrableHubs = ArrayList<HubWiFiInfoBean>()
    for (hub in discovered) {
      val hubSerialNumber = extractSerialNumber(hub.first) ?: ""
      val result = setupHubRepository.getRegistrableWindowActuatorHub(hubSerialNumber)
      val type = OperationType.EVENT
      val errorCodeMapper = DefaultSupplementalErrorCodeMapper
      // A failed lookup for one hub is logged and skipped, so the remaining hubs are still
      // checked.
      try {
        when (result) {
          is AuResult.Success -> {
            registrableHubs.add(HubWiFiInfoBean(hub.first, hub.second, hubSerialNumber))
          }

          is AuResult.Failure -> {
            val exception = ViewModelException(type, result.error, errorCodeMapper(result.error), null)
            logger.error("get registration resource error: ${exception.error}")
          }
        }
      } catch (e: Exception) {
        val exception = ViewModelException(type, e, errorCodeMapper(e), null)
        logger.error("get registration resource error: ${exception.error}")
      }
    }
    // Always Success, even when every lookup failed; an empty list then reaches the size 0 branch
    // in getAvailableHubList.
    return AuResult.Success(registrableHubs)
  }

  private suspend fun performHouseSync(houseId: String) {
    // Exceptions are only logged, so registration continues when the house sync fails.
    try {
      logger.debug("perform sync house database")
      DatabaseSyncProxy.performHouseSync(Luna.getApp(), houseId).await()
    } catch (e: Exception) {
      logger.error("perform house sync failed: ${e.message}")
    }
  }

  /**
   * This runs on viewModelScope's default dispatcher, not on ioDispatcher.
   */
  private fun registerHub(deviceToken: String): Job =
    viewModelScope.launch { registerHubCoroutine(deviceToken) }

  private suspend fun registerHubCoroutine(deviceToken: String) = coroutineScope {
    val setHubResult = deviceResourceRepository.getDeviceAccountResource()
    when(setHubResult){
      is AuResult.Success -> {
        // A null account resource ends the flow without emitting any state.
        if (setHubResult.value != null) {
          registerDevice(deviceToken, setHubResult.value)
        }
      }

      is AuResult.Failure -> {
        // The failure is emitted from a new scope on ioDispatcher, not from viewModelScope.
        CoroutineScope(ioDispatcher).launch {
          mutableViewState.update {
            ViewModelResult.Failure.forEvent<ViewState>(
              setHubResult.error.message,
              HubSetupException.RegisterHubException
            )
          }
        }
      }
    }

  }

  private suspend fun registerDevice(
    deviceToken: String,
    deviceAccountResource: DeviceModel?
  ) = coroutineScope{
    val registerResult = setupHubRepository.registerHub(
      deviceToken, HubSetupRegistrationRequest(
        serialNumber, deviceName,
        lockId != null, false
      )
    )

    when(registerResult){
      is AuResult.Success -> {

        // The sync runs first; its failure never stops the capability and account writes that
        // follow.
        performHouseSync(registerResult.value.houseId)

        hubCapabilitiesRepository.insertOrUpdateHubCapabilities(registerResult.value.capabilityIds)

        deviceResourceRepository.insertOrUpdateDeviceAccountResource(
          registerResult.value.houseId,
          deviceToken,
          deviceAccountResource
        )

        // The houseId field changes only after both writes above have completed.
        houseId = registerResult.value.houseId
      }

      is AuResult.Failure -> {
        CoroutineScope(ioDispatcher).launch {
          mutableViewState.update {
            ViewModelResult.Failure.forEvent<ViewState>(
              null,
              HubSetupException.RegisterHubException
            )
          }
        }
      }
    }
  }

  internal sealed class HubSetupException : Exception() {
    object RegisterHubException : HubSetupException()
  }

  sealed class ViewState {
    data object MultipleHubsData: ViewState()
    data object SingleHubData : ViewState()
    data class WebPageIntent(val intent: Intent) : ViewState()
  }

}

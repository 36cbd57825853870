/*
 * Builds the Wi-Fi setup choices for one lock. On creation it loads the lock named by the
 * saved-state id. It gathers bridges from locks the current user owns that support more than one
 * device, and hubs from the owned window actuator systems of the lock's house, then posts a
 * ChooseWifiProperty state. Later user choices (next action, selected bridge) go as one-off events
 * to the same viewSetupWiFiOption stream. The preselected bridge has its own stream.
 */
package com.brabefen.luna.ui.setup.chooseWifi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.ui.setup.chooseWifi.model.ChooseWifiAction
import com.brabefen.luna.ui.setup.lock.wifiSetup.SetupWifiOption
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import javax.inject.Inject

@HiltViewModel
class ChooseWifiOptionViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  var lockRepository: LockRepository,
  var windowActuatorHubRepository: WindowActuatorHubRepository,
  val bridgeRepository: BridgeRepository,
  val database: DevicePropertiesDatabase,
  val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
  @IODispatcher val dispatcher: CoroutineDispatcher
): ViewModel() {
  companion object {
    private val logger = LoggerFactory.getLogger(ChooseWifiOptionViewModel::class.java.simpleName)
  }

  /**
   * These lists are filled across calls to getMultiDeviceBridgeList and are never cleared, so a
   * repeat call keeps earlier entries and adds only new ones. The same list instances are handed
   * to the ChooseWifiProperty state.
   */
  private val bridges = ArrayList<Bridge>()
  private val hubs = ArrayList<WindowActuatorHub>()

  private val mutablePreSelectedBridge = MutableLiveData<ViewModelResult<ViewState.PreSelectBridge>>()
  val preSelectedBridge: LiveData<ViewModelResult<ViewState.PreSelectBridge>>
    get() = mutablePreSelectedBridge

  private val mutableViewSetupWiFiOption = MutableLiveData<ViewModelResult<ViewState>>()
  val viewSetupWiFiOption: LiveData<ViewModelResult<ViewState>>
    get() = mutableViewSetupWiFiOption

  /**
   * Falls back to an empty string when the key is absent. Because it is lazy, it is first read
   * inside the coroutine that init starts.
   */
  val lockId: String by lazy {
    savedStateHandle["com.brabefen.lock_extras_key"] ?: ""
  }
  /**
   * Built here rather than injected, from the database's bridge capabilities DAO and the API
   * client wrapper.
   */
  private val bridgeCapabilitiesRepository = BridgeCapabilitiesRepository(database.bridgeCapabilitiesDao(), brabeFenAPIClientWrapper)

  sealed class ViewState {
    data class SelectedBridgeResult(val bridge: Bridge) : ViewState()
    data class ChooseWifiProperty(val hasIntegratedWifi:Boolean,
                                  val bridges:List<Bridge>,
                                  val hubs:List<WindowActuatorHub>,
                                  val wifiOptions:List<SetupWifiOption>,
                                  val showExistBridge:Boolean,
                                  val showExistBridgeAndHub:Boolean) : ViewState()
    data class PreSelectBridge(val bridge: Bridge?) : ViewState()
    data class ChooseWifiNextAction(val action: ChooseWifiAction) : ViewState()
  }

  /**
   * Loading starts as soon as the view model is created, so observers see the Processing value
   * first.
   */
  init {
    getMultiDeviceBridgeList()
  }

  fun chooseWifiNextAction(action: ChooseWifiAction) {
    mutableViewSetupWiFiOption.value =
      ViewModelResult.Success.forEvent(ViewState.ChooseWifiNextAction(action))
  }

  fun getMultiDeviceBridgeList(){
    // Set with value, which must happen on the main thread. Results from the coroutine use
    // postValue because they run on the injected IO dispatcher.
    mutableViewSetupWiFiOption.value = ViewModelResult.Processing.forInitialization(0.0f)
    viewModelScope.launch(dispatcher) {
      val lock = lockRepository.lockFromDB(lockId)
      // A missing lock ends the load with an initialization failure, and no options are built.
      if (lock == null) {
        mutableViewSetupWiFiOption.postValue(ViewModelResult.Failure.forInitialization("lock null from db"))
        return@launch
      }
      val user = User.currentUser()
      try {
        // Only houses that have locks and where the user counts as the owner are searched for
        // bridges.
        val ownedHouses = user.houses.filter { it.hasLocks() && user.isCalculatedOwnerOf(it) }
        ownedHouses.forEach { house ->
          house.houseLocks().filter { it.owners.contains(user) }.filter {
            it.hasBridge()
          }.forEach { lock ->
            val res = bridgeCapabilitiesRepository.getBridgeCapabilities(lock.bridge.serial)
            if (res is AuResult.Success) {
              // A bridge reporting 1 supported device is skipped, while one reporting 2 is kept. A
              // capability failure is only logged, so one failing bridge does not stop the others.
              if (res.value.numberOfDevicesSupported > 1) {
                if (!bridges.contains(lock.bridge)) bridges.add(lock.bridge)
              }
            } else if (res is AuResult.Failure) {
              logger.error("get bridge capability error ${res.error}")
            }
          }
        }

        // Load WaSystems.
        ownedHouses.firstOrNull { it.hasLocks() && user.isCalculatedOwnerOf(it) &&  lock.houseID == it.houseID }?.apply {

          // Hubs come only from the first owned house whose id matches the loaded lock's house.
          val wasystems = this.ownedWaSystems()
          // Load the full hub object.
          wasystems.forEach {
            val res = windowActuatorHubRepository.getWindowActuatorHub(it.systemId)
            if (res is AuResult.Success) {
              if (!hubs.contains(res.value)) hubs.add(res.value)
            } else if (res is AuResult.Failure) {
              logger.error("get bridge capability error ${res.error}")
            }
          }
        }
      }
      catch (e:Exception){
        // Any exception during either scan posts a failure event and skips building the options.
        mutableViewSetupWiFiOption.postValue(ViewModelResult.Failure.forEvent(e.message))
        return@launch
      }

      // Each later option is inserted at index 0, so the final order is built-in Wi-Fi, existing
      // remote device, new bridge. For example, a lock with integrated Wi-Fi and no bridges or
      // hubs gets USE_BUILT_IN_WIFI then SETUP_NEW_BRIDGE.
      val setupOptions = mutableListOf<SetupWifiOption>(SetupWifiOption.SETUP_NEW_BRIDGE)
      if(bridges.isNotEmpty() || hubs.isNotEmpty()){
        setupOptions.add(0, SetupWifiOption.CONNECT_EXISTING_REMOTE_DEVICE)
      }
      if(lock.capabilities?.hasIntegratedWiFi == true){
        setupOptions.add(0, SetupWifiOption.USE_BUILT_IN_WIFI)
      }
      // showExistBridge and showExistBridgeAndHub are never both true, because any hub switches
      // the state to the combined flag.
      val data = ViewState.ChooseWifiProperty(
        hasIntegratedWifi = lock.capabilities?.hasIntegratedWiFi == true,
        bridges = bridges,
        hubs = hubs,
        wifiOptions = setupOptions,
        showExistBridge = (bridges.isNotEmpty() && hubs.isEmpty()),
        showExistBridgeAndHub = hubs.isNotEmpty()
      )
      mutableViewSetupWiFiOption.postValue(ViewModelResult.Success.forEvent(data))
    }
  }

  /**
   * Posted as a one-off event on the same stream as the option list.
   */
  fun selectedBridgeResult(bridge: Bridge) {
    mutableViewSetupWiFiOption.value =
      ViewModelResult.Success.forEvent(ViewState.SelectedBridgeResult(bridge))
  }

  /**
   * A null bridge is wrapped and posted too, which signals that nothing is preselected.
   */
  fun setPreSelectedBridge(bridge: Bridge?) {
    mutablePreSelectedBridge.value =
      ViewModelResult.Success.forEvent(ViewState.PreSelectBridge(bridge))
  }



}

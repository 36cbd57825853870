/*
 * Drives the Wi-Fi option chooser in setup. On creation it loads the options for the assisted lock
 * ID on the IO dispatcher and publishes the outcome as a ViewState through a single LiveData. The
 * screen flattens the loaded model into rows with getChooseWifiOptionsDataModel and reports taps
 * through handleItemClick, which maps each tap to a further state. chooseExistingBridgeClicked
 * looks up a bridge by ID in the bridge repository before posting it.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.chooseWifiOptionsModel.ChooseWifiOptionsModel
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.ui.setup.chooseWifi.version2.model.ChooseWifiOptionsDataModel
import com.brabefen.luna.utils.AuResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = ChooseWifiOptionsV2ViewModelFactory::class)
class ChooseWifiOptionsV2ViewModel @AssistedInject constructor(
    @Assisted val lockID: String?,
    @IODispatcher val ioDispatcher: CoroutineDispatcher,
    @Assisted val repository: ChooseWifiOptionsV2Repository,
    val bridgeRepository: BridgeRepository
) : ViewModel() {

    /**
     * Written only with postValue because several writers run on the IO dispatcher. Values posted
     * in quick succession before the main thread runs may collapse to the last one.
     */
    private val viewStateData = MutableLiveData<ViewState>()
    val viewStateLiveData: LiveData<ViewState>
        get() = viewStateData

    companion object {
        const val MODULE_IDENTIFIER = "module"
    }

    sealed class ViewState {
        data class API_SUCCESS(val chooseWifiOptionsModel: ChooseWifiOptionsModel) : ViewState()
        data class API_FAILED(val error: Throwable) : ViewState()
        object ERROR_LOCK_ID_NULL : ViewState()
        object New_YALE_MODULE_CLICKED : ViewState()
        object New_Connect_Clicked : ViewState()
        data class Existing_Bridge_Clicked(val chooseWifiOptionsModel: ChooseWifiOptionsModel) : ViewState()
        data class Bridge_Selected(val bridge: Bridge) : ViewState()
    }

    /**
     * Runs once per ViewModel instance, so the options load a single time no matter how often the
     * screen re-subscribes.
     */
    init {
        viewModelScope.launch(ioDispatcher) {
            // A null or empty lock ID goes straight to an error state without any network call.
            if (lockID.isNullOrEmpty()) {
                viewStateData.postValue(ViewState.ERROR_LOCK_ID_NULL)
            } else {
                when (val result = repository.getWifiOptions(lockID)) {
                    is AuResult.Success -> {
                        viewStateData.postValue(ViewState.API_SUCCESS(result.value))
                    }

                    is AuResult.Failure -> {
                        viewStateData.postValue(ViewState.API_FAILED(result.error))
                    }
                }
            }
        }
    }

    private fun postExistingBridgeClicked(chooseWifiOptionsModel: ChooseWifiOptionsModel) {
        viewStateData.postValue(
            ViewState.Existing_Bridge_Clicked(chooseWifiOptionsModel)
        )
    }

    private fun handleNewOptionClicked(currentDataModel: ChooseWifiOptionsDataModel) {
        // Any type other than the module identifier, including an unknown one, falls through to
        // the generic connect state.
        if (currentDataModel.type.equals(MODULE_IDENTIFIER)) {
            viewStateData.postValue(
                ViewState.New_YALE_MODULE_CLICKED
            )
        } else {
            viewStateData.postValue(
                ViewState.New_Connect_Clicked
            )
        }
    }

    fun chooseExistingBridgeClicked(bridgeId: String) {
        viewModelScope.launch(ioDispatcher) {
            // If no bridge matches the ID, nothing is posted and the screen stays in its current
            // state.
            bridgeRepository.getBridgeByBridgeID(bridgeId)?.let { bridge ->
                viewStateData.postValue(
                    ViewState.Bridge_Selected(bridge)
                )
            }
        }
    }

    /**
     * New options come first with no device ID, then existing bridges with no name. For example,
     * two new options and one bridge give three rows, and only the third carries a device ID.
     */
    fun getChooseWifiOptionsDataModel(chooseWifiOptionsModel: ChooseWifiOptionsModel): List<ChooseWifiOptionsDataModel> {
        val chooseWifiOptionsDataModelList = mutableListOf<ChooseWifiOptionsDataModel>()

        for (eachNewWifiOption in chooseWifiOptionsModel.newWifiOptions) {
            chooseWifiOptionsDataModelList.add(
                ChooseWifiOptionsDataModel(
                    name = eachNewWifiOption.name,
                    type = eachNewWifiOption.type,
                    deviceId = null
                )
            )
        }

        for (eachExistingBridge in chooseWifiOptionsModel.existingWifiOptions) {
            chooseWifiOptionsDataModelList.add(
                ChooseWifiOptionsDataModel(
                    name = null,
                    type = eachExistingBridge.type,
                    deviceId = eachExistingBridge.existingBridgeId
                )
            )
        }

        return chooseWifiOptionsDataModelList
    }

    fun handleItemClick(
        currentDataModel: ChooseWifiOptionsDataModel,
        chooseWifiOptionsModel: ChooseWifiOptionsModel
    ) {
        // The device ID is what marks a row as an existing bridge, so a bridge row whose ID is
        // empty is routed as a new option.
        if (currentDataModel.deviceId.isNullOrEmpty()) {
            handleNewOptionClicked(currentDataModel)
        } else {
            postExistingBridgeClicked(chooseWifiOptionsModel)
        }
    }
}

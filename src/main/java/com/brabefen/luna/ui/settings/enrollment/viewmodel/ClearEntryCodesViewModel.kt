/*
 * Connects to a lock over BLE as soon as it is created, clears its PIN codes and reports the
 * result through LiveData. On the injected dispatcher, clearEntryCodes loads the lock by id, opens
 * a ManagedLockConnection, runs clearPinCodesRx and waits for it. A lock missing from the database
 * posts a Failure. A failed connection or command sets viewState.error to BLE_ERROR and posts a
 * Success that carries the error state. The connection is closed at the end of the coroutine and
 * again in onCleared.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = ClearEntryCodesViewModelFactory::class)
class ClearEntryCodesViewModel @AssistedInject constructor(
	@Assisted val viewState: ModuleConfigViewState.ClearEntryCodes,
	val lockRepository: LockRepository,
	@IODispatcher val dispatcher: CoroutineDispatcher,
) : ViewModel() {

	companion object {
		val LOG: Logger = LoggerFactory.getLogger(ClearEntryCodesViewModel::class.java.simpleName)
	}

	/**
	 * postValue is used because values are posted from the background dispatcher rather than the
	 * main thread.
	 */
	private val clearEntryCodeLiveData = MutableLiveData<ViewModelResult<ClearEntryCodesViewState>>()
	val clearEntryCodeViewState: LiveData<ViewModelResult<ClearEntryCodesViewState>>
		get() = clearEntryCodeLiveData

	private val lockConnection = ManagedLockConnection()

	/**
	 * Both variants wrap the same assisted viewState object, so the observer reads any BLE_ERROR
	 * from its error field.
	 */
	sealed class ClearEntryCodesViewState {
		data class ClearEntryCodesComplete(
			val viewState: ModuleConfigViewState.ClearEntryCodes,
		) : ClearEntryCodesViewState()

		data class ClearEntryCodesCompleteWithError(
			val viewState: ModuleConfigViewState.ClearEntryCodes,
		) : ClearEntryCodesViewState()
	}

	init {
		// Starts an attempt on construction, so the UI never needs to call it; each further call
		// launches another attempt.
		clearEntryCodes()
	}

	fun clearEntryCodes() {
		viewModelScope.launch(dispatcher) {

			val lockFromDb = lockRepository.lockFromDB(viewState.lockId)

			// Only this case posts a Failure; the connection and command errors below post a
			// Success carrying the error state.
			if (lockFromDb == null) {
				LOG.debug("Failure to get lock object")
				clearEntryCodeLiveData.postValue(ViewModelResult.Failure.forEvent("No lock object found"))
				return@launch
			}

			// Open lock connection
			when (val result = lockConnection.open(lockFromDb)) {
				is AuResult.Success -> Unit
				is AuResult.Failure -> {
					LOG.debug("Could not connect to the lock by ble.")
					viewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
					clearEntryCodeLiveData.postValue(
						ViewModelResult.Success.forEvent(
							ClearEntryCodesViewState.ClearEntryCodesCompleteWithError(
								viewState
							)
						)
					)
					return@launch
				}
			}

			// await rethrows an Rx error after doOnError has run, so that error also reaches the
			// catch block.
			try {
				lockFromDb.clearPinCodesRx(true)
					.doOnError {
						viewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
						clearEntryCodeLiveData.postValue(
							ViewModelResult.Success.forEvent(
								ClearEntryCodesViewState.ClearEntryCodesCompleteWithError(
									viewState
								)
							)
						)
					}
					.doOnSuccess{
						clearEntryCodeLiveData.postValue(
							ViewModelResult.Success.forEvent(
								ClearEntryCodesViewState.ClearEntryCodesComplete(
									viewState
								)
							)
						)
					}
					.await()
			} catch (exception: Exception) {
				LOG.debug("Could not send ble command to clear pins.")
				viewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
				clearEntryCodeLiveData.postValue(
					ViewModelResult.Success.forEvent(
						ClearEntryCodesViewState.ClearEntryCodesCompleteWithError(
							viewState
						)
					)
				)
			}
			// Reached after the clear succeeds or after the catch; the early returns above do not
			// reach it.
			lockConnection.close()
		}
	}

	override fun onCleared() {
		// Closes the connection when the scope is cancelled before the coroutine reaches its own
		// close.
		lockConnection.close()
	}

}

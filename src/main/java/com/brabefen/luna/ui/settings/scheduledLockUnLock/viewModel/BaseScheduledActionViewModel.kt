/*
 * Loads, edits, saves and deletes the one scheduled lock action of a given action type for a
 * single lock, and reports progress and errors through one StateFlow of sealed UI states. The init
 * block reads the lock from the local DB, and the lock must be set before any backend call runs,
 * because those calls read lock.getID(). User edits go into stagedUiScheduleData and are compared
 * with currentSchedule to choose between unsaved changes and an idle state; updateData sets both
 * fields after a successful load, save or delete. Saving makes two backend calls, a post and then
 * a confirm, and each call is launched on the dispatcher and reports back through callbacks.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import biweekly.util.DayOfWeek
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.defaultUiScheduledOperation
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.setTimeAsLocalTime
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toScheduledActionData
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toScheduledOperationDto
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toSortedAbbreviationList
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toUiScheduledOperation
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.AddScheduledLockActionRequest
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledLockUnLockAction
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationDto
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UiScheduledOperation
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UpdateScheduledActionRequest
import com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel.UnLockAtATimeViewModel
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.LocalTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * actionType picks which of the lock's scheduled actions this instance handles: backend results
 * are filtered by actionType.toScheduledLockAction(), and saves default to a DTO built with it.
 */
open class BaseScheduledActionViewModel(
	val dispatcher: CoroutineDispatcher,
	private val scheduledActionRepository: ScheduledActionRepository,
	val lockRepository: LockRepository,
	private val lockId: String,
	private val actionType: ScheduledActionDto,
) : ViewModel() {
	/**
	 * Starts as Initialization, and every user action and backend callback below writes its result
	 * here.
	 */
	val _uiState =
		MutableStateFlow<BaseScheduledActionUIState>(BaseScheduledActionUIState.Initialization)
	val uiState: StateFlow<BaseScheduledActionUIState> = _uiState.asStateFlow()

	sealed class BaseScheduledActionUIState {
		object Initialization : BaseScheduledActionUIState()
		object LockReady : BaseScheduledActionUIState()
		object ChangesSavedState : BaseScheduledActionUIState()
		object ErrorInitializingLock : BaseScheduledActionUIState()
		object ConflictErrorState : BaseScheduledActionUIState()
		object ErrorNoBLConnection : BaseScheduledActionUIState()
		object ErrorState : BaseScheduledActionUIState()
		object ErrorNoNetworkConnection : BaseScheduledActionUIState()
		object ClearErrorState : BaseScheduledActionUIState()
		data class ActiveScheduleState(val schedule: UiScheduledOperation) : BaseScheduledActionUIState()
		data class UnSavedChanges(val schedule: UiScheduledOperation) : BaseScheduledActionUIState()
		// isSaving is false while loadBeScheduledAction fetches and true while a save or delete
		// runs.
		data class Processing(val isSaving: Boolean) : BaseScheduledActionUIState()
	}

	/**
	 * The schedule the backend last returned, set only through updateData. It is null when no
	 * schedule exists, and deleteBeScheduledAction takes its default id from it.
	 */
	private var currentSchedule: UiScheduledOperation? = null
	var stagedUiScheduleData: UiScheduledOperation = defaultUiScheduledOperation
		private set
	/**
	 * Set to true by the post, confirm and delete failure handlers and to false by a load failure;
	 * the success paths here leave it unchanged.
	 */
	var isUpdateScheduleError = false
	/**
	 * Assigned only by the init coroutine when the DB returns a lock, so reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var lock: Lock

	init {
		viewModelScope.launch(dispatcher) {
			// A null result from the DB leaves lock unassigned and moves the UI to
			// ErrorInitializingLock.
			lockRepository.lockFromDB(lockId)?.let {
				lock = it
				_uiState.update { BaseScheduledActionUIState.LockReady }
			} ?: run {
				logger.error("Failed to fetch Lock from Local DB")
				_uiState.update { BaseScheduledActionUIState.ErrorInitializingLock }
			}
		}
	}

	/**
	 * Fetches all scheduled actions for the lock and keeps the first one whose action matches
	 * actionType.
	 */
	fun loadBeScheduledAction() {
		_uiState.update { BaseScheduledActionUIState.Processing(false) }
		viewModelScope.launch(dispatcher) {
			val result = scheduledActionRepository.getScheduledActionByLockId(lock.getID())

			fun handleFailure(exception: ViewModelException) {
				logger.error("Failed to fetch Lock Schedule")
				isUpdateScheduleError = false
				// supplemental error code 3 means there is no network connection
				if (exception.suplErrCode == 3) {
					_uiState.update { BaseScheduledActionUIState.ErrorNoNetworkConnection }
				} else {
					_uiState.update { BaseScheduledActionUIState.ErrorState }
				}
			}

			// The catch also covers exceptions thrown while the result is handled, including those
			// thrown by mapping the matched action.
			try {
				when (result) {
					is AuResult.Success -> {
						// If several actions match, the first one wins. If none match, the state
						// goes back to Initialization and the staged data is left as it was.
						val scheduledAction = result.value.firstOrNull {
							it.action == actionType.toScheduledLockAction()
						}
						_uiState.update {
							if (scheduledAction != null) {
								// Sets the loaded schedule as both current and staged, so
								// refreshUiState reports no changes until the user edits
								// something.
								updateData(scheduledAction.toUiScheduledOperation())
								BaseScheduledActionUIState.ActiveScheduleState(scheduledAction.toUiScheduledOperation())
							} else {
								BaseScheduledActionUIState.Initialization
							}
						}
					}

					is AuResult.Failure -> {
						handleFailure(ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error)))
					}
				}
			} catch (e: Exception) {
				handleFailure(ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e)))
			}
		}
	}

	/**
	 * The default DTO is built from stagedUiScheduleData when the call is made. The post returns a
	 * scheduleId, and the confirm is then sent for that id with the same DTO.
	 */
	fun saveBeScheduledAction(
		deleteOnFailure: Boolean = false,
		scheduledOperationDto: ScheduledOperationDto = stagedUiScheduleData.toScheduledOperationDto(actionType),
	) {
		_uiState.update { BaseScheduledActionUIState.Processing(true) }
		backendPostScheduledActionUseCase(
			scheduledOperationDto,
			{ scheduledAction ->
				backendConfirmScheduleUseCase(
					scheduledAction.scheduleId,
					scheduledOperationDto,
					{
						// Stores the action returned by the post, not any data from the confirm,
						// as the new current and staged schedule.
						updateData(scheduledAction.toUiScheduledOperation())
						_uiState.update { BaseScheduledActionUIState.ChangesSavedState }
					},
					{ _ ->
						_uiState.update { BaseScheduledActionUIState.ErrorState }
						// With deleteOnFailure, a schedule that was posted but failed to confirm
						// is deleted again, and the result of that delete is ignored; the UI
						// already shows ErrorState.
						if (deleteOnFailure) {
							backendDeleteScheduleUseCase(
								scheduledAction.scheduleId,
								{},
								{},
							)
						}
					},
				)
			},
			{
				if ((it as? ViewModelException)?.suplErrCode == 3) {
					_uiState.update { BaseScheduledActionUIState.ErrorNoNetworkConnection }
				} else {
					// When the failure is not a network error, an HTTP 409 in the exception's
					// cause maps to ConflictErrorState, and any other failure maps to ErrorState.
					if ((it.cause as? HttpException)?.code() == CONFLICT_ERROR_CODE) {
						_uiState.update { BaseScheduledActionUIState.ConflictErrorState }
					} else {
						_uiState.update { BaseScheduledActionUIState.ErrorState }
					}
				}
			},
		)
	}

	/**
	 * Processing is shown first. If there is no id to delete, the state moves straight to
	 * ErrorState and no backend call is made.
	 */
	fun deleteBeScheduledAction(scheduleId: String? = currentSchedule?.scheduleId) {
		_uiState.update { BaseScheduledActionUIState.Processing(true) }
		scheduleId?.let {
			backendDeleteScheduleUseCase(
				it,
				{
					// Resets the staged data to the default and clears the current schedule.
					updateData(null)
					_uiState.update { BaseScheduledActionUIState.ChangesSavedState }
				},
				{
					if ((it as? ViewModelException)?.suplErrCode == 3) {
						_uiState.update { BaseScheduledActionUIState.ErrorNoNetworkConnection }
					} else {
						_uiState.update { BaseScheduledActionUIState.ErrorState }
					}
				},
			)
		} ?: run {
			_uiState.update { BaseScheduledActionUIState.ErrorState }
		}
	}

	/**
	 * With an existing schedule, turning the switch on shows that schedule as active, and turning
	 * it off reports the staged data as unsaved. With no schedule, turning it on starts from the
	 * default schedule as unsaved, and turning it off returns to Initialization.
	 */
	fun onSwitchStateUpdated(isEnabled: Boolean) {
		currentSchedule?.let { schedule ->
			if (isEnabled) {
				_uiState.update { BaseScheduledActionUIState.ActiveScheduleState(schedule) }
			} else {
				_uiState.update { BaseScheduledActionUIState.UnSavedChanges(stagedUiScheduleData) }
			}
		} ?: run {
			if (isEnabled) {
				stagedUiScheduleData = defaultUiScheduledOperation
				_uiState.update { BaseScheduledActionUIState.UnSavedChanges(stagedUiScheduleData) }
			} else {
				_uiState.update { BaseScheduledActionUIState.Initialization }
			}
		}
	}

	fun onTimeSelectionUpdated(localTime: LocalTime) {
		stagedUiScheduleData = stagedUiScheduleData.setTimeAsLocalTime(localTime)
		refreshUiState()
	}

	fun onDaySelectionUpdated(selectedDays: List<DayOfWeek>) {
		// Days are stored through toSortedAbbreviationList, so the recurrence that refreshUiState
		// compares is always in that function's order.
		stagedUiScheduleData = stagedUiScheduleData.copy(recurrence = selectedDays.toSortedAbbreviationList())
		refreshUiState()
	}

	/**
	 * An empty recurrence has nothing to save. Staged data equal to currentSchedule (structural
	 * equality from the data class copy) is also idle. For example, if the user changes the time
	 * and then changes it back, the state returns to Initialization.
	 */
	private fun refreshUiState() {
		_uiState.update {
			when {
				stagedUiScheduleData.recurrence.isEmpty() -> {
					BaseScheduledActionUIState.Initialization
				}

				(currentSchedule == stagedUiScheduleData) -> {
					BaseScheduledActionUIState.Initialization
				}

				else -> {
					BaseScheduledActionUIState.UnSavedChanges(stagedUiScheduleData)
				}
			}
		}
	}

	@VisibleForTesting
	fun updateData(data: UiScheduledOperation?) {
		if (data == null) {
			stagedUiScheduleData = defaultUiScheduledOperation
			currentSchedule = null
		} else {
			stagedUiScheduleData = data
			currentSchedule = data
		}
	}

	// region Use Cases
	fun backendGetScheduledActionUseCase(
		lockId: String = lock.getID(),
		onSuccess: (ScheduledLockUnLockAction?) -> Unit,
		onFailure: (Exception) -> Unit,
	) {
		// Runs the same lookup as loadBeScheduledAction but only passes the match, or null, to
		// onSuccess and does not touch the UI state. The default lockId needs lock to be
		// initialized.
		viewModelScope.launch(dispatcher) {
			val result = scheduledActionRepository.getScheduledActionByLockId(lockId)

			fun handleFailure(exception: ViewModelException) {
				logger.error("Failed to fetch Lock Schedule from BE", exception)
				onFailure.invoke(exception)
			}

			try {
				when (result) {
					is AuResult.Success -> {
						val scheduledAction = result.value.firstOrNull {
							it.action == actionType.toScheduledLockAction()
						}
						onSuccess(scheduledAction)
					}

					is AuResult.Failure -> {
						handleFailure(ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error)))
					}
				}
			} catch (e: Exception) {
				handleFailure(ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e)))
			}
		}
	}

	fun backendPostScheduledActionUseCase(
		scheduledOperationDto: ScheduledOperationDto,
		onSuccess: (ScheduledLockUnLockAction) -> Unit,
		onFailure: (Exception) -> Unit,
	) {
		// Builds the add request from the DTO's own actionType, so it can differ from this view
		// model's actionType when the caller passes a custom DTO.
		viewModelScope.launch(dispatcher) {
			val result =
				scheduledActionRepository.addScheduledLockAction(
					lockId = lock.getID(),
					addScheduledLockActionRequest = AddScheduledLockActionRequest(
						action = scheduledOperationDto.actionType.toScheduledLockAction(),
						data = scheduledOperationDto.toScheduledActionData(),
					),
				)

			fun handleFailure(exception: ViewModelException) {
				logger.error("Failed to post Lock Schedule to BE", exception)
				// Failures in this use case and the two below set isUpdateScheduleError before
				// calling onFailure.
				isUpdateScheduleError = true
				onFailure.invoke(exception)
			}

			try {
				when (result) {
					is AuResult.Success -> {
						onSuccess.invoke(result.value)
					}

					is AuResult.Failure -> {
						handleFailure(ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error)))
					}
				}
			} catch (e: Exception) {
				handleFailure(ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e)))
			}
		}
	}

	fun backendConfirmScheduleUseCase(
		scheduleId: String,
		scheduledOperationDto: ScheduledOperationDto,
		onSuccess: () -> Unit,
		onFailure: (Exception) -> Unit,
	) {
		// Sends the same action and action data again for the scheduleId that the post returned.
		viewModelScope.launch(dispatcher) {
			val result =
				scheduledActionRepository.confirmScheduledActionState(
					scheduleId,
					UpdateScheduledActionRequest(
						action = scheduledOperationDto.actionType.toScheduledLockAction(),
						actionData = scheduledOperationDto.toScheduledActionData(),
					),
				)

			fun handleFailure(exception: ViewModelException) {
				logger.error("Failed to save Lock Schedule to BE", exception)
				isUpdateScheduleError = true
				onFailure.invoke(exception)
			}

			try {
				when (result) {
					is AuResult.Success -> {
						onSuccess.invoke()
					}

					is AuResult.Failure -> {
						handleFailure(ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error)))
					}
				}
			} catch (e: Exception) {
				handleFailure(ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e)))
			}
		}
	}

	fun backendDeleteScheduleUseCase(scheduleId: String, onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
		// Removes a schedule by its id and reports the outcome only through the callbacks;
		// updating state is left to the caller.
		viewModelScope.launch(dispatcher) {
			val result = scheduledActionRepository.deleteScheduledActionByScheduleId(scheduleId)

			fun handleFailure(exception: ViewModelException) {
				logger.error("Failed to delete Lock Schedule from BE", exception)
				isUpdateScheduleError = true
				onFailure(exception)
			}

			try {
				when (result) {
					is AuResult.Success -> {
						onSuccess()
					}

					is AuResult.Failure -> {
						handleFailure(ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error)))
					}
				}
			} catch (e: Exception) {
				handleFailure(ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e)))
			}
		}
	}
	// endregion

	companion object {
		/**
		 * Log lines from this class appear under the UnLockAtATimeViewModel logger name.
		 */
		private val logger: Logger =
			LoggerFactory.getLogger(UnLockAtATimeViewModel::class.java)
		/**
		 * Compared with HttpException.code() when a post fails, to tell a conflict apart from
		 * other errors.
		 */
		const val CONFLICT_ERROR_CODE = 409
	}
}

/*
 * Loads everything the window actuator dashboard shows for one hub in a single pass and hands the
 * result to the dashboard view model. WindowActuatorDashboardListLoader starts seven fetches on
 * the view model at the same time, waits for all of them, then folds the two OTA results into
 * shared flags and into the view model's stored OTA status. The five device results are copied
 * into Ref holders supplied by the caller, so the caller and this loader share that state across
 * calls. The holders are then packed into one WindowActuatorDashBoardListData, which is stored on
 * the view model and published. If any of those five fetches fails, nothing is copied: each
 * failure is logged and the view state receives a load error event instead.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorLockResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.dashboard.WADashboardException
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.model.ota.OtaSystemStatus
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

/**
 * Keeps no state of its own. Every output goes into the Ref holders passed in, and these outlive a
 * single invoke. A value that one call does not overwrite, such as otaAvailable after an OTA list
 * failure, keeps whatever an earlier call or the caller left there. hubId is fixed per instance
 * and is passed to every fetch. The fetches run in scope, so its lifetime bounds them.
 */
class WindowActuatorDashboardListLoader(
    private val scope: CoroutineScope,
    private val vm: WindowActuatorDashboardViewModel,
    private val groupList: Ref.ObjectRef<List<WindowActuatorGroup>>,
    private val hubResult: Ref.ObjectRef<WindowActuatorHub>,
    private val actuatorList: Ref.ObjectRef<List<WindowActuatorActuator>>,
    private val remoteList: Ref.ObjectRef<List<WindowActuatorRemote>>,
    private val lockList: Ref.ObjectRef<List<WindowActuatorLockResponse>>,

    private val otaAvailable: Ref.BooleanRef,
    private val otaSucceeded: Ref.BooleanRef,
    private val otaFailed: Ref.BooleanRef,
    private val otaFailures: Ref.ObjectRef<List<OtaStatusDetail>>,
    private val hubId: String
) {
    /**
     * Runs one refresh, and the order of its steps matters. All fetches finish before any state is
     * touched. The OTA detail check reads vm.otaStatus before overwriting it. The dashboard data
     * is built only after every Ref holder has been filled. system is used only to tell
     * publishDashboardState whether the omni hub is supported.
     */
    suspend operator fun invoke(system: WindowActuatorSystem) {
        // All seven requests start before the first await, so they run concurrently and the wait
        // is roughly that of the slowest one rather than their sum.
        val groupListDef = scope.async { vm.fetchGroupList(hubId) }
        val hubResultDef = scope.async { vm.fetchHubStatus(hubId) }
        val actuatorListDef = scope.async { vm.fetchActuatorList(hubId) }
        // The remote list goes through a WindowActuatorRemoteFetchLambda that is built on each
        // call and invoked at once, not through a view model method.
        val remoteListDef = scope.async { WindowActuatorRemoteFetchLambda(vm, hubId)() }
        val lockListDef = scope.async { vm.fetchDeviceList(hubId) }
        val otaListDef = scope.async { vm.fetchOtaDeviceList(hubId) }
        val otaDetailDef = scope.async { vm.fetchOtaStatus(hubId) }

        // Awaiting in a fixed order does not serialise the work, because every request is already
        // running. If a fetch throws rather than returning an AuResult.Failure, await rethrows it
        // here. That is outside every try block below, so invoke ends without updating any state.
        val groupListResp = groupListDef.await()
        val hubResp = hubResultDef.await()
        val actuatorListResp = actuatorListDef.await()
        val remoteListResp = remoteListDef.await()
        val lockListResp = lockListDef.await()
        val otaListResp = otaListDef.await()
        val otaDetailResp = otaDetailDef.await()

        // OTA results are handled first and on their own; they never decide between the success
        // and failure branches further down.
        try {
            when (otaListResp) {
                is AuResult.Success -> {
                    otaListResp.value.let {
                        // An update counts as available only when the available list is non-null
                        // and non-empty and no upgrade is in progress. An empty list gives false,
                        // one item while upgrading gives false, and one item while not upgrading
                        // gives true. A failed fetch leaves this flag as it was.
                        otaAvailable.element = it.available.isNullOrEmpty().not() && !it.upgrading
                    }
                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    // Wraps the error with its supplemental code mapping so the log line carries
                    // the mapped form; no flag is touched on this path.
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        otaListResp.error,
                        DefaultSupplementalErrorCodeMapper(otaListResp.error),
                        null
                    )
                    WindowActuatorDashboardViewModel.LOG.error("dashboard get ota status error: ${exception.error}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            // An exception thrown while reading a successful response, for example inside the let
            // block, is wrapped and logged the same way as a returned failure.
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
            WindowActuatorDashboardViewModel.LOG.error("dashboard get ota status error: ${exception.error}")
            ViewModelResult.Failure(exception)
        }

        try {
            when (otaDetailResp) {
                is AuResult.Success -> {
                    // Detects the moment an upgrade that an earlier refresh saw has finished. The
                    // stored status must carry the same historyID and still be UPGRADING, and the
                    // new status must be SUCCESS or TIMEOUT. Example: stored h1 UPGRADING and
                    // fetched h1 TIMEOUT with two incomplete device details sets otaFailed and
                    // puts those two details in otaFailures; with none incomplete it sets
                    // otaSucceeded instead. With no stored status, or a different historyID, no
                    // flag is set.
                    otaDetailResp.value.let {
                        // OTA: Initiate Upgrade -> Timeout or Success
                        if (vm.otaStatus?.historyID == it.historyID && vm.otaStatus?.status == OtaSystemStatus.UPGRADING) {
                            if (it.status == OtaSystemStatus.SUCCESS || it.status == OtaSystemStatus.TIMEOUT) {
                                WindowActuatorDashboardViewModel.LOG.info("Dashboard Refresh OTA status changed")
                                // Only the filtered list decides the outcome. A TIMEOUT with no
                                // incomplete details still counts as success, and a SUCCESS with
                                // incomplete details counts as failure.
                                val failures = vm.filterIncompleteOtaDetails(it)
                                if (failures.isEmpty()) {
                                    WindowActuatorDashboardViewModel.LOG.info("Dashboard Refresh OTA succeed")
                                    // This method only ever sets these flags to true and nothing
                                    // here resets them, so once set they stay set in the shared
                                    // holders for later calls.
                                    otaSucceeded.element = true
                                } else {
                                    WindowActuatorDashboardViewModel.LOG.info("Dashboard Refresh OTA failure")
                                    otaFailed.element = true
                                    otaFailures.element = failures
                                }
                            }
                        }
                        // Stored on every successful fetch, after the comparison above, so the
                        // next refresh compares against this result. Moving this line earlier
                        // would make the condition compare the status with itself: it would need
                        // UPGRADING and SUCCESS at once, so a finished upgrade would never be
                        // detected.
                        vm.otaStatus = it
                    }
                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        otaDetailResp.error,
                        DefaultSupplementalErrorCodeMapper(otaDetailResp.error),
                        null
                    )
                    WindowActuatorDashboardViewModel.LOG.error("dashboard get ota detail error: ${exception.error}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
            WindowActuatorDashboardViewModel.LOG.error("dashboard get ota detail error: ${exception.error}")
            ViewModelResult.Failure(exception)
        }

        // Only the five device fetches gate the dashboard update. Any failure among them skips all
        // copying, so the holders keep their previous contents instead of mixing old and new data.
        if (groupListResp.isSuccessFul &&
            hubResp.isSuccessFul &&
            actuatorListResp.isSuccessFul &&
            remoteListResp.isSuccessFul &&
            lockListResp.isSuccessFul
        ) {
            try {
                when (groupListResp) {
                    is AuResult.Success -> {
                        // sortedWith returns a new list ordered by the
                        // WindowActuatorGroupByCreatedAtDescending comparator; the fetched list
                        // itself is left unchanged.
                        groupList.element =
                            groupListResp.value.sortedWith(WindowActuatorGroupByCreatedAtDescending())
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            groupListResp.error,
                            DefaultSupplementalErrorCodeMapper(groupListResp.error),
                            null
                        )
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                ViewModelResult.Failure(exception)
            }

            try {
                when (hubResp) {
                    is AuResult.Success -> {
                        hubResult.element = hubResp.value
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            hubResp.error,
                            DefaultSupplementalErrorCodeMapper(hubResp.error),
                            null
                        )
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                ViewModelResult.Failure(exception)
            }

            try {
                when (actuatorListResp) {
                    is AuResult.Success -> {
                        actuatorList.element = actuatorListResp.value
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            actuatorListResp.error,
                            DefaultSupplementalErrorCodeMapper(actuatorListResp.error),
                            null
                        )
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                ViewModelResult.Failure(exception)
            }

            try {
                when (remoteListResp) {
                    is AuResult.Success -> {
                        remoteList.element = remoteListResp.value
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            remoteListResp.error,
                            DefaultSupplementalErrorCodeMapper(remoteListResp.error),
                            null
                        )
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                ViewModelResult.Failure(exception)
            }

            try {
                when (lockListResp) {
                    is AuResult.Success -> {
                        // A response without locks becomes an empty list, so the lock holder never
                        // receives null from here.
                        lockList.element = lockListResp.value.locks ?: emptyList()
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            lockListResp.error,
                            DefaultSupplementalErrorCodeMapper(lockListResp.error),
                            null
                        )
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                ViewModelResult.Failure(exception)
            }

            // Reads from the holders rather than from the responses, so the OTA flags and failures
            // can carry values set by earlier calls as well as this one.
            val datalist = WindowActuatorDashBoardListData(
                groupList.element,
                hubResult.element,
                actuatorList.element,
                remoteList.element,
                lockList.element,
                otaAvailable.element,
                otaSucceeded.element,
                otaFailed.element,
                otaFailures.element
            )
            // Stored before publishing, so the stored copy already matches what
            // publishDashboardState receives.
            vm.dashboardListData = datalist
            vm.publishDashboardState(datalist, system.supportOmniHub())

        } else {
            // Successes need no work in this branch. Each failed fetch is logged under its own
            // message, so the log shows which of the five requests broke, and several may be
            // logged in one call.
            try {
                when (groupListResp) {
                    is AuResult.Success -> {
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            groupListResp.error,
                            DefaultSupplementalErrorCodeMapper(groupListResp.error),
                            null
                        )
                        WindowActuatorDashboardViewModel.LOG.error("get window actuator dashboard list error: ${exception.error}")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                WindowActuatorDashboardViewModel.LOG.error("get window actuator dashboard list error: ${exception.error}")
                ViewModelResult.Failure(exception)
            }

            try {
                when (hubResp) {
                    is AuResult.Success -> {
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            hubResp.error,
                            DefaultSupplementalErrorCodeMapper(hubResp.error),
                            null
                        )
                        WindowActuatorDashboardViewModel.LOG.error("get window actuator hub data error: ${exception.error}")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                WindowActuatorDashboardViewModel.LOG.error("get window actuator hub data error: ${exception.error}")
                ViewModelResult.Failure(exception)
            }
            try {
                when (actuatorListResp) {
                    is AuResult.Success -> {
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            actuatorListResp.error,
                            DefaultSupplementalErrorCodeMapper(actuatorListResp.error),
                            null
                        )
                        WindowActuatorDashboardViewModel.LOG.error("get window actuator actuator list error: ${exception.error}")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                WindowActuatorDashboardViewModel.LOG.error("get window actuator actuator list error: ${exception.error}")
                ViewModelResult.Failure(exception)
            }
            try {
                when (remoteListResp) {
                    is AuResult.Success -> {
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            remoteListResp.error,
                            DefaultSupplementalErrorCodeMapper(remoteListResp.error),
                            null
                        )
                        WindowActuatorDashboardViewModel.LOG.error("get window actuator remote list error: ${exception.error}")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                WindowActuatorDashboardViewModel.LOG.error("get window actuator remote list error: ${exception.error}")
                ViewModelResult.Failure(exception)
            }
            try {
                when (lockListResp) {
                    is AuResult.Success -> {
                        ViewModelResult.Success(OperationType.EVENT, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            lockListResp.error,
                            DefaultSupplementalErrorCodeMapper(lockListResp.error),
                            null
                        )
                        WindowActuatorDashboardViewModel.LOG.error("get lock list error: ${exception.error}")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                WindowActuatorDashboardViewModel.LOG.error("get lock list error: ${exception.error}")
                ViewModelResult.Failure(exception)
            }
            // After the logging, one generic load error event replaces the view state, however
            // many fetches failed. The detailed errors appear only in the log.
            vm.mutableViewState.update {
                ViewModelResult.Failure.Factory.forEvent(
                    "",
                    WADashboardException.LoadWAErrorException
                )
            }
        }
    }
}

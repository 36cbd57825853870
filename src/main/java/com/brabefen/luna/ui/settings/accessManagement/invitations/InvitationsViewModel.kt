/*
 * Invites one user to a set of locks, doorbells, window actuator systems and alarm hubs, and
 * reports the outcome through LiveData. A caller builds an InvitationsCommand with its Builder and
 * passes it to doInvite. doInvite marks the state Processing at once, then runs on the injected
 * worker dispatcher. There it drops invalid invitations and sends each remaining one through the
 * repository for its device type, collecting each failure with its invitation instead of stopping.
 * A house sync follows, and the final state is Failure only when every valid invitation failed;
 * otherwise it is Success carrying any partial errors.
 */
package com.brabefen.luna.ui.settings.accessManagement.invitations

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.AddOwnersModel
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.model.userAccess.RuleIdResponse
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.SimpleOperationErrorResultFactory
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.model.manageduser.AccessLevel
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.quabevan.util.orDefault
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.util.Locale

/**
 * Holds one piece of shared state, the invitation LiveData, whose Processing value also stops a
 * second doInvite run from starting while one is active.
 */
@HiltViewModel
class InvitationsViewModel @Inject constructor(
    application: Application,
    private val lockRepository: LockRepository,
    private val doorbellRepository: DoorbellRepository,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val alarmRepository: AlarmRepository,
    @IODispatcher
    private val workerDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    companion object {
        /**
         * The logger is tagged with the class's simple name, and every step of the invitation flow
         * writes its warnings and results to it.
         */
        private val logger: Logger = LoggerFactory.getLogger(InvitationsViewModel::class.java.simpleName)
    }

    /**
     * Encapsulates a single invitation inviting a user to a device.
     */
    data class Invitation(
        val aaeDevice: AAEDevice,
        val accessLevel: AccessLevel,
        val rule: Rule?,
        val alarmSecurityArea: SecurityArea?
    )

    /**
     * Encapsulates a command for building and performing invitations.
     */
    class InvitationsCommand(
        val fullName: String,
        val invitations: List<Invitation>
    ) {

        /**
         * fullName is a var, so it can still be changed after the builder is created and up to the
         * moment build is called.
         */
        class Builder(var fullName: String) {

            /**
             * Invitations are kept in the order they were added, and doInvite sends them in that
             * same order.
             */
            private val invitations = mutableListOf<Invitation>()

            /**
             * Returns the builder itself so that calls can be chained; duplicates are not checked
             * and are each sent.
             */
            fun add(invitation: Invitation): Builder {
                invitations.add(invitation)
                return this
            }

            /**
             * Passes the builder's own mutable list without copying it, so invitations added to
             * this builder later also appear in a command already built.
             */
            fun build(): InvitationsCommand {
                return InvitationsCommand(fullName, invitations)
            }
        }
    }

    /**
     * The result of performing rule updates and invitations.
     */
    class InvitationResult(val errors: List<Pair<Invitation, Throwable>>)

    /**
     * Private mutable source; the UI observes only the read-only view below, and this class alone
     * changes the state.
     */
    private val invitationState = MutableLiveData<ViewModelResult<InvitationResult>>()
    /**
     * Emits Processing first, then exactly one Failure or Success per accepted doInvite call.
     */
    val invitationStateLiveData: LiveData<ViewModelResult<InvitationResult>> = invitationState

    /**
     * Temporary holder for the security area selected for an alarm hub.
     */
    var selectedAlarmSecurityArea: SecurityArea? = null

    /**
     * Only OWNER maps to OWNER; every other level, including NONE, maps to GUEST, e.g. GUEST
     * becomes GUEST. NONE never reaches this in doInvite because such invitations are filtered out
     * first.
     */
    fun toUserAccessLevel(accessLevel: AccessLevel) =
        if (accessLevel == AccessLevel.OWNER) UserAccessLevel.OWNER else UserAccessLevel.GUEST

    /**
     * Returns false without doing anything when a run is already Processing, and true once work is
     * launched; the actual outcome arrives later through invitationStateLiveData.
     */
    fun doInvite(houseId: String, userId: String, invitationsCommand: InvitationsCommand): Boolean {
        if (invitationState.value is ViewModelResult.Processing) {
            logger.warn("Processing invitations.  Please wait.")
            return false
        }
        // Set synchronously with value rather than posted, so a second call made before the
        // coroutine starts already sees Processing and is rejected. Because this uses setValue,
        // the method must be called on the main thread.
        invitationState.value = ViewModelResult.Processing.Factory.forEvent()

        viewModelScope.launch(workerDispatcher) {
            // Requires a signed-in user; a null current user throws here inside the coroutine.
            val user = User.currentUser()!!
            //Do not continue if attempting to invite self.
            if (userId == user.userID || userId == "phone:${user.phoneNumber}") {
                // This branch matches both the raw user ID and the "phone:"-prefixed form of the
                // user's own number.
                logger.warn("Attempting to invite self")
                // Self-invites fail with code 3 and send nothing, so no removal, invitation or
                // sync happens.
                invitationState.postValue(ViewModelResult.Failure.Factory.forEvent("Attempting to invite self", 3))
            } else {
                //Filter invalid invitations
                val validInvitations = invitationsCommand.invitations.filter {
                    // An invitation is kept only when its access level is not NONE and its device
                    // is a lock, doorbell, window system or alarm hub; e.g. a lock invitation with
                    // NONE is dropped silently.
                    isLockOrDoorbellInvitation(it) || isWindowSystemInvitation(it) || isAlarmHubInvitation(it)
                }

                // Code 1 means no invitation passed the filter, including the case of an empty
                // command.
                if (validInvitations.isEmpty()) {
                    logger.warn("No valid invitations found")
                    invitationState.postValue(ViewModelResult.Failure.Factory.forEvent("No valid invitations found", 1))
                } else {
                    // A failed invitation adds one entry here, so the final size, compared with
                    // the valid count, tells apart total failure from partial success.
                    val errors = ArrayList<Pair<Invitation, Throwable>>(validInvitations.size)
                    val fullName = invitationsCommand.fullName
                    // Invitations are sent one after another, and a failure on one never stops the
                    // rest.
                    validInvitations.forEach { invitation ->
                        logInvitation(invitation)
                        when (invitation.aaeDevice.deviceType) {
                            AAEDeviceType.WINDOW_ACTUATOR_SYSTEM -> {
                                val aaeDevice = invitation.aaeDevice
                                val windowSystemId = aaeDevice.id
                                val userAccessLevel = toUserAccessLevel(invitation.accessLevel)

                                //Remove user from window system first
                                val removeSuccess = windowActuatorSystemRepository.removeUserFromWindowSystem(aaeDevice.id, userId)
                                // The removal result is only logged; the invitation is sent either
                                // way, so an existing user is re-added with the new level and
                                // rule.
                                if (removeSuccess) {
                                    logger.debug("User removed from window system successfully")
                                } else {
                                    logger.warn("Could not remove user from a window system")
                                }

                                // Called directly in the coroutine, so it runs on the worker
                                // dispatcher; the rule may be null and is passed on as is.
                                val result = windowActuatorSystemRepository.inviteUserToWindowSystem(
                                    windowSystemId,
                                    invitation.rule,
                                    userId,
                                    fullName,
                                    userAccessLevel.level
                                )
                                // Puts the HTTP status into the message when the cause is an
                                // HttpException, otherwise "null", and records the pair in errors.
                                // The Failure it returns is not used by the caller.
                                val handleFailure = { exception: ViewModelException ->
                                    val errorCode = (exception.cause as? HttpException)?.code()
                                    val message = "Failed to invite user to window system (errorCode=$errorCode)"
                                    logger.warn(message, exception)
                                    errors.add(invitation to exception.orDefault(message))
                                    ViewModelResult.Failure(exception)
                                }
                                // Only the handling of the returned result is wrapped; the values
                                // produced by each branch are discarded, and recording into errors
                                // is the only effect that matters.
                                try {
                                    when (result) {
                                        is AuResult.Success -> {
                                            logger.info("Invitation to window system sent successfully")
                                            // A success adds nothing to errors, which is how this
                                            // invitation counts as succeeded in the final tally.
                                            ViewModelResult.Success<Unit>(OperationType.EVENT, Unit, null)
                                        }
                                        is AuResult.Failure -> {
                                            handleFailure(
                                                ViewModelException(
                                                    OperationType.EVENT,
                                                    result.error,
                                                    DefaultSupplementalErrorCodeMapper(result.error),
                                                    null
                                                )
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    handleFailure(
                                        ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                                    )
                                }
                            }
                            AAEDeviceType.LOCK -> {
                                val aaeDevice = invitation.aaeDevice
                                val lockId = aaeDevice.id

                                //Remove user from lock first
                                val removeUserFromLockSuccess = lockRepository.removeUserFromLock(userId, aaeDevice.id)
                                // As with window systems, the user is removed first and the
                                // outcome is only logged before re-adding.
                                if (removeUserFromLockSuccess) {
                                    logger.debug("User removed from lock successfully")
                                } else {
                                    logger.warn("Could not remove user from a lock")
                                }

                                // Without a rule, the user gets lasting access at the mapped
                                // level. With a rule, createRuleForLockUser sends the schedule
                                // instead and passes no access level.
                                if (invitation.rule == null) {
                                    val userAccessLevel = toUserAccessLevel(invitation.accessLevel)
                                    // The ApiResponse is turned into an operation result, where a
                                    // non-null errorCode marks failure and data holds the success
                                    // body.
                                    val result = lockRepository.addUserToLock(fullName, userId, lockId, userAccessLevel.level).toOperationResult()
                                    // The error code is written into the message so that the log
                                    // and the recorded error identify the failure.
                                    if (result.errorCode != null) {
                                        val error = result.error
                                        val message = "Failed to invite user to lock (errorCode=${result.errorCode})"
                                        logger.warn(message, error)
                                        errors.add(invitation to error.orDefault(message))
                                    }
                                    // The body is only cast to check its type, then logged; its
                                    // content is not used.
                                    if (result.data != null) {
                                        @Suppress("UNUSED_VARIABLE")
                                        val unused = result.data as AddOwnersModel
                                        logger.info("Invitation to lock sent successfully")
                                    }
                                } else {
                                    // invitation.rule is known to be non-null in this branch, so
                                    // it is passed straight to the repository.
                                    val result = lockRepository.createRuleForLockUser(fullName, userId, lockId, invitation.rule).toOperationResult()
                                    if (result.errorCode != null) {
                                        val error = result.error
                                        val message = "Failed to invite user with temporary or recurring access for lock (errorCode=${result.errorCode})"
                                        logger.warn(message, error)
                                        errors.add(invitation to error.orDefault(message))
                                    }
                                    if (result.data != null) {
                                        @Suppress("UNUSED_VARIABLE")
                                        val unused = result.data as RuleIdResponse
                                        logger.info("Invitation for temporary or recurring access to lock sent successfully")
                                    }
                                }
                            }
                            AAEDeviceType.DOORBELL -> {
                                // Doorbells accept owners only. A non-owner doorbell invitation is
                                // logged and recorded in errors, but never sent, so it counts
                                // as a failure in the final tally.
                                if (invitation.accessLevel == AccessLevel.OWNER) {
                                    val aaeDevice = invitation.aaeDevice
                                    val doorbellId = aaeDevice.id

                                    // Unlike locks and window systems, there is no removal step
                                    // first, and no access level is sent because only owners reach
                                    // this call.
                                    val result = doorbellRepository.addUserToDoorbell(fullName, userId, doorbellId).toOperationResult()
                                    if (result.errorCode != null) {
                                        val error = result.error
                                        val message = "Failed to invite user to doorbell (errorCode=${result.errorCode})"
                                        logger.warn(message, error)
                                        errors.add(invitation to error.orDefault(message))
                                    }
                                    if (result.data != null) {
                                        @Suppress("UNUSED_VARIABLE")
                                        val unused = result.data as AddOwnersModel
                                        logger.info("Invitation to doorbell sent successfully")
                                    }
                                } else {
                                    // The recorded IllegalStateException makes this invitation
                                    // count toward the all-failed check at the end.
                                    logger.error("Cannot add a GUEST to a Doorbell.")
                                    errors.add(invitation to IllegalStateException("Cannot add a GUEST to a Doorbell."))
                                }
                            }
                            AAEDeviceType.ALARM_HUB -> {
                                val aaeDevice = invitation.aaeDevice
                                // The hub view of the device supplies the timezone data that is
                                // passed with the invitation.
                                val alarmHub = aaeDevice.asAlarmHub
                                val alarmHubId = aaeDevice.id
                                val userAccessLevel = toUserAccessLevel(invitation.accessLevel)

                                val timezone = alarmHub.timezoneData

                                // The security area comes from each invitation, not from
                                // selectedAlarmSecurityArea; it and the rule may be null.
                                val result = alarmRepository.inviteUserToAlarmHub(
                                    userId,
                                    fullName,
                                    alarmHubId,
                                    userAccessLevel.level,
                                    invitation.rule,
                                    invitation.alarmSecurityArea,
                                    timezone
                                )

                                // Same handling as the window system branch; only the message text
                                // differs.
                                val handleFailure = { exception: ViewModelException ->
                                    val errorCode = (exception.cause as? HttpException)?.code()
                                    val message = "Failed to invite user to Alarm (errorCode=$errorCode)"
                                    logger.warn(message, exception)
                                    errors.add(invitation to exception.orDefault(message))
                                    ViewModelResult.Failure(exception)
                                }
                                try {
                                    when (result) {
                                        is AuResult.Success -> {
                                            // The success value is logged in full and not
                                            // otherwise used.
                                            val response = result.value
                                            logger.info("Invitation to alarm sent successfully $response")
                                            ViewModelResult.Success<Unit>(OperationType.EVENT, Unit, null)
                                        }
                                        is AuResult.Failure -> {
                                            handleFailure(
                                                ViewModelException(
                                                    OperationType.EVENT,
                                                    result.error,
                                                    DefaultSupplementalErrorCodeMapper(result.error),
                                                    null
                                                )
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    handleFailure(
                                        ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                                    )
                                }
                            }
                            else -> {
                                // The filter admits only the four types handled above, so this is
                                // reached only if a device's type disagrees with its type flags.
                                throw IllegalStateException("Already checked above...This should never happen at this point")
                            }
                        }
                    }
                    try {
                        // The house sync runs after all invitations, even when every one failed,
                        // and is awaited so that the posted result follows it.
                        DatabaseSyncProxy.performHouseSync(getApplication<Application>(), houseId, true).await()
                    } catch (t: Throwable) {
                        // A sync failure is only logged, so the invitation result below is still
                        // posted.
                        logger.error("Failed to performHouseSync", t)
                    }
                    // For example, 3 valid and 3 errors posts Failure code 5 with the errors
                    // attached, while 3 valid and 1 error posts Success listing that one error.
                    if (errors.size == validInvitations.size) {
                        logger.warn("Failed all invitations")
                        invitationState.postValue(ViewModelResult.Failure.Factory.forEvent("Failed all invitations", 5, errors))
                    } else {
                        logger.info("Finished invitations" + if (errors.isNotEmpty()) " with errors" else "")
                        // Success can still carry errors; the UI must check
                        // InvitationResult.errors to report partial failure.
                        invitationState.postValue(ViewModelResult.Success.Factory.forEvent(InvitationResult(errors)))
                    }
                }
            }
        }
        // True means only that the work was started, not that any invitation succeeded.
        return true
    }

    /**
     * Empty and error responses both become error results through the factory, so an empty body
     * counts as a failure; a success response wraps its body as data.
     */
    private fun <T : Any> ApiResponse<T>.toOperationResult() = when (this) {
        is ApiEmptyResponse, is ApiErrorResponse -> SimpleOperationErrorResultFactory<T>().invoke(this)
        is ApiSuccessResponse -> BasicOperationResult(body)
    }

    /**
     * Alarm hub invitations need an access level other than NONE, like the other device checks.
     */
    private fun isAlarmHubInvitation(invitation: Invitation) =
        invitation.accessLevel != AccessLevel.NONE && invitation.aaeDevice.isAlarmHub

    /**
     * Doorbell invitations pass this filter at any non-NONE level; the rule that only owners are
     * allowed is enforced later, in doInvite.
     */
    private fun isLockOrDoorbellInvitation(invitation: Invitation) =
        invitation.accessLevel != AccessLevel.NONE &&
            (invitation.aaeDevice.isDoorbell || invitation.aaeDevice.isLock)

    /**
     * A window system invitation is valid when its level is not NONE.
     */
    private fun isWindowSystemInvitation(invitation: Invitation) =
        invitation.accessLevel != AccessLevel.NONE && invitation.aaeDevice.isWindowActuatorSystem

    private fun logInvitation(invitation: Invitation) {

        val sAccessLevel = invitation.accessLevel.toString()
        // A null rule is reported as "always"; Locale.ROOT keeps the lowercasing the same on every
        // device locale.
        val sAccessType = invitation.rule?.type?.toString()?.lowercase(Locale.ROOT)?:"always"

        // The analytics event is sent before the invitation itself, so it is recorded even when
        // sending later fails.
        LunaEvent("invite")
            .putMethod("Invite Flow")
            .putCustomAttribute("Access Level", sAccessLevel)
            .putCustomAttribute("Access Type", sAccessType)
            .logThis()
    }
}

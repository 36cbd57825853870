package com.brabefen.luna.system.authentication

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import com.brabefen.luna.Luna
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.policies.LockPolicyResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isNetworkConnected
import com.quabevan.error.BrabeFenOperationException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Class that evaluates what operations have Native Authentication Enabled and assists
 * in offloading the authentication to the device Operating System
 *
 * @property lock The [Lock] the operations are to be made on
 */
class Authenticator @Inject constructor(
    private val lock: Lock,
    private val apiClientWrapper: BrabeFenAPIClientWrapper,
    private val context: Context
) {
    /**
     * Secondary constructor used to create an Authenticator with only a [Lock] object
     */
    @Suppress("MagicNumber")
    constructor(lock: Lock) : this(
        lock,
        BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI()),
        Luna.getApp().applicationContext
    )

    /**
     * Evaluates what operations have Native Device Authentication enabled.
     *
     * @param operation [AuthenticationOperation] operation to be evaluated
     * @param lockPolicyResponse [LockPolicyResponse] used to evaluate operations.
     *
     * @return [AuResult.Success] with boolean value indicating whether authentication is required or not,
     * or [AuResult.Failure] if the operation is not handled
     */
    fun evaluateOperation(
        operation: AuthenticationOperation,
        lockPolicyResponse: LockPolicyResponse
    ): AuResult<Boolean> {
        return when (operation) {
            is AuthenticationOperation.RemoteOperation -> {
                when {
                    // Checked before the policy flag, so while the debug preference is set no
                    // remote operation requires authentication, whatever secureRemoteAccess says.
                    Prefs.getDebugNativeAuthenticationDisabled() -> {
                        logger.debug("native authentication is not enabled")
                        AuResult.Success(false)
                    }
                    lockPolicyResponse.secureRemoteAccess -> {
                        logger.debug("Authentication required for remote operation: ${operation.lockAction}")
                        AuResult.Success(true)
                    }
                    else -> {
                        logger.debug("Authentication not required for remote operation: ${operation.lockAction}")
                        AuResult.Success(false)
                    }
                }
            }
            is AuthenticationOperation.ViewPins -> {
                when {
                    Prefs.getDebugNativeAuthenticationDisabled() -> {
                        logger.debug("native authentication is not enabled")
                        AuResult.Success(false)
                    }
                    // Pin viewing depends only on hideEntryCodes. secureRemoteAccess has no effect
                    // on this branch, and the debug preference still overrides it.
                    lockPolicyResponse.hideEntryCodes -> {
                        logger.debug("Authentication is required to view pins")
                        AuResult.Success(true)
                    }
                    else -> {
                        logger.debug("Authentication not required to view pins")
                        AuResult.Success(false)
                    }
                }
            }
            is AuthenticationOperation.ChangeAuthenticationSetting ->
                AuResult.Failure(IllegalStateException("Operation not yet handled ($operation)"))
        }
    }

    /**
     * Creates an authentication [Intent]
     *
     * @param operation [AuthenticationOperation] the authentication operation to be carried out
     * if the user is authenticated
     *
     * @return [AuResult.Success] with an [Intent] containing the authentication request to the user, or
     * [AuResult.Failure] if the device has no secure lock screen configured
     */
    fun authenticationIntent(operation: AuthenticationOperation): AuResult<Intent> {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The platform returns null from createConfirmDeviceCredentialIntent when no secure lock
        // screen is set, so this check keeps the Success value non-null.
        if (keyguardManager.isKeyguardSecure) {
            val title = context.getString(com.brabefen.luna.R.string.authentication_title)
            // The operation's content string resource is resolved first and used as the format
            // argument of authentication_content.
            val description = context.getString(
                com.brabefen.luna.R.string.authentication_content,
                context.getString(operation.content)
            )
            @Suppress("DEPRECATION")
            return AuResult.Success(keyguardManager.createConfirmDeviceCredentialIntent(title, description))
        }
        logger.debug("User does not have Android device authentication")
        return AuResult.Failure(AuthenticationError.DeviceNotSecure)
    }

    /**
     * @param operation [AuthenticationOperation] operation that was made by user
     * @param listener [AuthenticatorEvents] interface with success or failure callbacks
     *
     * Determines whether or not the user is required to provide Native Android Authentication to complete the operation.
     */
    fun authenticationRequired(
        operation: AuthenticationOperation,
        listener: AuthenticatorEvents
    ) {

        // Each call gets its own scope and Job, detached from any caller lifecycle. The finally
        // block cancels it after one run. The Main dispatcher means listener callbacks run on the
        // main thread.
        val scope = CoroutineScope(Dispatchers.Main + Job())
        scope.launch {
            // Return error if internet not available
            if (!isNetworkConnected(context)) {
                // When offline, the policy request is not attempted and the caller receives
                // UnknownErrorCode, the same code used for an unhandled operation.
                logger.error("Internet connection necessary for authentication")
                listener.onAuthenticationFailed(BrabeFenOperationException.OperationErrorCode.UnknownErrorCode)
                return@launch
            }

            try {
                val lockId = lock.getID()
                val policyResponse = apiClientWrapper.getLockPolicyResponseCoroutines(lockId)

                when (policyResponse) {
                    is AuResult.Success -> {
                        when (val authEvaluateResult = evaluateOperation(operation, policyResponse.value)) {
                            is AuResult.Failure -> {
                                // evaluateOperation fails only for operations it does not handle,
                                // such as ChangeAuthenticationSetting. The cause is dropped and
                                // reported as UnknownErrorCode.
                                listener.onAuthenticationFailed(BrabeFenOperationException.OperationErrorCode.UnknownErrorCode)
                            }
                            is AuResult.Success -> {
                                listener.onAuthenticatorSuccess(authEvaluateResult.value)
                            }
                        }
                    }
                    is AuResult.Failure -> {
                        logger.debug("get policy api error due to ${policyResponse.error.localizedMessage}")
                        // Only BrabeFenOperationException carries a server error code, so any
                        // other failure is mapped to UnknownErrorCode. The smart cast works
                        // because policyResponse is a val.
                        val errorCode = if (policyResponse.error is BrabeFenOperationException) {
                            policyResponse.error.errorCode
                        } else { BrabeFenOperationException.OperationErrorCode.UnknownErrorCode }
                        listener.onAuthenticationFailed(errorCode)
                    }
                }
            } catch (e: Exception) {
                logger.error("Error Fetching Lock Policy API due to ${e.localizedMessage}")
                // A thrown UnknownHostException is logged as a connectivity failure, like the
                // offline check above.
                if (e is UnknownHostException) {
                    logger.error("Internet connection necessary for authentication")
                } else {
                    logger.error("Error Making Lock Operation")
                }
                listener.onAuthenticationFailed(BrabeFenOperationException.OperationErrorCode.UnknownErrorCode)
            } finally {
                // Cancel the coroutine scope once the policy check has finished
                scope.cancel()
            }
        }
    }

    /**
     * Checks whether the device has a secure lock screen configured
     *
     * @return [AuResult.Success] if the device is secure, or [AuResult.Failure] otherwise
     */
    fun hasAuthenticationConfigured(): AuResult<Boolean> =
        when ((context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure) {
            true -> AuResult.Success(true)
            false -> {
                logger.debug("User does not have Android device authentication")
                AuResult.Failure(AuthenticationError.DeviceNotSecure)
            }
        }

    /**
     * Custom interface used to inform when the Authentication check is complete.
     */
    interface AuthenticatorEvents {
        /**
         * The value is true when the user must confirm device credentials before the operation
         * continues.
         */
        fun onAuthenticatorSuccess(authenticationRequired: Boolean)
        fun onAuthenticationFailed(operationErrorCode: BrabeFenOperationException.OperationErrorCode)
    }

    companion object {
        /**
         * getLogger returns a platform type, and the assertion makes logger non-null for Kotlin
         * callers.
         */
        val logger = LoggerFactory.getLogger(Authenticator::class.java)!!
        const val AUTHENTICATION_REQUEST = 2001
    }
}

/*
 * Each public method wraps one suspending call on BrabeFenAPIClientWrapper in rxSingle and then
 * maps the AuResult it returns. The add and update methods turn a Failure into an error signal for
 * the subscriber. The delete and role methods reduce the result to a Boolean. The class holds no
 * state apart from the injected wrapper and a shared logger, so callers may invoke the methods in
 * any order.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.settings.accessManagement.model.AddUserAccessToResourcesRequest
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceKind
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceType
import com.brabefen.luna.ui.settings.accessManagement.model.UpdateUserAccessToResourcesRequest
import com.brabefen.luna.ui.settings.accessManagement.model.UserAccessResponse
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Adapts the suspending calls of BrabeFenAPIClientWrapper to RxJava 2 Singles for callers that
 * still subscribe.
 */
class DeviceAccessRepository @Inject constructor(private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper) {

    companion object {
        /**
         * The logger is named after the class's simple name and is shared by all four methods.
         */
        val LOG: Logger = LoggerFactory.getLogger(DeviceAccessRepository::class.simpleName)
    }

    @Deprecated(message = "Use the coroutine version updateUserRoleForDevice in BrabeFenAPIClientWrapper",)
    fun addUserAccessToResourceRx(deviceId: String, userId: String, resourceKind: ResourceKind, resourceType: ResourceType, type: UserAccessLevel): Single<UserAccessResponse> {
        return try {
            // rxSingle is cold, so the block runs only on subscribe and runs again for every new
            // subscription, which means each subscribe sends a new request.
            rxSingle {
                 // The enums become wire values: the kind and type use .value, and the access
                 // level uses .level.
                 val request = AddUserAccessToResourcesRequest(resourceKind = resourceKind.value, resourceType = resourceType.value, role = type.level)
                 brabeFenAPIClientWrapper.addUserAccessToResource(deviceId, userId, request)
            }.map {
                // A Failure reaches the subscriber as its own error instead of a value.
                when (it) {
                    is AuResult.Success -> it.value
                    is AuResult.Failure -> throw it.error
                }
            }
        } catch (e: Exception) {
            // This only catches exceptions thrown while the Single is being assembled; an
            // exception from the suspending block or from map reaches the subscriber through
            // onError instead.
            LOG.error("addUserAccessToResource error:${e}")
            Single.error(e)
        }
    }

    @Deprecated(message = "Use the coroutine version updateUserRoleForDevice in BrabeFenAPIClientWrapper",)
    fun deleteUserAccessToResourceRx(deviceId: String, userId: String): Single<Boolean> {
        return try {
            rxSingle {
                // Unlike add and update, a Failure here becomes false rather than an error, so
                // false covers both a failed call and a reply whose message is anything other than
                // "success".
                brabeFenAPIClientWrapper.deleteUserAccessToResource(deviceId, userId)
            }.map {
                // Only a "success" message from the server counts as a successful delete
                when (it) {
                    is AuResult.Success -> it.value.message == "success"
                    is AuResult.Failure -> false
                }
            }
        } catch (e: Exception) {
            LOG.error("deleteUserAccessToResource error:${e}")
            Single.error(e)
        }
    }

    @Deprecated(message = "Use the coroutine version updateUserRoleForDevice in BrabeFenAPIClientWrapper",)
    fun updateUserAccessToResourceRx(deviceId: String, userId: String, userAccessLevel: UserAccessLevel, credentialId: String): Single<UserAccessResponse> {
        return try {
            rxSingle {
                // The request body carries only the role; credentialId goes to the wrapper as a
                // separate argument.
                val request = UpdateUserAccessToResourcesRequest(role = userAccessLevel.level)
                brabeFenAPIClientWrapper.updateUserAccessToResource(deviceId, userId, request, credentialId)
            }.map {
                // This follows the same rule as add: the Success payload is passed on, and the
                // Failure's error is rethrown to the subscriber.
                when (it) {
                    is AuResult.Success -> it.value
                    is AuResult.Failure -> throw it.error
                }
            }
        } catch (e: Exception) {
            LOG.error("updateUserRoleForDevice error:${e}")
            Single.error(e)
        }
    }

    @Deprecated(message = "Use the coroutine version updateUserRoleForDevice in BrabeFenAPIClientWrapper",)
    fun updateUserRoleForDeviceRx(deviceId: String, userID: String, type: UserAccessLevel): Single<Boolean> {
        return try {
            rxSingle {
                // The UserAccessLevel is passed through whole, whereas the other methods send only
                // its .level.
                brabeFenAPIClientWrapper.updateUserRoleForDevice(deviceId, userID, type)
            }.map {
                // The Success payload is discarded, and a Failure's error is dropped without
                // logging, so the result only tells whether the call succeeded.
                when (it) {
                    is AuResult.Success -> true
                    is AuResult.Failure -> false
                }
            }
        } catch (e: Exception) {
            LOG.error("updateUserRoleForDevice error:${e}")
            Single.error(e)
        }
    }

}

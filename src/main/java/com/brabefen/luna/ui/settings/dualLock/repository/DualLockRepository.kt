/*
 * Wraps the dual-lock HTTP calls of BrabeFenAPIClientWrapper and turns their ApiResponse results
 * into AuResult values that callers can branch on. Each method makes one client call except
 * getSecondaryLinkedLockId, which chains a group lookup and then a device lookup. Three lookups
 * share getDualLockGroup with fixed LOCK and DUALLOCKS arguments. Empty responses are handled per
 * method: setDualLockDevices and the two delete methods treat them as failure, while the rule-map
 * methods and getSecondaryLockIdListByGroup treat them as an empty success. Some methods return
 * the raw ApiResponse, so the caller does its own mapping, and the class keeps no state beyond the
 * client.
 */
package com.brabefen.luna.ui.settings.dualLock.repository

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.settings.dualLock.model.DeviceDetailSetInput
import com.brabefen.luna.ui.settings.dualLock.model.DevicesSetInput
import com.brabefen.luna.ui.settings.dualLock.model.DualLockDeviceType
import com.brabefen.luna.ui.settings.dualLock.model.DualLockDevices
import com.brabefen.luna.ui.settings.dualLock.model.DualLockEventType
import com.brabefen.luna.ui.settings.dualLock.model.DualLockException
import com.brabefen.luna.ui.settings.dualLock.model.DualLockGroup
import com.brabefen.luna.ui.settings.dualLock.model.DualLockGroups
import com.brabefen.luna.ui.settings.dualLock.model.DualLockRule
import com.brabefen.luna.ui.settings.dualLock.model.DualLockRuleType
import com.brabefen.luna.ui.settings.dualLock.model.GroupSetInput
import com.brabefen.luna.ui.settings.dualLock.model.GroupType
import com.brabefen.luna.ui.settings.dualLock.model.RuleDetailSetInput
import com.brabefen.luna.ui.settings.dualLock.model.RulesSetInput
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.quabevan.util.orDefault
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import java.util.concurrent.CompletableFuture

class DualLockRepository(
    private val apiClientWrapper: BrabeFenAPIClientWrapper,
) {

    /**
     * Bridges deviceIsLinked for callers that cannot suspend. The coroutine runs in GlobalScope,
     * so no screen or view model going away cancels it. The returned future completes with the
     * same AuResult, and cancelling the future cancels the coroutine.
     */
    fun deviceIsLinkedAsync(deviceId: String): CompletableFuture<AuResult<Boolean>> {
        val scope = GlobalScope
        return scope.future {
            deviceIsLinked(deviceId)
        }
    }

    /**
     * True as soon as one returned group has a non-empty dualLockGroupId. A success with an empty
     * groupList, or with only blank ids, yields Success(false) rather than a failure.
     */
    suspend fun deviceIsLinked(deviceId: String): AuResult<Boolean> {
        return when (val response = getDualLockGroup(deviceId, DualLockDeviceType.LOCK, GroupType.DUALLOCKS)) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body.groupList.any { it.dualLockGroupId.isNotEmpty() })
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("device is linked error"))
            }
            is ApiEmptyResponse -> {
                AuResult.Failure(Error("isDeviceLinked error"))
            }
        }
    }

    /**
     * Wraps the device list in DevicesSetInput and sends it for the group. An HTTP success is not
     * enough: the body's responseSuccess() must also be true, otherwise the call is reported as a
     * failure. An empty response is a failure too.
     */
    suspend fun setDualLockDevices(groupId: String, dualLockDevicesResponseList: ArrayList<DeviceDetailSetInput>): AuResult<Unit> {
        return when(val response = apiClientWrapper.setDualLockDevices(groupId, DevicesSetInput(dualLockDevicesResponseList))) {
             is ApiSuccessResponse -> {
                if(response.body.responseSuccess()){
                    AuResult.Success(Unit)
                } else AuResult.Failure(Error("set dual lock devices response not success"))
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("set dual lock devices error"))
            }
            is ApiEmptyResponse -> {
                AuResult.Failure(Error("set dual lock devices response empty"))
            }
        }
    }

    /**
     * Returns the first non-empty dualLockGroupId among the groups returned for this lock.
     */
    suspend fun getDualLockGroupIdByDeviceId(deviceId: String): AuResult<String> {
        return when(val response = getDualLockGroup(deviceId, DualLockDeviceType.LOCK, GroupType.DUALLOCKS)) {
            is ApiSuccessResponse -> {
                // The elvis return leaves the whole function, not just this branch. A success
                // whose groups all have blank ids therefore ends as
                // Failure(DualLockException.GroupIdEmpty) instead of Success.
                AuResult.Success(response.body.groupList.find { it.dualLockGroupId.isNotEmpty() }?.dualLockGroupId ?: return AuResult.Failure(DualLockException.GroupIdEmpty))
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("getDualLockGroup error"))
            }
            is ApiEmptyResponse -> {
                AuResult.Failure(Error(response.message))
            }
        }
    }

    /**
     * Same lookup as getDualLockGroupIdByDeviceId, but picks the first group with a non-empty
     * primaryDeviceId, chosen independently of the group id. With several groups, the two methods
     * can therefore read different entries. A blank result returns early with a failure.
     */
    suspend fun getDualLockGroupPrimaryLockId(deviceId: String): AuResult<String> {
        return when(val response = getDualLockGroup(deviceId, DualLockDeviceType.LOCK, GroupType.DUALLOCKS)) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body.groupList.find { it.primaryDeviceId.isNotEmpty() }?.primaryDeviceId ?: return AuResult.Failure(Error("primary lock id is empty")))
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("getDualLockGroup error"))
            }
            is ApiEmptyResponse -> {
                AuResult.Failure(Error(response.message))
            }
        }
    }

    /**
     * Converts the enum arguments to their wire values and returns the raw ApiResponse, leaving
     * success, error and empty handling to the caller.
     */
    suspend fun getDualLockGroup(deviceId: String, deviceType: DualLockDeviceType, groupType: GroupType): ApiResponse<DualLockGroups> {
        return apiClientWrapper.getDualLockGroup(deviceId, deviceType.value, groupType.value)
    }

    /**
     * These pass-through methods only build the input object where needed and return the client's
     * ApiResponse unchanged.
     */
    suspend fun setDualLockGroup(primaryDeviceId: String, primaryDeviceType: String, groupType: String): ApiResponse<DualLockGroup> {
        return apiClientWrapper.setDualLockGroup(GroupSetInput(primaryDeviceId, primaryDeviceType, groupType))
    }

    suspend fun getDualLockDevicesByGroup(groupId: String): ApiResponse<DualLockDevices> {
        return apiClientWrapper.getDualLockDevicesByGroup(groupId)
    }

    suspend fun setDualLockRulesByGroup(groupId: String,dualLockDevicesResponseList: ArrayList<RuleDetailSetInput>): ApiResponse<DualLockRule> {
        return apiClientWrapper.setDualLockRulesByGroup(groupId, RulesSetInput(dualLockDevicesResponseList))
    }

    suspend fun getDualLockRulesByGroup(groupId: String): ApiResponse<DualLockRule> {
        return apiClientWrapper.getDualLockRulesByGroup(groupId)
    }

    /**
     * Needs two calls in this order, since the device list is fetched by group id, not by lock id.
     * Example: lock "A" resolves to group "g1", whose devices are A (primary) and B, so the result
     * is Success("B").
     */
    suspend fun getSecondaryLinkedLockId(primaryLockId: String): AuResult<String> {
        val groupId = when (val groupResult = getDualLockGroupIdByDeviceId(primaryLockId)) {
            is AuResult.Success -> groupResult.value
            is AuResult.Failure -> return AuResult.Failure(groupResult.error)
        }

        return when(val secondaryResult = getSecondaryLockIdListByGroup(groupId)) {
            is AuResult.Success -> {
                // Only the first non-primary device is used. An empty list becomes
                // SecondaryLockEmpty, and that includes an empty API response from
                // getSecondaryLockIdListByGroup.
                return if(secondaryResult.value.isEmpty()) AuResult.Failure(DualLockException.SecondaryLockEmpty) else AuResult.Success(secondaryResult.value[0])
            }
            is AuResult.Failure -> {
                // The cause from the device lookup is replaced by a generic exception here.
                AuResult.Failure(Exception("get secondary lock error"))
            }
        }
    }

    /**
     * Sends the rule list, then classifies the rules returned in the response body. They are keyed
     * by ruleId and seen from the point of view of the given primary lock.
     */
    suspend fun setRulesByGroupAndGetRuleId(groupId: String, primaryLockId: String, updateRuleList: ArrayList<RuleDetailSetInput>): AuResult<HashMap<String, DualLockRuleType>> {
        // Created before the call so that the empty-response branch can return it unfilled.
        val resultMap: HashMap<String, DualLockRuleType> = hashMapOf()
        return when(val response = apiClientWrapper.setDualLockRulesByGroup(groupId, RulesSetInput(updateRuleList))) {
            is ApiSuccessResponse -> {
                response.body.ruleList.forEach { rule ->
                    when(primaryLockId) {
                        rule.producerId -> {
                            when(rule.producerEventType){
                                DualLockEventType.LOCK.value -> {
                                    // A null ruleId skips only this rule, since return@forEach
                                    // acts like continue.
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.PRIMARY_LOCK_TO_SECONDARY_LOCK
                                }
                                DualLockEventType.UNLOCK.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK
                                }
                                DualLockEventType.SECURE.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.PRIMARY_SECURE_LOCK_TO_SECONDARY_SECURE_LOCK
                                }
                            }
                        }
                        // Here the primary lock is the consumer, so the event comes from the
                        // secondary lock. Example: producerId "B", consumerId "A", primaryLockId
                        // "A", producerEventType equal to LOCK.value and ruleId "r2" give "r2" ->
                        // SECONDARY_LOCK_TO_PRIMARY_LOCK. Only LOCK and SECURE events are mapped
                        // in this direction, and any other event type leaves the rule out.
                        rule.consumerId -> {
                            when(rule.producerEventType){
                                DualLockEventType.LOCK.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.SECONDARY_LOCK_TO_PRIMARY_LOCK
                                }
                                DualLockEventType.SECURE.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.SECONDARY_SECURE_LOCK_TO_PRIMARY_SECURE_LOCK
                                }
                            }
                        }
                    }

                }
                // A repeated ruleId overwrites the earlier entry in the map.
                AuResult.Success(resultMap)
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("setDualLockRulesByGroup failure"))
            }
            is ApiEmptyResponse -> {
                // An empty response counts as success with an empty map, so callers cannot tell it
                // apart from a group without matching rules.
                AuResult.Success(resultMap)
            }
        }
    }

    /**
     * Reads the group's rules and classifies them exactly as setRulesByGroupAndGetRuleId does, so
     * a change to the mapping must be made in both places. Example: primaryLockId "A", rule
     * producerId "A", producerEventType UNLOCK.value and ruleId "r1" give "r1" ->
     * PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK. It takes the lock id before the group id, the reverse of
     * setRulesByGroupAndGetRuleId's order.
     */
    suspend fun getRulesByGroupAndPrimaryLockId(primaryLockId: String, groupId: String): AuResult<HashMap<String, DualLockRuleType>> {
        val resultMap: HashMap<String, DualLockRuleType> = hashMapOf()
        return when(val response = apiClientWrapper.getDualLockRulesByGroup(groupId)) {
            is ApiSuccessResponse -> {
                response.body.ruleList.forEach { rule ->
                    when(primaryLockId) {
                        rule.producerId -> {
                            when(rule.producerEventType){
                                DualLockEventType.LOCK.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.PRIMARY_LOCK_TO_SECONDARY_LOCK
                                }
                                DualLockEventType.UNLOCK.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK
                                }
                                DualLockEventType.SECURE.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.PRIMARY_SECURE_LOCK_TO_SECONDARY_SECURE_LOCK
                                }
                            }
                        }
                        rule.consumerId -> {
                            when(rule.producerEventType){
                                DualLockEventType.LOCK.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.SECONDARY_LOCK_TO_PRIMARY_LOCK
                                }
                                DualLockEventType.SECURE.value -> {
                                    resultMap[rule.ruleId ?: return@forEach] = DualLockRuleType.SECONDARY_SECURE_LOCK_TO_PRIMARY_SECURE_LOCK
                                }
                            }
                        }
                    }

                }
                AuResult.Success(resultMap)
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("getDualLockRulesByGroup failure"))
            }
            is ApiEmptyResponse -> {
                // As with the set variant, an empty response yields Success with an empty map.
                AuResult.Success(resultMap)
            }
        }
    }

    /**
     * Keeps the deviceId of every device whose isPrimaryDevice flag is false, in response order.
     * An empty response gives an empty list rather than a failure.
     */
    suspend fun getSecondaryLockIdListByGroup(groupId: String): AuResult<List<String>> {
        return when(val response = apiClientWrapper.getDualLockDevicesByGroup(groupId)) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body.devices.filter { !it.isPrimaryDevice }.map { it.deviceId })
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("getDualLockDevicesByGroup error"))
            }
            is ApiEmptyResponse -> {
                AuResult.Success(listOf())
            }
        }
    }

    /**
     * Uses the same success rule as setDualLockDevices: the body must report responseSuccess(),
     * and an empty response is a failure.
     */
    suspend fun deleteDualLockDevices(groupId: String): AuResult<Unit> {
        return when(val response = apiClientWrapper.deleteDualLockDevices(groupId)) {
            is ApiSuccessResponse -> {
                if(response.body.responseSuccess()){
                    AuResult.Success(Unit)
                } else AuResult.Failure(Error("delete dual lock devices response not success"))
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("delete dual lock devices error"))
            }
            is ApiEmptyResponse -> {
                AuResult.Failure(Error("delete dual lock devices response empty"))
            }
        }
    }

    /**
     * Deletes one rule within the group. The result follows the same success, error and empty
     * rules as deleteDualLockDevices.
     */
    suspend fun deleteDualLockRules(groupId: String, ruleId: String): AuResult<Unit> {
        return when(val response = apiClientWrapper.deleteDualLockRules(groupId, ruleId)) {
            is ApiSuccessResponse -> {
                if(response.body.responseSuccess()){
                    AuResult.Success(Unit)
                } else AuResult.Failure(Error("delete dual lock rules response not success"))
            }
            is ApiErrorResponse -> {
                AuResult.Failure(response.error.orDefault("deleteDualLockRules failure"))
            }
            is ApiEmptyResponse -> {
                AuResult.Failure(Error("delete dual lock rules response empty"))
            }
        }
    }
}
